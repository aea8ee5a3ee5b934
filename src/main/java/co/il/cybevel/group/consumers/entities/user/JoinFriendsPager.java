package co.il.cybevel.group.consumers.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.entities.common.GenericPager;

/**
 * joinFriends/getUserAllJoinedFriends: a page of the friends who joined with the user's code, and
 * the promotion text the list's header shows.
 */
public class JoinFriendsPager extends GenericPager<JoinFriendItem> {
    @Expose
    @SerializedName("joinFriendPromotionText")  private String joinFriendPromotionText;

    public String getJoinFriendPromotionText() {
        return joinFriendPromotionText;
    }
}
