/*
 * Gson model of one product line on a receipt, also Parcelable so that it can travel in Intents
 * and Bundles. The Parcel constructor must read fields in the same order and with the same types
 * that writeToParcel writes them. Each nullable Integer is preceded by a presence byte.
 * isFirstItem is neither exposed nor parceled, so a copy read from a Parcel always has it false.
 */
package co.il.cybevel.group.consumers.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import co.il.cybevel.group.consumers.entities.benefits.CampaignParticipateItem;
import co.il.cybevel.group.consumers.entities.lottery.ParticipateItem;

public class ReciptDetailsRow implements Parcelable {
    @Expose
    private Integer receiptId;
    @Expose
    private String barcode;
    @Expose
    private String name;
    @Expose
    private double quantity;
    @Expose
    private String unitDescription;
    @Expose
    private String imageUrl;
    @Expose
    private String alternateBarcode;
    @Expose
    private Integer points;

    @Expose
    private ParticipateItem participateItem;

    @Expose
    private CampaignParticipateItem campaignParticipateItem;

    /**
     * Flag set by the caller through setAsFirstItem; it never comes from JSON.
     */
    private  boolean isFirstItem = false;

    public ReciptDetailsRow(){

    }

    public Integer getReceiptId() {
        return receiptId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getUnitDescription() {
        return unitDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAlternateBarcode() {
        return alternateBarcode;
    }

    public Integer getPoints() {
        return points;
    }

    /**
     * True only for a non-null, positive point count: 3 gives true, while 0 or null gives false.
     */
    public boolean isStraussItem() {
        return (points != null && points.intValue()  >0);
    }

    public ParticipateItem getParticipateItem() {
        return participateItem;
    }

    public CampaignParticipateItem getCampaignParticipateItem() {
        return campaignParticipateItem;
    }

    public void setReceiptId(Integer receiptId) {
        this.receiptId = receiptId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes an Integer but stores a double, so a null argument throws NullPointerException on
     * unboxing.
     */
    public void setQuantity(Integer quantity) {

        this.quantity = quantity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAlternateBarcode(String alternateBarcode) {
        this.alternateBarcode = alternateBarcode;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setParticipateItem(ParticipateItem participateItem) { this.participateItem = participateItem; }

    public void setCampaignParticipateItem(CampaignParticipateItem campaignParticipateItem) {
        this.campaignParticipateItem = campaignParticipateItem;
    }

    public void setAsFirstItem(boolean isFirst){
        this.isFirstItem = isFirst;
    }

    public boolean isFirstItem(){

        return this.isFirstItem;
    }
    protected ReciptDetailsRow(Parcel in) {
        // A 0x00 byte means null was written. Otherwise the int follows, so 42 is read as 0x01 and
        // then 42.
        receiptId = in.readByte() == 0x00 ? null : in.readInt();
        barcode = in.readString();
        name = in.readString();
        quantity = in.readDouble();
        unitDescription = in.readString();
        imageUrl = in.readString();
        alternateBarcode = in.readString();
        points = in.readByte() == 0x00 ? null : in.readInt();
        // readValue must use class loaders that can resolve the nested types; a null written by
        // writeValue is read back as null.
        participateItem = (ParticipateItem)in.readValue(ParticipateItem.class.getClassLoader());
        campaignParticipateItem = (CampaignParticipateItem)in.readValue(CampaignParticipateItem.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the presence byte first, 0x00 for null and 0x01 followed by the value. The
        // constructor depends on this layout.
        if (receiptId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(receiptId);
        }
        dest.writeString(barcode);
        dest.writeString(name);
        dest.writeDouble(quantity);
        dest.writeString(unitDescription);
        dest.writeString(imageUrl);
        dest.writeString(alternateBarcode);
        if (points == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(points);
        }
        // writeValue accepts null and the types Parcel knows, such as Parcelable or Serializable.
        dest.writeValue(participateItem);
        dest.writeValue(campaignParticipateItem);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ReciptDetailsRow> CREATOR = new Parcelable.Creator<ReciptDetailsRow>() {
        @Override
        public ReciptDetailsRow createFromParcel(Parcel in) {
            return new ReciptDetailsRow(in);
        }

        @Override
        public ReciptDetailsRow[] newArray(int size) {
            return new  ReciptDetailsRow[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
