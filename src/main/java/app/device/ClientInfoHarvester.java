package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

import app.error.ErrorCode;
import app.error.ErrorReporter;
import app.error.SdkException;
import velreza.sdk.TaskParams;
import velreza.sdk.config.SdkConfiguration;

/**
 * Collects the current profile of one run: the API key, the tracker's id and opt-out (an inactive
 * tracker means opted out), the caller's parameters as application info, and the device info the
 * caller gave (the params' listener) or else what the telephony service tells.
 */
public class ClientInfoHarvester {
    private final SdkConfiguration config;
    private final TaskParams params;
    private final ErrorReporter errorReporter;

    public ClientInfoHarvester(SdkConfiguration config, TaskParams params, ErrorReporter errorReporter) {
        this.config = config;
        this.params = params;
        this.errorReporter = errorReporter;
    }

    /**
     * Null when the profile could not be collected; the error goes to the error reporter.
     */
    public UserProfile harvest() {
        try {
            UserProfile profile = new UserProfile(config);
            profile.setApiKey(params.getApiKey());

            UserIds ids = new UserIds();
            Identifiable tracker = params.getTracker();
            if (tracker != null) {
                ids.setXl8Id(tracker.getId());
                ids.setOptOut(!tracker.isActive());
            }
            profile.setIds(ids);

            DeviceInfo info = params.getListener() != null ? params.getListener() : readDevice(params.getContext());
            profile.setDeviceInfo(info);

            Map<String, String> parameters = params.getParams();
            if (parameters != null) profile.getApplicationInfo().putAll(parameters);
            return profile;
        } catch (Exception e) {
            errorReporter.addError(new SdkException(ErrorCode.GENERAL_SDK_ERROR, "Could not harvest client info", e));
            return null;
        }
    }

    private static DeviceInfo readDevice(Context context) {
        DeviceInfo info = new DeviceInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            info.setPhoneType(String.valueOf(tm.getPhoneType()));
            info.setCountryCode(tm.getNetworkCountryIso());
            info.setNetworkName(tm.getNetworkOperatorName());
        }
        return info;
    }
}
