/*
 * Gets the current FCM token and instance id and registers them with the server when forced, when
 * the token differs from the saved one, or when the saved user id differs from the current user.
 * The token and its user are saved in default shared preferences only after the server accepts
 * them. refresh sets a static flag, requestToken fetches the token asynchronously, and reportToken
 * decides whether reportTokenToServer runs; calls made while the flag is set return at once.
 * AppsFlyer also gets each token that is obtained.
 */
package co.il.cybevel.group.consumers.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.user.UserInfo;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;

public class TokenRegistrar {

    private static final String TAG = TokenRegistrar.class.toString();

    /**
     * Static, so it covers every instance; cleared on skip, no user, failed lookup, cancel (which
     * ErrorResponseHandler.onFinish also calls when the call ends) or exception.
     */
    private static AtomicBoolean refreshInProgress = new AtomicBoolean(false);

    private ApiService apiService;
    private Context context;
    private SessionStore sessionStore;

    public TokenRegistrar(Context context) {
        this.context = context;
        apiService = new ApiService(this.context);
        sessionStore = new SessionStore(this.context);
    }

    private void requestToken(boolean force) {

        // Asynchronous: refresh returns before the token arrives, and a failed lookup clears the
        // flag.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener((instanceIdResult) -> {
                    reportToken(force, instanceIdResult);
                })
                .addOnFailureListener((e) -> {
                    Log.e(TAG, "Failed to get instance id", e);
                    refreshInProgress.set(false);
                });
    }

    /**
     * Blanks both saved values, so the next non-forced refresh sees no saved token and registers
     * again.
     */
    public static void clearRegistration(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        preferences.edit().putString(FcmConstants.REGISTRATION_ID, "").apply();
        preferences.edit().putString(FcmConstants.REGISTRATION_UID, "").apply();
        Log.i(TAG, "Registration key cleared");
    }

    /**
     * @param ctx application's ctx.
     * @return Registration ID, or empty string if there is no existing
     * registration ID.
     */
    public static String getRegistrationId(Context ctx) {
        // A missing value and an empty value both come back as an empty string, never null.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String registrationId = prefs.getString(FcmConstants.REGISTRATION_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        return registrationId;
    }

    /**
     * Returns the token as it was before clearing, or an empty string if none was saved.
     */
    public static String clearRegistrationId(Context ctx) {

        String currentToken = getRegistrationId(ctx);

        if (!TextUtils.isEmpty(currentToken)) {
            Log.i(TAG, "Registration id " + currentToken + " is about to be cleared");
        }

        clearRegistration(ctx);

        return currentToken;
    }

    public static String getRegistrationUid(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String registrationId = prefs.getString(FcmConstants.REGISTRATION_UID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration User id not found.");
            return "";
        }
        return registrationId;
    }

    private void reportToken(boolean forceRegistration, InstanceIdResult instanceIdResult) {

        String currentToken = instanceIdResult.getToken();
        String currentUniqueId = instanceIdResult.getId();

        // get user session
        UserInfo userInfo = sessionStore.getUserInfo();
        // Stays empty when no user is logged in, so any saved user id makes isNewUser true.
        String currentUserId = "";
        if (userInfo != null) {
            currentUserId = userInfo.getId().toString();
        }

        //get saved token
        String savedToken = getRegistrationId(context);
        //get last user session
        String lastRegisteredUserId = getRegistrationUid(context);
        // E.g. a token saved for user "7" while "7" is still logged in gives false; after "8" logs
        // in, or after logout ("" against "7"), it gives true.
        boolean isNewUser = !lastRegisteredUserId.equals(currentUserId);

        // The flag is cleared here because on this branch no server callback will clear it.
        if (!forceRegistration && !isNewUser && currentToken.equals(savedToken)) {
            //already registered, no need for another registration to the server
            refreshInProgress.set(false);
            Log.i(TAG, "current token and saved reg token already reported, skipping");
        } else {
            Log.i(TAG, "reporting current token " + currentToken + " to the server");
            reportTokenToServer(currentToken, currentUniqueId);
        }

        // Runs on both branches, so AppsFlyer gets the token even when registration is skipped.
        AppsFlyerLib af = AppsFlyerLib.getInstance();
        af.updateServerUninstallToken(context, currentToken);
    }

    private void reportTokenToServer(final String token, final String uniqueId) {

        // get user session
        final UserInfo userInfo = sessionStore.getUserInfo();
        // With no logged-in user nothing is sent or saved, so the first refresh after login
        // registers.
        if (userInfo == null) {
            refreshInProgress.set(false);
            return;
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // send the token to the server and save it once accepted
        apiService.registerDevice(token, uniqueId, new ErrorResponseHandler(context, false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                Intent registrationComplete = new Intent(FcmConstants.REGISTRATION_COMPLETE);
                registrationComplete.putExtra("device_token", token);
                LocalBroadcastManager.getInstance(context).sendBroadcast(registrationComplete);
                // The token and user are saved only on success, so a failed call keeps the old
                // values and the next refresh tries again.
                prefs.edit().putString(FcmConstants.REGISTRATION_ID, token).apply();
                if (userInfo != null) {
                    prefs.edit().putString(FcmConstants.REGISTRATION_UID, userInfo.getId().toString()).apply();
                }
                Log.i(ErrorResponseHandler.TAG, "success reporting token " + token + " to the server, saving...");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                refreshInProgress.set(false);
            }
        });
    }

    public void refresh(boolean force) {

        // A refresh from any instance returns here while another is pending; a forced refresh that
        // arrives then has no effect.
        if (refreshInProgress.get()) {
            return;
        }

        try {
            refreshInProgress.set(true);
            // A forced refresh blanks the saved token and user first, and they stay blank unless
            // the new registration succeeds.
            if (force) {
                //clear current token
                clearRegistration(context);
            }
            requestToken(force);
        } catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
            // If starting the lookup fails, the saved registration is also blanked, so the next
            // refresh registers again.
            clearRegistration(context);
            refreshInProgress.set(false);
        }
    }
}
