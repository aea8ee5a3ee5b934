/*
 * Counts user actions during one receipt-scanning session and decides when to show help or warning
 * messages. Counters change through onAutoCrop, onManualCrop and the shouldDisplay methods. Each
 * counter is compared with a threshold that defaults to 3, and initThresholds can replace the
 * thresholds from ScanReceiptConfiguration. Some checks fire on every multiple of their threshold
 * and others reset their counter after firing; resetHelpScreenTriggers clears the help-related
 * counters.
 */
package co.il.cybevel.group.consumers.entities.receipt;

public class ReceiptSessionInfo {

    private int totalContinuesAutoCropInSession = 0; // auto crops in a row
    private int totalContinuesManualCropPressedInSession = 0; // manual crop presses in a row in one session
    private int totalCaptureAgainClick = 0; // capture again presses in one session
    private int totalContinuesNoCropInSession = 0; // images without auto crop in a row
    private int totalContinuesBlurInSession = 0; // blur checks counted in the session

    private int cropAfterAutoCropMessageThreshold = 3;
    private int blurMessageThreshold = 3;
    private int captureAgainMessageThreshold = 3;
    private int autoCropSkipContinuesMessageThreshold = 3;
    private int disableBlurDetectionThreshold = 3;


    public int getContinuesAutoCropInSession() {
        return totalContinuesAutoCropInSession;
    }

    public int getTotalCaptureAgainClick() {
        return totalCaptureAgainClick;
    }

    public int getTotalContinuesBlurInSession() {
        return totalContinuesBlurInSession;
    }

    public int getTotalContinuesManualCropPressedInSession() {
        return totalContinuesManualCropPressedInSession;
    }

    public int getTotalContinuesNoAutoCropInSession() {
        return totalContinuesNoCropInSession;
    }

    /**
     * Replaces all five thresholds; any threshold used with % must be positive, because a zero
     * makes the modulo in the shouldDisplay checks throw ArithmeticException.
     */
    public void initThresholds(ScanReceiptConfiguration scanReceiptConfiguration) {
        cropAfterAutoCropMessageThreshold = scanReceiptConfiguration.getCropAfterAutoCropMessageThreshold();
        blurMessageThreshold = scanReceiptConfiguration.getBlurMessageThreshold();
        captureAgainMessageThreshold = scanReceiptConfiguration.getCaptureAgainMessageThreshold();
        autoCropSkipContinuesMessageThreshold = scanReceiptConfiguration.getAutoCropSkipContinuesMessageThreshold();
        disableBlurDetectionThreshold = scanReceiptConfiguration.getDisableBlurDetectionThreshold();
    }


    /**
     * An auto crop ends the no-crop streak and extends the auto-crop streak.
     */
    public void onAutoCrop() {
        totalContinuesNoCropInSession = 0;
        totalContinuesAutoCropInSession++;

    }

    /**
     * Adds to the no-auto-crop streak, not to the manual-crop-pressed counter that
     * shouldDisplayHelpAfterManualCropClick uses.
     */
    public void onManualCrop() {
        totalContinuesNoCropInSession++;
        totalContinuesAutoCropInSession = 0;
    }

    /**
     * Leaves the auto-crop and blur counters unchanged.
     */
    public void resetHelpScreenTriggers() {
        totalContinuesManualCropPressedInSession = 0;
        totalContinuesNoCropInSession = 0;
        totalCaptureAgainClick = 0;

    }

    public void setContinuesAutoCropInSession(int continuesAutoCropInSession) {
        this.totalContinuesAutoCropInSession = continuesAutoCropInSession;
    }

    public void setTotalCaptureAgainClick(int captureAgainClick) {
        this.totalCaptureAgainClick = captureAgainClick;

    }

    public void setTotalContinuesBlurInSession(int continuesBlurInSession) {
        this.totalContinuesBlurInSession = continuesBlurInSession;
    }

    public void setTotalContinuesManualCropPressedInSession(int continuesManualCropPressedInSession) {
        this.totalContinuesManualCropPressedInSession = continuesManualCropPressedInSession;
    }

    public void setTotalContinuesNoAutoCropInSession(int continuesNoCropInSession) {
        this.totalContinuesNoCropInSession = continuesNoCropInSession;
    }

    /**
     * Increments before testing, so each call counts one blur; with threshold 3, calls 3, 6 and 9
     * return true, and this method never resets the counter.
     */
    public boolean shouldDisplayBlurInSession() {
        totalContinuesBlurInSession++;
        return totalContinuesBlurInSession > 0 && totalContinuesBlurInSession % blurMessageThreshold == 0;
    }

    /**
     * Only reads the streak that onManualCrop builds; with threshold 3 it returns true after three
     * manual crops in a row, then clears the streak so the next message needs three more.
     */
    public boolean shouldDisplayContinuesNoAutoCropInSession() {
        if (totalContinuesNoCropInSession >= autoCropSkipContinuesMessageThreshold) {
            totalContinuesNoCropInSession = 0;
            return true;
        }
        return false;
    }

    /**
     * Fires on every multiple of the threshold (3, 6, ...) until resetHelpScreenTriggers clears
     * the count.
     */
    public boolean shouldDisplayHelpAfterCaptureAgainClick() {
        totalCaptureAgainClick++;
        return totalCaptureAgainClick > 0 && totalCaptureAgainClick % captureAgainMessageThreshold == 0;
    }

    /**
     * Resets to 0 when it fires, so with threshold 3 it returns true on the third click and again
     * three clicks later.
     */
    public boolean shouldDisplayHelpAfterManualCropClick() {
        totalContinuesManualCropPressedInSession++;
        if (totalContinuesManualCropPressedInSession > 0 && totalContinuesManualCropPressedInSession % cropAfterAutoCropMessageThreshold == 0) {
            totalContinuesManualCropPressedInSession = 0;
            return true;
        }
        return false;
    }
}
