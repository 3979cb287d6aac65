/*
 * Reads and writes the lock settings through static calls on the default shared preferences of the
 * application instance, which are fetched again on each call. Strings never set read as empty, and
 * the question and answer are saved in one edit. Number mode is the default while is_num_model is
 * unset.
 */
package selrirel.applock.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import selrirel.applock.AppLockApplication;

/**
 * The password mode, the number password and the secret, in the app's preferences.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppLockApplication.getInstance());
    }

    /** True, number mode, unless the stored mode says gesture. */
    public static boolean readIsNumModel() {
        return preferences().getBoolean("is_num_model", true);
    }

    public static String readNumPassword() {
        // An empty result means no password is set; NumberCheckActivity then saves the next entry
        // as the password.
        return preferences().getString("num_password", "");
    }

    public static void saveNumPassword(String password) {
        // apply makes the new value visible to later reads at once and writes it to disk in the
        // background.
        preferences().edit().putString("num_password", password).apply();
    }

    public static String readSecretQuestion() {
        return preferences().getString("secret_question", "");
    }

    public static String readSecretAnswer() {
        return preferences().getString("secret_answer", "");
    }

    public static void saveSecret(String question, String answer) {
        preferences().edit().putString("secret_question", question).putString("secret_answer", answer).apply();
    }
}
