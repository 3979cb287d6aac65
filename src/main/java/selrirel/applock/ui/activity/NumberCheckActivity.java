/*
 * Checks a typed number against the stored number password each time OK is pressed, and handles it
 * in one of four ways. An empty entry is refused. With no stored password, or with a new one
 * pending, the entry is saved. A mismatch clears the field. A match closes the screen, or, when
 * the launching intent set change_password, switches to asking for the new password. The only
 * state kept between presses is enterNewPassword, and only a correct entry in change mode sets it.
 * Back leads to the home screen unless the password is being changed.
 */
package selrirel.applock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import selrirel.applock.R;
import selrirel.applock.utils.SharedPreferenceUtil;

/**
 * Asks for the number password: the right one lets the locked app through, or, with
 * change_password, leads to the new one. With no password stored, the number becomes it.
 */
public class NumberCheckActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txtTitle;
    EditText etPassword;
    private boolean changePassword;
    /**
     * Set once the old password was matched in change mode; from then on the next non-empty entry
     * is saved without any comparison.
     */
    private boolean enterNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_check);
        changePassword = getIntent().getBooleanExtra("change_password", false);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        etPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.btnOk).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String number = etPassword.getText().toString();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "Enter a number", Toast.LENGTH_SHORT).show();
            return;
        }
        String stored = SharedPreferenceUtil.readNumPassword();
        // Saving is tested before checking. With nothing stored, any first number becomes the
        // password: stored "" and entry "42" saves "42" and closes.
        if (enterNewPassword || TextUtils.isEmpty(stored)) {
            SharedPreferenceUtil.saveNumPassword(number);
            Toast.makeText(this, "Password saved", Toast.LENGTH_SHORT).show();
            finish();
        } else if (!number.equals(stored)) {
            Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
            // A wrong entry keeps the screen open with the field emptied for another try.
            etPassword.setText("");
        } else if (changePassword) {
            enterNewPassword = true;
            txtTitle.setText("Enter the new password");
            etPassword.setText("");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In change mode back simply closes this screen. Otherwise closing it would uncover the
        // locked app, so the user is sent home instead.
        if (changePassword) {
            super.onBackPressed();
        } else {
            goHome(this);
        }
    }

    /** Leaves a check screen for the home screen, so that the locked app stays behind it. */
    static void goHome(AppCompatActivity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
        // The screen finishes after home is started, so it is gone from this task's stack.
        activity.finish();
    }
}
