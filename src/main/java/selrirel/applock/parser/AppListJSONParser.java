/*
 * Fetches a JSON list of apps by HTTP GET on a shared Volley queue, caches the raw response and a
 * fetch time in preferences, and hands the parsed AppList items to the calling context.
 * SelectAllApps and SelectAllAppsExit follow the same path but use different preference keys and
 * callbacks, and only the first copies two link strings into Utils. Both report through the
 * context cast to AppListListener, so the context must implement it. Failures such as a network
 * error, a missing key or a bad element arrive as a null list, normally after the method has
 * returned.
 */
package selrirel.applock.parser;

import android.content.Context;
import android.util.Log;

import selrirel.applock.model.AppList;
import selrirel.applock.ui.gcm_notification.PreferencesUtils;
import selrirel.applock.ui.utils.CallAPI;
import selrirel.applock.ui.utils.Utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

	/**
	 * One callback per entry point; a null list means the fetch or the parse failed.
	 */
	public interface AppListListener {
		public void OnAppListReceived(ArrayList<AppList> lstAppList);
		public void onSplashAppListReceived(ArrayList<AppList> lstAppList);
	}
	
	AppListListener objAppListListener;
	/**
	 * Set at the start of each fetch and read later by the response listener and the timestamp
	 * helpers.
	 */
	private PreferencesUtils pref;
	/** One queue, and its worker threads, serves every fetch. */
	private static RequestQueue queue;
	
	/**
	 * Maps each element's three required keys onto an AppList. An empty array gives an empty list,
	 * while one element lacking a key or not being an object throws, and the whole result becomes
	 * null rather than partial, e.g.
	 * [{"application_name":"a","application_link":"b","icon_link":"c"}] yields one item.
	 */
	public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
		ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				AppList objAppList = new AppList();
				objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
				objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
				objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
				
				lstAppMasters.add(objAppList);
			}
		} catch (Exception e) {
			lstAppMasters = null;
		}
		return lstAppMasters;
	}
    
    /**
     * Starts the splash fetch and returns at once; the result goes to onSplashAppListReceived.
     */
    public void SelectAllApps(final Context context, String TAG) {

        pref = PreferencesUtils.getInstance(context);


        try {
            // Built lazily from the application context, so the static queue does not keep the
            // calling activity alive.
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            // No separator is added between CallAPI.strURL and TAG, so strURL must end with its
            // own slash; the path then ends in TAG, a slash and Utils.AppId.
            String url = CallAPI.strURL + TAG + "/" + Utils.AppId;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    url,
                    new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject obj) {
                            try {
                                Log.e("response", obj.toString());
                                if (obj != null) {
                                    // The raw response and its time are saved before any key is
                                    // read, so they stay cached even when parsing below fails.
                                    pref.setPrefString("splash1_json", obj.toString());
                                    setTimeForApp();

                                    // Both keys must be present; a missing one throws into the
                                    // catch, which reports null after the JSON is already stored.
                                    Utils.privacy_link = obj.getString("privacy_link");
                                    Utils.acc_link = obj.getString("ac_link");

                                    // A missing or non-array data value throws into the catch
                                    // below.
                                    JSONArray jsonArray = obj.getJSONArray("data");
                                    if (jsonArray != null) {
                                        objAppListListener = (AppListListener) context;

                                        // The parse itself may give null for a malformed element,
                                        // so the listener sees null for bad data as well as for
                                        // network errors.
                                        objAppListListener.onSplashAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray));
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;

                                    objAppListListener.onSplashAppListReceived(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.onSplashAppListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors land here and are reported as a null list.
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;

                    objAppListListener.onSplashAppListReceived(null);

                }
            });

            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.onSplashAppListReceived(null);
        }

    }

    /**
     * Same flow as SelectAllApps, but stores under exit_json and its own time key, skips the link
     * fields, and reports through OnAppListReceived.
     */
    public void SelectAllAppsExit(final Context context, String TAG) {

        pref = PreferencesUtils.getInstance(context);


        try {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
            String url = CallAPI.strURL + TAG + "/" + Utils.AppId;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    url,
                    new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject obj) {
                            try {
                                Log.e("response", obj.toString());
                                if (obj != null) {
                                    pref.setPrefString("exit_json", obj.toString());
                                    setTimeForAppExit();

                                    JSONArray jsonArray = obj.getJSONArray("data");
                                    if (jsonArray != null) {
                                        objAppListListener = (AppListListener) context;

                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray));
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;

                                    objAppListListener.OnAppListReceived(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;

                    objAppListListener.OnAppListReceived(null);

                }
            });

            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null);
        }

    }

	/**
	 * Records the splash fetch time as day-first text on a 24-hour clock in the device's default
	 * time zone.
	 */
	private void setTimeForApp(){

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String currDate = simpledateformat.format(calendar.getTime());

		pref.setPrefString("time_of_get_app_splash", currDate);
	}

    /**
     * Same format as setTimeForApp, stored under the exit key.
     */
    private void setTimeForAppExit(){

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currDate = simpledateformat.format(calendar.getTime());

        pref.setPrefString("time_of_get_app_EXIT", currDate);
    }
}
