package screen;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** Screen measurements. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The screen's size in pixels as a rect at the origin. */
    public static Rect getScreenRect(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
