/*
 * Static helpers that read the app's version code as text and build a language tag from a Locale.
 */
package mlkit.common.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.Locale;

@KeepForSdk
public class CommonUtils {

    private static final GmsLogger LOGGER = new GmsLogger("CommonUtils", "");

    @RecentlyNonNull
    @KeepForSdk
    public static String getAppVersion(@RecentlyNonNull Context context) {
        try {
            // Looks up this app's own package with flags 0 and turns the integer versionCode into
            // decimal text, e.g. 42 becomes "42".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            GmsLogger gmsLogger = LOGGER;
            String valueOf = String.valueOf(e);
            gmsLogger.e("CommonUtils", new StringBuilder(valueOf.length() + 48).append("Exception thrown when trying to get app version ").append(valueOf).toString());
            // If the package lookup fails, the error is logged and the caller gets an empty
            // string, not an exception.
            return "";
        }
    }

    @androidx.annotation.NonNull
    @KeepForSdk
    public static String getLanguageTag(@RecentlyNonNull Locale locale) {
        // Lollipop and later use Locale.toLanguageTag. Older builds join the language, country and
        // variant with hyphens and skip empty parts, e.g. language "en" with country "US" and no
        // variant gives "en-US".
        boolean isAtLeastLollipop = PlatformVersion.isAtLeastLollipop();
        String language;
        if (isAtLeastLollipop) {
            language = locale.toLanguageTag();
        } else {
            StringBuilder stringBuilder = new StringBuilder(locale.getLanguage());
            if (!TextUtils.isEmpty(locale.getCountry())) {
                stringBuilder.append("-").append(locale.getCountry());
            }
            if (!TextUtils.isEmpty(locale.getVariant())) {
                stringBuilder.append("-").append(locale.getVariant());
            }
            language = stringBuilder.toString();
        }
        return language;
    }

    /**
     * Only static members are used, so no instances are made.
     */
    private CommonUtils() {
    }
}
