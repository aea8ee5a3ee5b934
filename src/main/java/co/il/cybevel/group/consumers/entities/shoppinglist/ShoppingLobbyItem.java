/*
 * A summary entry for a shared shopping list: id, status, name, item count, members, days to due
 * date and due date, share-by-email HTML, and the id of a user marked in progress. Its helper
 * methods scan the members and use getIsAdmin to find the owner, the owner's id, the non-admin
 * members, and whether any non-admin exists.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ShoppingLobbyItem {

    @Expose
    private Integer id;
    @Expose
    private String status;
    @Expose
    private String name;
    @Expose
    private Integer totalItems;
    @Expose
    private List<Member> members;
    @Expose
    private Integer daysToDueDate;
    @Expose
    private String dueDate;
    @Expose
    private String shareByEmailHtml;
    @Expose
    private Integer inProgressUserId;

    /**
     * Members start as an empty list, so the scanning methods see zero members rather than null
     * until setMembers is called.
     */
    public ShoppingLobbyItem() {
        members = new ArrayList<Member>();
    }

    public String getDueDate() {
        return dueDate;
    }

    /**
     * Returns the daysToDueDate field under another name; setDueDateDays sets the same field.
     */
    public Integer getDueDateDays() {
        return daysToDueDate;
    }

    /**
     * Backed by shareByEmailHtml. The Gson key is that field's name, not htmlText.
     */
    public String getHtmlText() {
        return shareByEmailHtml;
    }

    public Integer getId() {
        return id;
    }

    public Integer getInProgressUserId() {
        return inProgressUserId;
    }

    public List<Member> getMembers() {
        return members;
    }

    /**
     * Builds a new list on each call and leaves the stored list unchanged. The kept members stay
     * in their original order. Example: [admin A, B, C] gives [B, C].
     */
    public List<Member> getMembersWithouCreator() {
        ArrayList<Member> members = new ArrayList<Member>();
        for (int i = 0; i < getMembers().size(); i++) {
            Member member = getMembers().get(i);
            if (!member.getIsAdmin())
                members.add(member);
        }
        return members;
    }

    public String getName() {
        return name;
    }

    /**
     * Takes the first admin in list order and ignores any later admins. Returns null when there is
     * no admin or no list.
     */
    public Member getOwner() {
        Member owner = null;
        if (getMembers() != null) {
            for (int i = 0; i < getMembers().size(); i++) {
                Member member = getMembers().get(i);
                if (member.getIsAdmin()) {
                    owner = member;
                    break;
                }
            }
        }
        return owner;
    }

    /**
     * Same scan as getOwner, but gives the id, or -1 when no admin is found.
     */
    public int getOwnerId() {
        int ownerId = -1;
        if (getMembers() != null) {
            for (int i = 0; i < getMembers().size(); i++) {
                Member member = getMembers().get(i);
                if (member.getIsAdmin()) {
                    ownerId = member.getId();
                    break;
                }
            }
        }
        return ownerId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    /**
     * Returns true as soon as one non-admin is found. An empty list, or one holding only admins,
     * gives false.
     */
    public boolean hasOneMoreFamilyMember() {
        for (int i = 0; i < getMembers().size(); i++) {
            Member owner = getMembers().get(i);
            if (!owner.getIsAdmin())
                return true;
        }
        return false;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDueDateDays(Integer dueDateDays) {
        this.daysToDueDate = dueDateDays;
    }

    public void setHtmlText(String htmlText) {
        this.shareByEmailHtml = htmlText;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }
}
