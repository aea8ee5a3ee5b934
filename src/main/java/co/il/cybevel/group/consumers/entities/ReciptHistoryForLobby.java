/*
 * Gson model of the receipt summary shown in the lobby. It holds the family members, the receipts
 * for the current month, older receipts and a total receipt count.
 */
package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;

import co.il.cybevel.group.consumers.entities.feed.FamilyMember;

import java.util.ArrayList;
import java.util.List;

public class ReciptHistoryForLobby {

    public List<HistoryReceiptItem> getCurrentMonthReceipts() {
        return currentMonthReceipts;
    }

    public List<FamilyMember> getFamilyMembers() {
        return familyMembers;
    }

    public List<HistoryReceiptItem> getOlderReceipts() {
        return olderReceipts;
    }

    public int getTotalReceipts() {
        return totalReceipts;
    }

    public void setCurrentMonthReceipts(List<HistoryReceiptItem> currentMonthReceipts) {
        this.currentMonthReceipts = currentMonthReceipts;
    }

    public void setFamilyMembers(List<FamilyMember> familyMembers) {
        this.familyMembers = familyMembers;
    }

    public void setOlderReceipts(List<HistoryReceiptItem> olderReceipts) {
        this.olderReceipts = olderReceipts;
    }

    public void setTotalReceipts(int totalReceipts) {
        this.totalReceipts = totalReceipts;
    }

    @Expose
    private List<FamilyMember> familyMembers;

    /**
     * Both receipt lists start empty, so they are non-null when their keys are absent.
     */
    @Expose
    private List<HistoryReceiptItem> currentMonthReceipts = new ArrayList<>();

    @Expose
    private List<HistoryReceiptItem> olderReceipts = new ArrayList<>();

    @Expose
    private int totalReceipts;

}
