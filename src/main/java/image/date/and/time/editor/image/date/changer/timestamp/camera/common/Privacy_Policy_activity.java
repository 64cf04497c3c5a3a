/*
 * Displays the privacy policy layout and nothing else. The consent screen's privacy link opens it,
 * and closing it returns there.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import image.date.and.time.editor.image.date.changer.timestamp.camera.R;

/**
 * Shows the privacy policy text; back closes it.
 */
public class Privacy_Policy_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
    }
}
