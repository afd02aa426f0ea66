package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calsaren.businesscardmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import common.Common;
import poster.AdConfig;

/**
 * App-wide settings and small helpers: the server address the app talks to, the ad config loaded
 * at start, the network check, the app typeface and toolbar styling, and a few bitmap and
 * animation helpers.
 *
 * The server address is one setting: the Java system property {@value #SERVER_PROPERTY}
 * (default {@value #DEFAULT_SERVER_URL}). BASE_URL, BASE_FILE and Common.IMAGE_FILE_PATH derive from
 * it; {@link #setServerUrl(String)} changes all of them at once.
 */
public final class AdManager {
    /** The system property that holds the server address, e.g. http://127.0.0.1:8765. */
    public static final String SERVER_PROPERTY = "bcm.server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765";

    /** Server root without a trailing slash. */
    public static String SERVER_URL;
    /** Base for relative paths such as sticker-library images ("upload/stickers/..."). */
    public static String BASE_URL;
    /** Base for template files: sticker images (st_image) and "/upload/font/" fonts. */
    public static String BASE_FILE;

    /** The ad config loaded from the server at start; null until it has loaded. */
    public static AdConfig adConfig;

    /** Folder name (under the app's storage) where bundled background images are written. */
    public static String imageFolder = "Images";

    private AdManager() {
    }

    /** Points the app at the server root url ("http://host:port"); a trailing slash is dropped. */
    public static void setServerUrl(String url) {
        String root = (url == null || url.trim().isEmpty()) ? DEFAULT_SERVER_URL : url.trim();
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        SERVER_URL = root;
        BASE_URL = root + "/";
        BASE_FILE = root + "/";
        Common.IMAGE_FILE_PATH = root + "/";
    }

    /** Stores the loaded ad config. */
    public static void setAdConfig(AdConfig loaded) {
        adConfig = loaded;
    }

    /** The interstitial unit id of the loaded config, or null before it has loaded. */
    public static String interstitialAdId() {
        return adConfig == null ? null : adConfig.getInterstitialId();
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's heading typeface. */
    public static Typeface getTypeface(Activity activity) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** Sets the app typeface on the toolbar's title and subtitle. */
    public static void styleToolbar(Toolbar toolbar, Activity activity) {
        if (toolbar == null) {
            return;
        }
        Typeface typeface = getTypeface(activity);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    /** Draws the drawable at width x height into a new ARGB bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG thumbnail (its name contains "thumb") in the app's "thumbs"
     * folder and returns its absolute path, or "" when it could not be written.
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        File folder = StoragePaths.getFolder(context, "thumbs");
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, "thumb_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Animation loadShadowExpandAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.shadow_expand);
    }

    public static Animation loadFadeInAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.fade_in_view);
    }

    public static Animation loadFadeOutAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.fade_out_view);
    }

    /** A quicker fade-out than loadFadeOutAnimation. */
    public static Animation loadQuickFadeOutAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.fade_out_quick);
    }
}
