package common.kit.navigation;

import android.content.Context;

import com.common.browser.BrowserUtils;

/**
 * Follows links of any scheme; an app link of this app's own scheme comes back to the app's link
 * handling.
 */
public class LinkNavigator {

    public static void openLink(Context context, String link) {
        // All link handling, this app's own scheme included, lives in BrowserUtils.openUrl.
        BrowserUtils.openUrl(context, link);
    }
}
