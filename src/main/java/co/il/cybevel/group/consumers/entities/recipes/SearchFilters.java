/*
 * Holds the filter choices for a recipe search: selected categories, a minimum and maximum number
 * of minutes, and key-value properties. Every field carries @Expose, so Gson maps all of them.
 */
package co.il.cybevel.group.consumers.entities.recipes;

import com.google.gson.annotations.Expose;

import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class SearchFilters {
    /**
     * Starts as an empty list, so getCategories gives a list that can be added to until
     * setCategories replaces it, possibly with null.
     */
    @Expose
    private List<Category> categories = new ArrayList<Category>();
    @Expose
    private Integer maxMinuts;
    @Expose
    private Integer minMinuts;

    @Expose
    private List<KeyValuePair> properties = new ArrayList<KeyValuePair>();

    public SearchFilters() {
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Integer getMaxMinuts() {
        return maxMinuts;
    }

    public Integer getMinMinuts() {
        return minMinuts;
    }

    public List<KeyValuePair> getProperties() {
        return properties;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setMaxMinuts(Integer maxMinuts) {
        this.maxMinuts = maxMinuts;
    }

    public void setMinMinuts(Integer minMinuts) {
        this.minMinuts = minMinuts;
    }

    public void setProperties(List<KeyValuePair> properties) {
        this.properties = properties;
    }
}
