package app.bundle;

import android.net.Uri;

import java.util.List;

/**
 * YouTube links for the embedded player.
 */
public class UrlBuilder {

    /**
     * The video id the embedded player loads, taken from a watch link ("...watch?v=ID"), a short
     * link ("youtu.be/ID") or an embed link ("/embed/ID"). Anything else is taken to be the id
     * itself and returned unchanged.
     */
    public static String buildEmbedUrl(String youtubeUrl) {
        if (youtubeUrl == null) {
            return null;
        }
        Uri uri = Uri.parse(youtubeUrl);
        if (uri.getHost() == null) {
            return youtubeUrl;
        }
        String v = uri.getQueryParameter("v");
        if (v != null && !v.isEmpty()) {
            return v;
        }
        List<String> segments = uri.getPathSegments();
        return segments.isEmpty() ? youtubeUrl : segments.get(segments.size() - 1);
    }
}
