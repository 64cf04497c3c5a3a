package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import image.date.and.time.editor.image.date.changer.timestamp.camera.MainActivity;
import image.date.and.time.editor.image.date.changer.timestamp.camera.R;

/**
 * Where the splash always ends. On the first launch it also shows why the app asks for storage;
 * starting the app clears the first-launch flag, so later launches don't show that again.
 */
public class TapToStartActivity extends AppCompatActivity {
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taptostart_activity);
        prefManager = new PrefManager(this);
        if (savedInstanceState == null && prefManager.isFirstTimeLaunch()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_permission, new Permission_Fragment())
                    .commit();
        }
        findViewById(R.id.txt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefManager.setFirstTimeLaunch(false);
                startActivity(new Intent(TapToStartActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
