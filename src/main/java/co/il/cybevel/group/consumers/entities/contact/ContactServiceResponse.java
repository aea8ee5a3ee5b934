/*
 * Gson-mapped pair of strings, a message and a ticket id, read from the JSON keys named in the
 * annotations. Either one stays null when its key is absent.
 */
package co.il.cybevel.group.consumers.entities.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactServiceResponse {

    @SerializedName("newTicketMessage")
    @Expose
    private String newTicketMessage;
    @SerializedName("ticketCrmId")
    @Expose
    private String ticketCrmId;

    public String getNewTicketMessage() {
        return newTicketMessage;
    }

    public String getTicketCrmId() {
        return ticketCrmId;
    }

    public void setNewTicketMessage(String newTicketMessage) {
        this.newTicketMessage = newTicketMessage;
    }

    public void setTicketCrmId(String ticketCrmId) {
        this.ticketCrmId = ticketCrmId;
    }

}
