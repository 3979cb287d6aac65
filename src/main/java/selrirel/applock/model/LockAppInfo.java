/*
 * Defines four lock type codes, 1 to 4, and a package-visible field holding one.
 */
package selrirel.applock.model;

public class LockAppInfo {
    public static int APP_LOCK_TYPE_COMM = 1;
    public static int APP_LOCK_TYPE_TIME = 2;
    public static int APP_LOCK_TYPE_WIFI = 3;
    public static int APP_LOCK_TYPE_MODEL = 4;
    
    int lockType;
    
}
