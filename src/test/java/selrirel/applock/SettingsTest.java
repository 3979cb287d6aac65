/*
 * Robolectric tests that drive the settings screen, the number and gesture check screens, the
 * secret question screen and the lock service, and check what each one stores and which screen or
 * service it starts. The helper lockedOnWindowOf passes a window-change accessibility event to a
 * new ForegroundDetectionService and hands the service intent it starts to a LockService
 * controller. It then reports whether a plain check screen, one without the change_password extra,
 * was opened. enterNumber and enter type a number, and drawGesture and draw trace a stroke, on a
 * check screen opened with or without change_password. Within one test, a password, toggle or
 * secret stored by an earlier screen is read back by a later instance, so the order of steps in
 * each test matters.
 */
package selrirel.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import selrirel.applock.service.DeviceMyReceiver;
import selrirel.applock.service.ForegroundDetectionService;
import selrirel.applock.service.LockService;
import selrirel.applock.ui.activity.GestureCheckActivity;
import selrirel.applock.ui.activity.NumberCheckActivity;
import selrirel.applock.ui.activity.SecretConfig;
import selrirel.applock.ui.activity.Setting2Activity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void togglesPersistAndReachTheLockService() {
        // Granting the camera lets the intruder selfie toggle turn on at once;
        // intruderSelfieWithoutCameraAsksAndStoresNothing shows the case without it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The service is created before the toggles change, so the later checks show whether a
        // running LockService sees the new setting.
        ServiceController<LockService> lockService = Robolectric.buildService(LockService.class).create();
        Setting2Activity settings = Robolectric.setupActivity(Setting2Activity.class);
        settings.findViewById(R.id.toggleButtonEnableLock).performClick();
        settings.findViewById(R.id.tgIntruderSelfie).performClick();
        settings.findViewById(R.id.tgSoundAlarm).performClick();
        // Runs work that the clicks posted to the main looper before a second screen reads the
        // settings back.
        shadowOf(Looper.getMainLooper()).idle();

        // A new activity instance starts from stored state only, so all three checked toggles
        // prove the clicks were persisted.
        settings = Robolectric.setupActivity(Setting2Activity.class);
        assertTrue(((ToggleButton) settings.findViewById(R.id.toggleButtonEnableLock)).isChecked());
        assertTrue(((ToggleButton) settings.findViewById(R.id.tgIntruderSelfie)).isChecked());
        assertTrue(((ToggleButton) settings.findViewById(R.id.tgSoundAlarm)).isChecked());
        assertTrue(lockedOnWindowOf(lockService, "com.example.mail"));

        settings.findViewById(R.id.toggleButtonEnableLock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppLockApplication.getInstance().getAppLockState());
        // The test uses a package not asked for yet. In appLockAsksOnceForEachOtherApp, mail is
        // not asked for a second time, so only the disabled lock can explain a false result here.
        assertFalse(lockedOnWindowOf(lockService, "com.example.chat"));
    }

    @Test
    public void intruderSelfieWithoutCameraAsksAndStoresNothing() {
        Setting2Activity settings = Robolectric.setupActivity(Setting2Activity.class);
        settings.findViewById(R.id.tgIntruderSelfie).performClick();
        // Without the camera permission, the click asks for it, and the toggle and the stored
        // setting both stay off.
        assertEquals(Manifest.permission.CAMERA, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(((ToggleButton) settings.findViewById(R.id.tgIntruderSelfie)).isChecked());
        assertFalse(AppLockApplication.getInstance().getAutoRecordPic());
    }

    @Test
    public void rowsOpenPasswordChangeSecretAndDeviceAdmin() {
        Setting2Activity settings = Robolectric.setupActivity(Setting2Activity.class);
        // With is_num_model unset, the password row opens the number check screen in change mode.
        settings.findViewById(R.id.loutPasswordType).performClick();
        Intent check = shadowOf(settings).getNextStartedActivity();
        assertEquals(NumberCheckActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("change_password", false));

        // commit writes at once, so the next click already sees the gesture mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_num_model", false).commit();
        settings.findViewById(R.id.loutPasswordType).performClick();
        assertEquals(GestureCheckActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.loutSecuritySetting).performClick();
        assertEquals(SecretConfig.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The uninstall row asks the system to make DeviceMyReceiver a device admin.
        settings.findViewById(R.id.loutPreventUninstallation).performClick();
        Intent admin = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(new ComponentName(app, DeviceMyReceiver.class),
                admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }

    @Test
    public void numberPasswordIsSetCheckedAndChanged() {
        // With no password stored yet, the first number entered is taken as the password and the
        // screen finishes.
        assertTrue(enterNumber(false, "1234").isFinishing());

        // In change mode a wrong old password shows a toast and clears the field.
        NumberCheckActivity change = enterNumber(true, "9999");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) change.findViewById(R.id.etPassword)).getText().toString());
        // An empty entry is neither accepted nor rejected into finishing.
        enter(change, "");
        assertFalse(change.isFinishing());
        // The right old password keeps the screen open to take the new one, and 5678 then finishes
        // it.
        enter(change, "1234");
        assertFalse(change.isFinishing());
        enter(change, "5678");
        assertTrue(change.isFinishing());

        // Afterwards only the new password unlocks.
        assertFalse(enterNumber(false, "1234").isFinishing());
        assertTrue(enterNumber(false, "5678").isFinishing());
    }

    @Test
    public void gesturePasswordIsSetCheckedAndChanged() {
        // The three strokes differ in shape (a straight line, a zigzag and a nearly closed
        // square), so the stored gesture can match one and reject the others.
        float[][] line = {{50, 300}, {150, 300}, {250, 300}, {350, 300}, {450, 300}};
        float[][] zigzag = {{50, 100}, {150, 400}, {250, 100}, {350, 400}, {450, 100}};
        float[][] square = {{100, 100}, {400, 100}, {400, 400}, {100, 400}, {100, 110}};
        assertTrue(drawGesture(false, line).isFinishing());

        // Changing with a gesture that does not match the stored line gives the same "Wrong
        // password" toast as the number screen.
        GestureCheckActivity change = drawGesture(true, zigzag);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // The matching old gesture keeps the screen open, and the square becomes the new gesture.
        draw(change, line);
        assertFalse(change.isFinishing());
        draw(change, square);
        assertTrue(change.isFinishing());

        assertFalse(drawGesture(false, line).isFinishing());
        assertTrue(drawGesture(false, square).isFinishing());
    }

    @Test
    public void secretIsShownAgainAndEmptyIsRefused() {
        SecretConfig secret = Robolectric.setupActivity(SecretConfig.class);
        ((EditText) secret.findViewById(R.id.etQuestion)).setText("First pet?");
        // Saving with the answer still empty keeps the screen open.
        secret.findViewById(R.id.btnSave).performClick();
        assertFalse(secret.isFinishing());
        ((EditText) secret.findViewById(R.id.etAnswer)).setText("Rex");
        secret.findViewById(R.id.btnSave).performClick();
        assertTrue(secret.isFinishing());

        secret = Robolectric.setupActivity(SecretConfig.class);
        assertEquals("First pet?", ((EditText) secret.findViewById(R.id.etQuestion)).getText().toString());
        assertEquals("Rex", ((EditText) secret.findViewById(R.id.etAnswer)).getText().toString());
    }

    @Test
    public void appLockAsksOnceForEachOtherApp() {
        // Lock is switched on through the application object here rather than the settings screen.
        AppLockApplication.getInstance().setAppLockState(true);
        ServiceController<LockService> lockService = Robolectric.buildService(LockService.class).create();
        assertTrue(lockedOnWindowOf(lockService, "com.example.mail"));
        // The app's own window never opens the check screen.
        assertFalse(lockedOnWindowOf(lockService, app.getPackageName()));
        // Mail came forward before, so it is not asked for again, while chat, which has not been
        // asked for yet, is.
        assertFalse(lockedOnWindowOf(lockService, "com.example.mail"));
        assertTrue(lockedOnWindowOf(lockService, "com.example.chat"));

        // With no password stored, the first entry here is taken, as in
        // numberPasswordIsSetCheckedAndChanged, and the screen finishes.
        NumberCheckActivity check = enterNumber(false, "1234");
        assertTrue(check.isFinishing());
        check = Robolectric.setupActivity(NumberCheckActivity.class);
        // Back on the check screen sends the user to the home screen rather than to the locked
        // app.
        check.onBackPressed();
        assertTrue(shadowOf(check).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** A window of the package comes forward; true when the lock service opens the check screen. */
    private boolean lockedOnWindowOf(ServiceController<LockService> lockService, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(packageName + ".Main");
        // A fresh detection service is built for each event, so anything remembered between calls
        // must live in LockService or the application.
        Robolectric.buildService(ForegroundDetectionService.class).create().get().onAccessibilityEvent(event);
        // The test fails if the detection service started no LockService for the event, because
        // started would then be null.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        // Delivers the intent the way the system would, with flags 0 and start id 1.
        lockService.withIntent(started).startCommand(0, 1);
        Intent check = shadowOf(app).getNextStartedActivity();
        // One event may open at most one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A check screen opened to change the password does not count as a lock.
        return check != null && check.getComponent().getClassName().equals(NumberCheckActivity.class.getName())
                && !check.hasExtra("change_password");
    }

    private static NumberCheckActivity enterNumber(boolean changePassword, String number) {
        // setup runs the activity through create, start and resume before anything is typed.
        NumberCheckActivity activity = Robolectric.buildActivity(NumberCheckActivity.class,
                new Intent().putExtra("change_password", changePassword)).setup().get();
        enter(activity, number);
        return activity;
    }

    private static void enter(NumberCheckActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.etPassword)).setText(number);
        activity.findViewById(R.id.btnOk).performClick();
    }

    private static GestureCheckActivity drawGesture(boolean changePassword, float[][] points) {
        ActivityController<GestureCheckActivity> controller = Robolectric.buildActivity(GestureCheckActivity.class,
                new Intent().putExtra("change_password", changePassword)).setup();
        draw(controller.get(), points);
        return controller.get();
    }

    /** Draws one stroke through the points on the gesture overlay and lets it be taken. */
    private static void draw(GestureCheckActivity activity, float[][] points) {
        // All events share one down time, and the event times step 20 ms apart. Five points give
        // DOWN, three MOVEs and UP, while a single point would send only DOWN.
        GestureOverlayView overlay = activity.findViewById(R.id.gestureOverlay);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, points[i][0], points[i][1], 0));
        }
        // Moves the main looper clock on by a second, so that work the overlay posted with a delay
        // after the stroke runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
