// Stand-in for the Salesforce Marketing Cloud SDK's MCLogger (SDK not reachable): the SDK's log,
// with a minimum level and an optional listener; without a listener lines go to android.util.Log.
// The members here are library-internal in the SDK (reached through internal.LogBridge).
package com.salesforce.marketingcloud;

import android.util.Log;

public final class MCLogger {

    private static final String TAG = "~$MarketingCloudSdk";

    private static volatile int logLevel = MCLogListener.WARN;
    private static volatile MCLogListener logListener;

    private MCLogger() {
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogListener(MCLogListener listener) {
        logListener = listener;
    }

    /** level is a level name (VERBOSE, DEBUG, INFO, WARN, ERROR) or number; throwable is its text. */
    public static void log(String level, String message, String throwable) {
        int priority = parseLevel(level);
        if (priority < logLevel) {
            return;
        }
        MCLogListener listener = logListener;
        if (listener != null) {
            listener.out(priority, TAG, message, throwable != null ? new Throwable(throwable) : null);
        } else {
            Log.println(priority, TAG, throwable != null ? message + "\n" + throwable : String.valueOf(message));
        }
    }

    private static int parseLevel(String level) {
        if (level == null) {
            return MCLogListener.INFO;
        }
        switch (level.trim().toUpperCase(java.util.Locale.ROOT)) {
            case "VERBOSE": case "V": return MCLogListener.VERBOSE;
            case "DEBUG": case "D": return MCLogListener.DEBUG;
            case "INFO": case "I": return MCLogListener.INFO;
            case "WARN": case "W": return MCLogListener.WARN;
            case "ERROR": case "E": return MCLogListener.ERROR;
            default:
                try {
                    return Integer.parseInt(level.trim());
                } catch (NumberFormatException e) {
                    return MCLogListener.INFO;
                }
        }
    }
}
