/*
 * Holds a list of server key/value settings and persists it as one Gson JSON string under
 * "SETTINGS" in the SettingsPref preference file. ForceUpdateChecker saves freshly fetched entries
 * with saveEntries, and fromActivity and fromContext rebuild a store from that saved copy. Each
 * typed getter finds its key by a linear scan and converts the string value. Each getter has its
 * own rule for missing or malformed values.
 */
package co.il.cybevel.group.consumers.core;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.bundle.PreferenceStore;
import com.toolbox.utils.StringValidator;

import co.il.cybevel.group.consumers.entities.ServerConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServerConfigStore {

    public static String MUST_UPGRADE_KEY = "AndroidMustUpgrade";
    public static String MUST_UPGRADE_TEXT_KEY = "MustUpgradeText";
    public static String UPGRADE_TEXT_KEY = "UpgradeText";
    public static String LAST_VER_KEY = "AndroidLastVer";
    private static final String PREFS_NAME = "SettingsPref";
    private ArrayList<ServerConfiguration> entries;
    private Context context;
    private static int preferencesMode = Context.MODE_PRIVATE;

    public ServerConfigStore(Context context, ArrayList<ServerConfiguration> entries) {
        this.entries = entries;
        this.context = context;
    }

    /**
     * Returns null when nothing has been saved yet; a store built from that answers every lookup
     * as missing.
     */
    public static ArrayList<ServerConfiguration> loadEntries(Context context)
    {
        ArrayList<ServerConfiguration> serverConfigurations = null;
        PreferenceStore prefs = new PreferenceStore(context.getSharedPreferences(PREFS_NAME, preferencesMode));
        Type listType = new TypeToken<List<ServerConfiguration>>(){}.getType();
        Gson gson = new Gson();
        // Load old settings
        String json = prefs.getString("SETTINGS", null);

        if(json != null) {
            serverConfigurations = gson.fromJson(json, listType);
        }

        return serverConfigurations;
    }

    public static ServerConfigStore fromActivity(Activity activity)
    {
        return new ServerConfigStore(activity, loadEntries(activity));
    }

    public static ServerConfigStore fromContext(Context context)
    {
        return new ServerConfigStore(context, loadEntries(context));
    }

    public static void saveEntries(Context context, ArrayList<ServerConfiguration> entries) {
        PreferenceStore prefs = new PreferenceStore(context.getSharedPreferences(PREFS_NAME, preferencesMode));
        Type listType = new TypeToken<List<ServerConfiguration>>(){}.getType();
        Gson gson = new Gson();
        // The list is serialized with the same list type that loadEntries uses to read it back.
        String json = gson.toJson(entries, listType);
        prefs.putString("SETTINGS", json);
    }

    /**
     * Both keys are trimmed before comparing, so " X " finds an entry keyed "X". When keys repeat,
     * the first match wins. The key and every stored key must be non-null.
     */
    public ServerConfiguration getConfiguration(String key) {


        if (entries != null) {

            for (int i = 0; i < entries.size(); i++) {
                ServerConfiguration configuration = entries.get(i);
                if (configuration.getKey().trim().equals(key.trim())) {
                    return configuration;
                }
            }

        }

        return null;
    }

    public ArrayList<ServerConfiguration> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<ServerConfiguration> entries) {
        this.entries = entries;
    }

    /**
     * Returns null, not false, when the key is missing. Any value other than "true", in any letter
     * case, parses as false.
     */
    public Boolean getBooleanValue(String key) {
        ServerConfiguration configuration = getConfiguration(key);
        if(configuration != null) {
            return Boolean.parseBoolean(configuration.getValue());
        }

        return null;
    }

    public Boolean getBooleanOrDefault(String key, boolean defaultValue) {
        ServerConfiguration configuration = getConfiguration(key);
        if(configuration != null) {
            return Boolean.parseBoolean(configuration.getValue());
        }

        return defaultValue;
    }

    public double getDoubleOrDefault(String key, double defaultValue) {
        ServerConfiguration configuration = getConfiguration(key);
        if(configuration != null) {
            // Only a missing key yields the default. A present non-numeric value makes parseDouble
            // throw NumberFormatException.
            return Double.parseDouble(configuration.getValue());
        }

        return defaultValue;
    }

    public int getIntOrDefault(String key, int defValue) {
        ServerConfiguration configuration = getConfiguration(key);
        // A value that fails StringValidator.isNumeric falls back to defValue and does not throw.
        if(configuration != null && StringValidator.isNumeric(configuration.getValue())) {
            return Integer.parseInt(configuration.getValue());
        }
        return defValue;
    }

    public String getString(String key) {
        ServerConfiguration configuration = getConfiguration(key);
        if(configuration != null) {
            return configuration.getValue();
        }

        // A missing key yields an empty string rather than null.
        return "";
    }
    public String getStringOrDefault(String key,
                                     String defaultValue) {
        String value = getString(key);
        // Both a missing key and an empty stored value give defaultValue.
        if(value != null && !value.isEmpty()) {
            return value;
        }

        return defaultValue;
    }
}
