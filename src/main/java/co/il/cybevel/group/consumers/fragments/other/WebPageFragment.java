/*
 * Shows a titled web page in a WebView, with an optional icon and a progress panel that is hidden
 * once a page finishes loading. URL, title, icon and screen name come from the arguments set by
 * newInstance, and relative URLs are resolved against a fixed site base. Links in the app's custom
 * scheme become site content paths and update the tracked screen name; mailto links open an email
 * app. Debuggable builds log page console output and turn on remote WebView debugging.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bundle.util.UrlUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.config.AppConstants;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import com.caverock.androidsvg.SVGImageView;

import java.net.URI;
import java.net.URISyntaxException;

public final class WebPageFragment extends BaseFragment {
    private static final String TAG = "WebViewFragment";

    private LinearLayout progressContainer;
    private WebView webView;
    private String title;

    public static WebPageFragment newInstance(int iconResId, String title, String url, String screenName) {
        WebPageFragment instance = new WebPageFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("iconResId", iconResId);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("screenName", screenName);

        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty-string default means getTitle returns "" rather than null once onCreate has
        // run.
        title = getArguments().getString("title", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String url = getArguments().getString("url");
        final String title = getArguments().getString("title");
        final int iconResId = getArguments().getInt("iconResId");
        View layout = inflater.inflate(R.layout.strauss_webview_layout, container, false);
        progressContainer = layout.findViewById(R.id.progressContainer);

        SVGImageView icon = layout.findViewById(R.id.imageView1);

        webView = layout.findViewById(R.id.webView1);

        View receiptBorder = layout.findViewById(R.id.receiptBorder);

        // An icon id of -1 leaves the icon INVISIBLE, which still holds its layout space.
        icon.setVisibility(View.INVISIBLE);

        if (iconResId != -1) {
            icon.setImageResource(iconResId);
            icon.setVisibility(View.VISIBLE);
        }

        TextView textView = layout.findViewById(R.id.title);
        textView.setText(title);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Skips the HTTP cache, so every load fetches fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Reads the debuggable flag of the running app rather than a compile-time constant.
        boolean isDebug = (getContext().getApplicationInfo().flags &  ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Remote debugging of WebView contents needs API 19 or later.
        if (isDebug && sdkVersion >= 19)
            WebView.setWebContentsDebuggingEnabled(true);

        if (isDebug) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    Log.d(TAG, cm.message() +
                            " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                    // Returning true marks the console message as handled after it has been
                    // logged.
                    return true;
                }
            });
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including later navigation inside the page.
                progressContainer.setVisibility(View.GONE);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For custom-scheme links, the host is mapped both to a content path under the
                // site base and to a screen name for tracking. Returning true stops the WebView
                // from loading the original link; if the link cannot be parsed, nothing is loaded.
                if (url.startsWith("strausscon")) {
                    try {
                        URI uri = new URI(url);
                        String host = uri.getHost();
                        webView.loadUrl("https://cc.consumer-club.example/" + AppConstants.getContentPath(host));
                        preferences.setScreenName(AppConstants.getScreenName(host));
                    } catch (URISyntaxException exception) {

                    }

                    return true;
                }
                else if (url.startsWith("mailto:")) {
                    // Opens mailto links with ACTION_SENDTO. If starting the activity throws,
                    // control falls through to the default handling below.
                    try {
                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(email);
                        return true;
                    } catch (Exception exception) {

                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // Absolute URLs load unchanged; anything else is appended to the site base, so
        // "Vouchers/VoucherInfo" loads that path under the base.
        if (UrlUtils.isAbsoluteUrl(url))
            webView.loadUrl(url);
        else
            webView.loadUrl("https://cc.consumer-club.example/" + url);

        applyFont(layout);

        // Both sides are lowercased, so the voucher-info match ignores case.
        if (url != null && receiptBorder != null && url.toLowerCase().contains("Vouchers/VoucherInfo".toLowerCase()))
            receiptBorder.setVisibility(View.GONE);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the argument screen name on each resume, since custom-scheme links may have
        // replaced it while the page was shown.
        String screenName = getArguments().getString("screenName", null);
        if (screenName != null)
            preferences.setScreenName(screenName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
