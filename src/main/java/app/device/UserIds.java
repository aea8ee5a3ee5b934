/*
 * Collects the identifiers of one user, one named id plus any additional ids, together with an
 * opt-out flag.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;

public class UserIds {
    private String xl8Id;
    private List<String> additionalIds;
    private boolean optOut;

    public UserIds() {
        additionalIds = new ArrayList<>();
        // Opt-out starts true, so a new instance counts as opted out until setOptOut(false) is
        // called.
        optOut = true;
    }

    public void addAdditionalId(String id) {
        additionalIds.add(id);
    }

    public String getXl8Id() {
        return xl8Id;
    }

    public List<String> getAdditionalIds() {
        return additionalIds;
    }

    public boolean isOptOut() {
        return optOut;
    }

    public void setXl8Id(String xl8Id) {
        this.xl8Id = xl8Id;
    }

    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }
}
