/*
 * Holds a user's profile as Gson-mapped fields, including nested Settings and UserMoreDetails,
 * with a few derived reads on top. The family id lives in one field, familyCRMId, which both the
 * CRM-named and the family-id accessor pairs read and write, and hasFamily and canEditAsNewOrAdmin
 * derive their answers from it. Most getters return the stored value as is, so boxed fields may
 * come back null. getFamilyPoints is the exception and turns null into 0.
 */
package co.il.cybevel.group.consumers.entities.user;

import com.google.gson.annotations.Expose;

public class UserInfo {

    @Expose
    private Boolean canChangePassword;
    /**
     * Dates are kept as raw strings; nothing here parses them.
     */
    @Expose
    private String dateCreated;
    @Expose
    private String email;
    @Expose
    private String familyCRMId;
    @Expose
    private String familyName;
    /**
     * Read through getFamilyPoints, which never returns null, unlike userPoints and
     * recentReceiptPoints.
     */
    @Expose
    private Integer familyPoints;
    @Expose
    private String firstName;
    @Expose
    private Integer id;
    @Expose
    private String imageUrl;
    @Expose
    private Boolean isActive;
    @Expose
    private Boolean isAdmin;
    @Expose
    private Boolean isNewUser;
    @Expose
    private Boolean isVerified;
    @Expose
    private String lastLogin;
    @Expose
    private String lastName;
    @Expose
    private String mobilePhone;
    @Expose
    private Integer recentReceiptPoints;
    /**
     * Nested object that stays null when the JSON lacks it, so read it with a null check.
     */
    @Expose
    private Settings settings;
    @Expose
    private String shareCode;
    @Expose
    private String shareText;
    @Expose
    private String type;
    @Expose
    private String userCRMId;
    @Expose
    private UserMoreDetails userMoreDetails;
    @Expose
    private Integer userPoints;
    @Expose
    private String verifiedDate;

    /**
     * A null isAdmin counts as not admin; a user without a family may
     * always edit, and one in a family only if admin.
     */
    public boolean canEditAsNewOrAdmin() {
        // Boolean.TRUE.equals avoids unboxing a null isAdmin, which would throw
        // NullPointerException.
        boolean isAdmin = Boolean.TRUE.equals(getIsAdmin());
        boolean hasFamily = hasFamily();

        // Depends only on familyCRMId and isAdmin, not on isNewUser. Example: familyCRMId "" gives
        // true whatever isAdmin holds; familyCRMId "F1" gives false with isAdmin null and true
        // with isAdmin true.
        return !hasFamily || isAdmin;
    }

    public Boolean getCanChangePassword() {
        return canChangePassword;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getEmail() {
        return email;
    }

    public String getFamilyCRMId() {
        return familyCRMId;
    }

    /**
     * Reads the same field as getFamilyCRMId, so both always return the same value.
     */
    public String getFamilyId() {
        return familyCRMId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Integer getFamilyPoints() {
        // Example: a stored null yields 0, and a stored 12 yields 12.
        return familyPoints == null ? 0 : familyPoints;
    }

    public String getFirstName() {
        return firstName;
    }

    //Add space between names
    public String getFullName() {
        // Concatenation turns a null part into the text null, so firstName "A" with lastName null
        // gives "A null".
        return this.firstName + " " + this.lastName;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * Reads isNewUser; this getter and its setter drop the "is" prefix from the field name.
     */
    public Boolean getNewUser() {
        return isNewUser;
    }

    public Integer getRecentReceiptPoints() {
        return recentReceiptPoints;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getShareText() {
        return shareText;
    }

    public String getType() {
        return type;
    }

    public String getUserCRMId() {
        return userCRMId;
    }

    public UserMoreDetails getUserMoreDetails() {
        return userMoreDetails;
    }

    public Integer getUserPoints() {
        return userPoints;
    }

    public String getVerifiedDate() {
        return verifiedDate;
    }

    /**
     * A null and an empty familyCRMId both count as no family; the result is boxed but never null.
     */
    public Boolean hasFamily() {
        return familyCRMId != null && !familyCRMId.isEmpty();
    }

    public void setCanChangePassword(Boolean canChangePassword) {
        this.canChangePassword = canChangePassword;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyCRMId(String familyCRMId) {
        this.familyCRMId = familyCRMId;
    }

    /**
     * Writes familyCRMId, the same field setFamilyCRMId writes, so the last call to either one
     * wins.
     */
    public void setFamilyId(String familyId) {
        this.familyCRMId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyPoints(Integer familyPoints) {
        this.familyPoints = familyPoints;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNewUser(Boolean newUser) {
        isNewUser = newUser;
    }

    public void setRecentReceiptPoints(Integer recentReceiptPoints) {
        this.recentReceiptPoints = recentReceiptPoints;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCRMId(String userCRMId) {
        this.userCRMId = userCRMId;
    }

    public void setUserMoreDetails(UserMoreDetails userMoreDetails) {
        this.userMoreDetails = userMoreDetails;
    }

    public void setUserPoints(Integer userPoints) {
        this.userPoints = userPoints;
    }

    public void setVerifiedDate(String verifiedDate) {
        this.verifiedDate = verifiedDate;
    }
}
