package selrirel.applock.ui.utils;

import selrirel.applock.model.AppList;

import java.util.ArrayList;

/**
 * Static, mutable state shared by the screens; the tests reset AppId and exitAppLists before each
 * case.
 */
public class Utils {
    /** This app's id on the app-link server. */
    public static String AppId = "selrirel.applock";
    /**
     * These stay empty until a server reply sets them.
     */
    public static String privacy_link = "";
    public static String acc_link = "";
    /** The exit list of the last fetch. */
    public static ArrayList<AppList> exitAppLists = new ArrayList<AppList>();
}
