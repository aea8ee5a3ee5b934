/*
 * Plays a YouTube video inside a list row through a WebView that loads a player page bundled in
 * the app's assets. initWebView runs once for each newly inflated row. It enables JavaScript,
 * stops the WebView following web links and exposes a JavaScriptInterface under the name androidb.
 * Through that interface the page can ask for the video id and the player height in pixels.
 * pauseVideo2 goes the other way, running the page's pauseVideo function in the WebView stored
 * last.
 */
package co.il.cybevel.group.consumers.listinjectors.recipeItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class YoutubeWebViewVideoListItem implements AdapterItem {

    private WebView webView;
    private Fragment hostFragment;
    private String videoId;

    public YoutubeWebViewVideoListItem(Fragment hostFragment, String videoId) {
        this.hostFragment = hostFragment;
        this.videoId = videoId;
    }

    private void initWebView(View convertView) {

        webView = (WebView) convertView.findViewById(R.id.webView);
        // The interface is added before loadUrl because a bound object only becomes visible to
        // page scripts on the next page load.
        webView.addJavascriptInterface(new JavaScriptInterface(hostFragment.getActivity()), "androidb");

        // The empty override means console messages from the page are dropped.
        final WebChromeClient myWebChromeClient = new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            }
        };
        webView.setWebChromeClient(myWebChromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links are not followed inside the player
                if (url.startsWith("http") || url.startsWith("https")) {
                    // Returning true keeps the WebView on its current page; any other scheme falls
                    // through to the default handling.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        webView.loadUrl("file:///android_asset/youtubePlayer");
    }

    @Override
    public int getViewType() {
        return ItemTypes.CommentItemType.YOUTUBE_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position,
                  FontsExtractor fontsExtractor) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.strauss_youtube_webbiew_video_view_item,
                    parent, false);

            // Setup runs only for newly inflated rows, so the webView field always points at the
            // WebView of the most recently inflated row.
            initWebView(convertView);

            holder = new ItemHolder();

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        return convertView;
    }

    static class ItemHolder {
    }

    public void pauseVideo2() {
        // Runs the page's pauseVideo script function; nothing happens if no row has been inflated
        // yet.
        if (webView != null) webView.loadUrl("javascript:pauseVideo()");
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            this.mContext = c;
        }

        @JavascriptInterface
        public String getHeight() {
            // The height is returned as a pixel count in a string, so a 200dp dimension on a
            // screen with density 2.0 gives "400".
            return Integer.toString(hostFragment.getResources().getDimensionPixelSize(R.dimen.strauss_recipe_height_size));
        }

        @JavascriptInterface
        public String getVideoId() {
            return videoId;
        }
    }
}
