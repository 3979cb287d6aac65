package selrirel.applock.ui.utils;

/**
 * The field is static and not final, so tests set it to their own server's port.
 */
public class CallAPI {
    /** The app-link server; this machine's stand-in, stubs/appserver, listens here. */
    public static String strURL = "http://localhost:8088";
}
