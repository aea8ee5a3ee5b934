package common.utils.push;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * Keeps the app's notifications in the tray in step with the app being opened.
 */
public class PushUtil {

    /**
     * When the app is opened from a notification (the launch intent carries its data), the app's
     * other notifications are cleared from the tray too, since the app now shows their content.
     */
    public static void init(Context context, Intent intent) {
        // Any extra counts, so another launch that carries extras also clears the tray.
        if (intent != null && intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            NotificationManagerCompat.from(context).cancelAll();
        }
    }

    /**
     * Before the tutorial no user is signed in: notifications left for an earlier user are cleared.
     */
    public static void beforeTutorial(Context context) {
        // cancelAll removes only this app's notifications.
        NotificationManagerCompat.from(context).cancelAll();
    }
}
