/*
 * Exercises the screen lock under Robolectric. It covers the long press that turns the lock and
 * its passcode service on and off, and the preview and lock screens whose window overlay holds a
 * scanner. It also covers the service raising the lock on screen-off and boot, and the removal of
 * the overlay, clock thread and call listener. The lock state is read as isScreenLocked from the
 * preferences named after the package. Helpers find the overlay among the window root views by its
 * pager, and drive a scan by touching the scanner, advancing the main looper's clock and stepping
 * the scan line's animation by hand.
 */
package selrirel.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import selrirel.applock.service.LockScreenServicePasscode;
import selrirel.applock.ui.activity.FingerprintPreviewActivity;
import selrirel.applock.ui.activity.ScreenLockActivity;
import selrirel.applock.ui.activity.SetFingerPrintActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

    private Application app;
    private SharedPreferences lockPrefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The lock flag is kept in preferences named after the package, apart from the default
        // preferences.
        lockPrefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Robolectric hands a new PhoneStateListener the current call state inside listen(), while
        // a device posts it after onCreate; OFFHOOK there finds no overlay to take down yet.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    }

    @Test
    public void longPressTogglesTheLockAndItsService() {
        SetFingerPrintActivity activity = Robolectric.setupActivity(SetFingerPrintActivity.class);
        ImageView scan = activity.findViewById(R.id.ivMobile);
        // Tapping the label shows the scanner image, which is then long-pressed.
        activity.findViewById(R.id.txtTryFingerprintLock).performClick();
        assertEquals(View.VISIBLE, scan.getVisibility());

        // With the lock off, a long press turns it on, starts the service and finishes the screen.
        scan.performLongClick();
        assertTrue(lockPrefs.getBoolean("isScreenLocked", false));
        assertEquals(LockScreenServicePasscode.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A new activity sees the lock on and labels its button Disable Lock; the same long press
        // then turns the lock off and stops the service.
        activity = Robolectric.setupActivity(SetFingerPrintActivity.class);
        assertEquals("Disable Lock", ((TextView) activity.findViewById(R.id.txtTryFingerprintLock)).getText());
        activity.findViewById(R.id.ivMobile).performLongClick();
        assertFalse(lockPrefs.getBoolean("isScreenLocked", true));
        assertEquals(LockScreenServicePasscode.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortPressAsksToHold() {
        SetFingerPrintActivity activity = Robolectric.setupActivity(SetFingerPrintActivity.class);
        ImageView scan = activity.findViewById(R.id.ivMobile);
        // A down followed at once by an up is too short for a long press, so the app asks the user
        // to hold instead of locking.
        scan.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        scan.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals("hold for 2 secs", ShadowToast.getTextOfLatestToast());
        assertFalse(lockPrefs.getBoolean("isScreenLocked", false));
    }

    @Test
    public void previewShowsStatusAndAFullScanAppliesTheLock() {
        FingerprintPreviewActivity activity = Robolectric.setupActivity(FingerprintPreviewActivity.class);
        View overlay = overlay();
        // A sticky battery broadcast with level 60 reaches the overlay's receiver, and the two
        // seconds of idling let the status update.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("60%", ((TextView) overlay.findViewById(R.id.txtBattery)).getText().toString());
        assertFalse(((TextView) overlay.findViewById(R.id.txtTime)).getText().toString().isEmpty());
        assertFalse(((TextView) overlay.findViewById(R.id.txtDate)).getText().toString().isEmpty());
        assertTrue(overlay.findViewById(R.id.txtProfile).getBackground() != null);

        // A 4000 ms hold is a full scan: the lock turns on, the service starts, the overlay goes
        // and the screen finishes.
        scan(overlay, 4000, MotionEvent.ACTION_UP);
        assertTrue(lockPrefs.getBoolean("isScreenLocked", false));
        assertEquals(LockScreenServicePasscode.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(overlayOrNull());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liftingEarlyOrACancelledTouchAppliesNothing() {
        FingerprintPreviewActivity preview = Robolectric.setupActivity(FingerprintPreviewActivity.class);
        // One second held, then lifted or cancelled, is too short, so nothing changes and the
        // overlay stays.
        scan(overlay(), 1000, MotionEvent.ACTION_UP);
        scan(overlay(), 1000, MotionEvent.ACTION_CANCEL);
        assertFalse(lockPrefs.getBoolean("isScreenLocked", false));
        assertFalse(preview.isFinishing());
        assertTrue(overlayOrNull() != null);
    }

    @Test
    public void screenOffAndBootBringUpTheLockAndAFullScanUnlocks() {
        // commit writes at once, so the flag is stored before the service is created.
        lockPrefs.edit().putBoolean("isScreenLocked", true).commit();
        Robolectric.buildService(LockScreenServicePasscode.class).create();
        // The service must start ScreenLockActivity on screen-off, and again on boot.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ScreenLockActivity activity = Robolectric.setupActivity(ScreenLockActivity.class);
        View overlay = overlay();
        // Short scans leave the lock up; only the 4000 ms hold finishes it.
        scan(overlay, 1000, MotionEvent.ACTION_UP);
        scan(overlay, 1000, MotionEvent.ACTION_CANCEL);
        assertFalse(activity.isFinishing());
        scan(overlay, 4000, MotionEvent.ACTION_UP);
        assertTrue(activity.isFinishing());
        assertNull(overlayOrNull());
    }

    @Test
    public void aRingingCallTakesTheOverlayDown() {
        Activity activity = Robolectric.setupActivity(ScreenLockActivity.class);
        overlay();
        // Moving the call state to RINGING notifies the listener, which removes the overlay and
        // finishes the activity.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlayOrNull());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedLockLeavesNoOverlayClockOrCallListener() throws Exception {
        ShadowTelephonyManager calls = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Each lock screen must start one clock thread, keep it at one across pause and resume
        // cycles, and leave none after destroy.
        for (Class<? extends Activity> lock : List.of(FingerprintPreviewActivity.class, ScreenLockActivity.class)) {
            long clocks = clockThreads();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(lock).setup();
            controller.pause().resume().pause().resume();
            assertEquals(clocks + 1, clockThreads());
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // After destroy the count is back to where it started.
            assertEquals(clocks, clockThreads());
            assertNull(overlayOrNull());
            // A call-state change after destroy must not bring an overlay back, which shows the
            // listener is gone; OFFHOOK is restored for the next pass.
            calls.setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertNull(overlayOrNull());
            calls.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        }
    }

    /** The lock screens' clock threads still alive a moment after any was told to stop. */
    private static long clockThreads() throws InterruptedException {
        // The wait gives stopping threads time to end before they are counted.
        Thread.sleep(200);
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.toString(stack).contains("CountDownRunner")).count();
    }

    /**
     * Presses the scanner, lets the scan line's animation run for the given time, lifts or has the
     * touch cancelled, and lets the scan time run out.
     */
    private static void scan(View overlay, long heldMillis, int liftAction) {
        View scanner = overlay.findViewById(R.id.scanner);
        View scanLine = overlay.findViewById(R.id.scan_line);
        scanner.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        Animation animation = scanLine.getAnimation();
        // getTransformation moves the animation to the current uptime. It is called before the
        // hold, after it, and after the final wait, so each stage reaches the animation.
        animation.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
        animation.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        scanner.dispatchTouchEvent(touch(liftAction));
        // Three more seconds let any scan timer run out after the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        animation.getTransformation(SystemClock.uptimeMillis(), new Transformation());
    }

    private static MotionEvent touch(int action) {
        // Both times are now, so the event has no age; the touch lands at (10, 10) with no meta
        // state.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    private static View overlayOrNull() {
        // Each window root view is checked, and the overlay is the one that contains the pager.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(R.id.pager) != null) {
                return view;
            }
        }
        return null;
    }

    private static View overlay() {
        View overlay = overlayOrNull();
        // Fails with a message when no overlay is shown, so callers can use the result directly.
        assertTrue("the lock overlay is shown", overlay != null);
        return overlay;
    }
}
