/*
 * Holds a static handle to the running application and reads and writes three boolean flags in the
 * default shared preferences. onCreate sets both the handle and the preferences, so it must run
 * before any caller uses getInstance or a getter. Each setter writes synchronously and returns the
 * commit result.
 */
package selrirel.applock;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application; holds the app lock, intruder-selfie and warning-sound flags in the app's
 * preferences, each off until it is set.
 */
public class AppLockApplication extends Application {

    /**
     * Null until onCreate assigns it.
     */
    private static AppLockApplication instance;
    private SharedPreferences preferences;

    public static AppLockApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An unset key reads as the getters' default of false, which is why each flag starts off.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public boolean getAppLockState() {
        return preferences.getBoolean("app_lock_state", false);
    }

    /** Returns whether the value was written. */
    public boolean setAppLockState(boolean state) {
        // commit blocks the calling thread until the write is done, unlike apply, which returns at
        // once.
        return preferences.edit().putBoolean("app_lock_state", state).commit();
    }

    public boolean getAutoRecordPic() {
        return preferences.getBoolean("auto_record_pic", false);
    }

    public boolean setAutoRecordPic(boolean state) {
        return preferences.edit().putBoolean("auto_record_pic", state).commit();
    }

    public boolean getPlayWarringSoundState() {
        return preferences.getBoolean("play_warring_sound_state", false);
    }

    public boolean setPlayWarringSoundState(boolean state) {
        return preferences.edit().putBoolean("play_warring_sound_state", state).commit();
    }
}
