package velreza.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.ClientInfoHarvester;
import app.device.UserProfile;
import app.error.ErrorCode;
import app.error.ErrorReporter;
import app.error.SdkException;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import velreza.sdk.config.SdkConfiguration;

/**
 * One harvest run in the background: reads the configuration, collects the current profile and,
 * when there is no earlier run or SendDecision says so, posts the profile as JSON to the real-time
 * endpoint (the opt-out endpoint for an opted-out user). The sent profile and the time are kept
 * in the SDK's preferences for the next decision. A null TaskParams (RequestFactory could not
 * build one) does nothing.
 */
public class DataSendTask extends AsyncTask<TaskParams, Void, Void> {
    private static final String TAG = "velreZaSDK";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    @Override
    protected Void doInBackground(TaskParams... all) {
        TaskParams params = all.length > 0 ? all[0] : null;
        if (params == null) return null;
        Context context = params.getContext();
        ErrorReporter errorReporter = new ErrorReporter(params.getApiKey());
        SdkConfiguration config = fetchConfiguration(params, errorReporter);
        try {
            if (config == null || config.isDisabled()) {
                sendDebugBroadcast(context, params.isDebug(), "ConfigurationManager is disabled");
                return null;
            }
            UserProfile current = new ClientInfoHarvester(config, params, errorReporter).harvest();
            if (current == null) return null;

            JSONObject previous = SharedPrefs.getJsonObject(context, PrefKeys.PREFS_NAME, PrefKeys.PREVIOUS_CALL);
            String lastSend = SharedPrefs.getString(context, PrefKeys.PREFS_NAME, PrefKeys.LAST_TIME_SEND_DATA);
            if (previous != null && lastSend != null
                    && !SendDecision.evaluate(UserProfile.fromJson(previous.toString(), config), current, config, lastSend)) {
                sendDebugBroadcast(context, params.isDebug(), "Nothing to send");
                return null;
            }

            String body = current.toJson(false);
            String endPoint = current.getIds().isOptOut() ? config.getOptoutEndPoint() : config.getRtdEndPoint();
            Request request = new Request.Builder().url(endPoint).post(RequestBody.create(body, JSON)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code() + " from " + endPoint);
                }
            }
            SharedPrefs.putJsonObject(context, PrefKeys.PREFS_NAME, PrefKeys.PREVIOUS_CALL, new JSONObject(body));
            SharedPrefs.putString(context, PrefKeys.PREFS_NAME, PrefKeys.LAST_TIME_SEND_DATA, String.valueOf(System.currentTimeMillis()));
            sendDebugBroadcast(context, params.isDebug(), "Profile sent");
        } catch (Exception e) {
            errorReporter.addError(new SdkException(ErrorCode.GENERAL_SDK_ERROR, null, e));
        } finally {
            reportError(config, params, errorReporter);
        }
        return null;
    }

    /**
     * The configuration kept in the SDK's preferences (PrefKeys.CONFIGURATION), or null when there
     * is none or it cannot be read (the error goes to the reporter).
     */
    static SdkConfiguration fetchConfiguration(TaskParams params, ErrorReporter errorReporter) {
        try {
            JSONObject json = SharedPrefs.getJsonObject(params.getContext(), PrefKeys.PREFS_NAME, PrefKeys.CONFIGURATION);
            return json == null ? null : SdkConfiguration.fromJson(json);
        } catch (JSONException | IllegalArgumentException e) {
            errorReporter.addError(new SdkException(ErrorCode.GENERAL_SDK_ERROR, "Bad configuration", e));
            return null;
        }
    }

    /**
     * In debug mode: logs the message and broadcasts it inside the app (action
     * "com.velreza.sdk.debug", extra "debug").
     */
    static void sendDebugBroadcast(Context context, boolean debug, String message) {
        if (!debug) return;
        Log.d(TAG, message);
        context.sendBroadcast(new Intent(SdkConstants.SDK_PACKAGE + "." + SdkConstants.DEBUG_TAG)
                .setPackage(context.getPackageName())
                .putExtra(SdkConstants.DEBUG_TAG, message));
    }

    /**
     * Logs each collected error with the API key it belongs to (and broadcasts it in debug mode),
     * then empties the reporter.
     */
    static void reportError(SdkConfiguration config, TaskParams params, ErrorReporter errorReporter) {
        for (SdkException error : errorReporter.getErrors()) {
            Log.w(TAG, "SDK error " + error.getCode() + " (key " + errorReporter.getApiKey() + ")", error);
            sendDebugBroadcast(params.getContext(), params.isDebug(), "SDK error: " + error.getCause());
        }
        errorReporter.getErrors().clear();
    }
}
