package selrirel.applock.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the fingerprint screens.
 */
public class BaseActivity extends AppCompatActivity {
}
