/*
 * Wraps one Activity to check and request the camera permission. The answer arrives in that
 * activity's onRequestPermissionsResult tagged with CAMERA_PERMISSION_REQUEST_CODE, which the
 * activity compares against.
 */
package selrirel.applock.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks, which only API 23 and later ask for.
 */
public class MarshMallowPermission {

    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;

    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForCamera() {
        // The version test comes first because checkSelfPermission does not exist below API 23.
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }
}
