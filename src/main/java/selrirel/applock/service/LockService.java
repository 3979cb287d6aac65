/*
 * Each time it is started, decides whether to put a password screen in front of the foreground
 * app. The foreground package comes from ForegroundDetectionService's static field. The lock
 * switch is seeded from the application preference and updated by LOCK_SERVICE_LOCKSTATE
 * broadcasts. Remembering the last other package makes the check show once per switch to a new
 * app, not on every start.
 */
package selrirel.applock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import selrirel.applock.AppLockApplication;
import selrirel.applock.ui.activity.GestureCheckActivity;
import selrirel.applock.ui.activity.NumberCheckActivity;
import selrirel.applock.utils.SharedPreferenceUtil;

/**
 * Started on each window change: while the app lock is on, another app coming forward is sent
 * behind the password check.
 */
public class LockService extends Service {

    private boolean lockState;
    /** The other app seen at the previous start; this app's own windows leave it as it is. */
    private String lastPackage;

    private final BroadcastReceiver lockStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra falls back to the current value and so changes
            // nothing.
            lockState = intent.getBooleanExtra("LOCK_SERVICE_LOCKSTATE", lockState);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        lockState = AppLockApplication.getInstance().getAppLockState();
        registerReceiver(lockStateReceiver, new IntentFilter("LOCK_SERVICE_LOCKSTATE"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String foreground = ForegroundDetectionService.foregroundPackage;
        // The check screen belongs to this package; without this test it would itself trigger
        // another check.
        if (foreground != null && !foreground.equals(getPackageName())) {
            // Example: A, then this app's check screen, then A again leaves lastPackage at A, so
            // no second check; A then B asks again, for B.
            if (lockState && !foreground.equals(lastPackage)) {
                Intent check = new Intent(this, SharedPreferenceUtil.readIsNumModel()
                        ? NumberCheckActivity.class : GestureCheckActivity.class);
                check.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(check);
            }
            lastPackage = foreground;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(lockStateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
