/*
 * Models one feed box that Gson reads from JSON. Each field marked @Expose is filled from the key
 * named in its @SerializedName. The transient fields (feedType, the expanded and overlay flags,
 * the event id and the animation seconds) are skipped by Gson, so they hold only what setters give
 * them at runtime. getBoxColor converts the stored color to "#" form for display. getBundleInfo
 * packs the type and the event id into an Android Bundle.
 */
package co.il.cybevel.group.consumers.entities.feedv2;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedInto {
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("smallImageUrl")
    @Expose
    private String smallImageUrl;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("deepLink")
    @Expose
    private String deepLink;
    @SerializedName("deepLinkTitle")
    @Expose
    private String deepLinkTitle;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The field is typed as Object, so Gson fills it with generic structures such as maps, lists,
     * strings, doubles or booleans rather than a specific class; callers must inspect the runtime
     * type.
     */
    @SerializedName("dataObject")
    @Expose
    private Object dataObject;
    @SerializedName("order")
    @Expose
    private Integer order;
    @SerializedName("boxColor")
    @Expose
    private String boxColor;
    @SerializedName("boxAnimation")
    @Expose
    private String boxAnimation;
    /**
     * These boxed flags stay null when the key is absent from the JSON, so null here means "not
     * sent", not false.
     */
    @SerializedName("isLargeBox")
    @Expose
    private Boolean isLargeBox;
    @SerializedName("isAutoAnimation")
    @Expose
    private Boolean isAutoAnimation;
    /**
     * This field is a primitive int, so a missing key leaves it at 0 instead of null, unlike the
     * boxed fields above.
     */
    @SerializedName("objectId")
    @Expose
    private int objectId;

    /**
     * This field is not read from JSON and stays null until setFeedType is called; it is
     * package-private, so classes in this package can also write it directly.
     */
    transient FeedType feedType;

    private transient boolean isExpaned = false;
    /**
     * The value -1 means no event id. getBundleInfo adds "Id" only when this is above zero, so
     * both -1 and 0 are left out.
     */
    private transient int eventDataObjectId = -1;
    private transient boolean isOverlayed = false;
    /**
     * The field is boxed but its setter takes an int, so it can only be null if the setter was
     * never called.
     */
    private transient Integer boxAnimationTimeSeconds;


    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getSmallImageUrl() {
        return smallImageUrl;
    }
    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubTitle() {
        return subTitle;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public String getDeepLink() {
        return deepLink;
    }
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }
    public String getDeepLinkTitle() {
        return deepLinkTitle;
    }
    public void setDeepLinkTitle(String deepLinkTitle) {
        this.deepLinkTitle = deepLinkTitle;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Object getDataObject() {
        return dataObject;
    }
    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }
    public Integer getOrder() {
        return order;
    }
    public void setOrder(Integer order) {
        this.order = order;
    }
    /**
     * Replaces every "0x" with "#", so "0xFF8800" becomes "#FF8800". A value without "0x" comes
     * back unchanged and null stays null. The stored field is not modified, so a value set with
     * setBoxColor can read back differently.
     */
    public String getBoxColor() {
        return (boxColor == null)? null : boxColor.replace("0x", "#");
    }
    public void setBoxColor(String boxColor) {
        this.boxColor = boxColor;
    }
    public String getBoxAnimation() {
        return boxAnimation;
    }
    public void setBoxAnimation(String boxAnimation) {
        this.boxAnimation = boxAnimation;
    }
    public Boolean getIsLargeBox() {
        return isLargeBox;
    }
    public void setIsLargeBox(Boolean isLargeBox) {
        this.isLargeBox = isLargeBox;
    }

    /**
     * Returns the transient eventDataObjectId, not the JSON objectId.
     */
    public int getDataEventId(){
        return eventDataObjectId;
    }

    /**
     * Unboxes the argument into the primitive eventDataObjectId field.
     */
    public void setDataEventId(Integer itemClickedId){
        this.eventDataObjectId = itemClickedId;
    }

    public boolean isExpaned() {
        return isExpaned;
    }

    public void setIsExpaned(boolean expaned) {
        isExpaned = expaned;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    public Boolean getAutoAnimation() {
        return isAutoAnimation;
    }

    public void setAutoAnimation(Boolean autoAnimation) {
        isAutoAnimation = autoAnimation;
    }

    public boolean isOverlayed() {
        return isOverlayed;
    }

    public void setOverlayed(boolean overlayed) {
        isOverlayed = overlayed;
    }

    public Integer getBoxAnimationTimeSeconds() {
        return boxAnimationTimeSeconds;
    }

    public void setBoxAnimationTimeSeconds(int second) {
        this.boxAnimationTimeSeconds = second;
    }

    /**
     * Builds a new Bundle on each call. "Type" is the raw type string, or FeedType.GENERIC's value
     * "Generic" when type is null. For example, a null type with event id 42 gives Type="Generic"
     * and Id="42", while event id -1 gives only Type.
     */
    public Bundle getBundleInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("Type", (type == null)? FeedType.GENERIC.getValue() : type);
        if (eventDataObjectId > 0) {
            // Stores eventDataObjectId under "Id" as a string.
            bundle.putString("Id", String.valueOf(eventDataObjectId));
        }
        return bundle;
    }
}
