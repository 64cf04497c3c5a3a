/*
 * Shared mutable static ad settings: one global on/off switch and one ad unit ID for each ad
 * format.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera.common;

public class MiledAppsStudio_Const {

    /**
     * When false, the splash screen still loads an interstitial but never shows it, and the
     * 15-second fallback moves on instead.
     */
    public static boolean isActive_adMob=true;


    public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000001";
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000002";
    public static String OPEN_APP_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000003";
    public static String NATIVE_ADVANCE_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000004";

}
