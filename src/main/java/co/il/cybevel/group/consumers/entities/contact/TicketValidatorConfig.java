/*
 * Gson-mapped settings made of two keyword strings and a boolean switch, each bound to the JSON
 * key in its annotation. Each keyword field holds one raw string, and this class does no splitting
 * or matching.
 */
package co.il.cybevel.group.consumers.entities.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketValidatorConfig {

    /**
     * Null when its key is missing from the JSON, and the same holds for the other keyword string.
     */
    @SerializedName("noReceiptSuspiciousTicketKeywords")
    @Expose
    private String noReceiptSuspiciousTicketKeywords;
    @SerializedName("receiptSuspiciousTicketKeywords")
    @Expose
    private String receiptSuspiciousTicketKeywords;
    /**
     * A primitive boolean, so an absent key reads as false.
     */
    @SerializedName("receiptSuspiciousValidateEnabled")
    @Expose
    private boolean receiptSuspiciousValidateEnabled;

    public String getNoReceiptSuspiciousTicketKeywords() {
        return noReceiptSuspiciousTicketKeywords;
    }

    public String getReceiptSuspiciousTicketKeywords() {
        return receiptSuspiciousTicketKeywords;
    }

    public boolean isReceiptSuspiciousValidateEnabled() {
        return receiptSuspiciousValidateEnabled;
    }

    public void setNoReceiptSuspiciousTicketKeywords(String noReceiptSuspiciousTicketKeywords) {
        this.noReceiptSuspiciousTicketKeywords = noReceiptSuspiciousTicketKeywords;
    }

    public void setReceiptSuspiciousTicketKeywords(String receiptSuspiciousTicketKeywords) {
        this.receiptSuspiciousTicketKeywords = receiptSuspiciousTicketKeywords;
    }

    public void setReceiptSuspiciousValidateEnabled(boolean receiptSuspiciousValidateEnabled) {
        this.receiptSuspiciousValidateEnabled = receiptSuspiciousValidateEnabled;
    }
}
