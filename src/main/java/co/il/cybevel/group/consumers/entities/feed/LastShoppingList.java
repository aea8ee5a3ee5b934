/*
 * Gson-mapped shopping list with an id, a name, an HTML string used for sharing, its items and the
 * family members involved. Under Gson's default naming the members field binds to the JSON key
 * members, even though its accessors are called getInvolvedFamilyMembers and
 * setInvolvedFamilyMembers.
 */
package co.il.cybevel.group.consumers.entities.feed;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LastShoppingList {

    @Expose
    private Integer id;
    @Expose
    private String name;
    @Expose
    private String shareByEmailHtml;
    /**
     * Both lists start empty, so a list that gets no value for them returns empty lists rather
     * than null.
     */
    @Expose
    private List<Item> items = new ArrayList<Item>();
    @Expose
    private List<InvolvedFamilyMember> members = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public List<InvolvedFamilyMember> getInvolvedFamilyMembers() {
        return members;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getShareByEmailHtml() {
        return shareByEmailHtml;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInvolvedFamilyMembers(List<InvolvedFamilyMember> involvedFamilyMembers) {
        this.members = involvedFamilyMembers;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareByEmailHtml(String shareByEmailHtml) {
        this.shareByEmailHtml = shareByEmailHtml;
    }

}
