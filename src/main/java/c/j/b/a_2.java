package c.j.b;

import android.content.Context;

import app.links.LinkUtils;

import com.common.browser.BrowserUtils;

import common.toolkit.sharing.ShareUtils;

/**
 * Links out of the app: a opens the app's store page, b an external link, k a YouTube video
 * (LinkUtils.openUrl) and m shares text.
 */
public class a_2 {

    /**
     * The app's page in the store app ("market://details?id=" and the package name).
     */
    public static void a(Context context) {
        BrowserUtils.openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void b(Context context, String url) {
        BrowserUtils.openUrl(context, url);
    }

    public static void k(Context context, String youtubeUrl, boolean inApp) {
        LinkUtils.openUrl(context, youtubeUrl, inApp);
    }

    public static void m(Context context, String text, String title) {
        ShareUtils.shareText(context, text, title);
    }
}
