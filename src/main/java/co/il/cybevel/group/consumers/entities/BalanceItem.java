/*
 * Gson model of one audit row in the points balance. It records when the row was created, its
 * description, the amount of the transaction, a type code with an icon URL, the user's name and
 * the family total after the transaction. Each field is bound by @SerializedName to the JSON key
 * of the same name.
 */
package co.il.cybevel.group.consumers.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceItem {
    public String getDateCreated() {
        return dateCreated;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Holds the family total as the server sends it; no code here adds transactionAmount to get
     * it.
     */
    public int getNewCalculatedFamilyTotalPoints() {
        return newCalculatedFamilyTotalPoints;
    }

    public int getTransactionAmount() {
        return transactionAmount;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTypeIconUrl() {
        return typeIconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNewCalculatedFamilyTotalPoints(int newCalculatedFamilyTotalPoints) {
        this.newCalculatedFamilyTotalPoints = newCalculatedFamilyTotalPoints;
    }

    public void setTransactionAmount(int transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeIconUrl(String typeIconUrl) {
        this.typeIconUrl = typeIconUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Expose
    @SerializedName("dateCreated")
    private String dateCreated;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("newCalculatedFamilyTotalPoints")
    private int newCalculatedFamilyTotalPoints;

    @Expose
    @SerializedName("transactionAmount")
    private int transactionAmount;

    @Expose
    @SerializedName("typeCode")
    private int typeCode;

    /**
     * URL of the icon for typeCode, stored as given.
     */
    @Expose
    @SerializedName("typeIconUrl")
    private String typeIconUrl;

    @Expose
    @SerializedName("userName")
    private String userName;
}
