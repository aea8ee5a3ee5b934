package velreza.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every helper opens the named file in MODE_PRIVATE. Writes go through commit, which writes
 * synchronously, and its success result is ignored.
 */
public class SharedPrefs {
    public static JSONArray getJsonArray(Context context, String file, String key) throws JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String savedJson = sharedPreferences.getString(key, null);
        if (savedJson == null) {
            return null;
        }
        return new JSONArray(savedJson);
    }

    public static JSONObject getJsonObject(Context context, String file, String key) throws JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String savedJson = sharedPreferences.getString(key, null);
        // An absent key gives null, while stored text that is not a JSON object throws
        // JSONException.
        if (savedJson != null) {
            return new JSONObject(savedJson);
        } else {
            return null;
        }
    }

    public static String getString(Context context, String file, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    public static void remove(Context context, String file, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // An editor is opened only when the key exists, so removing an absent key writes nothing.
        if (sharedPreferences.contains(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public static void putJsonArray(Context context, String file, String key, JSONArray array) {
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The array is stored as its JSON text and read back through getJsonArray.
        editor.putString(key, array.toString());
        editor.commit();
    }

    public static void putJsonObject(Context context, String file, String key, JSONObject jsonObject) {
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(key, jsonObject.toString());
        editor.commit();
    }

    public static void putString(Context context, String file, String key, String value) {
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
