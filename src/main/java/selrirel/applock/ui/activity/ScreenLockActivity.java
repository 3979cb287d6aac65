/*
 * Shows a full-screen lock as an overlay window added through WindowManager, not as the activity's
 * own content. The overlay holds a two-page pager: page 1 shows carrier, ringer mode, battery, a
 * live clock and the date, and page 0 holds a scanner image. A touch held on the scanner until the
 * scan-line animation ends vibrates, removes the overlay and finishes the activity. The
 * animation's length comes from the saved scan_time setting in seconds, and lifting early marks
 * the scan as failed. A phone-state listener takes the overlay down when a call rings or is
 * answered, and onDestroy releases the listener, the clock thread, the battery receiver and any
 * overlay still attached.
 */
package selrirel.applock.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selrirel.applock.R;
import selrirel.applock.ui.shimmer.Shimmer;
import selrirel.applock.ui.shimmer.ShimmerTextView;
import selrirel.applock.ui.widget.vp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("ALL")
public class ScreenLockActivity extends Activity {

    /**
     * Set up in onCreate and given a fresh adapter on every onResume.
     */
    private vp pager;
    int count = 0;
    int count1 = 0;
    int ms = 0;
    double counter;
    Long t;
    Boolean myBoolean = true;
    /**
     * These two flags decide in onAnimationEnd whether the scan unlocks. ACTION_DOWN clears both,
     * and an UP or CANCEL sets check true, so checkStatus turns true only when the animation ends
     * with no UP since the last DOWN.
     */
    Boolean check = false;
    Boolean checkStatus = true;

    /**
     * The same params object is reused when the call listener adds the overlay again.
     */
    private WindowManager winMan;
    private RelativeLayout wrapperView;
    private WindowManager.LayoutParams params;


    private SharedPreferences sharedPreferences;
    private TextView txtNetwork, txtBattery;
    private ImageView ivBattery, ivScanFingerLock,imgMissCall,txtProfile;
    private TextView txtTime, txtDate;
    private ShimmerTextView tv;
    private Shimmer shimmer;
    private TextView txtName;
    public boolean isValid = false;

    private String strScanTime;
    /**
     * Kept as a field so the same instance registered in onCreate can be passed with LISTEN_NONE
     * in onDestroy.
     */
    private final HandleCalls handleCalls = new HandleCalls();
    /**
     * The clock thread; getDatatoDisplay interrupts the previous one before replacing it.
     */
    private Thread myThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //full screen
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // TYPE_SYSTEM_ERROR places the layout above other windows, and FLAG_NOT_FOCUSABLE keeps
        // key input away from it while touches on it still reach its views.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //window manager
        winMan = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // This root, not the activity's content view, is what gets added to the window manager, so
        // all lock views are inflated into it.
        wrapperView = new RelativeLayout(getBaseContext());


        getWindow().setAttributes(params);

        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The scan length in seconds, kept as a string with default "3". pinlock parses it with
        // Integer.parseInt, so a saved value that is not an integer throws there.
        strScanTime = sharedPreferences.getString("scan_time", "3");

        //full screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // On KitKat and later this call replaces the flags set just above, adding immersive mode
        // and hidden navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // Registered before the overlay exists, so the call listener may run while wrapperView is
        // not yet attached; its WindowManager calls catch the resulting exceptions.
        incomingCalls();

        View.inflate(this, R.layout.activity_screen_lock, wrapperView);

