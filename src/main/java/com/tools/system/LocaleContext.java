package com.tools.system;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Runs the app in a fixed language whatever the device language is.
 */
public class LocaleContext {

    /**
     * A context whose resources use the given language (e.g. "iw"); it also becomes the default
     * locale of the process, so formatting follows it too.
     */
    public static Context wrap(Context base, String language) {
        Locale locale = new Locale(language);
        // The default locale is process-wide: all threads and all later formatting follow it.
        Locale.setDefault(locale);
        // A copy, so the base context's configuration is left unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Right-to-left for languages such as "iw".
        configuration.setLayoutDirection(locale);
        // Only what is built from the returned context uses the language's resources.
        return base.createConfigurationContext(configuration);
    }
}
