/*
 * Represents a gift sub-category that Gson fills from JSON (id, parent category id, name, icon
 * URLs). An expandable list also shows it as a group whose child rows are Gift items. Two
 * client-side flags record whether the group opens by default and whether its gifts have been
 * loaded.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class SubCategory extends ExpandableGroup<Gift> {

    @Expose
    @SerializedName("id")                  private int                 id;
    @Expose
    @SerializedName("giftCategoryId")      private int                 giftCategoryId;
    @Expose
    @SerializedName("name")                private String              name;
    @Expose
    @SerializedName("iconImageUrl")        private List<String>        iconImageUrl;

    /**
     * Gson skips transient fields, so both flags start false after parsing.
     */
    private transient boolean   openOnDefault;
    private transient boolean   itemsLoaded;

    public int getGiftCategoryId() {
        return giftCategoryId;
    }

    public List<String> getIconImageUrl() {
        return iconImageUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isItemsLoaded() {
        return itemsLoaded;
    }

    public boolean isOpenOnDefault() {
        return openOnDefault;
    }

    /**
     * Empties the child item list held by ExpandableGroup, so the group has no Gift rows
     * afterward.
     */
    public void setBaseItemsAfterSerialization()
    {
        getItems().clear();
    }

    public void setGiftCategoryId(int giftCategoryId) {
        this.giftCategoryId = giftCategoryId;
    }

    public void setIconImageUrl(List<String> iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemsLoaded(boolean itemsLoaded) {
        this.itemsLoaded = itemsLoaded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenOnDefault(boolean openOnDefault) {
        this.openOnDefault = openOnDefault;
    }

    /**
     * Gives ExpandableGroup an empty title and an empty ArrayList, so after this constructor
     * getItems returns a list that can be cleared or filled.
     */
    public SubCategory() {
        super("",new ArrayList<Gift>());
    }

    public SubCategory(String title, List<Gift> items) {
        super(title, items);
    }
}
