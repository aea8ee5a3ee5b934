/*
 * Models a recipe ingredient on top of ProductItem, adding quantity, unit, group and an optional
 * flag. Two methods build text from the quantity string. One is for screen readers and spells the
 * fraction out with localized words. The other is for display and uses fraction-symbol resources.
 * Both append the unit and the product name taken from the parent. Parceling writes the parent's
 * fields first and then this class's, with a presence byte before each nullable Integer.
 */
package co.il.cybevel.group.consumers.entities.recipes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import app.bundle.util.StringUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.shoppinglist.ProductItem;

public class IngredientItem extends ProductItem implements Parcelable {
    /**
     * Name as received with the ingredient; the description methods use the parent's getName
     * instead.
     */
    @Expose
    private String productName;
    @Expose
    private Integer id;
    @Expose
    private Integer receipeId;
    @Expose
    private String unitOfMeasure;
    /**
     * Decimal quantity text such as "1.5" that both description methods turn into a whole number
     * and a fraction.
     */
    @Expose
    private String receipeQuantityDescription;
    @Expose
    private boolean isOptional;
    @Expose
    private String groupName;

    /**
     * Copies the product through the parent's copy constructor; the ingredient fields stay unset.
     */
    public IngredientItem(ProductItem productItem) {
        super(productItem);
    }


    public IngredientItem() {
    }

    /**
     * Builds the spoken form; a null quantity returns only unit and name. Example: "1.5" splits
     * into whole "1" and decimal "5", which maps to the half-fraction string. Since whole is not
     * "0", the result becomes "1 " + the "and" string + " " + that fraction, followed by unit and
     * name. "0.25" yields just the quarter-fraction string.
     */
    public String getFullContentDescription(Context context)
    {
        if (this.receipeQuantityDescription == null)
        {
            return unitOfMeasure + " " + super.getName();
        }
        String quantityDescription = this.receipeQuantityDescription.trim();

        String whole = "";

        if (StringUtils.isNotEmpty(quantityDescription))
        {
            int indexOfDot = quantityDescription.indexOf(".");

            // A quantity without a dot, or starting with one such as ".5", is kept as written.
            if (indexOfDot > 0)
            {
                String []aParts = quantityDescription.split("\\.", -1);

                whole = aParts[0];
                // A trailing dot like "2." leaves an empty decimal part after split.
                String decimal = aParts[1];

                // The decimal part is replaced by a spoken fraction
                switch (decimal)
                {
                    case "25":

                        quantityDescription = context.getString(R.string.app_accessibility_quarter_fraction_symbol);
                        break;

                    case "33":
                    case "3":

                        quantityDescription = context.getString(R.string.app_accessibility_one_third_fraction_symbol);
                        break;

                    case "66":
                    case "6":

                        quantityDescription = context.getString(R.string.app_accessibility_two_third_fraction_symbol);
                        break;

                    case "5":

                        quantityDescription = context.getString(R.string.app_accessibility_half_fraction_symbol);
                        break;

                    case "75":

                        quantityDescription = context.getString(R.string.app_accessibility_three_quarters_fraction_symbol);
                        break;

                    // Any other decimal, for example "1" from "2.1" or "50" from "2.50", clears
                    // the fraction text, so only the whole part remains when it is not "0".
                    default:

                        quantityDescription = "";
                }

                if (!whole.equals("0"))
                {
                    quantityDescription = whole + " " + context.getString(R.string.app_and) + " " + quantityDescription;
                }
            }
        }
        return quantityDescription + " " + unitOfMeasure + " " + super.getName();
    }

    /**
     * Uses the same parsing as getFullContentDescription, but places the fraction symbol before
     * the whole number with no separator: "2.5" becomes the half symbol followed by "2", then unit
     * and name. A quantity that is empty after trimming still leaves a leading space before the
     * unit.
     */
    public String getFullDescription(Context context) {
        if (this.receipeQuantityDescription == null) {
            return unitOfMeasure + " " + super.getName();
        }
        String quantityDescription = this.receipeQuantityDescription.trim();

        String whole = "";

        if (StringUtils.isNotEmpty(quantityDescription)) {
            int indexOfDot = quantityDescription.indexOf(".");

            if (indexOfDot > 0) {
                String[] aParts = quantityDescription.split("\\.", -1);

                whole = aParts[0];
                String decimal = aParts[1];

                // The decimal part is replaced by a fraction symbol
                switch (decimal) {
                    case "25":

                        quantityDescription = context.getString(R.string.quarter_fraction_symbol);
                        break;

                    case "33":
                    case "3":

                        quantityDescription = context.getString(R.string.one_third_fraction_symbol);
                        break;

                    case "66":
                    case "6":

                        quantityDescription = context.getString(R.string.two_third_fraction_symbol);
                        break;

                    case "5":

                        quantityDescription = context.getString(R.string.half_fraction_symbol);
                        break;

                    case "75":

                        quantityDescription = context.getString(R.string.three_quarters_fraction_symbol);
                        break;

                    default:

                        quantityDescription = "";
                }

                if (!whole.equals("0")) {
                    quantityDescription = quantityDescription + whole;
                }
            }
        }
        return quantityDescription + " " + unitOfMeasure + " " + super.getName();
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public Integer getReceipeId() {
        return receipeId;
    }

    public String getReceipeQuantityDescription() {
        return receipeQuantityDescription;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsOptional(boolean isOptional) {
        this.isOptional = isOptional;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReceipeId(Integer receipeId) {
        this.receipeId = receipeId;
    }

    public void setReceipeQuantityDescription(String receipeQuantityDescription) {
        this.receipeQuantityDescription = receipeQuantityDescription;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first because the parcel constructor calls super(in)
        // before reading this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.productName);
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(id);
        }
        if (receipeId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(receipeId);
        }
        dest.writeString(this.unitOfMeasure);
        dest.writeString(this.receipeQuantityDescription);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isOptional ? 0x01 : 0x00));
        dest.writeString(this.groupName);
    }

    /**
     * Must read in exactly the order writeToParcel writes, the product's fields first; nullable
     * Integers carry a presence byte before the int.
     */
    protected IngredientItem(Parcel in) {
        super(in);
        this.productName = in.readString();
        this.id = in.readByte() == 0x00 ? null : in.readInt();
        this.receipeId = in.readByte() == 0x00 ? null : in.readInt();
        this.unitOfMeasure = in.readString();
        this.receipeQuantityDescription = in.readString();
        this.isOptional = in.readByte() != 0x00;
        this.groupName = in.readString();
    }

    /**
     * Rebuilds an IngredientItem from a parcel through the protected constructor; newArray
     * supplies sized typed arrays.
     */
    public static final Parcelable.Creator<IngredientItem> CREATOR = new Parcelable.Creator<IngredientItem>() {
        @Override
        public IngredientItem createFromParcel(Parcel source) {
            return new IngredientItem(source);
        }

        @Override
        public IngredientItem[] newArray(int size) {
            return new IngredientItem[size];
        }
    };
}
