package app.bundle;

import android.content.Context;

import java.util.UUID;

/**
 * Identifiers the app sends with its requests.
 */
public class AppInfoProvider {

    /**
     * A new random id for each receipt scan session.
     */
    public static String getSessionId(Context context) {
        return UUID.randomUUID().toString();
    }
}
