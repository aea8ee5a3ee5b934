package co.il.cybevel.group.consumers.entities.message;

import com.google.gson.annotations.Expose;

/**
 * Payload of a gift request message: the gift a family member asks the admin for.
 */
public class GiftRequestMessageObject {
    @Expose
    private int giftId;

    /**
     * Zero when the message has no giftId, since the field is a primitive int.
     */
    public int getGiftId() {
        return giftId;
    }
}
