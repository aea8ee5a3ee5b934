/*
 * Gson model of the reply to a call-me verification request, holding a contact phone and a
 * message, each bound to the JSON key of the same name.
 */
package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationCodeCallMeResponse {
    public String getCallMeContactPhone() {
        return callMeContactPhone;
    }

    public String getMessage() {
        return message;
    }

    public void setCallMeContactPhone(String callMeContactPhone) {
        this.callMeContactPhone = callMeContactPhone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Expose
    @SerializedName("callMeContactPhone")
    private String callMeContactPhone;

    @Expose
    @SerializedName("message")
    private String message;
}
