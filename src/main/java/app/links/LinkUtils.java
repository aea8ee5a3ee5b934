package app.links;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.common.browser.BrowserUtils;

/**
 * Opening and checking the links that content items carry.
 */
public class LinkUtils {

    /**
     * True when the link names a scheme and something after it, e.g. "https://host/page" or an
     * app link "co.il.cybevel.group.consumers://home"; a bare word is not a link.
     */
    public static boolean isValidLink(String link) {
        if (link == null) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String rest = uri.getSchemeSpecificPart();
        return scheme != null && !scheme.isEmpty() && rest != null && !rest.isEmpty();
    }

    /**
     * Opens the link in the app that views it (browser, YouTube, ...).
     */
    public static void openExternalLink(Context context, String url) {
        BrowserUtils.openUrl(context, url);
    }

    public static void openLink(Context context, String url) {
        BrowserUtils.openUrl(context, url);
    }

    /**
     * With inApp the page opens in a browser tab over the app (Custom Tab); otherwise as
     * openExternalLink.
     */
    public static void openUrl(Context context, String url, boolean inApp) {
        if (inApp) {
            new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url));
        } else {
            BrowserUtils.openUrl(context, url);
        }
    }
}
