/*
 * Gathers one device's profile, seeded from Android Build values or rebuilt from stored JSON by
 * fromJson, and serializes it as a JSON body with toJson or as URL query parameters with
 * writeParams. Both outputs stop after the ids when the user has an id and is opted out. Otherwise
 * they decode the Base64 API key and split it with idPattern into p and g. They also hash
 * application info values under PII keys unless the profile came from fromJson. DeviceInfo writes
 * its own part with the same configuration.
 */
package app.device;

import android.os.Build;
import android.util.Base64;

import velreza.sdk.config.SdkConfiguration;
import okhttp3.HttpUrl;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to map all profile data (contains {@link DeviceInfo}) to format expected by back end
 */

public class UserProfile {

    /**
     * Matches the decoded API key as two digit runs split by a pipe; for example "12|34" gives
     * group 1 "12" and group 2 "34".
     */
    private static final Pattern idPattern = Pattern.compile("^(\\d+)\\|(\\d+)$");

    private String apiKey;
    private boolean optedOut;
    private UserIds ids;
    private String mgmtId;
    private String brand;
    private String deviceModel;
    private String osVersion;
    private int sdkVersion;

    private DeviceInfo deviceInfo;
    private Map<String, String> applicationInfo;
    private SdkConfiguration config;

    /**
     * Set only by fromJson. When true, PII application values are taken as already hashed and are
     * not hashed again on output.
     */
    private boolean prehashed = false;

    /**
     * Brand, model and OS version come from the running device's Build values. apiKey and ids stay
     * null until set, and toJson and writeParams both need them.
     */
    public UserProfile(SdkConfiguration sdkConfiguration) {
        apiKey = null;
        ids = null;
        deviceInfo = new DeviceInfo();
        applicationInfo = new HashMap<>();
        osVersion = Build.VERSION.RELEASE;
        sdkVersion = Build.VERSION.SDK_INT;
        brand = Build.BRAND;
        deviceModel = Build.MODEL;
        config = sdkConfiguration;
    }

