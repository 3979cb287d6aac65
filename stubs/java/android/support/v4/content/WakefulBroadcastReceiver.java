/*
 * Stand-in for newer support-v4's WakefulBroadcastReceiver, which the served support-v4 r7 lacks:
 * a plain BroadcastReceiver, since the app starts no wakeful service.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
