/*
 * Wraps the default shared preferences in one static instance built on the application context,
 * and reads and writes strings through it. The instance is rebuilt if a different application
 * context is passed. Missing keys read as an empty string, and writes use apply.
 */
package selrirel.applock.ui.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's preferences, through one instance for the application.
 */
public class PreferencesUtils {

    private static PreferencesUtils instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PreferencesUtils getInstance(Context context) {
        // Keeping only the application context stops the static instance from holding an activity
        // passed in.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PreferencesUtils(application);
        }
        return instance;
    }

    public void setPrefString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }
}
