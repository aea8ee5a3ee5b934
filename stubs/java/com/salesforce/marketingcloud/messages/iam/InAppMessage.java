// Stand-in for the Salesforce Marketing Cloud SDK's InAppMessage (SDK not reachable): an in-app
// message's id, activity instance and close button. The underscore members and
// CloseButton.createDefault are library-internal in the SDK (reached through
// internal.InAppMessageBridge).
package com.salesforce.marketingcloud.messages.iam;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppMessage {

    private final String id;
    private final String activityInstanceId;
    private final CloseButton closeButton;

    public InAppMessage(String id, String activityInstanceId, CloseButton closeButton) {
        this.id = id;
        this.activityInstanceId = activityInstanceId;
        this.closeButton = closeButton != null ? closeButton : CloseButton.createDefault();
    }

    public String _activityInstanceId() {
        return activityInstanceId;
    }

    public JSONObject _toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("activityInstanceId", activityInstanceId);
        json.put("closeButton", closeButton.toJson());
        return json;
    }

    public static class CloseButton {

        public enum Alignment {
            end,
            start
        }

        private final Alignment alignment;

        public CloseButton(Alignment alignment) {
            this.alignment = alignment;
        }

        public static CloseButton createDefault() {
            return new CloseButton(Alignment.end);
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("alignment", alignment.name());
        }
    }
}
