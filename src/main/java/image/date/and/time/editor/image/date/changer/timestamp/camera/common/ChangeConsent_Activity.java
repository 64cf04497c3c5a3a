/*
 * Lets the user change the ad consent after the splash. Each button writes ads_const to pref_ads
 * and closes the screen, and the privacy link opens the policy on top.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import image.date.and.time.editor.image.date.changer.timestamp.camera.R;

/**
 * The splash's consent choice again: yes stores ads_const 0 (personalized ads), no stores 1
 * (non-personalized), in pref_ads, and the screen closes.
 */
public class ChangeConsent_Activity extends AppCompatActivity {
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_form_miledapp);
        // One editor serves both buttons, and nothing is written until a button commits.
        editor = getSharedPreferences("pref_ads", MODE_PRIVATE).edit();

        findViewById(R.id.txt_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChangeConsent_Activity.this, Privacy_Policy_activity.class));
            }
        });
        findViewById(R.id.lin_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("ads_const", 0);
                // commit writes synchronously, before finish, so the next ad request built from
                // pref_ads already reads the new choice.
                editor.commit();
                finish();
            }
        });
        findViewById(R.id.lin_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("ads_const", 1);
                editor.commit();
                finish();
            }
        });
    }
}
