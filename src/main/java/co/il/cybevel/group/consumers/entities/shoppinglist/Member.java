package co.il.cybevel.group.consumers.entities.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A family member on a shopping list; the admin is the list's owner.
 */
public class Member implements Parcelable {
    @Expose
    private int id;
    @Expose
    private boolean isAdmin;

    /**
     * The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
     * The order must match writeToParcel.
     */
    protected Member(Parcel in) {
        id = in.readInt();
        isAdmin = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (isAdmin ? 1 : 0));
    }

    /**
     * Required static field through which Android recreates a Member from a parcel.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
