package selrirel.applock.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Records the foreground package from window state changes and keeps LockService started on each
 * one.
 */
public class ForegroundDetectionService  extends AccessibilityService {
    /** The package name at the foreground */
    public static String foregroundPackage = null;

    /** The last updated time of foreground app */
    public static long lastEventTime;


    @Override
    //is called once whenever an accessibility event is triggered
    public void onAccessibilityEvent(AccessibilityEvent event) {
        //is override from abstract class accessibilityService
        if(event.getEventType()==AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){

            // Started on every window change; repeated startService calls reach the already
            // running service rather than creating another.
            Intent in = new Intent(getBaseContext(), LockService.class);
            startService(in);


        }


        // getPackageName and getClassName may be null for some events; those leave the last
        // foreground package as it is.
        if(event.getEventType()==AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getPackageName() != null && event.getClassName() != null){
            String packageName=event.getPackageName().toString();
            foregroundPackage=packageName;
            // Wall clock time, so it can jump if the device clock changes.
            lastEventTime=System.currentTimeMillis();

        }

    }


    @Override
    public void onInterrupt() {


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

}
