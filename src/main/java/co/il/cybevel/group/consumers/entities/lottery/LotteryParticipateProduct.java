/*
 * Extends a product item with lottery-specific fields: group name, required flag, minimum count,
 * notes and order, all mapped from JSON by Gson. Its parcel form is the parent's parcel data
 * followed by these five fields. writeToParcel and the Parcel constructor both handle the parent
 * first, then the extra fields in the same order. Each boxed field carries a marker byte so null
 * comes back as null.
 */
package co.il.cybevel.group.consumers.entities.lottery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.entities.shoppinglist.ProductItem;

public class LotteryParticipateProduct extends ProductItem implements Parcelable {


    @Expose
    @SerializedName("groupName")
    private String groupName;

    /**
     * Boxed, so a missing JSON value stays null rather than false.
     */
    @Expose
    @SerializedName("isRequired")
    private Boolean isRequired;

    /**
     * Nullable. In the parcel, a presence byte tells null apart from a count.
     */
    @Expose
    @SerializedName("minRequired")
    private Integer minRequired;

    @Expose
    @SerializedName("notes")
    private String notes;

    @Expose
    @SerializedName("order")
    private Integer order;


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean required) {
        isRequired = required;
    }

    public Integer getMinRequired() {
        return minRequired;
    }

    public void setMinRequired(Integer minRequired) {
        this.minRequired = minRequired;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first, because the Parcel constructor calls super(in)
        // before reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupName);
        // 2 marks null, 1 true and 0 false, the same encoding Lottery uses for canRegister.
        if (this.isRequired == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.isRequired ? 1 : 0));
        }
        // A presence byte goes before the int. Null writes only 0; a value of 3 writes 1 then 3,
        // so the reader knows whether an int follows.
        if (this.minRequired == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.minRequired);
        }
        dest.writeString(this.notes);
        if (this.order == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.order);
        }
    }

    protected LotteryParticipateProduct(Parcel in) {
        // Reads the parent's bytes first, so the reads below start at groupName.
        super(in);
        this.groupName = in.readString();
        byte isRequiredValue = in.readByte();
        this.isRequired = isRequiredValue == 2 ? null : isRequiredValue != 0;
        if (in.readByte() == 0) {
            this.minRequired = null;
        } else {
            this.minRequired = in.readInt();
        }
        this.notes = in.readString();
        // Same presence-byte check as minRequired; the int is read only when the flag is not 0.
        if (in.readByte() == 0) {
            this.order = null;
        } else {
            this.order = in.readInt();
        }
    }

    /**
     * Lets Android rebuild this subtype from a parcel, including the parent's part through
     * super(in).
     */
    public static final Parcelable.Creator<LotteryParticipateProduct> CREATOR = new Parcelable.Creator<LotteryParticipateProduct>() {
        @Override
        public LotteryParticipateProduct createFromParcel(Parcel source) {
            return new LotteryParticipateProduct(source);
        }

        @Override
        public LotteryParticipateProduct[] newArray(int size) {
            return new LotteryParticipateProduct[size];
        }
    };
}
