/*
 * Gson-mapped promotion with text, image, barcode, deep link and share fields, plus an untyped
 * objectData and a string objectType. objectData is declared as Object, so Gson fills it with its
 * generic structures, such as a map for a JSON object or a Double for a number, and the caller has
 * to interpret it.
 */
package co.il.cybevel.group.consumers.entities.feed;

import com.google.gson.annotations.Expose;

public class Promotion {

    @Expose
    private String barcode;
    @Expose
    private String deepLink;
    @Expose
    private String description;
    /**
     * A boxed Integer, so it is null when the key is absent.
     */
    @Expose
    private Integer id;
    @Expose
    private String imageUrl;
    @Expose
    private Object objectData;
    /**
     * A plain string. PromotionType holds the Generic, Lottery and Product string constants it can
     * be compared with.
     */
    @Expose
    private String objectType;
    @Expose
    private String shareText;
    @Expose
    private String title;

    public String getBarcode() {
        return barcode;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Object getObjectData() {
        return objectData;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTitle() {
        return title;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setObjectData(Object objectData) {
        this.objectData = objectData;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
