package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/** Reads and writes the app's shared preferences. */
public final class PreferenceHelper {
    private static final String PREFS_NAME = "business_card_maker_prefs";
    private final Context context;
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored string, or an empty string when none is stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Absolute path of the named folder in the app's storage (see StoragePaths.getFolder). */
    public String folderPath(String folderName) {
        File folder = StoragePaths.getFolder(context, folderName);
        return folder.getAbsolutePath();
    }
}
