/*
 * Pairs the common MessageBase fields with a GeneralMessageObject payload, which Gson reads and
 * writes under the name messageObject.
 */
package co.il.cybevel.group.consumers.entities.message;

import com.google.gson.annotations.Expose;

public class GeneralMessage extends MessageBase {
    @Expose
    private GeneralMessageObject messageObject;

    public GeneralMessageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(GeneralMessageObject messageObject) {
        this.messageObject = messageObject;
    }
}
