/*
 * Holds a user's three notification preferences as Gson-mapped fields.
 */
package co.il.cybevel.group.consumers.entities.user;

import com.google.gson.annotations.Expose;

public class Settings {

    @Expose
    private Boolean reciveNotification;
   @Expose
    private Boolean reciveRecipesNotifications;

    @Expose
    private Boolean reciveReciptNotifications;
    public Boolean getReciveNotification() {
        return reciveNotification;
    }

    public Boolean getReciveRecipesNotifications() {
        return reciveRecipesNotifications;
    }

    public Boolean getReciveReciptNotifications() {
        return reciveReciptNotifications;
    }

    public void setReciveNotification(Boolean reciveNotification) {
        this.reciveNotification = reciveNotification;
    }

    public void setReciveRecipesNotifications(Boolean reciveRecipesNotifications) {
        this.reciveRecipesNotifications = reciveRecipesNotifications;
    }

    public void setReciveReciptNotifications(Boolean reciveReciptNotifications) {
        this.reciveReciptNotifications = reciveReciptNotifications;
    }
}
