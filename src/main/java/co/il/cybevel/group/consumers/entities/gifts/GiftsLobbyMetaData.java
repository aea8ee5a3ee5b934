package co.il.cybevel.group.consumers.entities.gifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * gifts/getLobbyMetaData: the lobby's categories and how many targeted gifts the user redeemed this
 * month (null when the server does not say).
 */
public class GiftsLobbyMetaData {
    /**
     * Starts empty, so an absent "categories" key leaves an empty list rather than null.
     */
    @Expose
    @SerializedName("categories")                       private List<Category>  categories = new ArrayList<>();
    /**
     * Boxed, so an absent count stays null instead of reading as 0.
     */
    @Expose
    @SerializedName("numberOfRedeemedTargetedGifts")    private Integer         numberOfRedeemedTargetedGifts;

    public List<Category> getCategories() {
        return categories;
    }

    public Integer getNumberOfRedeemedTargetedGifts() {
        return numberOfRedeemedTargetedGifts;
    }
}
