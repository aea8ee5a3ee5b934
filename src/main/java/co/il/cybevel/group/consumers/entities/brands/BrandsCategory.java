package co.il.cybevel.group.consumers.entities.brands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A brands category (brands/allCategories). A category with an external link opens it outside the
 * app; any other opens its brands (brands/all by category id).
 */
public class BrandsCategory implements Parcelable {
    @Expose
    @SerializedName("id")                private int id;
    @Expose
    @SerializedName("name")              private String name;
    /**
     * writeString and readString carry null, so a category without a link stays without one after
     * parceling.
     */
    @Expose
    @SerializedName("externalLinkUrl")   private String externalLinkUrl;

    /**
     * Reads id, name, link: the order writeToParcel writes. Both must change together.
     */
    protected BrandsCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        externalLinkUrl = in.readString();
    }

    public String getExternalLinkUrl() {
        return externalLinkUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(externalLinkUrl);
    }

    public static final Creator<BrandsCategory> CREATOR = new Creator<BrandsCategory>() {
        @Override
        public BrandsCategory createFromParcel(Parcel in) {
            return new BrandsCategory(in);
        }

        @Override
        public BrandsCategory[] newArray(int size) {
            return new BrandsCategory[size];
        }
    };
}
