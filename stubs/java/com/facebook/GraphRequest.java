// Stand-in for the Facebook SDK's GraphRequest (facebook-core). There is no Graph API here: a GET of
// "me" with a current access token answers {"id": <the token's user id>} and, of the requested
// "fields", those set for that user with setProfile; any other request answers with no JSON object.
// The callback runs on the main thread after executeAsync returns, as with the SDK. executeAsync
// returns nothing here (the SDK returns its async task).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final Map<String, JSONObject> PROFILES = new ConcurrentHashMap<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    /**
     * version is ignored here; the SDK uses it to pick the Graph API version.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback, String version) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    /** Sets the Facebook profile fields (first_name, last_name, email ...) that "me" gives for the user id. */
    public static void setProfile(String userId, JSONObject profile) {
        PROFILES.put(userId, profile);
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }

    private JSONObject answer() {
        if (accessToken == null || httpMethod != HttpMethod.GET || !"me".equals(graphPath)) {
            return null;
        }
        try {
            JSONObject me = new JSONObject();
            me.put("id", accessToken.getUserId());
            JSONObject profile = PROFILES.get(String.valueOf(accessToken.getUserId()));
            String fields = parameters.getString("fields", "");
            for (String field : fields.split(",")) {
                if (profile != null && profile.has(field.trim())) {
                    me.put(field.trim(), profile.get(field.trim()));
                }
            }
            return me;
        } catch (JSONException e) {
            return null;
        }
    }
}
