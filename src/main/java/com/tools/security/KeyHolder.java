package com.tools.security;

/**
 * Holds the app's secret key for the process, set once at start.
 */
public class KeyHolder {

    private static String key;

    public static void setKey(String value) {
        // A later call overwrites the key for the whole process.
        key = value;
    }
}
