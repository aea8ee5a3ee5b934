/*
 * Items from an earlier list, grouped by category, along with a title and the member tied to them.
 * Gson fills it through the @Expose fields.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ShoppingListFromPreviousItems {
    @Expose
    private ArrayList<ShoppingListCategoryGroupItems> items;
    @Expose
    private String title;
    @Expose
    private Member member;

    /**
     * Starts with an empty list, so getItems returns a list unless setItems is given null.
     */
    public ShoppingListFromPreviousItems() {
        items = new ArrayList<>();
    }

    public ArrayList<ShoppingListCategoryGroupItems> getItems() {
        return items;
    }

    public Member getMember() {
        return member;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(ArrayList<ShoppingListCategoryGroupItems> items) {
        this.items = items;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
