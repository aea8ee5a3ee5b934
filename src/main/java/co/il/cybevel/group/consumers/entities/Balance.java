/*
 * Gson model of a family's points balance: the list of audit rows and the family's total points,
 * each bound to the JSON key of the same name.
 */
package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Balance {
    public List<BalanceItem> getAuditsRows() {
        return auditsRows;
    }

    public int getFamilyPoints() {
        return familyPoints;
    }

    public void setAuditsRows(List<BalanceItem> auditsRows) {
        this.auditsRows = auditsRows;
    }

    public void setFamilyPoints(int familyPoints) {
        this.familyPoints = familyPoints;
    }

    @Expose
    @SerializedName("auditsRows")
    private List<BalanceItem> auditsRows = new ArrayList<>();

    @Expose
    @SerializedName("familyPoints")
    private int familyPoints;


}
