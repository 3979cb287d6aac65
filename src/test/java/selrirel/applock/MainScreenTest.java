/*
 * Drives the main and exit screens under Robolectric against an app-link server. The server runs
 * as a separate Java process on port 18088, started once before all tests and ended after them.
 * setUp points CallAPI and Utils at that server and this package, and clears the exit list, since
 * these static fields outlive each test. The tests cover navigation from main, the exit dialog's
 * results, fetching the app lists into preferences, falling back to the cached JSON offline,
 * reloading on a connectivity broadcast, and keeping the grid hidden after an error or a reply
 * without data. Helpers poll the main looper until a grid fills or time runs out.
 */
package selrirel.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import selrirel.applock.ui.activity.ExitActivity;
import selrirel.applock.ui.activity.FingerprintPreviewActivity;
import selrirel.applock.ui.activity.MainActivity;
import selrirel.applock.ui.activity.SetFingerPrintActivity;
import selrirel.applock.ui.activity.Setting2Activity;
import selrirel.applock.ui.gcm_notification.PreferencesUtils;
import selrirel.applock.ui.utils.CallAPI;
import selrirel.applock.ui.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final int PORT = 18088;
    private static Process appServer;

    private Application app;

    @BeforeClass
    public static void startAppServer() throws Exception {
        // The java launcher runs the server straight from its source file, with the port as its
        // argument; inheritIO sends its output to the test log.
        appServer = new ProcessBuilder("java", "stubs/appserver/AppLinkServer.java", String.valueOf(PORT))
                .inheritIO().start();
        // Tries up to 300 times at 100 ms, about 30 s in all; the first connection that succeeds
        // shows the server is listening.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", PORT)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the app-link server did not start");
    }

    @AfterClass
    public static void stopAppServer() {
        // Ends the server process started in startAppServer.
        appServer.destroy();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app reads the server address from this static field, and one test points it at
        // another server, so it is reset before each test.
        CallAPI.strURL = "http://localhost:" + PORT;
        Utils.AppId = app.getPackageName();
        // A new list keeps one test's exit apps out of the next test's screens.
        Utils.exitAppLists = new ArrayList<>();
    }

    @Test
    public void launcherOpensMainWhoseEntriesOpenTheScreensAndBackAsksToExit() {
        // Going offline first keeps this test away from the server.
        goOffline();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(main);
        int[] entries = {R.id.btnSetFingerPrint, R.id.btnLockPreview, R.id.btnSettings};
        Class<?>[] screens = {SetFingerPrintActivity.class, FingerprintPreviewActivity.class, Setting2Activity.class};
        // Each entry's click must start the screen at the same index in screens.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        // Back does not finish main; it opens ExitActivity for a result, and that result decides.
        main.onBackPressed();
        Intent exit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // A cancelled result keeps main open; a second back followed by an OK result finishes it.
        shadow.receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        shadow.receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitScreenYesConfirmsNoStaysAndBackDoesNothing() {
        goOffline();
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // Back is ignored on the exit screen, so it stays open until Yes or No is pressed.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());

        exit = Robolectric.setupActivity(ExitActivity.class);
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void listsComeFromTheServerThenFromTheCacheAndOpenTheirApps() {
        // Online, the lists come from the server, and shownApps waits for them to appear.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList("Colour Book", "Photo Vault", "Note Pad"), shownApps(main));
        PreferencesUtils pref = PreferencesUtils.getInstance(app);
        assertTrue(pref.getPrefString("splash1_json").contains("Colour Book"));
        assertFalse(pref.getPrefString("time_of_get_app_splash").isEmpty());
        // These links use port 8088, not the test port, so they come from the server's reply and
        // not from CallAPI.strURL.
        assertEquals("http://localhost:8088/privacy.html", Utils.privacy_link);
        assertEquals("http://localhost:8088/account.html", Utils.acc_link);
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // The exit screen fetches its own list and caches it under exit_json, with its own
        // timestamp key.
        assertEquals(Arrays.asList("Puzzle Box", "Weather Now"), shownApps(exit));
        assertTrue(pref.getPrefString("exit_json").contains("Puzzle Box"));
        assertFalse(pref.getPrefString("time_of_get_app_EXIT").isEmpty());

        View card = main.findViewById(R.id.card_view);
        card.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.colourbook", view.getDataString());
        // With checkActivities(true), starting an intent that no installed activity can handle
        // throws, so the second click takes the app's path for a missing Google Play and shows its
        // toast.
        shadowOf(app).checkActivities(true);
        card.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // Offline, with the JSON cached by the fetches above, both screens must rebuild the same
        // lists from preferences.
        goOffline();
        // Clearing exitAppLists makes the exit screen rebuild its list from the cached exit_json
        // rather than reuse the one in memory.
        Utils.exitAppLists = new ArrayList<>();
        assertEquals(Arrays.asList("Colour Book", "Photo Vault", "Note Pad"),
                shownApps(Robolectric.setupActivity(MainActivity.class)));
        assertEquals(Arrays.asList("Puzzle Box", "Weather Now"), shownApps(Robolectric.setupActivity(ExitActivity.class)));
    }

    @Test
    public void offlineWithNothingCachedShowsNoGridUntilConnectivityChanges() {
        goOffline();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With no network and nothing cached, both grids stay GONE.
        assertEquals(View.GONE, main.findViewById(R.id.rvAppList).getVisibility());
        assertEquals(View.GONE, Robolectric.setupActivity(ExitActivity.class).findViewById(R.id.rvAppList).getVisibility());

        // A minimal one-app JSON is put in the cache, and a connectivity broadcast must then make
        // main reload from preferences and show Cached.
        PreferencesUtils.getInstance(app).setPrefString("splash1_json",
                "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"a\",\"icon_link\":\"b\"}]}");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(Arrays.asList("Cached"), shownApps(main));
    }

    @Test
    public void aServerErrorOrAReplyWithoutDataLeavesTheGridHidden() throws Exception {
        // An id the server does not know gets an error reply.
        Utils.AppId = "no.such.app";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // No items will ever appear to wait for, so settle gives the fetches two seconds while
        // running main-looper tasks.
        settle(2000);
        assertEquals(View.GONE, main.findViewById(R.id.rvAppList).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.rvAppList).getVisibility());

        // Port 0 takes any free port. This server answers every path with the two links and no
        // data array.
        HttpServer noData = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        noData.createContext("/", exchange -> {
            byte[] body = "{\"privacy_link\":\"p\",\"ac_link\":\"a\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        try {
            CallAPI.strURL = "http://localhost:" + noData.getAddress().getPort();
            main = Robolectric.setupActivity(MainActivity.class);
            settle(2000);
            // The reply without data is still cached as splash1_json, yet the grid stays hidden.
            assertTrue(PreferencesUtils.getInstance(app).getPrefString("splash1_json").contains("ac_link"));
            assertEquals(View.GONE, main.findViewById(R.id.rvAppList).getVisibility());
        } finally {
            // stop(0) shuts the server at once, even after a failed assertion.
            noData.stop(0);
        }
    }

    private void goOffline() {
        // A null active network is how these tests put the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            // Runs queued main-looper tasks, so results posted from background work are handled
            // while waiting.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The names that the screen's app grid shows, once it shows any, waiting for the server. */
    private static List<String> shownApps(Activity activity) {
        View grid = activity.findViewById(R.id.rvAppList);
        List<String> names = new ArrayList<>();
        // Up to 250 passes at 20 ms, about 5 s. The loop stops once any name is read, so a grid
        // that is only partly filled returns what it shows at that moment.
        for (int i = 0; i < 250 && names.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (grid.getVisibility() == View.VISIBLE) {
                // The grid's first child holds the item views; each item's txtName is read in
                // order.
                ViewGroup items = (ViewGroup) ((ViewGroup) grid).getChildAt(0);
                for (int j = 0; j < items.getChildCount(); j++) {
                    names.add(((TextView) items.getChildAt(j).findViewById(R.id.txtName)).getText().toString());
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interruption into a test failure, because the helper declares no
                // checked exceptions.
                throw new AssertionError(e);
            }
        }
        return names;
    }
}
