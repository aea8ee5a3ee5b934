package co.il.cybevel.group.consumers.entities.gifts;

import c.g.e.z.a_2;
import c.g.e.z.c_2;

/**
 * Not Parcelable. All values are kept as raw strings, and dates are not parsed.
 */
public class VaoucherInfo {
    @a_2
    @c_2("voucherInfoUrl")
    private String voucherInfoUrl;

    @a_2
    @c_2("voucherRedeemDate")
    private String voucherRedeemDate;

    /**
     * voucherCode and voucherCodeMask are stored side by side. Nothing in this class applies the
     * mask to the code.
     */
    @a_2
    @c_2("voucherCode")
    private String voucherCode;

    @a_2
    @c_2("voucherCodeMask")
    private String voucherCodeMask;

    @a_2
    @c_2("voucherExpiredDate")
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
