/*
 * Extends MessageBase with a GiftRequestMessageObject payload stored under messageObject, the same
 * field name each message subclass uses.
 */
package co.il.cybevel.group.consumers.entities.message;

import com.google.gson.annotations.Expose;

public class GiftRequestMessage extends MessageBase{
    @Expose
    private GiftRequestMessageObject messageObject;

    public GiftRequestMessageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(GiftRequestMessageObject messageObject) {
        this.messageObject = messageObject;
    }
}
