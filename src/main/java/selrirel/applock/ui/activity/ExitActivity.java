/*
 * Shows an exit confirmation screen with yes/no buttons above a grid of other apps. onCreate hides
 * the grid and prepares a four-column layout manager, wires the buttons, then picks where the list
 * comes from. When a mobile or wifi network is up, it asks AppListJSONParser for the list;
 * OnAppListReceived then caches a non-empty result in Utils.exitAppLists and shows it. Offline,
 * the "exit_json" string stored in preferences is parsed instead. A NetworkChangeReceiver is
 * registered from onResume until onPause.
 */
package selrirel.applock.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selrirel.applock.R;
import selrirel.applock.model.AppList;
import selrirel.applock.parser.AppListJSONParser;
import selrirel.applock.receiver.NetworkChangeReceiver;
import selrirel.applock.ui.adapter.AppListAdapter;
import selrirel.applock.ui.gcm_notification.PreferencesUtils;
import selrirel.applock.ui.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements AppListJSONParser.AppListListener {

    RecyclerView rvAppList;

    GridLayoutManager gridLayoutManager;
    AppListAdapter objAppListAdapter;
    AppListJSONParser objAppListJSONParser;

    LinearLayout llConfirmExit;
    TextView yes;
    TextView no;

    private PreferencesUtils pref;

    BroadcastReceiver mNetworkBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);

        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        rvAppList.setHasFixedSize(true);
        // Hidden until setRecyclerView gets a list, so an empty or failed load leaves only the
        // confirm buttons.
        rvAppList.setVisibility(View.GONE);
        // Four columns scrolling vertically; it is attached to the list only in setRecyclerView.
        gridLayoutManager = new GridLayoutManager(ExitActivity.this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);


        bindConfirmExit();
        setNetworkdetail();

    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters) {
        // A null or empty result leaves the grid as it was and keeps the previous cache.
        if (appMasters != null && appMasters.size() > 0) {
            Utils.exitAppLists = appMasters;
            setRecyclerView(appMasters);
        }

    }

    @Override
    public void onSplashAppListReceived(ArrayList<AppList> appMasters) {

    }

    /**
     * Must run after setContentView in onCreate, or the view lookups find nothing.
     */
    private void bindConfirmExit() {
        llConfirmExit = (LinearLayout) findViewById(R.id.llConfirmExit);
        yes = (TextView) findViewById(R.id.btnYes);
        no = (TextView) findViewById(R.id.btnNo);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the caller the user confirmed the exit; "no" finishes without
                // setting a result.
                setResult(RESULT_OK);
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                finish();
            }

        });


    }

    /**
     * True only when an active connection exists and the mobile or wifi network reports connected
     * or connecting. An active connection of another type alone yields false.
     */
    static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return (mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());
        } else {
            return false;
        }
    }

    private void showMoreApps() {
        // Offline fallback that expects a JSON object with a "data" array. An empty string, a
        // missing "data" key or malformed JSON leaves the grid hidden; the last two print the
        // stack trace.
        String strResponse = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jObj = new JSONObject(strResponse);
                JSONArray jArray = jObj.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new adapter on every call, so a later list replaces the earlier one instead of
     * adding to it.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        rvAppList.setVisibility(View.VISIBLE);
        objAppListAdapter = new AppListAdapter(ExitActivity.this, lstAppLists);
        rvAppList.setAdapter(objAppListAdapter);
        rvAppList.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the screen is closed through the yes/no buttons.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause. The field must
        // hold this same instance, or unregisterReceiver has nothing matching to remove.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    private void requestAppList() {
        // Passes this activity, which implements AppListListener, together with the path of the
        // exit list.
        objAppListJSONParser.SelectAllAppsExit(ExitActivity.this, "/app_link/colouring_exit");
    }

    /**
     * Online, a list cached by an earlier fetch is shown at once while the request goes out; a
     * later non-empty response replaces it. Offline, only the stored JSON is used.
     */
    public void setNetworkdetail() {
        if (isOnline(this)) {

            requestAppList();
            if (Utils.exitAppLists.size() > 0) {
                setRecyclerView(Utils.exitAppLists);
            } else {
                requestAppList();
            }

        } else {
            showMoreApps();
        }
    }
}
