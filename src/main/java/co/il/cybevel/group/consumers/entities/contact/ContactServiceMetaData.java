/*
 * Gson-mapped holder for a bucket name string, a nested TicketValidatorConfig and a list of
 * ContactMetadata entries. Each field binds to the JSON key named in its annotation. Because every
 * field has @Expose, all of them are kept when Gson is set to require exposure.
 */
package co.il.cybevel.group.consumers.entities.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactServiceMetaData {

    @SerializedName("customerServiceBucketName")
    @Expose
    private String customerServiceBucketName;
    @SerializedName("ticketValidatorConfig")
    @Expose
    private TicketValidatorConfig ticketValidatorConfig;
    /**
     * Null until it is set or read from JSON, and it stays null when the JSON has no types key, so
     * check it before iterating.
     */
    @SerializedName("types")
    @Expose
    private List<ContactMetadata> types = null;

    public String getCustomerServiceBucketName() {
        return customerServiceBucketName;
    }

    public TicketValidatorConfig getTicketValidatorConfig() {
        return ticketValidatorConfig;
    }

    public List<ContactMetadata> getTypes() {
        return types;
    }

    public void setCustomerServiceBucketName(String customerServiceBucketName) {
        this.customerServiceBucketName = customerServiceBucketName;
    }

    public void setTicketValidatorConfig(TicketValidatorConfig ticketValidatorConfig) {
        this.ticketValidatorConfig = ticketValidatorConfig;
    }

    public void setTypes(List<ContactMetadata> types) {
        this.types = types;
    }
}
