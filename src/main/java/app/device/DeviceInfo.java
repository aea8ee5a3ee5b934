package app.device;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import velreza.sdk.config.SdkConfiguration;

/**
 * The device part of a profile: location, phone type and country, network, accounts and installed
 * applications. Account values are hashed with the configuration's hash method when they are
 * written out; a DeviceInfo read back by fromJson holds them hashed already.
 */
public class DeviceInfo {
    private String location;
    private String phoneType;
    private String countryCode;
    private String networkName;
    private ArrayList<Property> accounts = new ArrayList<>();
    private ArrayList<String> applications = new ArrayList<>();
    private boolean prehashed = false;

    public static DeviceInfo fromJson(JSONObject json) throws JSONException {
        DeviceInfo info = new DeviceInfo();
        info.prehashed = true;
        info.location = json.optString("location", null);
        info.phoneType = json.optString("phoneType", null);
        info.countryCode = json.optString("countryCode", null);
        info.networkName = json.optString("networkName", null);
        JSONObject accounts = json.optJSONObject("accounts");
        if (accounts != null) {
            JSONArray names = accounts.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                info.accounts.add(new Property(names.getString(i), accounts.getString(names.getString(i))));
            }
        }
        JSONArray apps = json.optJSONArray("applications");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            info.applications.add(apps.getString(i));
        }
        return info;
    }

    private String accountValue(SdkConfiguration config, Property account) {
        return prehashed ? account.getValue() : config.getHashMethod().hash(account.getValue());
    }

    /**
     * The fields that are set, as a JSON object; with inline set, as its members only (for the
     * caller to put into its own object). Null when no field is set.
     */
    public String toJsonString(SdkConfiguration config, boolean inline) throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("location", location);
        json.putOpt("phoneType", phoneType);
        json.putOpt("countryCode", countryCode);
        json.putOpt("networkName", networkName);
        if (!accounts.isEmpty()) {
            JSONObject accs = new JSONObject();
            for (Property account : accounts) accs.put(account.getKey(), accountValue(config, account));
            json.put("accounts", accs);
        }
        if (!applications.isEmpty()) json.put("applications", new JSONArray(applications));
        if (json.length() == 0) return null;
        String text = json.toString();
        return inline ? text.substring(1, text.length() - 1) : text;
    }

    /**
     * The same fields as query parameters; accounts and applications as comma-separated lists.
     */
    public void writeParams(SdkConfiguration config, HttpUrl.Builder sink) {
        if (location != null) sink.addQueryParameter("location", location);
        if (phoneType != null) sink.addQueryParameter("phoneType", phoneType);
        if (countryCode != null) sink.addQueryParameter("countryCode", countryCode);
        if (networkName != null) sink.addQueryParameter("networkName", networkName);
        if (!accounts.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Property account : accounts) {
                if (sb.length() > 0) sb.append(",");
                sb.append(accountValue(config, account));
            }
            sink.addQueryParameter("accounts", sb.toString());
        }
        if (!applications.isEmpty()) sink.addQueryParameter("applications", String.join(",", applications));
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public ArrayList<Property> getAccounts() {
        return accounts;
    }

    public ArrayList<String> getApplications() {
        return applications;
    }
}
