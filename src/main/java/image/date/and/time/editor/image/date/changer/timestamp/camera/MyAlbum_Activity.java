package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import image.date.and.time.editor.image.date.changer.timestamp.camera.common.ItemClickSupport;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the stamped images that Date_Time_Stamp_Activity saved in Downloads/<app_name>/, newest
 * first. Tapping one opens Share_Activity on that file.
 */
public class MyAlbum_Activity extends AppCompatActivity {

    RecyclerView rvAlbum;
    String[] filepath, filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_album_activity);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        // listFiles is null while nothing has been saved and the folder does not exist yet.
        File[] files = dir.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // File names are the save time in milliseconds, so reverse order puts the newest first.
        Arrays.sort(files, Collections.reverseOrder());
        filepath = new String[files.length];
        filename = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            filepath[i] = files[i].getAbsolutePath();
            filename[i] = files[i].getName();
        }

        rvAlbum = findViewById(R.id.rvAlbum);
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 2));
        rvAlbum.setAdapter(new CreationAdapter(this, filepath, filename));
        ItemClickSupport.addTo(rvAlbum).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(MyAlbum_Activity.this, Share_Activity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("pathab", Uri.fromFile(new File(filepath[position])).toString());
                startActivity(intent);
            }
        });
    }
}
