/*
 * Holds the Android scan version read from remote config.
 */
package co.il.cybevel.group.consumers.remoteconfig;

public class ScanVersion {

    private long androidScanVersion;

    public long getAndroidScanVersion() {
        return androidScanVersion;
    }

    /**
     * Only values above 1 count as valid, so both the unset default 0 and the value 1 are
     * rejected.
     */
    public boolean isValid() {
        return this.androidScanVersion > 1;
    }

    public void setAndroidScanVersion(long androidScanVersion) {
        this.androidScanVersion = androidScanVersion;
    }
}
