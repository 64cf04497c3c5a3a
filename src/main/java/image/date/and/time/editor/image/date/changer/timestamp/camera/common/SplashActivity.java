/*
 * Splash screen that decides whether to show an interstitial ad before opening TapToStartActivity.
 * When online, it asks the Consent SDK for the user's consent status and stores it as ads_const in
 * the "pref_ads" preferences: 0 for personalized, 1 for non-personalized. If the status is unknown
 * inside the EEA, a dialog asks the user. It then loads an interstitial. The ad-loaded, ad-failed
 * and 15-second fallback paths all check the shared Ad_Show flag and clear it when they leave, so
 * only one of them starts the next screen. When offline, it moves on after three seconds without
 * ads.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import image.date.and.time.editor.image.date.changer.timestamp.camera.R;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences spref;
    SharedPreferences.Editor editor;
    /**
     * 0 requests personalized ads and 1 adds the npa extra; LoadAd reads the value back from
     * preferences rather than from this field.
     */
    int ads_const;
    /**
     * Set once the ad request is sent and cleared by whichever path starts the next screen first,
     * so the other paths skip.
     */
    boolean Ad_Show = false;
    ProgressBar progressBar;
    private Context mContext;
    public InterstitialAd interstitialAd;
    AdRequest interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the splash layout draw behind the status bar on API 21 and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.splashactivity);
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        editor = spref.edit();

        mContext = SplashActivity.this;
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        // Without a network, the consent check and the ad are skipped entirely.
        if (isOnline()) {
            ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
            String PUB_ID = "pub-0000000000000000";
            String[] publisherIds = {PUB_ID};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(SplashActivity.this);
                    // Outside the EEA no choice is stored, so LoadAd uses any previously saved
                    // ads_const, or 0 if none is saved.
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            editor.putInt("ads_const", 0);
                            editor.commit();
                            ContinueAdsProcess();
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            editor.putInt("ads_const", 1);
                            editor.commit();
                            ContinueAdsProcess();
                        } else if (consentStatus == ConsentStatus.UNKNOWN) {
                            showdailog();
                        }
                    } else {
                        ContinueAdsProcess();
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // A failed consent lookup still loads the ad, using the saved ads_const or
                    // personalized by default.
                    ContinueAdsProcess();
                }
            });
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void showdailog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consent_form_miledapp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user must pick an option; a tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout lin_yes = dialog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = dialog.findViewById(R.id.lin_no);
        TextView txt_privacy = dialog.findViewById(R.id.txt_privacy);
        txt_privacy.setText(Html.fromHtml("<a href='https://studio-privacy.example/policy'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes stores 0 (personalized); the No button below stores 1 (non-personalized).
                editor.putInt("ads_const", 0);
                editor.commit();
                dialog.dismiss();
                // Shows the spinner while the ad loads.
                progressBar.setVisibility(View.VISIBLE);
                ContinueAdsProcess();
            }
        });
        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putInt("ads_const", 1);
                editor.commit();
                dialog.dismiss();
                progressBar.setVisibility(View.VISIBLE);
                ContinueAdsProcess();
            }
        });
        dialog.show();
    }

    private void LoadAd() {
        // A default of 0 means personalized when no choice was ever stored.
        ads_const = spref.getInt("ads_const", 0);
        Bundle extras = new Bundle();
        // The npa=1 extra asks the Mobile Ads SDK for non-personalized ads; the request only
        // carries it when ads_const is 1.
        extras.putString("npa", "1");
        if (ads_const == 1) {
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(MiledAppsStudio_Const.INTRESTITIAL_AD_PUB_ID);
        interstitialAd.loadAd(interstitial_adRequest);
        // Arms the three exit paths; the first one to run clears this flag.
        Ad_Show = true;

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad_Show is already false if the 15-second fallback has left, so a late ad is not
                // shown.
                if (interstitialAd.isLoaded() && Ad_Show) {
                    if (MiledAppsStudio_Const.isActive_adMob) {
                        // Starts TapToStartActivity and clears Ad_Show before the ad is shown, so
                        // the pending timers then do nothing.
                        HomeScreenWithoutFinish();
                        Ad_Show = false;
                        interstitialAd.show();
                        // Zero animations, so there is no transition into the ad.
                        overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failed load, waits three seconds and then leaves unless another path
                // already has.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        },
                        3000);
            }

            @Override
            public void onAdClosed() {
                // Closing the ad ends the splash.
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    public void ContinueAdsProcess() {
        // Fallback timer, scheduled before LoadAd, so it fires even if the ad never calls back.
        // For example, a load that fails at 2 s leaves at 5 s, while one still pending at 15 s
        // leaves at 15 s.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                },
                15000);
        LoadAd();
    }

    public void ContinueWithoutAdsProcess() {
        // Offline path: a fixed three-second splash, with no Ad_Show check because no ad was
        // requested.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // An instance destroyed meanwhile (recreated, e.g. by rotation) leaves
                        // the start to its successor.
                        if (!isDestroyed()) {
                            HomeScreen();
                        }
                    }
                },
                3000);
    }

    /**
     * Used just before the interstitial is shown; clearing Ad_Show here stops both timers from
     * starting the screen a second time.
     */
    public void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity.this, TapToStartActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Used by the timers; clearing Ad_Show first means an ad that loads later is neither shown nor
     * allowed to start the screen again.
     */
    public void HomeScreen() {
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity.this, TapToStartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; ExitApp then also ends the process.
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the background, finishes this activity and kills the app's process, so
     * every activity, timer and ad callback in it stops.
     */
    public void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
