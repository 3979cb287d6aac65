/*
 * Handles each gesture drawn on the pad in one of three ways: it saves the gesture as the
 * password, rejects a poor match, or accepts a match. With change_password set, a correct gesture
 * sets enterNewPassword, and the next gesture replaces the stored one. The library is loaded from
 * files/gesture in onCreate and written back only when a gesture is saved.
 */
package selrirel.applock.ui.activity;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import selrirel.applock.R;

import java.io.File;

/**
 * The gesture form of NumberCheckActivity: the gesture password is kept in the app's files and
 * matched by the gesture library's recognizer.
 */
public class GestureCheckActivity extends AppCompatActivity implements GestureOverlayView.OnGesturePerformedListener {

    private static final String GESTURE_NAME = "password";
    /** Recognizer scores above this count as the same gesture. */
    private static final double MIN_SCORE = 2.0;

    TextView txtTitle;
    GestureOverlayView gestureOverlay;
    private GestureLibrary library;
    private boolean changePassword;
    private boolean enterNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_check);
        changePassword = getIntent().getBooleanExtra("change_password", false);
        library = GestureLibraries.fromFile(new File(getFilesDir(), "gesture"));
        library.load();
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        gestureOverlay = (GestureOverlayView) findViewById(R.id.gestureOverlay);
        gestureOverlay.addOnGesturePerformedListener(this);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // No stored entry means no password yet, so the first gesture ever drawn is saved instead
        // of checked.
        if (enterNewPassword || library.getGestures(GESTURE_NAME) == null) {
            // addGesture appends to an entry, so removing first keeps a single gesture under the
            // name.
            library.removeEntry(GESTURE_NAME);
            library.addGesture(GESTURE_NAME, gesture);
            library.save();
            Toast.makeText(this, "Password saved", Toast.LENGTH_SHORT).show();
            finish();
        } else if (!matches(gesture)) {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
            // false clears without the fade, leaving the pad ready at once.
            overlay.clear(false);
        } else if (changePassword) {
            enterNewPassword = true;
            txtTitle.setText("Draw the new gesture");
            overlay.clear(false);
        } else {
            finish();
        }
    }

    private boolean matches(Gesture gesture) {
        for (Prediction prediction : library.recognize(gesture)) {
            // Only the password entry counts, and a score must be strictly above 2.0, so exactly
            // 2.0 fails.
            if (GESTURE_NAME.equals(prediction.name) && prediction.score > MIN_SCORE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (changePassword) {
            super.onBackPressed();
        } else {
            // Back can close the screen only during a password change; an unlock check is left
            // through goHome instead.
            NumberCheckActivity.goHome(this);
        }
    }
}
