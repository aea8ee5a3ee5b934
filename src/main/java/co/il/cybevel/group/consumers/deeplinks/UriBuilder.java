/*
 * Builds a deep-link URI string whose scheme is the app's package name, whose authority is the
 * value given to setPath, and whose query holds every added parameter. addQueryParam and setPath
 * return the builder, so calls can be chained before build.
 */
package co.il.cybevel.group.consumers.deeplinks;

import android.net.Uri;

import co.il.cybevel.group.consumers.activities.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class UriBuilder {

    private static final String TAG = UriBuilder.class.toString();

    private BaseActivity activity;

    /**
     * Backed by a HashMap, so a repeated key keeps only its last value and the parameters come out
     * in no fixed order.
     */
    private Map<String, String> queryParams;

    private String path;


    public UriBuilder(BaseActivity activity) {
        this.activity = activity;
        this.queryParams = new HashMap<>();
    }

    public UriBuilder addQueryParam(String key, String value) {
        queryParams.put(key, value);
        return this;
    }

    public String build() {

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(activity.getPackageName())
                .authority(path);

        for (Map.Entry<String, String> entry: queryParams.entrySet()) {

            String value = entry.getValue();

            // appendQueryParameter encodes both key and value.
            builder.appendQueryParameter(entry.getKey(), value);
        }

        return builder.build().toString();
    }

    public UriBuilder setPath(String path) {
        this.path = path;
        return this;
    }
}
