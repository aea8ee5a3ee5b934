// Stand-in for the Salesforce Marketing Cloud SDK's NotificationCustomizationOptions (SDK not
// reachable): the small icon of the notifications the SDK shows.
package com.salesforce.marketingcloud.notifications;

public class NotificationCustomizationOptions {

    private final int smallIconResId;

    private NotificationCustomizationOptions(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public static NotificationCustomizationOptions create(int smallIconResId) {
        return new NotificationCustomizationOptions(smallIconResId);
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }
}
