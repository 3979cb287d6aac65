/*
 * Shows a full-screen lock preview drawn as a separate system overlay window rather than as the
 * activity's own content. A two-page pager opens on a status page with clock, date, carrier,
 * ringer mode and battery; the other page is a fingerprint-style scanner. Holding the scanner for
 * the configured scan time applies the lock: the overlay is removed, "isScreenLocked" is saved,
 * LockScreenServicePasscode is started and the activity finishes. A call-state listener removes
 * the overlay and finishes when a call rings or is answered. The touch listener, the animation
 * callbacks and onDestroy share mutable fields, chiefly check, checkStatus, wrapperView and
 * myThread.
 */
package selrirel.applock.ui.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import selrirel.applock.R;
import selrirel.applock.service.LockScreenServicePasscode;
import selrirel.applock.ui.BaseActivity;
import selrirel.applock.ui.shimmer.Shimmer;
import selrirel.applock.ui.shimmer.ShimmerTextView;
import selrirel.applock.ui.widget.vp;
import selrirel.applock.utils.ABTextUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings({ "unused"})
public class FingerprintPreviewActivity extends BaseActivity {

    // Holds the inflated lock layout and is added as the overlay window. It is set to null once a
    // completed scan removes it, which onDestroy checks.
    private RelativeLayout wrapperView;

