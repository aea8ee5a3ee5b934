/*
 * A shopping list as Gson maps it: name, due date, id, first-list flag, items grouped by category,
 * and recommended items. hasAnotherEditor walks every group and item to tell whether anyone other
 * than a given user added something.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ShoppingList {
    @Expose
    private String dueDate;
    @Expose
    private String name;
    @Expose
    private Integer id;
    @Expose
    private List<ShoppingListCategoryGroupItems> items;
    @Expose
    private List<Object> userRecommendedItems;
    @Expose
    private boolean isFirstList;

    /**
     * Both lists start empty, so callers can iterate them before any data is set.
     */
    public ShoppingList() {
        items = new ArrayList<ShoppingListCategoryGroupItems>();
        userRecommendedItems = new ArrayList<Object>();
    }

    /**
     * Returns the items field under the name categoriesItems; the Gson key stays items.
     */
    public List<ShoppingListCategoryGroupItems> getCategoriesItems() {
        return items;
    }

    public String getDueDate() {
        return dueDate;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Object> getUserRecommendedItems() {
        return userRecommendedItems;
    }

    /**
     * Returns true at the first item whose adding member exists and has an id different from
     * currentUserId. Items with no adding member never count. Example: for user 7, items added by
     * 7 and 9 give true, while items added only by 7, or no items at all, give false.
     */
    public boolean hasAnotherEditor(int currentUserId) {
        boolean anotherEditor = false;
        // The !anotherEditor condition in both loops ends the walk as soon as a match is found.
        for (int i = 0; i < items.size() && !anotherEditor; i++) {
            ShoppingListCategoryGroupItems group = items.get(i);
            for (int j = 0; j < group.getItems().size() && !anotherEditor; j++) {
                ShoppingListItem item = group.getItems().get(j);
                if (item.getAddByMember() != null && currentUserId != item.getAddByMember().getId())
                    anotherEditor = true;
            }
        }
        return anotherEditor;
    }

    public boolean isFirstList() {
        return isFirstList;
    }

    public void setCategoriesItems(List<ShoppingListCategoryGroupItems> categoriesItems) {
        this.items = categoriesItems;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsFirstList(boolean firstList) {
        isFirstList = firstList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserRecommendedItems(List<Object> userRecommendedItems) {
        this.userRecommendedItems = userRecommendedItems;
    }
}
