package selrirel.applock.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import selrirel.applock.receiver.lockScreenReceiverForDefaultPass;

/**
 * Runs while the screen lock is applied, listening for the screen turning off and on, which a
 * manifest cannot declare.
 */
public class LockScreenServicePasscode extends Service {

    private lockScreenReceiverForDefaultPass receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new lockScreenReceiverForDefaultPass();
        // Screen on and off broadcasts reach only receivers registered at run time.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills the service, START_STICKY has it restarted, and onCreate
        // registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
