package app.bundle;

import android.content.SharedPreferences;

/**
 * Long values in a SharedPreferences file: putLong stores, getLong reads with a default.
 */
public class LongPreferences {

    private final SharedPreferences preferences;

    public LongPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
