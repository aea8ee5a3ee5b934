package co.il.cybevel.group.consumers.entities.recipes;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of recipes (recipes/search, family favourites): the page's items, the total count, whether
 * another page follows and the id the server gave the search.
 */
public class RecipeList {
    @Expose
    private List<RecipeItem> items = new ArrayList<>();
    @Expose
    private Integer totalCount;
    @Expose
    private boolean hasNextPage;
    @Expose
    private String searchUniqueId;

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public List<RecipeItem> getItems() {
        return items;
    }

    public String getSearchUniqueId() {
        return searchUniqueId;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
