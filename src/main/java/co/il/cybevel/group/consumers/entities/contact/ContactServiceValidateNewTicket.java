/*
 * Gson-mapped single boolean read from forceSimpleFormMode. It is a primitive, so it reads as
 * false when the key is absent.
 */
package co.il.cybevel.group.consumers.entities.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactServiceValidateNewTicket {

    @SerializedName("forceSimpleFormMode")
    @Expose
    private boolean forceSimpleFormMode;

    public boolean isForceSimpleFormMode() {
        return forceSimpleFormMode;
    }

    public void setForceSimpleFormMode(boolean forceSimpleFormMode) {
        this.forceSimpleFormMode = forceSimpleFormMode;
    }
}
