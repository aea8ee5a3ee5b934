package co.il.cybevel.group.consumers.entities.gifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gift category of the gifts lobby and the home page. selected marks the category the lobby
 * shows and is never sent.
 */
public class Category {
    @Expose
    @SerializedName("id")                   private int     id;
    @Expose
    @SerializedName("name")                 private String  name;
    @Expose
    @SerializedName("color")                private String  color;
    @Expose
    @SerializedName("iconImageUrl")         private String  iconImageUrl;
    @Expose
    @SerializedName("showSubCategories")    private boolean showSubCategories;

    /**
     * Transient, so a freshly parsed list has nothing selected. The caller must mark the shown
     * category itself.
     */
    private transient boolean selected;

    public String getColor() {
        return color;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowSubCategories() {
        return showSubCategories;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
