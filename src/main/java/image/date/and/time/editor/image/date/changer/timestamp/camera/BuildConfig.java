package image.date.and.time.editor.image.date.changer.timestamp.camera;

public final class BuildConfig {
    public static final String APPLICATION_ID = "image.date.and.time.editor.image.date.changer.timestamp.camera";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.3";
    public static final boolean DEBUG = false;
}