    // Kept in a field so the IDLE call branch can re-add the overlay with the same layout.
    private WindowManager.LayoutParams params;
    private WindowManager winMan;
    private vp pager;
    private ShimmerTextView tv;
    private Shimmer shimmer;
    private TextView txtTime, txtDate,txtName,txtNetwork,txtBattery;
    private ImageView txtProfile,ivBattery,ivScanFingerLock,imgMissCall;
    private SharedPreferences sharedpreferences;
    public boolean isValid;
    int count = 0;
    int count1 = 0;
    int ms = 0;
    double counter;
    Boolean myBoolean = true;
    // check is set by a lift or cancel and cleared on touch-down. checkStatus is forced true at
    // animation end only while check is false, and only then is the lock applied.
    Boolean check = false;
    Boolean checkStatus = true;
    Boolean touch_check = true;
    // Scan duration in seconds as a string, from "scan_time" with default "3". pinlock parses it
    // with Integer.parseInt, so a non-numeric value throws there.
    private String strScanTime;
    Long t;
    SharedPreferences.Editor ed;
    // A single instance so onDestroy can pass the same listener with LISTEN_NONE.
    private final HandleCalls handleCalls = new HandleCalls();
    // The clock thread of the most recently built status page; each getDatatoDisplay call
    // interrupts and replaces it.
    private Thread myThread;



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN);


        // Full-screen overlay parameters using a system window type so the layout sits above other
        // windows. FLAG_NOT_FOCUSABLE leaves key input to the windows beneath.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        sharedpreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        winMan = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wrapperView = new RelativeLayout(getBaseContext());

        // The same parameters are also applied to the activity's own window.
        getWindow().setAttributes(params);

        strScanTime = sharedpreferences.getString("scan_time", "3");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // setSystemUiVisibility replaces rather than adds flags, so on KITKAT and later this
        // immersive set overrides the one above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wrapperView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        // Registers HandleCalls for call-state changes; onDestroy unregisters it.
        incomingCalls();

        View.inflate(this, R.layout.activity_screen_lock, wrapperView);
        pager = (vp) wrapperView.findViewById(R.id.pager);
        pager.setPagingEnabled(true);
        // Two pages. Starting on page 1 shows the status page first, with the scanner at page 0
        // one swipe away.
        pager.set_max_pages(2);
        pager.setAdapter(new MyPagerAdapter());
        pager.setCurrentItem(1);
        // Adds the layout as its own window; wrapperView is the handle every later removeView
        // uses.
        winMan.addView(wrapperView, params);


    }

    private void incomingCalls() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(handleCalls, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // Ringing or off-hook removes the overlay and finishes the activity. Exceptions, such as
    // removing a view that is no longer attached, are printed and ignored.
    private class HandleCalls extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        winMan.removeView(wrapperView);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        winMan.removeView(wrapperView);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // On idle, the overlay is added again with the same parameters and the activity
                // finishes. Adding a view that is already attached throws, and that exception is
                // caught here.
                case TelephonyManager.CALL_STATE_IDLE:
                    try {
                        winMan.addView(wrapperView, params);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // Builds each page when the pager asks for it: position 1 is the status page from slidelock,
    // position 0 is the scanner page from pinlock. isViewFromObject works because the page view
    // itself is the key object, and destroyItem detaches it.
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

            // Stays null for positions other than 0 or 1, which a count of 2 rules out.
            View new_view = null;
            if (position == 1) {
                new_view = slidelock(null);
                container.addView(new_view);
            } else if (position == 0) {
                new_view = pinlock(null);
                container.addView(new_view);
            }

            return new_view;


        }
    }


    // Builds the status page and rebinds the shared view fields to it. The clock thread, the
    // battery receiver and getDatatoDisplay therefore write into the most recently built page. The
    // view argument is not used.
    private View slidelock(View view) {
        View vv = getLayoutInflater().inflate(R.layout.frag1, null);
        txtNetwork = (TextView)vv.findViewById(R.id.txtNetwork);
        imgMissCall = (ImageView)vv.findViewById(R.id.imgMissCall);
        txtBattery = (TextView)vv.findViewById(R.id.txtBattery);
        txtProfile = (ImageView)vv.findViewById(R.id.txtProfile);
        txtTime = (TextView) vv.findViewById(R.id.txtTime);
        txtDate = (TextView) vv.findViewById(R.id.txtDate);
        txtName = (TextView) vv.findViewById(R.id.txtName);
        ivBattery = (ImageView) vv.findViewById(R.id.ivBattery);
        tv = (ShimmerTextView) vv.findViewById(R.id.shimmer_tv);
        shimmer = new Shimmer();
        shimmer.start(tv);
        getDatatoDisplay();

        SetFont(getApplicationContext(), txtTime);
        SetDateFont(getApplicationContext(), txtDate);

        // Registered each time the slide page is built; onDestroy unregisters it.
        registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return vv;

    }


    // Builds the scanner page. The duration and listener of its scan animation decide when a hold
    // counts as complete; the view argument is not used.
    private View pinlock(View view) {
      final View   vv = getLayoutInflater().inflate(R.layout.frag2, null);
        final ImageView scanner = (ImageView) vv.findViewById(R.id.scanner);
        final ImageView scanline = (ImageView) vv.findViewById(R.id.scan_line);
        final ImageView thumbicon = (ImageView) vv.findViewById(R.id.thumb_icon);
        final Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.move_anim);
        // Example: scan_time "3" gives t = 3 and a 3000 ms sweep of the scan line.
        int t = Integer.parseInt(strScanTime);
        anim1.setDuration(t * 1000);
        Log.d(ABTextUtil.TAG, "pinlock: scan time " + t);

        //animation time set as per setting.

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                onAnimationRepeat(anim1);
                count = 4;
                ms = 0;
                myBoolean = true;

            }

            // The lock is applied only if check is still false, meaning the finger stayed down
            // from ACTION_DOWN until the sweep ended. After a lift or cancel, check is true and
            // checkStatus false, so nothing happens.
            @Override
            public void onAnimationEnd(Animation animation) {

                try {

                    if (!check) {
                        checkStatus = true;
                    }
                    if (checkStatus) {

                        scanner.setImageResource(R.drawable.box);
                        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vib.vibrate(500);

                        // The null check and reset stop a later end callback, or onDestroy, from
                        // removing the overlay a second time.
                        if (wrapperView != null) {
                            winMan.removeView(wrapperView);
                            wrapperView = null;
                        }
                        Toast.makeText(FingerprintPreviewActivity.this,"Lock Applied",Toast.LENGTH_LONG).show();
                        ed = sharedpreferences.edit();
                        ed.putBoolean("isScreenLocked",true);
                        ed.apply();

                        // The lock flag is saved before the service is started; the service is
                        // only started, not bound.
                        startService(new Intent(FingerprintPreviewActivity.this, LockScreenServicePasscode.class));
                        finish();


                    }

                    counter = 0;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Touching starts the timed scan. Lifting before the animation ends, or a cancel when the
        // pager takes the move, clears the animation and sets check, so onAnimationEnd applies no
        // lock.
        scanner.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Runs on every touch event, moves included, and resets the scanner to its normal
                // look before the action switch; a lift or cancel then paints it red.
                scanner.setImageResource(R.drawable.box);
                thumbicon.setVisibility(View.VISIBLE);
                scanline.bringToFront();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        thumbicon.setImageResource(R.drawable.thumb);
                        scanline.startAnimation(anim1);
                        check = false;
                        checkStatus = false;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.e("Action up", "Action up");

                        checkStatus = false;
                        myBoolean = false;
                        count1 = 0;
                        scanner.setImageResource(R.drawable.red_box);
                        thumbicon.setImageResource(R.drawable.red_thumb);
                        if (!checkStatus) {
                            check = true;
                        }

                        scanner.setImageResource(R.drawable.red_box);
                        thumbicon.setImageResource(R.drawable.red_thumb);
                        scanline.clearAnimation();

                        break;
                }
                // Consuming every event keeps the following moves and the final up or cancel
                // coming to this listener.
                return true;
            }
        });
        return vv;

    }

    // Fills the status page with the carrier name, a ringer-mode icon, a fresh clock thread and
    // the date. It relies on slidelock having bound the view fields first.
    private void getDatatoDisplay() {
        TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator= tel.getNetworkOperatorName();
        txtNetwork.setText(networkOperator);

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // A ringer mode other than the three handled leaves the icon unchanged.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:

                Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                        R.drawable.volume_off));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    txtProfile.setBackground(drawable);
                else
                    txtProfile.setBackgroundDrawable(drawable);
                Log.i("MyApp", "Silent mode");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:

                Drawable drawable1 = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                        R.drawable.vibration));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    txtProfile.setBackground(drawable1);
                else
                    txtProfile.setBackgroundDrawable(drawable1);
                Log.i("MyApp", "Vibrate mode");
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                Drawable drawable2 = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                        R.drawable.volume));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    txtProfile.setBackground(drawable2);
                else
                    txtProfile.setBackgroundDrawable(drawable2);
                Log.i("MyApp", "Normal mode");


                break;
        }
        Runnable runnable = new CountDownRunner();
        // Interrupting the previous thread first keeps one clock thread running when the page is
        // rebuilt.
        if (myThread != null) {
            myThread.interrupt();
        }
        myThread = new Thread(runnable);
        myThread.start();

        final Calendar c = Calendar.getInstance();
        // Full weekday name, full month name and day number in the default locale. The date is set
        // once here; the clock thread does not update it.
        SimpleDateFormat df = new SimpleDateFormat("EEEE, MMMM d");
        String date = df.format(c.getTime());
        txtDate.setText(date);
    }

    // Maps the "level" extra to one of four icons in 25-point bands: 25 or less is battery4, 26 to
    // 50 battery3, 51 to 75 battery2 and 76 to 100 battery1. For example, level 60 shows battery2
    // and "60%". A missing extra reads as 0, and a level above 100 changes only the text.
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            if (level <= 25) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(FingerprintPreviewActivity.this,R.drawable.battery4));
            } else if (level > 25 && level <= 50) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(FingerprintPreviewActivity.this,R.drawable.battery3));
            } else if (level > 50 && level <= 75) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(FingerprintPreviewActivity.this,R.drawable.battery2));
            } else if (level > 75 && level <= 100) {
                ivBattery.setImageDrawable(ContextCompat.getDrawable(FingerprintPreviewActivity.this,R.drawable.battery1));
            }
            txtBattery.setText(String.valueOf(level) + "%");
        }
    };

    class CountDownRunner implements Runnable {
        public void run() {
            // Updates the clock once a second until the thread is interrupted, by the next slide
            // page build or by onDestroy.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Catching the interrupt clears the flag, so it is set again to end the loop
                    // at its next check. Any other exception is swallowed and the loop goes on.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    // Posts to the UI thread because txtTime is a view. The pattern gives 12-hour time with an
    // AM/PM marker, such as "09:05 PM".
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Date dt = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                    String time = sdf.format(dt);
                    txtTime.setText(time);
                    Log.d("test1", "run: " + time);
                } catch (Exception e) {
                    Log.d("test1", "run: " + e.getMessage());
                }
            }
        });
    }

    // Loads a new Typeface from the named assets file on every call.
    public static void SetFont(Context context, TextView text) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Helvetica_LT_23_Ultra_Light_Extended.ttf");
        text.setTypeface(tf);
    }

    public static void SetDateFont(Context context, TextView text) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bachs.ttf");
        text.setTypeface(tf);
    }
    // Gives the pager a new adapter and returns to page 1 on every resume, so the pages are built
    // again, including slidelock's receiver registration and clock thread.
    @Override
    protected void onResume() {
        super.onResume();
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
            // Wrapped in a try block because the receiver is registered only after a status page
            // has been built.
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
