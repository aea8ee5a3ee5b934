package app.common.intents;

import android.content.Context;
import android.content.Intent;

import com.common.browser.BrowserUtils;

import co.il.cybevel.group.consumers.activities.common.WebViewActivity;

import common.toolkit.sharing.ShareUtils;

/**
 * Intents the deep links start.
 */
public class IntentUtils {

    public static void shareText(Context context, String text, String title) {
        ShareUtils.shareText(context, text, title);
    }

    public static void openUrl(Context context, String url) {
        BrowserUtils.openUrl(context, url);
    }

    /**
     * Shows the page inside the app: WebViewActivity's "furl" screen, which reads the address
     * from the "url" extra.
     */
    public static void openInAppWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("key", "furl");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
