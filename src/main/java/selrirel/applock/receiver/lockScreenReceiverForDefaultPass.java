/*
 * Reacts to screen-off, screen-on and boot-completed broadcasts by tracking screen state in a
 * static flag and opening ScreenLockActivity.
 */
package selrirel.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import selrirel.applock.ui.activity.ScreenLockActivity;
import selrirel.applock.utils.ABTextUtil;

public class lockScreenReceiverForDefaultPass extends BroadcastReceiver {
   /**
    * Shared by every instance in the process; starts true and follows screen-off and screen-on
    * broadcasts.
    */
   public static boolean wasScreenOn = true;
   private SharedPreferences sharedpreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference file is named after the package; a missing isScreenLocked reads as false.
        sharedpreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {

            wasScreenOn = false;

            // Screen-off opens the lock only when isScreenLocked is true; otherwise it just logs
            // the flag.
            if(sharedpreferences.getBoolean("isScreenLocked",false)){
                Intent i = new Intent(context, ScreenLockActivity.class);
                // A receiver's context is not an activity, so starting one needs NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else {
                Log.d(ABTextUtil.TAG, "onReceive: false "+sharedpreferences.getBoolean("isScreenLocked",false));
            }

        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
        {

            wasScreenOn = true;

           Intent i = new Intent(context,ScreenLockActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);


            }
        else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            Intent i = new Intent(context, ScreenLockActivity.class);
            // On boot the lock screen opens without checking isScreenLocked.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
