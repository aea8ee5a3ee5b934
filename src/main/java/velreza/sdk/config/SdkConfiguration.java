package velreza.sdk.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's configuration, as the configuration JSON gives it:
 * {"disabled": false, "rtdEndPoint": url, "optoutEndPoint": url, "hashMethod": "SHA256",
 *  "piiFields": ["email", ...], "dataComponents": {"network": "ON_CHANGE", "app_data": "TIME_PERIOD(86400000)"}}.
 * Only rtdEndPoint is required; hashMethod defaults to SHA256.
 */
public class SdkConfiguration {
    private boolean disabled;
    private String rtdEndPoint;
    private String optoutEndPoint;
    private HashMethod hashMethod = HashMethod.SHA256;
    private final Set<String> piiFields = new HashSet<>();
    private final Map<DataComponent, String> dataComponentConfiguration = new EnumMap<>(DataComponent.class);

    public static SdkConfiguration fromJson(JSONObject json) throws JSONException {
        SdkConfiguration config = new SdkConfiguration();
        config.disabled = json.optBoolean("disabled", false);
        config.rtdEndPoint = json.getString("rtdEndPoint");
        config.optoutEndPoint = json.optString("optoutEndPoint", config.rtdEndPoint);
        config.hashMethod = HashMethod.valueOf(json.optString("hashMethod", HashMethod.SHA256.name()));
        JSONArray pii = json.optJSONArray("piiFields");
        if (pii != null) {
            for (int i = 0; i < pii.length(); i++) config.piiFields.add(pii.getString(i));
        }
        JSONObject components = json.optJSONObject("dataComponents");
        if (components != null) {
            Iterator<String> keys = components.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                config.dataComponentConfiguration.put(DataComponent.valueOf(key), components.getString(key));
            }
        }
        return config;
    }

    /**
     * The send rule of each data component; the map is the configuration's own, so SendDecision's
     * default for app_data stays in it.
     */
    public Map<DataComponent, String> getDataComponentConfiguration() {
        return dataComponentConfiguration;
    }

    public HashMethod getHashMethod() {
        return hashMethod;
    }

    public String getOptoutEndPoint() {
        return optoutEndPoint;
    }

    public Set<String> getPiiFields() {
        return piiFields;
    }

    public String getRtdEndPoint() {
        return rtdEndPoint;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
