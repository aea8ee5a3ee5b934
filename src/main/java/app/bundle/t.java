package app.bundle;

import android.content.SharedPreferences;

/**
 * Long values in a SharedPreferences file: i stores, e reads with a default.
 */
public class t {

    private final SharedPreferences preferences;

    public t(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void i(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long e(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
