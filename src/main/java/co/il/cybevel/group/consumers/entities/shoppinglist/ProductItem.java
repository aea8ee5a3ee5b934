/*
 * A product entry with name, quantity and unit, image, category and barcode. Gson maps it through
 * its @Expose fields, and it crosses Android components as a Parcelable. The check and manual
 * flags have no @Expose, so Gson leaves them out when it is set to honour only exposed fields, yet
 * both are written to the Parcel. Fields are protected so subclasses can reach them, and a copy
 * constructor duplicates every field.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ProductItem implements Parcelable {

    @Expose
    protected String name;
    @Expose
    protected double quantity;
    @Expose
    protected String quantityType;
    @Expose
    protected String imageUrl;
    @Expose
    protected int categoryId;
    @Expose
    protected String barcode;


    private boolean isChecked;
    private boolean manualItem;

    public ProductItem() {
    }

    public String getBarcode() {
        return barcode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getImageURL() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getQuantityType() {
        return quantityType;
    }

    /**
     * A barcode counts only when it is non-null and non-empty, so an empty string gives false.
     */
    public boolean hasBarcode() {
        return barcode != null && !barcode.isEmpty();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isManualItem() {
        return manualItem;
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

    public void setImageURL(String imageURL) {
        this.imageUrl = imageURL;
    }

    public void setManualItem(boolean manualItem) {
        this.manualItem = manualItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setQuantityType(String quantityType) {
        this.quantityType = quantityType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, barcode first and manual flag last, is the order the Parcel constructor
        // reads. Changing one side alone shifts every later field.
        dest.writeString(this.barcode);
        dest.writeString(this.name);
        dest.writeDouble(this.quantity);
        dest.writeString(this.quantityType);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.categoryId);
        // Each boolean travels as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.manualItem ? (byte) 1 : (byte) 0);
    }

    /**
     * Copies all eight fields, including the two flags. The String fields point to the same
     * immutable String objects.
     */
    public ProductItem(ProductItem productItem) {
        this.barcode = productItem.barcode;
        this.name = productItem.name;
        this.quantity = productItem.quantity;
        this.quantityType = productItem.quantityType;
        this.imageUrl = productItem.imageUrl;
        this.categoryId = productItem.categoryId;
        this.isChecked = productItem.isChecked;
        this.manualItem = productItem.manualItem;
    }

    protected ProductItem(Parcel in) {
        this.barcode = in.readString();
        this.name = in.readString();
        this.quantity = in.readDouble();
        this.quantityType = in.readString();
        this.imageUrl = in.readString();
        this.categoryId = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.manualItem = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProductItem> CREATOR = new Parcelable.Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel source) {
            return new ProductItem(source);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };
}
