/*
 * Wraps the private "miled_apps" SharedPreferences file to store and read a single first-launch
 * flag. Each instance opens the file and one editor in its constructor, and its later calls reuse
 * both.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "miled_apps";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static String host_url="GLl3cYknl0K8KTBXFOFs3hKCqmIQNV7yqoA9bAMmudxWtFwobmyPcbs7RdYRgY+FqzZiTp1FxW7+xY7qMXGU+g==";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit() writes synchronously and blocks the calling thread until the value is saved.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install with no saved value counts as a first launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

}
