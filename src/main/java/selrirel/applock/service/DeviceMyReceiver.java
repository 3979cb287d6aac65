package selrirel.applock.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator that Setting2Activity asks the system to activate; while it is active
 * the app cannot be uninstalled.
 */
public class DeviceMyReceiver extends DeviceAdminReceiver {
}
