/*
 * Settings screen that mirrors three on/off options kept by the application object in toggles and
 * opens related screens from tappable rows. onCreate inflates the layout, then bindView wires the
 * click and check listeners and loads the stored states into the toggles. Toggle changes flow
 * through onCheckedChanged, which writes the state back to the application, broadcasts lock-state
 * changes and makes the intruder-selfie option depend on camera permission. Row taps go through
 * onClick to open the password check screen, the secret settings screen or the system device-admin
 * prompt.
 */
package selrirel.applock.ui.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import selrirel.applock.AppLockApplication;
import selrirel.applock.R;
import selrirel.applock.service.DeviceMyReceiver;
import selrirel.applock.ui.MarshMallowPermission;
import selrirel.applock.utils.SharedPreferenceUtil;

public class Setting2Activity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    LinearLayout loutPasswordType, loutSecuritySetting, loutPreventUninstallation, loutShareApp, loutRateus;
    ToggleButton toggleButtonEnableLock,tgIntruderSelfie, tgSoundAlarm;
    private MarshMallowPermission marshMallowPermission;
    private AppLockApplication application;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);

        // The application object must be set before bindView, which reads the stored states from
        // it.
        application = AppLockApplication.getInstance();
        bindView();
    }

    private void bindView() {
        marshMallowPermission = new MarshMallowPermission(Setting2Activity.this);
        loutPasswordType = (LinearLayout) this.findViewById(R.id.loutPasswordType);
        loutSecuritySetting = (LinearLayout) this.findViewById(R.id.loutSecuritySetting);
        loutPreventUninstallation = (LinearLayout) this.findViewById(R.id.loutPreventUninstallation);
        loutShareApp = (LinearLayout) this.findViewById(R.id.loutShareApp);
        loutRateus = (LinearLayout) this.findViewById(R.id.loutRateus);

        loutPasswordType.setOnClickListener(this);
        loutSecuritySetting.setOnClickListener(this);
        loutPreventUninstallation.setOnClickListener(this);
        loutShareApp.setOnClickListener(this);
        loutRateus.setOnClickListener(this);

        toggleButtonEnableLock = (ToggleButton) findViewById(R.id.toggleButtonEnableLock);
        toggleButtonEnableLock.setOnCheckedChangeListener(this);

        tgIntruderSelfie = (ToggleButton) findViewById(R.id.tgIntruderSelfie);
        tgIntruderSelfie.setOnCheckedChangeListener(this);

        tgSoundAlarm = (ToggleButton) findViewById(R.id.tgSoundAlarm);
        tgSoundAlarm.setOnCheckedChangeListener(this);

        // Listeners are attached before the stored states are applied, so any toggle whose stored
        // value differs from its layout default also runs onCheckedChanged here, including the
        // broadcast and the camera check.
        toggleButtonEnableLock.setChecked(application.getAppLockState());
        tgIntruderSelfie.setChecked(application.getAutoRecordPic());
        tgSoundAlarm.setChecked(application.getPlayWarringSoundState());

    }

    /**
     * Opens the check screen that matches the stored password mode: the number pad when
     * readIsNumModel is true, the gesture screen otherwise, each with a change_password extra of
     * true.
     */
    private void changePassword() {

        if (SharedPreferenceUtil.readIsNumModel()) {
            Intent intent = new Intent(Setting2Activity.this, NumberCheckActivity.class);
            intent.putExtra("change_password", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Setting2Activity.this, GestureCheckActivity.class);
            intent.putExtra("change_password", true);
            startActivity(intent);
        }

    }

    public void deviceMgr() {
        // 激活设备管理器
        enableDeviceManager();
    }

    /**
     * Asks the system to show its device-admin activation prompt for DeviceMyReceiver, with the
     * string resource as the reason shown to the user; this returns at once and the user decides
     * on that screen.
     */
    public void enableDeviceManager() {
        // 1.上下文
        // 2.广播接受者字节码文件
        ComponentName who = new ComponentName(this, DeviceMyReceiver.class);
        // 3.创建意图对象
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // 4.将意图信息传话给系统开启设备管理器
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, who);

        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.pwdsetting_advance_uninstallapp_detail));
        startActivity(intent);
    }

    private void showSetSecret() {
        startActivity(new Intent(Setting2Activity.this, SecretConfig.class));
    }


    /**
     * Resets a toggle from the application's stored value; an id outside the three cases leaves
     * isCheck false and unchecks the button. Changing the checked state here calls
     * onCheckedChanged again.
     */
    private void setCheckButton(ToggleButton button) {
        boolean isCheck = false;
        switch (button.getId()) {
            case R.id.toggleButtonEnableLock:
                isCheck = !application.getAppLockState();
                break;
            case R.id.tgIntruderSelfie:
                isCheck = application.getAutoRecordPic();
                break;
            case R.id.tgSoundAlarm:
                isCheck = application.getPlayWarringSoundState();
                break;
        }
        button.setChecked(isCheck);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggleButtonEnableLock:
                Log.d("tag", "onCheckedChanged: ischeck " + isChecked);
                // Setting the state the button already has does not call this listener again,
                // because CompoundButton notifies only on an actual change.
                toggleButtonEnableLock.setChecked(isChecked);
                application.setAppLockState(!isChecked);
                Log.d("tag", "onCheckedChanged: ischeckfdf " + application.setAppLockState(isChecked));
                // Other components learn of the new lock state only through this broadcast, whose
                // action and extra key are the same string.
                Intent intent = new Intent("LOCK_SERVICE_LOCKSTATE");
                intent.putExtra("LOCK_SERVICE_LOCKSTATE", isChecked);
                sendBroadcast(intent);
                break;

            case R.id.tgIntruderSelfie:

                // Turning it on without camera permission makes the request, leaves the stored
                // flag unchanged and sets the toggle back to it.
                if(isChecked && !marshMallowPermission.checkPermissionForCamera()){
                    marshMallowPermission.requestPermissionForCamera();
                    // Example: the stored flag is false and the user switches on without
                    // permission; resetting to false fires onCheckedChanged with false, which
                    // takes the else branch and stores false again.
                    setCheckButton(tgIntruderSelfie);
                }else {
                    Log.d("tag", "onCheckedChanged: ischeck i " + isChecked);
                    tgIntruderSelfie.setChecked(isChecked);
                    application.setAutoRecordPic(isChecked);
                    Log.d("tag", "onCheckedChanged: check i " + application.setAutoRecordPic(isChecked));
                }
                break;
            case R.id.tgSoundAlarm:
                Log.d("tag", "onCheckedChanged: ischeck sg " + isChecked);
                tgSoundAlarm.setChecked(isChecked);
                application.setPlayWarringSoundState(isChecked);
                Log.d("tag", "onCheckedChanged: check sg " + application.setPlayWarringSoundState(isChecked));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Rows and buttons are told apart by view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.loutPasswordType:
                changePassword();
                break;
            case R.id.loutSecuritySetting:
                showSetSecret();
                break;
            case R.id.loutPreventUninstallation:
                deviceMgr();
                break;
            case R.id.btn_menu:
                finish();
                break;
        }
    }
}
