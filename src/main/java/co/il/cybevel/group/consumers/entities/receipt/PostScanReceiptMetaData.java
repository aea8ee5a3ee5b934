package co.il.cybevel.group.consumers.entities.receipt;

import c.g.e.z.c_2;

import java.util.List;

/**
 * Post-scan server response holding a rewarding message and tips, filled by the JSON field names
 * in the annotations.
 */
public class PostScanReceiptMetaData {

    @c.g.e.z.a_2
    @c_2("rewardingMessage")
    private String rewardingMessage;

    @c.g.e.z.a_2
    @c_2("tips")
    private List<Tip> tips = null;


    public String getRewardingMessage() {
        return rewardingMessage;
    }

    public List<Tip> getTips() {
        return tips;
    }

    public void setRewardingMessage(String rewardingMessage) {
        this.rewardingMessage = rewardingMessage;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }


}
