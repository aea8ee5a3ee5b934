package co.il.cybevel.group.consumers.entities.message;

import c.g.e.z.a_2;

import co.il.cybevel.group.consumers.entities.lottery.Lottery;

/**
 * Payload is a Lottery; parceling writes only the MessageBase fields, so the lottery is lost
 * across a Parcel.
 */
public class LotteryMessage extends MessageBase{
    @a_2
    private Lottery messageObject;

    public Lottery getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(Lottery messageObject) {
        this.messageObject = messageObject;
    }
}
