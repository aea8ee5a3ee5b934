package velreza.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import okhttp3.HttpUrl;
import velreza.sdk.config.SdkConfiguration;
import app.device.AndroidAdIdProvider;
import app.device.ClientInfoHarvester;
import app.device.DeviceInfo;
import app.device.Identifiable;
import app.device.UserProfile;
import app.error.ErrorCode;
import app.error.ErrorReporter;
import app.error.SdkException;
import lib.tracking.sdk.util.DataEncoder;

import java.util.Map;

public class RequestFactory {

    /**
     * Returns a TaskParams instance with the SDK configuration
     *
     * @param context    current activity context
     * @param parameters custom key=value map passed to the server
     * @param deviceInfo listener stored in the parameters
     * @param deviceId   tracker to use; the advertising ID provider when null
     * @return TaskParams instance
     */
    protected static TaskParams buildConfig(Context context, Map<String, String> parameters, DeviceInfo deviceInfo, Identifiable deviceId) {

        // Every failure path returns null: a missing INTERNET permission, no API key in the
        // manifest, or any exception while filling in the params.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED) {
            return null;
        }

        TaskParams params;
        try {
            // Set the basic paramaersameters
            params = new TaskParams();
            params.setContext(context);
            // readApiKey swallows its own errors, so a missing meta-data bundle only shows up here
            // as a null key.
            readApiKey(context, params);
            if (params.getApiKey() == null) {
                /*
                    No point to proceed without API key
                 */
                return null;
            }

            params.setListener(deviceInfo);
            params.setParams(parameters);


            // Set the tracker that requested
            Identifiable tracker;


            // When the caller supplies no tracker, the advertising ID provider is used.
            if (deviceId == null) {
                tracker = new AndroidAdIdProvider(context);
            } else {
                tracker = deviceId;
            }

            params.setTracker(tracker);
        } catch (Exception e) {
            return null;
        }
        return params;
    }

    /**
     * Initiates a harvest.
     *
     * @param context    current activity context
     * @param parameters custom key=value map passed to the server
     */
    public static void harvest(Context context, Map<String, String> parameters) {
        harvestWithListener(context, parameters,  null);
    }

    /**
     * Same as <tt>harvest</tt> but with tracker
     *
     * @param context    current activity context
     * @param parameters custom key=value map passed to the server
     * @param deviceId
     */
    protected static void harvestWithTracker(Context context, Map<String, String> parameters, Identifiable deviceId) {
        executeHarvest(context, parameters, null, deviceId);
    }

    /**
     * Same as <tt>harvest</tt> but with listener
     *
     * @param context    current activity context
     * @param parameters custom key=value map passed to the server
     * @param listener
     */
    public static void harvestWithListener(Context context, Map<String, String> parameters, DeviceInfo listener) {
        executeHarvest(context, parameters, listener, null);
    }

    protected static void executeHarvest(Context context, Map<String, String> parameters, DeviceInfo listener, Identifiable deviceId) {
        // buildConfig returns null on failure, and in that case the task is started with null.
        new DataSendTask().execute(buildConfig(context, parameters, listener, deviceId));
    }

    /**
     * Block the call until the tracking pixel url is ready.
     *
     * @param context    current activity context
     * @param parameters custom key=value map passed to the server
     * @return the pixel url to be fetched or null in case of failure/disabled
     */
    public static String fetch(Context context, Map<String, String> parameters) {
        return fetchInternal(context, parameters, null, null);
    }

    /**
     * Same as <tt>fetch</tt> but with device id
     *
     * @param context    current activity context
     * @param parameters custom key=value map passed to the server
     * @param deviceId
     */
    public static String fetchWithTracker(Context context, Map<String, String> parameters, Identifiable deviceId) {
        return fetchInternal(context, parameters, null, deviceId);
    }

    /**
     * Same as <tt>fetch</tt> but with DeviceInfo listener.
     *
     * @param context    current activity context
     * @param parameters custom key=value map passed to the server
     * @param listener
     */
    public static String fetchWithListener(Context context, Map<String, String> parameters, DeviceInfo listener) {
        return fetchInternal(context, parameters, listener, null);
    }

    /**
     * Returns an encoded query string only on the reporting path, and null in every other case.
     */
    public static String fetchInternal(Context context, Map<String, String> parameters, DeviceInfo listener, Identifiable deviceId) {
        TaskParams params = buildConfig(context, parameters, listener, deviceId);
        if (params == null) {
            return null;
        }
        //check If Data Collection Is Enabled

        ErrorReporter errorReporter = new ErrorReporter(params.getApiKey());
        // This is fetched outside the try, so an exception here skips both the catch and the error
        // report in finally.
        SdkConfiguration config = DataSendTask.fetchConfiguration(params, errorReporter);

        // finally runs on every exit from this try, including the early null returns, so the
        // collected errors are reported from here.
        try {

            if (config == null || config.isDisabled()) {
                DataSendTask.sendDebugBroadcast(params.getContext(), params.isDebug(), "ConfigurationManager is disabled - returning null");
                return null;
            }

            ClientInfoHarvester harvester = new ClientInfoHarvester(config, params, errorReporter);

            UserProfile userProfile = harvester.harvest();
            // Without an advertising ID nothing is reported.
            if (userProfile == null || userProfile.getIds().getXl8Id() == null) {
                DataSendTask.sendDebugBroadcast(params.getContext(), params.isDebug(), "Could not harvest client info, returning null");
                return null;
            }

            // The opt-out path encodes the opt-out query and logs it only in debug mode. It then
            // falls through to return null.
            if (userProfile.getIds().isOptOut()) {
                HttpUrl.Builder optoutQueryParams = toFormBuilder(config.getOptoutEndPoint());
                String xl8Id = userProfile.getIds().getXl8Id();
                if (xl8Id != null) {
                    optoutQueryParams.addQueryParameter("xl8Id", xl8Id); //Send the ID only if it was collected
                    optoutQueryParams.addQueryParameter("idtype", "AAID");
                }

                String optoutResult = DataEncoder.encode(optoutQueryParams.build().toString());
                if (params.isDebug()) {
                    Log.w("velreZaSDK", "optout response:" +  optoutResult);
                }
            } else {
                //report the data
                HttpUrl.Builder queryParams = toFormBuilder(config.getRtdEndPoint());
                userProfile.writeParams(queryParams);
                String encodedQueryParams = DataEncoder.encodeQuery(queryParams.build().toString());
                return encodedQueryParams;
            }

        } catch (Exception e) {
            // Errors are collected for the report rather than thrown, and the caller gets null.
            errorReporter.addError(new SdkException(ErrorCode.GENERAL_SDK_ERROR, null, e));
        } finally {
            DataSendTask.reportError(config, params, errorReporter);
        }
        return null;

    }

    /**
     * Update the task parameters with the API key
     *
     * @param context
     * @param t
     * @throws Exception
     */
    private static void readApiKey(Context context, TaskParams t) throws Exception {
        ApplicationInfo ai = null;
        try {
            // Reads the API key and debug flag from the app's manifest meta-data. Both setters run
            // after both reads, so any exception, such as a null metaData bundle, leaves the
            // params unchanged.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String key = bundle.getString("com.velreza.android.API_KEY");
            Boolean debug = bundle.getBoolean("com.velreza.android.DEBUG", false);

            t.setApiKey(key);

            // getBoolean returns a primitive, so the boxed value is never null, and the debug
            // default is false.
            if (debug != null) {
                t.setDebug(debug);
            }

        } catch (Exception e) {
        }
    }

    public static HttpUrl.Builder toFormBuilder(String urlString) {
        HttpUrl raw = HttpUrl.get(urlString);
        HttpUrl.Builder url = new HttpUrl.Builder();
        url.scheme(raw.scheme());
        url.host(raw.host());
        for (String pn : raw.pathSegments()) {
            url.addPathSegment(pn);
        }
        return url;
    }

}
