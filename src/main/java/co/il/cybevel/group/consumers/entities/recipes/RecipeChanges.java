/*
 * Carries a recipe id, its favorite state and a refresh flag between Android components as a
 * Parcelable. The parcel holds the id as an int followed by one byte for each flag, read back in
 * the same order.
 */
package co.il.cybevel.group.consumers.entities.recipes;

import android.os.Parcel;
import android.os.Parcelable;

public class RecipeChanges implements Parcelable {
    /**
     * Starts as true for instances built with the no-argument constructor; the parcel constructor
     * overwrites it with the stored value.
     */
    private boolean refreshNeeded = true;
    private int id;
    private boolean isFav;

    public RecipeChanges() {

    }

    public int getId() {
        return id;
    }

    public boolean isFav() {
        return isFav;
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Booleans go out as bytes 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isFav ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refreshNeeded ? (byte) 1 : (byte) 0);
    }

    protected RecipeChanges(Parcel in) {
        this.id = in.readInt();
        this.isFav = in.readByte() != 0;
        this.refreshNeeded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RecipeChanges> CREATOR = new Parcelable.Creator<RecipeChanges>() {
        @Override
        public RecipeChanges createFromParcel(Parcel source) {
            return new RecipeChanges(source);
        }

        @Override
        public RecipeChanges[] newArray(int size) {
            return new RecipeChanges[size];
        }
    };
}
