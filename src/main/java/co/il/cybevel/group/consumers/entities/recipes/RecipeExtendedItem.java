/*
 * Extends a recipe summary with preparation stages, the ingredient list, share text and link, and
 * video details. The ingredient count comes from the list rather than from the parent's stored
 * count. arrangeItems reorders the list so that ingredients of one group sit together. Parceling
 * writes the parent's fields first, then a presence byte and contents for each list, then the four
 * strings, and the parcel constructor reads them back in that order.
 */
package co.il.cybevel.group.consumers.entities.recipes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecipeExtendedItem extends RecipeItem implements Parcelable {

    @Expose
    private List<StageGroup> stageGroups = new ArrayList<StageGroup>();

    @Expose
    private ArrayList<IngredientItem> items = new ArrayList<>();

    @Expose
    private String shareText;

    @Expose
    private String shareUrl;

    @Expose
    private String videoUrl;

    @Expose
    private String videoId;

    public ArrayList<IngredientItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<IngredientItem> items) {
        this.items = items;
    }


    /**
     * Counts the loaded ingredients and returns 0 when the list is null, instead of the parent's
     * stored itemsCount.
     */
    @Override
    public Integer getItemsCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns the parent's imageUrl, so the parent's separate originalImageUrl field is not used
     * for this type.
     */
    @Override
    public String getOriginalImageUrl() {
        return super.getImageUrl();
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<StageGroup> getStageGroups() {
        return stageGroups;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStageGroups(List<StageGroup> stageGroups) {
        this.stageGroups = stageGroups;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (stageGroups == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(stageGroups);
        }
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
        dest.writeString(this.shareText);
        dest.writeString(this.shareUrl);
        dest.writeString(videoUrl);
        dest.writeString(videoId);
    }

    /**
     * A list whose presence byte is not 1 is restored as null rather than empty, so callers such
     * as getItemsCount must handle null.
     */
    protected RecipeExtendedItem(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            this.stageGroups = new ArrayList<StageGroup>();
            in.readList(this.stageGroups, StageGroup.class.getClassLoader());
        } else {
            this.stageGroups = null;
        }
        if (in.readByte() == 0x01) {
            this.items = new ArrayList<IngredientItem>();
            in.readList(this.items, IngredientItem.class.getClassLoader());
        } else {
            this.items = null;
        }
        this.shareText = in.readString();
        this.shareUrl = in.readString();
        this.videoUrl = in.readString();
        this.videoId = in.readString();
    }

    public static final Parcelable.Creator<RecipeExtendedItem> CREATOR = new Parcelable.Creator<RecipeExtendedItem>() {
        @Override
        public RecipeExtendedItem createFromParcel(Parcel source) {
            return new RecipeExtendedItem(source);
        }

        @Override
        public RecipeExtendedItem[] newArray(int size) {
            return new RecipeExtendedItem[size];
        }
    };

    // Regroups the items by group name, keeping groups in order of first appearance
    public void arrangeItems() {
        ArrayList<IngredientItem> items = this.getItems();
        ArrayList<IngredientItem> newItems = new ArrayList<IngredientItem>();
        Map<String, ArrayList<IngredientItem>> itemsPerGroupMap = new LinkedHashMap<>();
        // items must be non-null here, since the loop iterates it directly.
        for (IngredientItem item : items) {

            String groupName = item.getGroupName();
            if (groupName == null) {
                // Items without a group share this key, so they merge with any item whose group
                // name is literally "_generic_".
                groupName = "_generic_";
            }

            if (itemsPerGroupMap.get(groupName) == null) {
                itemsPerGroupMap.put(groupName, new ArrayList<IngredientItem>());
            }

            itemsPerGroupMap.get(groupName).add(item);
        }

        // LinkedHashMap keeps groups in first-seen order, and each group keeps its items in their
        // original order: groups A, null, B, A give A, A, the ungrouped item, then B.
        for (String key : itemsPerGroupMap.keySet()) {
            newItems.addAll(itemsPerGroupMap.get(key));
        }

        // A new list replaces the field, so references to the old list keep the previous order.
        this.setItems(newItems);
    }
}
