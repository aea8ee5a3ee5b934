/*
 * Bundles the data used when building a gift order: type, organization, cover and gender options,
 * a delivery address, a pickup point, a share text and the order limit result. Gson fills it from
 * JSON using the serialized names, and it crosses Android component boundaries as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: the four
 * lists, then delivery address, pickup point, share text and limit. Otherwise every later field is
 * misread.
 */
package co.il.cybevel.group.consumers.entities.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class OrderMetaData implements Parcelable {
    /**
     * Int codes for the order type that match CreateOrderType's 0 to 3, plus -1 as
     * GiftOrderTypeNone, which lies outside that range.
     */
    public static int GiftOrderTypeGeneral  = 0;
    public static int GiftOrderTypeGift     = 1;
    public static int GiftOrderTypeAmuta    = 2;
    public static int GiftOrderTypePickup   = 3;
    public static int GiftOrderTypeNone     = -1;

    @Expose
    @SerializedName("types")
    private List<KeyValuePair> types;

    @Expose
    @SerializedName("orginizations")
    private List<Orginization> orginizations;

    @Expose
    @SerializedName("covers")
    private List<Cover> covers;

    @Expose
    @SerializedName("genders")
    private List<KeyValuePair> genders;

    @Expose
    @SerializedName("deliveryAddress")
    private Address deliveryAddress;

    @Expose
    @SerializedName("pickupAddress")
    private BoxitSearchResult pickupAddress;

    @Expose
    @SerializedName("shareAppPromotionText")
    private String shareAppPromotionText;

    @Expose
    @SerializedName("giftOrderLimit")
    private OrderMetaDataLimitResult giftOrderLimit;

    protected OrderMetaData(Parcel in) {
        // Each list is preceded by a flag byte. 0x01 means a list follows, and it is read into a
        // fresh ArrayList; any other byte leaves the field null. An empty list therefore comes
        // back as an empty list, not null.
        if (in.readByte() == 0x01) {
            types = new ArrayList<KeyValuePair>();
            in.readList(types, KeyValuePair.class.getClassLoader());
        } else {
            types = null;
        }
        if (in.readByte() == 0x01) {
            orginizations = new ArrayList<Orginization>();
            in.readList(orginizations, Orginization.class.getClassLoader());
        } else {
            orginizations = null;
        }
        if (in.readByte() == 0x01) {
            covers = new ArrayList<Cover>();
            in.readList(covers, Cover.class.getClassLoader());
        } else {
            covers = null;
        }
        if (in.readByte() == 0x01) {
            genders = new ArrayList<KeyValuePair>();
            in.readList(genders, KeyValuePair.class.getClassLoader());
        } else {
            genders = null;
        }
        // Single objects use readValue with their own class loader so that the stored type can be
        // rebuilt; a null written by writeValue reads back as null.
        deliveryAddress = (Address) in.readValue(Address.class.getClassLoader());

        // Goes through the setter, which only assigns, so the result is the same as a direct field
        // write.
        setPickupAddress((BoxitSearchResult) in.readValue(BoxitSearchResult.class.getClassLoader()));

        shareAppPromotionText = in.readString();
        giftOrderLimit = (OrderMetaDataLimitResult) in.readValue(OrderMetaDataLimitResult.class.getClassLoader());
    }

    public List<Cover> getCovers() {
        return covers;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public List<KeyValuePair> getGenders() {
        return genders;
    }

    public OrderMetaDataLimitResult getGiftOrderLimit() {
        return giftOrderLimit;
    }

    public List<Orginization> getOrginizations() {
        return orginizations;
    }

    public BoxitSearchResult getPickupAddress() {
        return pickupAddress;
    }

    public String getShareAppPromotionText() {
        return shareAppPromotionText;
    }

    public List<KeyValuePair> getTypes() {
        return types;
    }

    public void setCovers(List<Cover> covers) {
        this.covers = covers;
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setGenders(List<KeyValuePair> genders) {
        this.genders = genders;
    }

    public void setGiftOrderLimit(OrderMetaDataLimitResult giftOrderLimit) {
        this.giftOrderLimit = giftOrderLimit;
    }

    public void setOrginizations(List<Orginization> orginizations) {
        this.orginizations = orginizations;
    }

    public void setPickupAddress(BoxitSearchResult pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setShareAppPromotionText(String shareAppPromotionText) {
        this.shareAppPromotionText = shareAppPromotionText;
    }

    public void setTypes(List<KeyValuePair> types) {
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0x00 for a null list, and 0x01 followed by the list otherwise. For example, a
        // null types gives the single byte 0x00, while an empty types gives 0x01 and then a
        // zero-length list. The constructor reads the same flag to tell null from empty.
        if (types == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(types);
        }
        if (orginizations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orginizations);
        }
        if (covers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(covers);
        }
        if (genders == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(genders);
        }
        dest.writeValue(deliveryAddress);
        // Uses the getter, which returns the field unchanged; this mirrors the setter used in the
        // reading constructor.
        dest.writeValue(getPickupAddress());
        dest.writeString(shareAppPromotionText);
        // Written last in the stream, so the constructor must read it last.
        dest.writeValue(giftOrderLimit);
    }

    public static final Creator<OrderMetaData> CREATOR = new Creator<OrderMetaData>() {
        @Override
        public OrderMetaData createFromParcel(Parcel in) {
            return new OrderMetaData(in);
        }

        @Override
        public OrderMetaData[] newArray(int size) {
            return new OrderMetaData[size];
        }
    };
}
