/*
 * Lets the user switch the screen lock on or off with a long press on a scanner image. The choice
 * is stored as isScreenLocked in the same private preferences file ScreenLockActivity reads
 * scan_time from, LockScreenServicePasscode is started or stopped to match, and the activity
 * closes. The button text follows the stored state, tapping it reveals the scanner image, and a
 * touch listener swaps the image while pressed and shows a hint after a short press.
 */
package selrirel.applock.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import selrirel.applock.R;
import selrirel.applock.service.LockScreenServicePasscode;
import selrirel.applock.ui.BaseActivity;

import com.google.android.gms.ads.InterstitialAd;

public class SetFingerPrintActivity extends BaseActivity {

    //Interstitial
    private InterstitialAd mInterstitialAdMob;
    Ads ads;

    private SharedPreferences sharedpreferences;
    SharedPreferences.Editor ed;
    /**
     * Read once in onCreate. It sets the direction of the toggle in the long click and whether a
     * long release shows the applied message.
     */
    private boolean isLockApplied;

    TextView txtTryFingerprintLock, txtInfo;
    ImageView ivScanFinger;
    private Long t;

    /**
     * Set true by the long click so the release that follows shows no hold hint; a release of 2000
     * ms or less resets it.
     */
    boolean isValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_finger_print);

        sharedpreferences = this.getSharedPreferences(getPackageName(),
                MODE_PRIVATE);

        txtTryFingerprintLock = (TextView) findViewById(R.id.txtTryFingerprintLock);
        ivScanFinger = (ImageView) findViewById(R.id.ivMobile);
        txtInfo = (TextView) findViewById(R.id.txtInfo);

        // Defaults to false, so on first use the button offers to try the lock.
        isLockApplied = sharedpreferences.getBoolean("isScreenLocked", false);


        txtTryFingerprintLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtInfo.setVisibility(View.GONE);
                ivScanFinger.setVisibility(View.VISIBLE);
            }
        });

        if (isLockApplied) {
            txtTryFingerprintLock.setText("Disable Lock");
        } else {
            txtTryFingerprintLock.setText(getString(R.string.try_fingerprint_lock));
        }



        // When the lock is off, a long click saves true with apply, starts the service and closes.
        // When it is on, the long click saves false, stops the service and closes. Returning true
        // marks the long click as handled.
        ivScanFinger.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (!isLockApplied) {
                    Toast.makeText(SetFingerPrintActivity.this, "Lock Applied", 1000).show();
                    ed = sharedpreferences.edit();
                    ed.putBoolean("isScreenLocked", true);
                    ed.apply();

                    Intent mService = new Intent(SetFingerPrintActivity.this, LockScreenServicePasscode.class);
                    startService(mService);

                    txtTryFingerprintLock.setText("Disable Lock");
                    isValid = true;
                    finish();

                } else {

                    ed = sharedpreferences.edit();
                    ed.putBoolean("isScreenLocked", false);
                    ed.apply();
                    Toast.makeText(SetFingerPrintActivity.this, "Lock Disabled", 1000).show();

                    Intent mService = new Intent(SetFingerPrintActivity.this, LockScreenServicePasscode.class);
                    stopService(mService);

                    txtTryFingerprintLock.setText(getString(R.string.try_fingerprint_lock));
                    isValid = true;
                    finish();

                }


                return true;
            }
        });

        // Returning false on DOWN lets the view's own handling see the press, which is what lets
        // the long click above fire while this listener records the press time.
        ivScanFinger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    t = System.currentTimeMillis();
                    ivScanFinger.setImageResource(R.drawable.finger_thumb);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, DOWN at 10000 ms and UP at 12500 ms gives 2500, so it returns
                    // early. An UP at 11200 gives 1200 and shows the hint unless the long click
                    // has set isValid.
                    long currentTimestamp = System.currentTimeMillis();

                    // A press held over 2000 ms returns early and does not reset the icon or
                    // isValid; it tells of the lock only when the long click applied it. t is only
                    // set on ACTION_DOWN, so an UP without a prior DOWN would unbox a null.
                    if (currentTimestamp - t > 2000) {
                        if (!isLockApplied) {
                            Toast.makeText(SetFingerPrintActivity.this, "Lock Applied", 1000).show();
                        }
                        return true;
                    }

                    if (!isValid) {
                        Toast.makeText(SetFingerPrintActivity.this, "hold for 2 secs", 1000).show();
                    }

                    // A short release restores the scan_here image and clears isValid for the next
                    // press.
                    ivScanFinger.setImageResource(R.drawable.scan_here);
                    isValid = false;
                }

                return false;
            }
        });
    }


}
