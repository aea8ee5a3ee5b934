package co.il.cybevel.group.consumers.entities.message;

import c.g.e.z.a_2;

/**
 * Adds a GiftRequestMessageObject payload; parceling covers only the inherited MessageBase fields.
 */
public class GiftRequestMessage extends MessageBase{
    @a_2
    private GiftRequestMessageObject messageObject;

    public GiftRequestMessageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(GiftRequestMessageObject messageObject) {
        this.messageObject = messageObject;
    }
}
