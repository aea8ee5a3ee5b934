package c.j.c;

import android.app.Activity;
import android.net.Uri;

/**
 * The app link an activity was started with: c reads it, a clears it so it is handled once, and
 * b gives the route it names.
 */
public class a {

    /**
     * The link in the activity's intent; null when there is none.
     */
    public static Uri c(Activity activity) {
        return activity.getIntent() == null ? null : activity.getIntent().getData();
    }

    /**
     * Removes the link from the activity's intent, so a later resume does not route it again.
     */
    public static void a(Activity activity) {
        if (activity.getIntent() != null) {
            activity.getIntent().setData(null);
        }
    }

    /**
     * The route of an app link, its host: "home" for "co.il.cybevel.group.consumers://home?id=3".
     * Null when the link has no host.
     */
    public static String b(Uri uri) {
        return uri.getHost();
    }
}
