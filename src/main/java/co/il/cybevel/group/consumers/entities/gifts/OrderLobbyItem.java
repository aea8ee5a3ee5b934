/*
 * Models one order as listed in an order overview: creation and expiry dates, status texts, gift
 * and receiver names, image, type, voucher details and an optional pickup shop. Gson fills the
 * exposed fields from JSON under the field names, since none of them carry a serialized name. The
 * one transient flag exists only on the client.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import com.google.gson.annotations.Expose;

public class OrderLobbyItem {
    /**
     * Dates arrive as strings and are not parsed here.
     */
    @Expose
    private String dateCreated;
    @Expose
    private String status;
    @Expose
    private Integer id;
    @Expose
    private String giftName;
    @Expose
    private String reciverName;
    @Expose
    private String imageUrl;
    @Expose
    private String type;
    @Expose
    private String typeName;
    /**
     * A nested object holding the voucher code, mask, redeem and expiry dates and info link; it is
     * null when absent from the JSON.
     */
    @Expose
    private VaoucherInfo vaoucherInfo;
    @Expose
    private String internalStatus;
    @Expose
    private String expiredDate;
    /**
     * Reuses the pickup point model; it is null when the JSON has no shop for this order.
     */
    @Expose
    private BoxitSearchResult boxitShop;
    @Expose
    private String statusText;
    @Expose
    private String newOrderCreationText;
    /**
     * transient keeps Gson from reading or writing this flag, so every freshly parsed item starts
     * with it false. The value lasts only as long as this object.
     */
    private transient boolean disableClickForSession;

    public BoxitSearchResult getBoxitShop() {
        return boxitShop;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getGiftName() {
        return giftName;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInternalStatus() {
        return internalStatus;
    }

    public String getNewOrderCreationText() {
        return newOrderCreationText;
    }

    public String getReciverName() {
        return reciverName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public VaoucherInfo getVaoucherInfo() {
        return vaoucherInfo;
    }

    /**
     * Reports the client-side flag set through setDisableClickForSession; it stays false until
     * that setter runs.
     */
    public boolean isDisableClickForSession() {
        return disableClickForSession;
    }

    public void setBoxitShop(BoxitSearchResult boxitShop) {
        this.boxitShop = boxitShop;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDisableClickForSession(boolean disableClickForSession) {
        this.disableClickForSession = disableClickForSession;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInternalStatus(String internalStatus) {
        this.internalStatus = internalStatus;
    }

    public void setNewOrderCreationText(String newOrderCreationText) {
        this.newOrderCreationText = newOrderCreationText;
    }

    public void setReciverName(String reciverName) {
        this.reciverName = reciverName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVaoucherInfo(VaoucherInfo vaoucherInfo) {
        this.vaoucherInfo = vaoucherInfo;
    }
}
