/*
 * Holds one constant, the tag string AppLock, shared through a static field.
 */
package selrirel.applock.utils;

public class ABTextUtil {
    public static final String TAG = "AppLock";
}
