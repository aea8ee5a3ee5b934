/*
 * Carries a Lottery entity as the messageObject payload of a message, alongside the fields every
 * message inherits.
 */
package co.il.cybevel.group.consumers.entities.message;

import com.google.gson.annotations.Expose;

import co.il.cybevel.group.consumers.entities.lottery.Lottery;

public class LotteryMessage extends MessageBase{
    @Expose
    private Lottery messageObject;

    public Lottery getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(Lottery messageObject) {
        this.messageObject = messageObject;
    }
}
