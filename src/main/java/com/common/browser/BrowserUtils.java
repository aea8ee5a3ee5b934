package com.common.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links outside the app.
 */
public class BrowserUtils {

    /**
     * Hands the URL to the app that views it (a browser for web links, the dialer for "tel:").
     * From a context that is not an activity the viewer starts in a new task.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no installed app views the URL, startActivity throws.
        context.startActivity(intent);
    }
}
