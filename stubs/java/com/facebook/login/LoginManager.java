// Stand-in for the Facebook SDK's LoginManager (facebook-login). No Facebook app or web dialog is
// opened: a login ends like the SDK's login activity does, with an activity result for the Login
// request code delivered (on the main thread) to the fragment that started it, whose
// onActivityResult hands it to its CallbackManager. The outcome is set with setNextLogin(token,
// userId): with a token the login succeeds with that AccessToken (which becomes the current one);
// without one (the default) the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class LoginManager {

    private static final String EXTRA_TOKEN = "com.facebook.login.stub.TOKEN";
    private static final String EXTRA_USER_ID = "com.facebook.login.stub.USER_ID";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.stub.PERMISSIONS";

    private static volatile LoginManager instance;
    private static volatile String nextToken;
    private static volatile String nextUserId;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /** Sets the outcome of the following logins: a token and user id, or null for a cancelled login. */
    public static void setNextLogin(String token, String userId) {
        nextToken = token;
        nextUserId = userId;
    }

    /**
     * Another CallbackManager fails here with ClassCastException, where the SDK throws
     * FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final Intent data = new Intent();
        final int resultCode;
        String token = nextToken;
        if (token != null) {
            data.putExtra(EXTRA_TOKEN, token);
            data.putExtra(EXTRA_USER_ID, nextUserId);
            data.putStringArrayListExtra(EXTRA_PERMISSIONS,
                    new ArrayList<>(permissions != null ? permissions : Collections.<String>emptyList()));
            resultCode = Activity.RESULT_OK;
        } else {
            resultCode = Activity.RESULT_CANCELED;
        }
        final int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, resultCode, data));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken accessToken = new AccessToken(token, null, data.getStringExtra(EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(accessToken);
            ArrayList<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            // Declined permissions are always empty here, while the SDK reports those the user
            // declined.
            callback.onSuccess(new LoginResult(accessToken,
                    granted != null ? new HashSet<>(granted) : new HashSet<String>(),
                    new HashSet<String>()));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
