package co.il.cybevel.group.consumers.entities.message;

import c.g.e.z.a_2;

/**
 * Carries a GeneralMessageObject payload; parceling writes only the MessageBase fields, not this
 * payload.
 */
public class GeneralMessage extends MessageBase {
    @a_2
    private GeneralMessageObject messageObject;

    public GeneralMessageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(GeneralMessageObject messageObject) {
        this.messageObject = messageObject;
    }
}
