/*
 * Launcher screen with three buttons, for fingerprint setup, lock preview and settings, and a grid
 * of apps from the server. On create it either asks AppListJSONParser for the splash list or, when
 * offline, parses the cached response; both paths end in onSplashAppListReceived. The grid stays
 * hidden until a nonempty list arrives. Back opens ExitActivity and finishes only on RESULT_OK. A
 * NetworkChangeReceiver is registered between onResume and onPause.
 */
package selrirel.applock.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import selrirel.applock.R;
import selrirel.applock.model.AppList;
import selrirel.applock.parser.AppListJSONParser;
import selrirel.applock.receiver.NetworkChangeReceiver;
import selrirel.applock.ui.adapter.AppListAdapter;
import selrirel.applock.ui.gcm_notification.PreferencesUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: opens the lock and settings screens and shows the app-link server's splash list,
 * fetched when online and read from the cached "splash1_json" when offline.
 */
public class MainActivity extends Activity implements AppListJSONParser.AppListListener, View.OnClickListener {

    /**
     * Links ExitActivity's result to the check in onActivityResult.
     */
    private static final int REQUEST_EXIT = 1;

    RecyclerView rvAppList;
    GridLayoutManager gridLayoutManager;
    AppListJSONParser objAppListJSONParser;

    private PreferencesUtils pref;

    BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);

        findViewById(R.id.btnSetFingerPrint).setOnClickListener(this);
        findViewById(R.id.btnLockPreview).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);

        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        rvAppList.setHasFixedSize(true);
        rvAppList.setVisibility(View.GONE);
        // Four columns; the manager is attached to the view only when a list arrives, together
        // with the adapter.
        gridLayoutManager = new GridLayoutManager(MainActivity.this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        setNetworkdetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetFingerPrint:
                startActivity(new Intent(this, SetFingerPrintActivity.class));
                break;
            case R.id.btnLockPreview:
                startActivity(new Intent(this, FingerprintPreviewActivity.class));
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, Setting2Activity.class));
                break;
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> lstAppList) {
    }

    @Override
    public void onSplashAppListReceived(ArrayList<AppList> lstAppList) {
        // A null or empty list leaves the grid hidden, as onCreate set it.
        if (lstAppList != null && lstAppList.size() > 0) {
            rvAppList.setVisibility(View.VISIBLE);
            // Each arrival builds a new adapter over the list it is given.
            rvAppList.setAdapter(new AppListAdapter(MainActivity.this, lstAppList));
            rvAppList.setLayoutManager(gridLayoutManager);
        }
    }

    public void setNetworkdetail() {
        if (ExitActivity.isOnline(this)) {
            // This activity is passed as the AppListListener that receives the list.
            objAppListJSONParser.SelectAllApps(MainActivity.this, "/app_link/colouring_splash");
        } else {
            // Offline with no cached response, nothing is shown and the grid stays hidden.
            String strResponse = pref.getPrefString("splash1_json");
            if (!TextUtils.isEmpty(strResponse)) {
                try {
                    // The cached text is a JSON object whose data array holds the apps; text that
                    // is not valid JSON is logged and the grid stays hidden.
                    onSplashAppListReceived(objAppListJSONParser.SetAppListPropertiesFromJSONArray(
                            new JSONObject(strResponse).getJSONArray("data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; ExitActivity's result decides.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as ExitActivity being cancelled, keeps this screen open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume pairs with the unregister in onPause, so it listens only
        // while this screen is in front.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
