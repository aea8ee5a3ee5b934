/*
 * Holds receipt-scanning settings as a list of string key/value pairs plus a precheck object, both
 * filled from JSON through Gson and carried between Android components as a Parcelable. Typed
 * getters look up a key through getByKey and fall back to a fixed default when the value is
 * missing or empty. Setters rewrite existing pairs through setByKey. The parcel holds a presence
 * byte, then the list when present, then the precheck as a generic value, and the parcel
 * constructor must read them in that same order.
 */
package co.il.cybevel.group.consumers.entities.receipt;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class ScanReceiptConfiguration implements Parcelable {

    /**
     * Settings in received order; lookups scan it front to back, so a repeated key resolves to its
     * first entry.
     */
    @Expose
    @SerializedName("configurations")
    private List<KeyValuePair> configurations;

    @Expose
    @SerializedName("precheck")
    private Precheck precheck;

    /**
     * Reads the flag byte first, then the list only when the flag is 1, then the precheck,
     * matching writeToParcel.
     */
    protected ScanReceiptConfiguration(Parcel in) {
        if (in.readByte() == 1) {
            configurations = new ArrayList<KeyValuePair>();
            in.readList(configurations, KeyValuePair.class.getClassLoader());
        } else {
            configurations = null;
        }
        precheck = (Precheck) in.readValue(Precheck.class.getClassLoader());
    }

    public static final Creator<ScanReceiptConfiguration> CREATOR = new Creator<ScanReceiptConfiguration>() {
        @Override
        public ScanReceiptConfiguration createFromParcel(Parcel in) {
            return new ScanReceiptConfiguration(in);
        }

        @Override
        public ScanReceiptConfiguration[] newArray(int size) {
            return new ScanReceiptConfiguration[size];
        }
    };

    /**
     * A missing or empty value gives 3; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getAutoCropSkipContinuesMessageThreshold() {
        String value = getByKey("autoCropSkipContinuesMessageThreshold");
        if (!TextUtils.isEmpty(value))
            return Integer.parseInt(value);
        else
            return 3;
    }

    public int getBlurMessageThreshold() {
        String value = getByKey("blurMessageThreshold");
        if (!TextUtils.isEmpty(value))
            return Integer.parseInt(value);
        else
            return 3;
    }

    /**
     * An absent key reads as "false", so the isShowHelp getters default to false;
     * Boolean.parseBoolean then accepts "true" in any case and treats any other text as false.
     */
    public String getBooleanByKey(String key) {
        String s = getByKey(key);
        return TextUtils.isEmpty(s) ? "false" : s;
    }

    /**
     * Linear scan that returns the value of the first pair whose key equals the argument, or an
     * empty string when none match; configurations must be non-null because it is iterated
     * directly.
     */
    public String getByKey(String key) {
        for (KeyValuePair kvp : configurations) {
            if (kvp.getKey().equals(key)) {
                return kvp.getValue();
            }
        }
        return "";
    }

    public int getCaptureAgainMessageThreshold() {
        String value = getByKey("captureAgainMessageThreshold");
        if (!TextUtils.isEmpty(value))
            return Integer.parseInt(value);
        else
            return 3;
    }

    public List<KeyValuePair> getConfigurations() {
        return configurations;
    }

    public int getCropAfterAutoCropMessageThreshold() {
        String value = getByKey("cropAfterAutoCropMessageThreshold");
        if (!TextUtils.isEmpty(value))
            return Integer.parseInt(value);
        else
            return 3;
    }

    public int getDisableBlurDetectionThreshold() {
        String value = getByKey("disableBlurDetectionThreshold");
        if (!TextUtils.isEmpty(value))
            return Integer.parseInt(value);
        else
            return 3;
    }

    /**
     * Same pattern as the other thresholds, but the default is 30.
     */
    public int getIdleTimeThreshold() {
        String value = getByKey("idleTimeThreshold");
        if (!TextUtils.isEmpty(value))
            return Integer.parseInt(value);
        else
            return 30;
    }

    public Precheck getPrecheck() {
        return precheck;
    }

    public boolean isShowHelpCaptureScreen() {
        return Boolean.parseBoolean(getBooleanByKey("showHelpCapture"));
    }

    public boolean isShowHelpCropScreen() {
        return Boolean.parseBoolean(getBooleanByKey("showHelpCrop"));
    }

    public boolean isShowHelpPreConfirmScreen() {
        return Boolean.parseBoolean(getBooleanByKey("showHelpPreview"));
    }

    /**
     * Updates every pair with this key; when no pair has it the call does nothing, so these
     * setters cannot add a new setting.
     */
    public void setByKey(String key, String value) {
        for (KeyValuePair kvp : configurations) {
            if (kvp.getKey().equals(key)) {
                kvp.setValue(value);
            }
        }
    }

    public void setConfigurations(List<KeyValuePair> configurations) {
        this.configurations = configurations;
    }

    public void setPrecheck(Precheck precheck) {
        this.precheck = precheck;
    }

    public void setShowHelpCaptureScreen(boolean showHelpCaptureScreen) {
        setByKey("showHelpCapture", Boolean.toString(showHelpCaptureScreen));
    }

    public void setShowHelpCropScreen(boolean showHelpCropScreen) {
        setByKey("showHelpCrop", Boolean.toString(showHelpCropScreen));
    }

    public void setShowHelpPreConfirmScreen(boolean showHelpPreConfirmScreen) {
        setByKey("showHelpPreview", Boolean.toString(showHelpPreConfirmScreen));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading flag byte marks whether the list is present
        if (configurations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(configurations);
        }
        dest.writeValue(precheck);
    }
}
