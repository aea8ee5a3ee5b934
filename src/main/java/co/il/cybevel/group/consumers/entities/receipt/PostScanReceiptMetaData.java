/*
 * Holds a rewarding message and a list of tips that Gson maps from JSON, using @SerializedName to
 * bind each field to its key.
 */
package co.il.cybevel.group.consumers.entities.receipt;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostScanReceiptMetaData {

    @com.google.gson.annotations.Expose
    @SerializedName("rewardingMessage")
    private String rewardingMessage;

    /**
     * Stays null when the JSON has no tips key, so callers must check it before iterating.
     */
    @com.google.gson.annotations.Expose
    @SerializedName("tips")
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
