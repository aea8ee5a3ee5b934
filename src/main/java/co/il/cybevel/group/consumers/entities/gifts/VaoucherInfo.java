/*
 * Carries a voucher's details as sent in JSON: an info link, redeem and expiry dates, the code and
 * a mask for that code. All are strings that Gson fills using the serialized names.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VaoucherInfo {
    /**
     * Each field stays null when its key is missing from the JSON, and the dates are kept as raw
     * strings, not parsed here.
     */
    @Expose
    @SerializedName("voucherInfoUrl")
    private String voucherInfoUrl;

    @Expose
    @SerializedName("voucherRedeemDate")
    private String voucherRedeemDate;

    @Expose
    @SerializedName("voucherCode")
    private String voucherCode;

    /**
     * Stored separately from voucherCode and kept exactly as received; this class applies no
     * masking itself.
     */
    @Expose
    @SerializedName("voucherCodeMask")
    private String voucherCodeMask;

    @Expose
    @SerializedName("voucherExpiredDate")
    private String voucherExpiredDate;

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getVoucherCodeMask() {
        return voucherCodeMask;
    }

    public String getVoucherExpiredDate() {
        return voucherExpiredDate;
    }

    public String getVoucherInfoUrl() {
        return voucherInfoUrl;
    }

    public String getVoucherRedeemDate() {
        return voucherRedeemDate;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherCodeMask(String voucherCodeMask) {
        this.voucherCodeMask = voucherCodeMask;
    }

    public void setVoucherExpiredDate(String voucherExpiredDate) {
        this.voucherExpiredDate = voucherExpiredDate;
    }

    public void setVoucherInfoUrl(String voucherInfoUrl) {
        this.voucherInfoUrl = voucherInfoUrl;
    }

    public void setVoucherRedeemDate(String voucherRedeemDate) {
        this.voucherRedeemDate = voucherRedeemDate;
    }
}
