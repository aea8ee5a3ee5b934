/*
 * Mutable holder pairing an integer maxLap value with a blurry flag, exposed through plain getters
 * and setters with no validation or derived logic.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

public class ImageQualityInfo {
    private int maxLap;
    private boolean blurry;  // true = blurry

    public int getMaxLap() {
        return maxLap;
    }

    public boolean isBlurry() {
        return blurry;
    }

    public void setBlurry(boolean blurry) {
        this.blurry = blurry;
    }

    public void setMaxLap(int maxLap) {
        this.maxLap = maxLap;
    }
}
