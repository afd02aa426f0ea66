package common;

/**
 * Shared constants. IMAGE_FILE_PATH is the base for background image paths from the server; it is
 * set together with the other server bases by utils.AdManager.setServerUrl.
 */
public final class Common {
    public static String IMAGE_FILE_PATH;

    static {
        // Reading AdManager runs its server setup first; the base is the same server root.
        IMAGE_FILE_PATH = utils.AdManager.BASE_URL;
    }

    private Common() {
    }
}
