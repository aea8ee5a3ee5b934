package co.il.cybevel.group.consumers.entities.message;

import c.g.e.z.a_2;

/**
 * Adds only a typed payload to the shared message fields; it is not Parcelable beyond what
 * MessageBase writes.
 */
public class FamilyReservationMessage extends MessageBase{
    @a_2
    private FamilyReservationMessageObject messageObject;

    public FamilyReservationMessageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(FamilyReservationMessageObject messageObject) {
        this.messageObject = messageObject;
    }
}
