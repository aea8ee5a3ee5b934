package lib.tracking.sdk.util;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the tracking data that goes out in a URL: URL-safe Base64 (no padding, no line breaks)
 * of the UTF-8 text.
 */
public class DataEncoder {

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Keeps the URL's scheme, host and path and replaces its query by one parameter "d" holding
     * the encoded query, e.g. "https://h/p?a=1&b=2" gives "https://h/p?d=" + encode("a=1&b=2").
     */
    public static String encodeQuery(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return uri.buildUpon().encodedQuery(null)
                .appendQueryParameter("d", encode(query == null ? "" : query)).build().toString();
    }
}
