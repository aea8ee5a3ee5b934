package co.il.cybevel.group.consumers.entities.recipes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One step of a recipe's preparation: its text and, optionally, a picture.
 */
public class Stage implements Parcelable {
    @Expose
    private String description;
    @Expose
    private String imageUrl;

    /**
     * Reads description then imageUrl, the order writeToParcel writes them; imageUrl may be null
     * for a step without a picture.
     */
    protected Stage(Parcel in) {
        description = in.readString();
        imageUrl = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(imageUrl);
    }

    /**
     * Required static field through which Android recreates a Stage from a parcel.
     */
    public static final Creator<Stage> CREATOR = new Creator<Stage>() {
        @Override
        public Stage createFromParcel(Parcel in) {
            return new Stage(in);
        }

        @Override
        public Stage[] newArray(int size) {
            return new Stage[size];
        }
    };
}