        pager = (vp) wrapperView.findViewById(R.id.pager);
        pager.setPagingEnabled(true);
        pager.set_max_pages(2);
        pager.setAdapter(new MyPagerAdapter());
        pager.setCurrentItem(1);
        // The overlay is added last, after the pager has its adapter and starting page.
        winMan.addView(wrapperView, params);

    }

    private void incomingCalls() {
        TelephonyManager tM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener stays registered with TelephonyManager until onDestroy.
        tM.listen(handleCalls, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * Builds a new view for each page on every instantiateItem and returns that view as its own
     * key, which isViewFromObject compares by identity and destroyItem removes.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View new_view = null;
            // Page 1 is the slide screen shown first; page 0 is the scanner reached by swiping.
            if (position == 1) {
                new_view = slidelock(null);
                container.addView(new_view);
            } else if (position == 0) {
                new_view = pinlock(null);
                container.addView(new_view);
            }
            // Any other position gives null, but getCount is 2, so only positions 0 and 1 are
            // requested.
            return new_view;
        }
    }

    /**
     * Inflates the status page and stores its views in fields that getDatatoDisplay, doWork and
     * the battery receiver write later, so it must run before any of them; the view argument is
     * not read.
     */
    private View slidelock(View view) {
        View fragments = getLayoutInflater().inflate(R.layout.frag1, null);
        txtNetwork = (TextView) fragments.findViewById(R.id.txtNetwork);
        imgMissCall = (ImageView) fragments.findViewById(R.id.imgMissCall);
        txtBattery = (TextView) fragments.findViewById(R.id.txtBattery);
        txtProfile = (ImageView) fragments.findViewById(R.id.txtProfile);
        txtTime = (TextView) fragments.findViewById(R.id.txtTime);
        txtDate = (TextView) fragments.findViewById(R.id.txtDate);
        txtName = (TextView) fragments.findViewById(R.id.txtName);
        ivBattery = (ImageView) fragments.findViewById(R.id.ivBattery);


        tv = (ShimmerTextView) fragments.findViewById(R.id.shimmer_tv);


        SetFont(getApplicationContext(), txtTime);
        SetDateFont(getApplicationContext(), txtDate);


        //Shimmer
        shimmer = new Shimmer();
        shimmer.start(tv);


        // Runs after the views above are found, because it writes txtNetwork, txtProfile and
        // txtDate and starts the thread that writes txtTime.
        getDatatoDisplay();
        // A receiver is registered each time page 1 is built, so re-creating the adapter in
        // onResume adds another registration; onDestroy unregisters them all.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        return fragments;

    }

    /**
     * Builds the scanner page. A touch-down starts the scan-line animation, and the animation's
     * end callback decides whether to unlock; the view argument is not read.
     */
    private View pinlock(View view) {
        View fragments = getLayoutInflater().inflate(R.layout.frag2, null);

        final ImageView scanner = (ImageView) fragments.findViewById(R.id.scanner);
        final ImageView scanline = (ImageView) fragments.findViewById(R.id.scan_line);
        final ImageView thumbicon = (ImageView) fragments.findViewById(R.id.thumb_icon);

        final Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.move_anim);
        int t = Integer.parseInt(strScanTime);
        // For example, the default "3" gives 3000 ms, so the finger must stay down three seconds
        // for the end callback to unlock.
        anim1.setDuration(t * 1000);

        anim1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                onAnimationRepeat(anim1);

                count = 4;
                ms = 0;
                myBoolean = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {

                    // check is still false only when no UP or CANCEL came after the last DOWN, so
                    // a scan held to the end turns checkStatus true here. After an early lift
                    // check is true, and checkStatus stays false as the UP left it.
                    if (!check) {
                        checkStatus = true;
                    }
                    if (checkStatus) {
                        scanner.setImageResource(R.drawable.box);

                        // A 500 ms vibration signals the unlock before the overlay is removed.
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                        Runnable closeActivity = new Runnable() {
                            public void run() {
                                if (wrapperView != null) {
                                    // Run on the UI thread, as the call listener is; wrapperView
                                    // is nulled afterwards so a second end callback does not
                                    // remove it twice.
                                    winMan.removeView(wrapperView);
                                    wrapperView = null;
                                }
                                finish();
                            }
                        };
                        runOnUiThread(closeActivity);

                    }
                    counter = 0;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Returns true for every event so the scanner keeps receiving the rest of the gesture.
        // Each event first resets the box image, shows the thumb icon and raises the scan line
        // above the other views.
        scanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                scanner.setImageResource(R.drawable.box);
                thumbicon.setVisibility(View.VISIBLE);
                scanline.bringToFront();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:


                        thumbicon.setImageResource(R.drawable.thumb);
                        // Starting the animation again on a new DOWN begins a fresh scan, and
                        // clearing both flags makes its end count as a success unless an UP
                        // follows.
                        scanline.startAnimation(anim1);

                        check = false;
                        checkStatus = false;

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.e("Action up", "Action up");
                        // Lifting the finger, or a cancel when the pager takes the move, marks the
                        // scan as failed, so onAnimationEnd, which also runs after clearAnimation,
                        // will not unlock.
                        checkStatus = false;
                        myBoolean = false;

                        count1 = 0;

                        scanner.setImageResource(R.drawable.red_box);
                        thumbicon.setImageResource(R.drawable.red_thumb);
                        // checkStatus was just set false, so this branch always runs, and check is
                        // true before clearAnimation fires the end callback.
                        if (!checkStatus) {

                            check = true;

                        }
                        scanner.setImageResource(R.drawable.red_box);
                        thumbicon.setImageResource(R.drawable.red_thumb);
                        scanline.clearAnimation();
                        break;
                }
                return true;
            }
        });
        return fragments;
    }


    /**
     * Fills the status page from system services: carrier name, a ringer-mode icon, the running
     * clock and today's date.
     */
    private void getDatatoDisplay() {
        //NETWORK-NAME
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperatorName();
        txtNetwork.setText(networkOperator);


        //volume
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Each ringer mode picks one icon and sets it as txtProfile's background, using
        // setBackground from Jelly Bean on and setBackgroundDrawable before that. Any other mode
        // leaves the background unchanged.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT: {
                Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.volume_off));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtProfile.setBackground(d);
                } else {
                    txtProfile.setBackgroundDrawable(d);
                }
                Log.i("MyApp", "Silent mode");
            }
            break;
            case AudioManager.RINGER_MODE_NORMAL: {
                Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.volume));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtProfile.setBackground(d);
                } else {
                    txtProfile.setBackgroundDrawable(d);
                }                Log.i("MyApp", "Normal mode");
            }
            break;
            case AudioManager.RINGER_MODE_VIBRATE: {
                Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.vibration));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtProfile.setBackground(d);
                } else {
                    txtProfile.setBackgroundDrawable(d);
                }                Log.i("MyApp", "Vibrate mode");
            }
            break;
        }

        //TIME

        Runnable runnable = new CountDownRunner();
        // This thread updates the clock once a second until interrupted; a new one starts every
        // time the slide page is built, and stops the one before.
        if (myThread != null) {
            myThread.interrupt();
        }
        myThread = new Thread(runnable);
        myThread.start();

        //DATE
        String pattern = "EEEE, MMMM d";
        // The pattern gives the full weekday name, the full month name and the day without
        // padding, in the default locale. It is set once and is not refreshed while the page stays
        // up.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        String date = df.format(calendar.getTime());

        txtDate.setText(date);

    }

    /**
     * Loops until its thread is interrupted. An interrupted sleep sets the flag again so the while
     * test ends the loop, and any other exception is swallowed while the loop goes on.
     */
    class CountDownRunner implements Runnable {
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // sometime later execute again

                    doWork();
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Called from the clock thread, so the formatting and setText are posted to the UI thread, the
     * only thread allowed to touch views. "hh:mm aa" gives 12-hour time with a marker, such as
     * 07:05 PM.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {

                try {
                    Date dt = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");

                    /**
                     * dateformat will define a string format from the current
                     * time then by passing the dt to sdf, it will take the
                     * current time by the format form of sdf.
                     *
                     */

                    String time = sdf.format(dt);
                    txtTime.setText(time);
                    Log.d("test1", "run: " + time);
                } catch (Exception e) {
                    Log.d("test1", "run: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Loads the typeface from the app's assets on every call and applies it to the given view.
     */
    public static void SetFont(Context context, TextView text) {
        Typeface tf = Typeface.createFromAsset(context
                .getAssets(), "Helvetica_LT_23_Ultra_Light_Extended.ttf");
        text.setTypeface(tf);

    }

    public static void SetDateFont(Context context, TextView text) {
        Typeface tf = Typeface.createFromAsset(context
                .getAssets(), "bachs.ttf");
        text.setTypeface(tf);

    }

    /**
     * Battery finders
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            
            // Maps the level extra to four icons by quarters: up to 25 battery4, 26 to 50
            // battery3, 51 to 75 battery2, 76 to 100 battery1. For example, 60 shows battery2 and
            // "60%". A missing extra reads as 0, and a level above 100 keeps the previous icon.
            if (level <= 25) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(ScreenLockActivity.this, R.drawable.battery4));
            } else if (level > 25 && level <= 50) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(ScreenLockActivity.this, R.drawable.battery3));
            } else if (level > 50 && level <= 75) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(ScreenLockActivity.this, R.drawable.battery2));
            } else if (level > 75 && level <= 100) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(ScreenLockActivity.this, R.drawable.battery1));
            }

            txtBattery.setText(String.valueOf(level) + "%");

        }
    };

    /**
     * Ringing or off-hook removes the overlay and finishes the activity, and idle adds the overlay
     * again with the saved params and then finishes. WindowManager errors, such as removing a view
     * that is not attached, are caught and printed, and finish is then skipped.
     */
    private class HandleCalls extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {


            if (state == TelephonyManager.CALL_STATE_RINGING) {

                try {
                    winMan.removeView(wrapperView);
                    finish();

                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

                try {
                    winMan.removeView(wrapperView);
                    finish();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                try {
                    winMan.addView(wrapperView, params);
                    finish();

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding the adapter on every resume recreates both pages, which runs slidelock and
        // pinlock again, restarts the clock thread and returns to page 1.
        pager.set_max_pages(2);
        pager.setAdapter(new MyPagerAdapter());
        pager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate and the slide page took, and the overlay unless a call or a full
        // scan has removed it already.
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(handleCalls, PhoneStateListener.LISTEN_NONE);
        if (myThread != null) {
            myThread.interrupt();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which is caught here.
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wrapperView != null) {
            try {
                winMan.removeView(wrapperView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
