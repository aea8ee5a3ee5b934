/*
 * Adds to the shared MessageBase fields a payload of type FamilyReservationMessageObject, marked
 * @Expose so Gson includes it even when it skips fields without that annotation.
 */
package co.il.cybevel.group.consumers.entities.message;

import com.google.gson.annotations.Expose;

public class FamilyReservationMessage extends MessageBase{
    @Expose
    private FamilyReservationMessageObject messageObject;

    public FamilyReservationMessageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(FamilyReservationMessageObject messageObject) {
        this.messageObject = messageObject;
    }
}
