/*
 * Relays each received broadcast to the activity passed at construction, calling setNetworkdetail
 * when that activity is a MainActivity or ExitActivity.
 */
package selrirel.applock.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import selrirel.applock.ui.activity.ExitActivity;
import selrirel.applock.ui.activity.MainActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context context;
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Checks the stored field, not the onReceive argument; built with the no-argument
        // constructor it stays null and nothing happens.
        if (this.context instanceof MainActivity) {
            ((MainActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }

    }
}
