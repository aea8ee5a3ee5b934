/*
 * Wraps a category response: the total number of gifts in the category and its sub-categories,
 * both filled by Gson from JSON.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoriesResponse {
    @Expose
    @SerializedName("categoryTotalGifts")  private int categoryTotalGifts;
    @Expose
    @SerializedName("subCategories")       private List<SubCategory> subCategories = null;

    public int getCategoryTotalGifts() {
        return categoryTotalGifts;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setCategoryTotalGifts(int categoryTotalGifts) {
        this.categoryTotalGifts = categoryTotalGifts;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }
}
