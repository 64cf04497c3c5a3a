package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.content.ContentUris;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The editor for a photo of the home grid: the same screen as the gallery editor, handed the
 * content URI of the MediaStore row whose _ID came as "idddd".
 */
public class Image_Date_Time_Editor extends Image_Date_Time_Editor_Gallery {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long id = getIntent().getLongExtra("idddd", -1);
        getIntent().putExtra("imgpath", ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString());
        super.onCreate(savedInstanceState);
    }
}
