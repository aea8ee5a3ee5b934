package co.il.cybevel.group.consumers.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend who joined with the user's code: name, picture and the join date as the server writes
 * it.
 */
public class JoinFriendItem {
    @Expose
    @SerializedName("fullName")     private String fullName;
    @Expose
    @SerializedName("imageUrl")     private String imageUrl;
    @Expose
    @SerializedName("joinDate")     private String joinDate;

    public String getFullName() {
        return fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJoinDate() {
        return joinDate;
    }
}
