package co.il.cybevel.group.consumers.activities.wizard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.forms.android.common.input.validation.TextFieldValidation;
import c.q.a.a.a.a.rules.EmailValidator;
import c.q.a.a.a.a.rules.NotEmptyValidator;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.entities.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAccountActivity extends BaseActivity {

    protected Button continueButton;
    protected TextFieldValidation emailValidator;
    protected EditText emailField;
    protected boolean enabled = true;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redundant with the filter registered in onResume, but it guards against any other
            // action reaching this receiver.
            if (intent.getAction().equals("finish_activity")) {
                finish();
            }
        }
    };

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Must pair with the register in onResume. Since registration happens on every resume,
        // while unregistering happens only once here, a second resume registers the same receiver
        // again.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered while resumed so that a successful login in any account screen can close
        // every other open account screen via the "finish_activity" broadcast.
        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
    }


    /**
     * Trims the field in place before validating, so the user sees the trimmed value. The
     * validator is built lazily once and reused on later calls.
     */
    protected boolean validateEmail() {
        emailField.setText(emailField.getText().toString().trim());
        if (emailValidator == null) {
            emailValidator = new TextFieldValidation(emailField);
            emailValidator.addValidator(new NotEmptyValidator(this));
            emailValidator.addValidator(new EmailValidator(this));
        }

        // On failure a short toast is shown and false is returned; the caller decides whether to
        // continue.
        if (!emailValidator.isValid()) {
            Toast.makeText(this, getString(R.string.strauss_email_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Saves the token if one is given, then logs in only when body.userInfo is present. A missing
     * "body" throws JSONException. When userInfo is null, nothing navigates and the screen stays
     * open.
     */
    protected void handleAccountResponse(final JSONObject jsonObject, final String accessToken) throws JSONException {

        com.google.gson.Gson gson = new com.google.gson.Gson();

        if (accessToken != null) {
            userSession.saveFbAccessToken(accessToken);
        }
        if (!jsonObject.getJSONObject("body").isNull("userInfo")) {

            UserInfo user = gson.fromJson(jsonObject.getJSONObject("body").getJSONObject("userInfo").toString(), UserInfo.class);
            saveUserInfo(jsonObject, user);

            // Order matters: main screen starts, this screen finishes, then the broadcast closes
            // the remaining account screens.
            MainActivity.LAUNCHER.start(this, null, null);
            finish();
            Intent finishActivites = new Intent();
            finishActivites.setAction("finish_activity");
            sendBroadcast(finishActivites);
        }
    }

    /**
     * A "custom.accessToken" in the response takes precedence and is stored together with the
     * user. That value must be a String, or the cast throws.
     */
    protected void saveUserInfo(JSONObject jsonObject, UserInfo user) throws JSONException {
        if (!jsonObject.isNull("custom")) {
            String accessToken = (String) jsonObject.getJSONObject("custom").get("accessToken");
            userSession.saveLogin(accessToken, user);
        } else {
            userSession.saveUserInfo(user);
        }
    }
}
