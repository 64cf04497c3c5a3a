/*
 * Robolectric tests for the launch flow from SplashActivity to TapToStartActivity. startApp
 * resolves the manifest's launcher intent and idles the main looper, so the consent update that
 * ConsentInformation posts runs and the consent dialog appears. Answering it stores ads_const in
 * the "pref_ads" preferences; the interstitial's load then fails, and three seconds later the
 * splash finishes and starts TapToStartActivity. Offline, no dialog is shown and the splash goes
 * on after three seconds without storing anything. TapToStartActivity shows Permission_Fragment
 * only while PrefManager reports a first launch.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import image.date.and.time.editor.image.date.changer.timestamp.camera.AppHelper;
import image.date.and.time.editor.image.date.changer.timestamp.camera.MainActivity;
import image.date.and.time.editor.image.date.changer.timestamp.camera.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as Android does, and lets the main looper run. */
    SplashActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The application must be AppHelper, so the splash and the screens after it share its
        // state.
        assertTrue(app instanceof AppHelper);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the consent update posted during setup, which brings up the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** Answers the consent dialog, then waits out the failed interstitial's three seconds. */
    Intent answerConsent(int answer) {
        SplashActivity splash = startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(answer).performClick();
        assertFalse(dialog.isShowing());
        // The interstitial fails to load, and three seconds later the splash goes on.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moves the looper clock on by three seconds, after which the splash is expected to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    int adsConst() {
        // -1 is returned when no answer was ever stored.
        return app.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1);
    }

    @Test
    public void consentYesStoresPersonalizedAdsAndGoesOnToTapToStart() {
        Intent next = answerConsent(R.id.lin_yes);
        assertEquals(0, adsConst());
        assertEquals(TapToStartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void consentNoStoresNonPersonalizedAds() {
        Intent next = answerConsent(R.id.lin_no);
        assertEquals(1, adsConst());
        assertEquals(TapToStartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void consentPrivacyTextOpensThePolicy() {
        SplashActivity splash = startApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineGoesOnAfterThreeSecondsWithoutAsking() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = startApp();
        assertNull(ShadowDialog.getLatestDialog());
        // At two seconds nothing has started; one more second, three in all, starts
        // TapToStartActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TapToStartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No dialog was answered, so nothing was stored.
        assertEquals(-1, adsConst());
    }

    @Test
    public void tapToStartExplainsPermissionsOnTheFirstLaunchOnly() {
        ActivityController<TapToStartActivity> first = Robolectric.buildActivity(TapToStartActivity.class).setup();
        assertTrue(first.get().getSupportFragmentManager().findFragmentById(R.id.frame_permission) instanceof Permission_Fragment);
        // Tapping start opens MainActivity and clears the first-launch flag.
        first.get().findViewById(R.id.txt_start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PrefManager(app).isFirstTimeLaunch());

        // A second launch finds the flag cleared, so no permission fragment is added but the start
        // button is still there.
        TapToStartActivity later = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        assertNull(later.getSupportFragmentManager().findFragmentById(R.id.frame_permission));
        assertNotNull(later.findViewById(R.id.txt_start));
    }
}
