package co.il.cybevel.group.consumers.entities.gifts;

import c.g.e.z.a_2;
import c.g.e.z.c_2;

import java.util.List;

/**
 * categoryTotalGifts is stored apart from subCategories. subCategories stays null, not empty, when
 * it is absent.
 */
public class SubCategoriesResponse {
    @a_2
    @c_2("categoryTotalGifts")  private int categoryTotalGifts;
    @a_2
    @c_2("subCategories")       private List<SubCategory> subCategories = null;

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
