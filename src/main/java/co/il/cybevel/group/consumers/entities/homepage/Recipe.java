package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A recipe of the home page recipes box.
 */
public class Recipe {
    @Expose
    @SerializedName("id")         private int id;
    /**
     * The recipe's label is "name", not "title" as in the other home page items.
     */
    @Expose
    @SerializedName("name")       private String name;
    @Expose
    @SerializedName("imageUrl")   private String imageUrl;
    @Expose
    @SerializedName("deepLink")   private String deepLink;

    public String getDeepLink() {
        return deepLink;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
