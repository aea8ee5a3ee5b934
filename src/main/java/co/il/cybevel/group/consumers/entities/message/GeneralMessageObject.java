/*
 * Payload for a general message that carries only a notification id, exposed to Gson; an absent
 * value reads back as 0.
 */
package co.il.cybevel.group.consumers.entities.message;

import com.google.gson.annotations.Expose;

public class GeneralMessageObject {
    @Expose
    private int notificationId;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
