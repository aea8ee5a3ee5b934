package co.il.cybevel.group.consumers.entities.recipes;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipe filter category (recipes/getRecipeSearchFilterMetaData) with its sub-categories. The
 * filter screen also builds one with no id, for the recipe properties.
 */
public class Category {
    /**
     * Null for the properties category that the filter screen builds itself.
     */
    @Expose
    private Integer id;
    @Expose
    private String name;
    /**
     * Starts empty, so a category built in the app, or one whose answer omits the field, has a
     * list to iterate.
     */
    @Expose
    private List<SubCategory> subCategories = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setName(String name) {
        this.name = name;
    }
}
