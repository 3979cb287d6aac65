/*
 * Edits the secret question and answer. The fields open filled with the stored pair. Save writes
 * both and closes only when neither field is empty; otherwise a toast appears and the screen stays
 * open.
 */
package selrirel.applock.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import selrirel.applock.R;
import selrirel.applock.utils.SharedPreferenceUtil;

/**
 * Sets the secret question and its answer.
 */
public class SecretConfig extends AppCompatActivity {

    EditText etQuestion, etAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_config);
        etQuestion = (EditText) findViewById(R.id.etQuestion);
        etAnswer = (EditText) findViewById(R.id.etAnswer);
        // Values never set read back as empty strings, so a first visit shows blank fields.
        etQuestion.setText(SharedPreferenceUtil.readSecretQuestion());
        etAnswer.setText(SharedPreferenceUtil.readSecretAnswer());
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = etQuestion.getText().toString();
                String answer = etAnswer.getText().toString();
                if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
                    Toast.makeText(SecretConfig.this, "Enter a question and its answer", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both values go through one editor, so they are applied together.
                SharedPreferenceUtil.saveSecret(question, answer);
                finish();
            }
        });
    }
}
