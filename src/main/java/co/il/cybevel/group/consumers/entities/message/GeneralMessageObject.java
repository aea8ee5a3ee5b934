package co.il.cybevel.group.consumers.entities.message;

import c.g.e.z.a_2;

/**
 * Payload with a primitive notification id, so a missing value reads as 0 rather than null.
 */
public class GeneralMessageObject {
    @a_2
    private int notificationId;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
