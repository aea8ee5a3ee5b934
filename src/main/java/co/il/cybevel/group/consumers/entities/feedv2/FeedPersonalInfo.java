/*
 * Holds the user's and family's personal data as Gson reads it from JSON: the admin flag, family
 * name, members, receipt flag, points and CRM id. Each field is matched by the key in its
 * @SerializedName. The boxed fields stay null when a key is missing, so callers can tell "not
 * sent" from false or zero.
 */
package co.il.cybevel.group.consumers.entities.feedv2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.entities.feed.FamilyMember;

import java.util.ArrayList;
import java.util.List;

public class FeedPersonalInfo {
    @SerializedName("isAdmin")
    @Expose
    private Boolean isAdmin;
    @SerializedName("familyName")
    @Expose
    private String familyName;
    /**
     * The list starts empty, so a new object, or one whose JSON lacks this key, returns an empty
     * list from the getter rather than null.
     */
    @SerializedName("familyMembers")
    @Expose
    private List<FamilyMember> familyMembers = new ArrayList<>();
    @SerializedName("hasOneScanedRecipt")
    @Expose
    private Boolean hasOneScanedRecipt;
    /**
     * The user's points and the family's points are kept separately; both stay null when their
     * keys are absent.
     */
    @SerializedName("userPoints")
    @Expose
    private Integer userPoints;
    @SerializedName("familyPoints")
    @Expose
    private Integer familyPoints;
    @SerializedName("familyCRMId")
    @Expose
    private String familyCRMId;


    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public List<FamilyMember> getFamilyMembers() {
        return familyMembers;
    }

    /**
     * Keeps the given list as is, including null, which replaces the empty default.
     */
    public void setFamilyMembers(List<FamilyMember> familyMembers) {
        this.familyMembers = familyMembers;
    }

    public Boolean getHasOneScanedRecipt() {
        return hasOneScanedRecipt;
    }

    public void setHasOneScanedRecipt(Boolean hasOneScanedRecipt) {
        this.hasOneScanedRecipt = hasOneScanedRecipt;
    }

    public Integer getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(Integer userPoints) {
        this.userPoints = userPoints;
    }

    public Integer getFamilyPoints() {
        return familyPoints;
    }

    public void setFamilyPoints(Integer familyPoints) {
        this.familyPoints = familyPoints;
    }

    public String getFamilyCRMId() {
        return familyCRMId;
    }

    public void setFamilyCRMId(String familyCRMId) {
        this.familyCRMId = familyCRMId;
    }

}
