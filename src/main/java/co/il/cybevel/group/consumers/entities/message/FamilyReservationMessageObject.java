package co.il.cybevel.group.consumers.entities.message;

import com.google.gson.annotations.Expose;

/**
 * Payload of a family invitation message: the phone and name the invitation was sent to, which
 * the answer sends back.
 */
public class FamilyReservationMessageObject {
    @Expose
    private String mobilePhone;
    @Expose
    private String name;

    /**
     * Both fields are filled only by Gson from the message JSON; there are no setters.
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }
}
