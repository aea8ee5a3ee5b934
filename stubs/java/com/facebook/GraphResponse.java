// Stand-in for the Facebook SDK's GraphResponse (facebook-core): the JSON answer of a stand-in
// GraphRequest, null when there is none.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    public final JSONObject getJSONObject() {
        return graphObject;
    }
}
