/*
 * Carries the user's point total and the target gift beside it, mapped by Gson from the JSON keys
 * points and targetGift.
 */
package co.il.cybevel.group.consumers.entities.homepage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedPersonalInfo {
    @Expose
    @SerializedName("points")
    private int points;

    @Expose
    @SerializedName("targetGift")
    private TargetGift targetGift;

    public int getPoints() {
        return points;
    }

    public TargetGift getTargetGift() {
        return targetGift;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTargetGift(TargetGift targetGift) {
        this.targetGift = targetGift;
    }

}
