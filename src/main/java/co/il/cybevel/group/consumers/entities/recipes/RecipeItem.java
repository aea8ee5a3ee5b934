/*
 * Models a recipe summary with name, counts, ranking, favorite flag and image links, filled from
 * JSON through Gson and passed between Android components as a Parcelable. In the parcel, each
 * nullable Integer is a presence byte followed by the int when present, while primitives and
 * strings are written directly. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and subclasses append their own fields after these.
 */
package co.il.cybevel.group.consumers.entities.recipes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RecipeItem implements Parcelable {
    @Expose
    private Integer id;
    @Expose
    private String type;
    @Expose
    private String name;
    @Expose
    private String difficultyLevel;
    @Expose
    private Integer preparationTime;
    @Expose
    private String imageUrl;
    /**
     * Separate from imageUrl; RecipeExtendedItem's getter ignores this field and returns imageUrl
     * instead.
     */
    @Expose
    private String originalImageUrl;
    @Expose
    private Integer viewCount;
    /**
     * Kept as a float; the getter rounds it and the setter accepts only whole numbers.
     */
    @Expose
    private float averageRanking;
    /**
     * Stored count from the source data; RecipeExtendedItem overrides the getter to count its
     * loaded ingredient list instead.
     */
    @Expose
    private Integer itemsCount;
    @Expose
    private Integer likedCount;
    @Expose
    private Integer rankedCount;
    @Expose
    private Integer sharedCount;
    @Expose
    private boolean favorite;

    @Expose
    private String credit;

    @Expose
    private String cookwareSize;

    /**
     * Leaves every field at its default: Integers null, averageRanking 0 and favorite false.
     */
    public RecipeItem() {
    }


    /**
     * Math.round rounds half up to the nearest int, so 3.5 gives 4 and 3.49 gives 3; the result is
     * boxed to Integer.
     */
    public Integer getAverageRanking() {
        return Math.round(averageRanking);
    }

    public String getCookwareSize()
    {
        return cookwareSize;
    }

    public String getCredit() {
        return credit;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getItemsCount() {
        return itemsCount;
    }

    public Integer getLikedCount() {
        return likedCount;
    }

    public String getName() {
        return name;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public Integer getPreparationTime() {
        return preparationTime;
    }

    public Integer getRankedCount() {
        return rankedCount;
    }

    public Integer getSharedCount() {
        return sharedCount;
    }

    public String getType() {
        return type;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Unboxes the argument into the float field, so a null argument throws NullPointerException.
     */
    public void setAverageRanking(Integer averageRanking) {
        this.averageRanking = averageRanking;
    }

    public void setCookwareSize(String cookwareSize) {
        this.cookwareSize = cookwareSize;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setFavorite(boolean isInFavorite)
    {
        this.favorite = isInFavorite;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemsCount(Integer numOfPurchasedItems) {
        this.itemsCount = numOfPurchasedItems;
    }

    public void setLikedCount(Integer likedCount) {
        this.likedCount = likedCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setPreparationTime(Integer preparationTime) {
        this.preparationTime = preparationTime;
    }

    public void setRankedCount(Integer rankedCount) {
        this.rankedCount = rankedCount;
    }

    public void setSharedCount(Integer sharedCount) {
        this.sharedCount = sharedCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Presence byte 0 means null and 1 means the int follows; the constructor reads the byte
        // first and only then the int.
        if (this.id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.id);
        }
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.difficultyLevel);
        if (this.preparationTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.preparationTime);
        }
        dest.writeString(this.imageUrl);
        dest.writeString(this.originalImageUrl);
        if (this.viewCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.viewCount);
        }
        // averageRanking is primitive, so it goes out as a plain float with no presence byte.
        dest.writeFloat(this.averageRanking);
        if (this.itemsCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.itemsCount);
        }
        if (this.likedCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.likedCount);
        }
        if (this.rankedCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.rankedCount);
        }
        if (this.sharedCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.sharedCount);
        }
        // Favorite is written as one byte, 1 for true; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.favorite ? 0x01 : 0x00));
        // Parcel.writeString accepts null, so the string fields need no presence byte.
        dest.writeString(this.credit);
        dest.writeString(this.cookwareSize);
    }

    /**
     * Reads each field in the order writeToParcel wrote it; adding, removing or reordering a field
     * on one side only shifts every later read and corrupts the object.
     */
    protected RecipeItem(Parcel in) {
        // Any presence byte other than 0 is taken to mean present.
        this.id = in.readByte() == 0x00 ? null : in.readInt();
        this.type = in.readString();
        this.name = in.readString();
        this.difficultyLevel = in.readString();
        this.preparationTime = in.readByte() == 0x00 ? null : in.readInt();
        this.imageUrl = in.readString();
        this.originalImageUrl = in.readString();
        this.viewCount = in.readByte() == 0x00 ? null : in.readInt();
        this.averageRanking = in.readFloat();
        this.itemsCount = in.readByte() == 0x00 ? null : in.readInt();
        this.likedCount = in.readByte() == 0x00 ? null : in.readInt();
        this.rankedCount = in.readByte() == 0x00 ? null : in.readInt();
        this.sharedCount = in.readByte() == 0x00 ? null : in.readInt();
        this.favorite = in.readByte() != 0x00;
        this.credit = in.readString();
        this.cookwareSize = in.readString();
    }

    /**
     * Builds only a plain RecipeItem; subclasses such as RecipeExtendedItem declare their own
     * CREATOR to read their extra fields.
     */
    public static final Parcelable.Creator<RecipeItem> CREATOR = new Parcelable.Creator<RecipeItem>() {
        @Override
        public RecipeItem createFromParcel(Parcel source) {
            return new RecipeItem(source);
        }

        @Override
        public RecipeItem[] newArray(int size) {
            return new RecipeItem[size];
        }
    };
}
