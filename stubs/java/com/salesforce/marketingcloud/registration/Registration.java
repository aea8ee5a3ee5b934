// Stand-in for the Salesforce Marketing Cloud SDK's Registration (SDK not reachable): a device
// registration as the JSON the SDK stores, plus its local id. The JSON constructor, toJson, setId
// and _id are library-internal in the SDK (reached through internal.RegistrationBridge).
package com.salesforce.marketingcloud.registration;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration {

    private final JSONObject json;
    private int id;

    public Registration(JSONObject json) throws JSONException {
        this.json = new JSONObject(json.toString());
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(json.toString());
    }

    public void setId(int id) {
        this.id = id;
    }

    public int _id() {
        return id;
    }
}
