package co.il.cybevel.group.consumers.entities.brands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A brand of a brands category: its logo and the logo's description.
 */
public class Brand {
    @Expose
    @SerializedName("id")            private int id;
    @Expose
    @SerializedName("name")          private String name;
    /**
     * The category's id, the one brands/all is asked by.
     */
    @Expose
    @SerializedName("categoryId")    private int categoryId;
    @Expose
    @SerializedName("description")   private String description;
    @Expose
    @SerializedName("imageUrl")      private String imageUrl;
    @Expose
    @SerializedName("imageAlt")      private String imageAlt;

    /**
     * Takes every field, though only the logo getters read any back.
     */
    public Brand(int id, String name, int categoryId, String description, String imageUrl, String imageAlt) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.description = description;
        this.imageUrl = imageUrl;
        this.imageAlt = imageAlt;
    }

    public String getImageAlt() {
        return imageAlt;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
