/*
 * Sets up process-wide state when the app starts: onCreate installs MultiDex, starts the Mobile
 * Ads SDK with a callback that does nothing, and creates the AppOpenManager. The public static
 * fields are shared between screens, so values written on one screen can be read on another.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.graphics.Bitmap;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import image.date.and.time.editor.image.date.changer.timestamp.camera.common.AppOpenManager;

public class AppHelper extends MultiDexApplication {
    /**
     * Kept in a static field so the AppOpenManager built in onCreate stays referenced for the life
     * of the process.
     */
    private static AppOpenManager appOpenManager;
    /**
     * Same key string that FontAdapter passes literally when it reads and writes the chosen font
     * index in the default shared preferences.
     */
    public static final String Free_BACKGROUNG_IMAGE_NO = "FreeBACKGROUNG_IMAGE_NO";

    /**
     * Set by FontAdapter to the index of the stored font name, 0 to 15.
     */
    public static int position;
    public static Bitmap finalBitmap;
    /**
     * Replaced with the watermarked result of finalBitmap each time a font row is tapped.
     */
    public static Bitmap preview_bitmap;
    public static Bitmap bitmap;

    public static String mDate = "", mTime = "";
    public static String check, done_click;
    public static String file_saved_image_path;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }
}
