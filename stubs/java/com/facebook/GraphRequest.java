// Stand-in for the Facebook SDK's GraphRequest (facebook-core). There is no Graph API here: a GET of
// "me" with a current access token answers {"id": <the token's user id>}; any other request answers
// with no JSON object. The callback runs on the main thread after executeAsync returns, as with the
// SDK. executeAsync returns nothing here (the SDK returns its async task).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback, String version) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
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
            return me;
        } catch (JSONException e) {
            return null;
        }
    }
}
