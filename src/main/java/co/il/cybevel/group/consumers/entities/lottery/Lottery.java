/*
 * Models a lottery as received from JSON through Gson: texts, links, dates kept as strings, a
 * finished flag, the user's registration, the participating products and whether the user may
 * register. The class is also Parcelable. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor reads them back in exactly that order; CREATOR hands the new instances to
 * Android. The product list and the nullable Boolean each carry a marker byte, so null survives
 * the round trip.
 */
package co.il.cybevel.group.consumers.entities.lottery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import co.il.cybevel.group.consumers.entities.shoppinglist.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class Lottery implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("itemsDescription")
    private String itemsDescription;

    @Expose
    @SerializedName("moreInfoLink")
    private String moreInfoLink;

    @Expose
    @SerializedName("termsLink")
    private String termsLink;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("isFinished")
    private boolean isFinished;

    @Expose
    @SerializedName("startDate")
    private String startDate;

    @Expose
    @SerializedName("endDate")
    private String endDate;

    @Expose
    @SerializedName("lotteryTime")
    private String lotteryTime;

    @Expose
    @SerializedName("userRegistration")
    private UserRegistration userRegistration;

    /**
     * Starts as an empty list, so Gson, which builds the object through the no-arg constructor,
     * leaves it empty when the JSON has no items key. After a parcel round trip, a null list stays
     * null.
     */
    @Expose
    @SerializedName("items")
    private List<LotteryParticipateProduct> items = new ArrayList<>();

    @Expose
    @SerializedName("registerText")
    private String registerText;

    /**
     * The JSON key is instractions, while the field and its accessors use instructions. Changing
     * either side breaks the mapping.
     */
    @Expose
    @SerializedName("instractions")
    private String instructions;

    /**
     * Boxed, so a missing JSON value stays null, and the parcel code keeps null apart from false.
     */
    @Expose
    @SerializedName("canRegister")
    private Boolean canRegister;

    public Boolean getCanRegister() {
        return canRegister;
    }

    public void setCanRegister(Boolean canRegister) {
        this.canRegister = canRegister;
    }

    /**
     * Lets Gson and callers build an empty instance; the Parcel constructor below serves CREATOR.
     */
    public Lottery() {
    }


    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemsDescription() {
        return itemsDescription;
    }

    public String getLotteryTime() {
        return lotteryTime;
    }

    public String getMoreInfoLink() {
        return moreInfoLink;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTermsLink() {
        return termsLink;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public UserRegistration getUserRegistration() {
        return userRegistration;
    }

    public boolean isIsFinished() {
        return isFinished;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemsDescription(String itemsDescription) {
        this.itemsDescription = itemsDescription;
    }

    public void setLotteryTime(String lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    public void setMoreInfoLink(String moreInfoLink) {
        this.moreInfoLink = moreInfoLink;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTermsLink(String termsLink) {
        this.termsLink = termsLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserRegistration(UserRegistration userRegistration) {
        this.userRegistration = userRegistration;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public List<LotteryParticipateProduct> getItems() {
        return items;
    }

    public void setItems(List<LotteryParticipateProduct> items) {
        this.items = items;
    }

    public String getRegisterText() {
        return registerText;
    }

    public void setRegisterText(String registerText) {
        this.registerText = registerText;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    @Override
    public int describeContents() {
        // 0 tells Android this object's parcel data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with Lottery(Parcel). Any field added, removed or moved
        // here must change at the same spot there, or every later field is read from the wrong
        // bytes.
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.itemsDescription);
        dest.writeString(this.moreInfoLink);
        dest.writeString(this.termsLink);
        dest.writeString(this.imageUrl);
        // A boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.isFinished ? 1 : 0));
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.lotteryTime);
        // writeValue tags the value's type and also handles null, so a missing registration comes
        // back as null. The object itself is written through UserRegistration's own writeToParcel.
        dest.writeValue(this.userRegistration);
        // A flag byte goes before the list. 0 means null and nothing follows; 1 means writeList
        // output follows. An empty list still writes 1 and comes back as an empty list.
        if (this.items == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.items);
        }
        dest.writeString(this.registerText);
        dest.writeString(this.instructions);
        // 2 marks a null value, 1 and 0 true and false
        if (this.canRegister == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.canRegister ? 1 : 0));
        }
    }

    protected Lottery(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.itemsDescription = in.readString();
        this.moreInfoLink = in.readString();
        this.termsLink = in.readString();
        this.imageUrl = in.readString();
        // Any non-zero byte reads as true.
        this.isFinished = in.readByte() != 0;
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.lotteryTime = in.readString();
        // The class loader lets readValue find UserRegistration.CREATOR for the nested object.
        this.userRegistration = (UserRegistration) in.readValue(UserRegistration.class.getClassLoader());
        // Mirrors the flag written before the list. Any flag other than 1 leaves the list null,
        // and no list data is read.
        byte itemsValue = in.readByte();
        if (itemsValue == 1) {
            this.items = new ArrayList<>();
            // readList appends the stored elements to the fresh list and resolves their classes
            // through the given class loader.
            in.readList(this.items, ProductItem.class.getClassLoader());
        } else {
            this.items = null;
        }
        this.registerText = in.readString();
        this.instructions = in.readString();
        byte canRegisterValue = in.readByte();
        // Any byte other than 2 and 0 also reads as true.
        this.canRegister = canRegisterValue == 2 ? null : canRegisterValue != 0;
    }

    /**
     * Android calls createFromParcel to rebuild a Lottery from parcel data, and newArray to size
     * arrays of them.
     */
    public static final Creator<Lottery> CREATOR = new Creator<Lottery>() {
        @Override
        public Lottery createFromParcel(Parcel source) {
            return new Lottery(source);
        }

        @Override
        public Lottery[] newArray(int size) {
            return new Lottery[size];
        }
    };

    /**
     * These are static, so Gson skips them by default and the parcel code never writes them.
     */
    public static String SPECIFIC_PRODUCTS_GROUP = "SpecificProductsGroups";
    public static String ALL_STRAUSS_PRODUCTS = "AllStraussProducts";
}
