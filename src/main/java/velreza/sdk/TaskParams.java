package velreza.sdk;

import android.content.Context;

import app.device.DeviceInfo;
import app.device.Identifiable;

import java.util.Map;

/**
 * Holds the inputs of one request. RequestFactory fills it in, and on failure returns null rather
 * than a partly filled instance.
 */
public class TaskParams {
    private String apiKey;
    private Map<String, String> params;
    private Context context;
    private DeviceInfo listener;
    private Identifiable deviceId;
    /**
     * Stays false unless code in this package calls setDebug.
     */
    private boolean debug = false;

    public Identifiable getTracker() { return deviceId; }

    public String getApiKey() {
        return apiKey;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public DeviceInfo getListener() {
        return listener;
    }

    public boolean isDebug() { return debug; }

	public void setTracker(Identifiable deviceId) { this.deviceId = deviceId; }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * This is protected, so only this package and subclasses can switch debug on.
     */
    protected void setDebug(boolean debug) { this.debug = debug; }

	public void setListener(DeviceInfo listener) { this.listener = listener; }
}
