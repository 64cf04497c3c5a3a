/*
 * Shows an app-open ad each time the app comes back to the foreground, keeping count of started
 * activities through the lifecycle callbacks it registers on itself in the constructor. The first
 * start after every activity has stopped calls showAdIfAvailable. With a loaded ad, that method
 * shows it over the activity that was just started. Otherwise it only starts a load, so that ad
 * waits for the next return. Dismissing a shown ad drops it and loads the next one.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Requests an app-open ad when the app comes to the foreground, and shows it over the current
 * activity when one has loaded by then.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final Application myApplication;
    /**
     * Set by the load callback and cleared on dismissal; null means nothing is ready to show.
     */
    private AppOpenAd appOpenAd;
    /**
     * The most recently started activity, which hosts the ad when it is shown.
     */
    private Activity currentActivity;
    /**
     * Activities started but not yet stopped. The next activity starts before the previous one
     * stops, so the count falls to zero only when the app leaves the foreground.
     */
    private int startedActivities;
    /**
     * Keeps another foreground return, while an ad is already on screen, from showing it a second
     * time.
     */
    private boolean isShowingAd;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Follows the stored ad choice, as every other request does: 1 asks for non-personalized ads.
        if (myApplication.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", 0) == 1) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // The load is asynchronous and the ad is stored only when the callback runs, so a show
        // right after this call still finds appOpenAd null.
        AppOpenAd.load(myApplication, MiledAppsStudio_Const.OPEN_APP_AD_PUB_ID, builder.build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    public void showAdIfAvailable() {
        if (appOpenAd == null) {
            fetchAd();
        } else if (!isShowingAd) {
            isShowingAd = true;
            appOpenAd.show(currentActivity, new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The first started activity means the app has come to the foreground.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