    /**
     * apiKey, xl8Id and optOut are read with required getters, so a missing one throws
     * JSONException; the other fields are optional.
     */
    public static UserProfile fromJson(String jsonString, SdkConfiguration config) throws JSONException {
        UserProfile profile = new UserProfile(config);
        profile.prehashed = true;
        JSONObject json = new JSONObject(jsonString);
        profile.setApiKey(json.getString("apiKey"));
        String xl8Id = json.getString("xl8Id");
        boolean optOut = json.getBoolean("optOut");
        UserIds ids = new UserIds();
        ids.setXl8Id(xl8Id);
        ids.setOptOut(optOut);
        JSONArray rawIds = json.optJSONArray("additionalIds");
        if (rawIds != null) {
            for (int i = 0; i < rawIds.length(); i++) {
                ids.addAdditionalId(rawIds.getString(i));
            }
        }
        profile.setIds(ids);

        String str = json.optString("brand");
        if (str != null) profile.setBrand(str);

        str = json.optString("deviceModel");
        if (str != null) profile.setDeviceModel(str);

        str = json.optString("version");
        if (str != null) profile.setOsVersion(str);

        // optInt yields 0 for an absent or non-numeric sdk, and 0 keeps the Build SDK level set by
        // the constructor.
        int sdk = json.optInt("sdk");
        if (sdk != 0) profile.setSdkVersion(sdk);

        JSONObject obj = json.optJSONObject("deviceInfo");
        if (obj != null) profile.setDeviceInfo(DeviceInfo.fromJson(obj));

        // Entries are copied without hashing; prehashed keeps toJson and writeParams from hashing
        // them again.
        JSONObject appInfoRaw = json.optJSONObject("applicationInfo");
        if (appInfoRaw != null) {
            Iterator<String> iterator = appInfoRaw.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = appInfoRaw.getString(key);
                profile.getApplicationInfo().put(key, value);
            }
        }
        return profile;
    }

    public String getApiKey() {
        return apiKey;
    }

    public Map<String, String> getApplicationInfo() {
        return applicationInfo;
    }

    public String getBrand() {
        return brand;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public UserIds getIds() {
        return ids;
    }

    public String getMgmtId() {
        return mgmtId;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public boolean isOptedOut() {
        return optedOut;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApplicationInfo(Map<String, String> applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIds(UserIds ids) {
        this.ids = ids;
    }

    public void setOptedOut(boolean optedOut) {
        this.optedOut = optedOut;
    }

    public void setMgmtId(String mgmtId) {
        this.mgmtId = mgmtId;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * With createInsideGET the object becomes the value of a "GET" key, and device and application
     * info fields are written inline instead of under their own keys. The hand-built text is
     * parsed and re-serialized by JSONObject, which throws JSONException if it is not valid JSON.
     */
    public String toJson(boolean createInsideGET) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (createInsideGET) sb.append("{\"GET\":");
        sb.append("{");

        sb.append(String.format("\"apiKey\" : \"%s\"", apiKey));
        sb.append(", ");
        sb.append(String.format("\"optOut\" : %b", getIds().isOptOut()));
        sb.append(", ");

        if (getIds().getXl8Id() != null) {
            sb.append(String.format("\"xl8Id\" : \"%s\"", getIds().getXl8Id()));
            sb.append(", \"idtype\" : \"AAID\"");

            // An opted-out user with an id gets only apiKey, optOut, xl8Id and idtype. Both braces
            // must be closed here because the closing code below is skipped.
            if (getIds().isOptOut()) {
                sb.append("}");
                if (createInsideGET) sb.append("}");
                return sb.toString();
            }
            sb.append(", ");
        }

        // The result of find is not checked, so a decoded key that does not match idPattern makes
        // group throw IllegalStateException.
        String dc = new String(Base64.decode(apiKey, Base64.DEFAULT), Charset.forName("UTF-8"));
        Matcher m = idPattern.matcher(dc);
        m.find();
        sb.append(String.format("\"p\" : \"%s\"", m.group(1)));
        sb.append(", ");
        sb.append(String.format("\"g\" : \"%s\"", m.group(2)));

        sb.append(", ");

        if (getIds().getAdditionalIds() != null) {
            // The list is written through its toString inside quotes, so ids a and b become the
            // string "[a, b]".
            sb.append(String.format("\"additionalIds\" : \"%s\"", getIds().getAdditionalIds()));
            sb.append(", ");
        }

        sb.append(String.format("\"velrezaSdk\" : %s", "1.0.13"));
        sb.append(", ");
        sb.append(String.format("\"dataOrigin\" : \"%s\"", "Android_sdk"));
        sb.append(", ");

        // A null management id falls back to a fixed OS label.
        String tmp = getMgmtId();
        sb.append(String.format("\"os\" : \"%s\"",
                tmp == null ? "Android_smartPhone" : tmp));
        sb.append(", ");
        sb.append(String.format("\"brand\" : \"%s\"",
                brand));
        sb.append(", ");
        sb.append(String.format("\"deviceModel\" : \"%s\"",
                deviceModel));
        sb.append(", ");
        sb.append(String.format("\"version\" : \"%s\"",
                osVersion));
        sb.append(", ");
        sb.append(String.format("\"deviceSdk\" : %d",
                sdkVersion));
        String infoAsString = deviceInfo.toJsonString(config, createInsideGET);
        // A null result from DeviceInfo leaves out the device part and its separating comma.
        if (infoAsString != null) {
            sb.append(", ");
            if (createInsideGET) {
                sb.append(infoAsString);
            } else {
                sb.append(String.format("\"deviceInfo\" : %s", infoAsString));
            }
        }

        // app info
        if (applicationInfo != null && !applicationInfo.isEmpty()) {
            sb.append(", ");
            if (!createInsideGET) {
                sb.append("\"applicationInfo\" : ");
                sb.append("{");
            }
            // count puts a comma only between entries: with three keys it is added after the first
            // and second but not after the third.
            int count = 0;
            for (String key : applicationInfo.keySet()) {
                String value = applicationInfo.get(key);
                if (config.getPiiFields().contains(key) && !prehashed) {
                    value = config.getHashMethod().hash(value);
                }
                sb.append(String.format("\"%s\" : \"%s\"", key, value));
                if (applicationInfo.keySet().size() > ++count) sb.append(", ");
            }
            if (!createInsideGET) {
                sb.append("}");
            }
        }
        sb.append("}");

        if (createInsideGET) sb.append("}");

        return new JSONObject(sb.toString()).toString();
    }

    /**
     * Adds the same fields as toJson, one query parameter each, with the same early stop for an
     * opted-out user with an id.
     */
    public void writeParams(HttpUrl.Builder sink) throws Exception {
        sink.addQueryParameter("apiKey", apiKey);
        sink.addQueryParameter("optOut", Boolean.toString(getIds().isOptOut()));

        if (getIds().getXl8Id() != null) {
            sink.addQueryParameter("xl8Id", getIds().getXl8Id());
            sink.addQueryParameter("idtype", "AAID");

            if (getIds().isOptOut()) {
                return;
            }
        }

        String dc = new String(Base64.decode(apiKey, Base64.DEFAULT), Charset.forName("UTF-8"));
        Matcher m = idPattern.matcher(dc);
        m.find();
        sink.addQueryParameter("p", m.group(1));
        sink.addQueryParameter("g", m.group(2));

        // Ids are joined with commas and no brackets, so a and b give "a,b". An empty list still
        // adds the parameter with an empty value.
        if (getIds().getAdditionalIds() != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = getIds().getAdditionalIds().iterator();
            if (it.hasNext()) {
                sb.append(it.next());
            }
            while (it.hasNext()) {
                sb.append(",");
                sb.append(it.next());
            }
            sink.addQueryParameter("additionalIds", sb.toString());
        }

        sink.addQueryParameter("velrezaSdk", "1.0.13");
        sink.addQueryParameter("dataOrigin", "Android_sdk");

        String tmp = getMgmtId();
        sink.addQueryParameter("os",
                tmp == null ? "Android_smartPhone" : tmp);
        sink.addQueryParameter("brand", brand);

        sink.addQueryParameter("deviceModel", deviceModel);

        sink.addQueryParameter("version", osVersion);

        sink.addQueryParameter("deviceSdk", Integer.toString(sdkVersion));

        deviceInfo.writeParams(config, sink);

        // setQueryParameter replaces any existing parameter of the same name, so an application
        // info key equal to an earlier parameter name overwrites that value.
        if (applicationInfo != null && !applicationInfo.isEmpty()) {
            for (String key : applicationInfo.keySet()) {
                String value = applicationInfo.get(key);
                if (config.getPiiFields().contains(key) && !prehashed) {
                    value = config.getHashMethod().hash(value);
                }
                sink.setQueryParameter(key, value);
            }
        }
    }

}
