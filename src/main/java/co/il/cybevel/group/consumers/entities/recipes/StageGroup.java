/*
 * A named group of recipe stages. Gson reads it through its @Expose fields, and it passes between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * order: name first, then a presence byte, then the list.
 */
package co.il.cybevel.group.consumers.entities.recipes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StageGroup implements Parcelable {
    @Expose
    private List<Stage> stages;
    @Expose
    private String groupName;

    /**
     * Starts with an empty list. Only the Parcel constructor or setStages can leave the list null.
     */
    public StageGroup() {
        stages = new ArrayList<Stage>();
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setStages(List<Stage> stages) {
        this.stages = stages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        // A leading 0 or 1 byte marks whether the list follows, so a null list comes back as null
        // rather than as an empty list.
        if (stages == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.stages);
        }
    }

    protected StageGroup(Parcel in) {
        this.groupName = in.readString();
        if (in.readByte() == 0x01) {
            this.stages = new ArrayList<Stage>();
            // Stage's class loader lets readList rebuild each element that writeList wrote.
            in.readList(this.stages, Stage.class.getClassLoader());
        } else {
            stages = null;
        }
    }

    public static final Creator<StageGroup> CREATOR = new Creator<StageGroup>() {
        @Override
        public StageGroup createFromParcel(Parcel source) {
            return new StageGroup(source);
        }

        @Override
        public StageGroup[] newArray(int size) {
            return new StageGroup[size];
        }
    };
}
