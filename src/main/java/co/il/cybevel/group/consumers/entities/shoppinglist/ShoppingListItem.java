/*
 * One item on a shopping list: its id, barcode, owning list and user-chosen category, name,
 * quantity and unit, image, adding member, alternate product, basket state and points. Gson may
 * map the @Expose fields. isChecked, categoryId and quantityRealValue have no @Expose and travel
 * only in the Parcel. An item can nest another ShoppingListItem as its alternate product, and the
 * Parcel code writes that nested item too.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ShoppingListItem implements Parcelable {

    @Expose
    private int id;
    @Expose
    private String barcode;
    @Expose
    private Integer shoppingListId;
    @Expose
    private Integer userSelectedCategoryId;
    @Expose
    private String name;
    @Expose
    private double quantity;
    @Expose
    private String quantityType;
    @Expose
    private String imageURL;
    @Expose
    private Member addByMember;
    /**
     * This may be another item with its own alternate, so parcelling recurses down the chain until
     * it reaches a null alternate.
     */
    @Expose
    private ShoppingListItem alternateProduct;
    @Expose
    private boolean inBusket;
    @Expose
    private int points;

    private boolean isChecked;
    private int categoryId;
    private double quantityRealValue;

    public ShoppingListItem() {
    }

    public Member getAddByMember() {
        return addByMember;
    }

    public ShoppingListItem getAlternateProduct() {
        return alternateProduct;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getQuantityRealValue() {
        return quantityRealValue;
    }

    public String getQuantityType() {
        return quantityType;
    }

    public Integer getShoppingListId() {
        return shoppingListId;
    }

    public Integer getUserSelectedCategoryId() {
        return userSelectedCategoryId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isInBusket() {
        return inBusket;
    }

    public void setAddByMember(Member addByMember) {
        this.addByMember = addByMember;
    }

    public void setAlternateProduct(ShoppingListItem alternateProduct) {
        this.alternateProduct = alternateProduct;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setInBusket(boolean inBusket) {
        this.inBusket = inBusket;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * The Double argument is unboxed into the primitive quantity field.
     */
    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public void setQuantityRealValue(double quantityRealValue) {
        this.quantityRealValue = quantityRealValue;
    }

    public void setQuantityType(String quantityType) {
        this.quantityType = quantityType;
    }

    public void setShoppingListId(Integer shoppingListId) {
        this.shoppingListId = shoppingListId;
    }

    public void setUserSelectedCategoryId(Integer userSelectedCategoryId) {
        this.userSelectedCategoryId = userSelectedCategoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: id, barcode, two optional
        // ints each behind a 0/1 byte, the strings and quantity, the two nested objects, then the
        // basket flag, points, check flag, category and real quantity.
        dest.writeInt(this.id);
        dest.writeString(this.barcode);
        // A flag byte comes before each nullable Integer. 0 means null and no int follows; 1 means
        // the int follows.
        if (this.shoppingListId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.shoppingListId);
        }
        if (this.userSelectedCategoryId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.userSelectedCategoryId);
        }
        dest.writeString(this.name);
        dest.writeDouble(this.quantity);
        dest.writeString(this.quantityType);
        dest.writeString(this.imageURL);
        // writeValue records a type tag with each value, so a null member or alternate can be
        // written here, and readValue below gives it back.
        dest.writeValue(this.addByMember);
        dest.writeValue(this.alternateProduct);
        dest.writeByte(this.inBusket ? (byte) 1 : (byte) 0);
        dest.writeInt(this.points);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.categoryId);
        dest.writeDouble(this.quantityRealValue);
    }

    protected ShoppingListItem(Parcel in) {
        this.id = in.readInt();
        this.barcode = in.readString();
        // Example: a byte of 0 gives null without reading an int, while a byte of 1 followed by 42
        // gives 42.
        this.shoppingListId = in.readByte() == 0x00 ? null : in.readInt();
        this.userSelectedCategoryId = in.readByte() == 0x00 ? null : in.readInt();
        this.name = in.readString();
        this.quantity = in.readDouble();
        this.quantityType = in.readString();
        this.imageURL = in.readString();
        // The class loaders let readValue find Member and ShoppingListItem when it rebuilds them.
        // The casts expect the types that were written above.
        this.addByMember = (Member) in.readValue(Member.class.getClassLoader());
        this.alternateProduct = (ShoppingListItem) in.readValue(ShoppingListItem.class.getClassLoader());
        // Any non-zero byte reads as true, which matches the 1/0 written above.
        this.inBusket = in.readByte() != 0;
        this.points = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.categoryId = in.readInt();
        this.quantityRealValue = in.readDouble();
    }

    public static final Parcelable.Creator<ShoppingListItem> CREATOR = new Parcelable.Creator<ShoppingListItem>() {
        @Override
        public ShoppingListItem createFromParcel(Parcel source) {
            return new ShoppingListItem(source);
        }

        @Override
        public ShoppingListItem[] newArray(int size) {
            return new ShoppingListItem[size];
        }
    };
}
