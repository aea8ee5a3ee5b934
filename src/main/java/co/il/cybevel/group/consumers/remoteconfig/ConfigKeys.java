/*
 * Holds the names of remote config keys read by the app.
 */
package co.il.cybevel.group.consumers.remoteconfig;

public class ConfigKeys {

    /**
     * Read as a long by RemoteConfigManager to fill ScanVersion.
     */
    public static final String SCAN_VERSION_KEY = "android_scan_version";

}
