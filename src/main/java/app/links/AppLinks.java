package app.links;

import android.app.Activity;
import android.net.Uri;

/**
 * The app link an activity was started with: getLink reads it, clearLink clears it so it is
 * handled once, and getRoute gives the route it names.
 */
public class AppLinks {

    /**
     * The link in the activity's intent; null when there is none.
     */
    public static Uri getLink(Activity activity) {
        return activity.getIntent() == null ? null : activity.getIntent().getData();
    }

    /**
     * Removes the link from the activity's intent, so a later resume does not route it again.
     */
    public static void clearLink(Activity activity) {
        if (activity.getIntent() != null) {
            activity.getIntent().setData(null);
        }
    }

    /**
     * The route of an app link, its host: "home" for "co.il.cybevel.group.consumers://home?id=3".
     * Null when the link has no host.
     */
    public static String getRoute(Uri uri) {
        return uri.getHost();
    }
}
