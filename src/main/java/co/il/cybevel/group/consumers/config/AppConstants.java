package co.il.cybevel.group.consumers.config;

import java.util.Arrays;
import java.util.List;

/**
 * Constants of the app's web content and sign-in.
 */
public class AppConstants {

    /**
     * The read permissions asked for on a Facebook login.
     */
    public static final List<String> LOGIN_METHODS = Arrays.asList("public_profile", "email");

    /**
     * The path of a content page on the club's site, relative to the site's address: the terms
     * ("takanon"), the privacy policy ("privacy"), or any other page by its key.
     */
    public static String getContentPath(String key) {
        // The key is inserted unchanged, e.g. "privacy" gives "pages/privacy.html".
        return "pages/" + key + ".html";
    }

    /**
     * The screen name a content page is tracked under.
     */
    public static String getScreenName(String key) {
        if ("takanon".equals(key)) {
            return "Terms";
        } else if ("privacy".equals(key)) {
            return "Privacy";
        }
        // Every other key is tracked under the key itself.
        return key;
    }
}
