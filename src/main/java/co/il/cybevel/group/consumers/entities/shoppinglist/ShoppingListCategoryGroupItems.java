/*
 * One category's block of shopping list items, holding the category's id and name plus an isOpen
 * flag. @Expose(serialize=false, deserialize=false) keeps Gson from touching isOpen, and the
 * Parcel does not carry it either. The copy constructor takes only the category's identity and
 * starts with no items.
 */
package co.il.cybevel.group.consumers.entities.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListCategoryGroupItems implements Parcelable {

    /**
     * The field initializer and the no-argument constructor both assign an empty list. The
     * constructor's assignment is the one left in place.
     */
    @Expose
    private List<ShoppingListItem> items = new ArrayList();
    @Expose
    private Integer categoryId;
    @Expose
    private String categoryName;
    @Expose(deserialize = false, serialize = false)
    private boolean isOpen;

    /**
     * Groups built this way start open.
     */
    public ShoppingListCategoryGroupItems() {
        items = new ArrayList();
        isOpen = true;
    }

    /**
     * Copies the id and name only. Items begin as an empty list, whatever the source group holds.
     */
    public ShoppingListCategoryGroupItems(ShoppingListCategoryGroupItems category) {
        this.categoryId = category.getCategoryId();
        this.categoryName = category.getCategoryName();
        this.items = new ArrayList<ShoppingListItem>();
        this.isOpen = true;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<ShoppingListItem> getItems() {
        return items;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCategoryId(Integer id) {
        this.categoryId = id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setItems(List<ShoppingListItem> items) {
        this.items = items;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The category id is a boxed Integer and may be null, so a 0/1 byte comes before it. The
        // reader uses that byte to decide whether an int follows.
        if (this.categoryId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.categoryId);
        }
        dest.writeString(this.categoryName);
        // The reader supplies ShoppingListItem's class loader so that readList can rebuild each
        // element.
        dest.writeList(this.items);
    }

    /**
     * Leaves isOpen false, unlike the public constructors.
     */
    protected ShoppingListCategoryGroupItems(Parcel in) {
        this.categoryId = in.readByte() == 0x00 ? null : in.readInt();
        this.categoryName = in.readString();
        // A fresh list is made first because readList appends into the list it is given.
        this.items = new ArrayList<ShoppingListItem>();
        in.readList(this.items, ShoppingListItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShoppingListCategoryGroupItems> CREATOR = new Parcelable.Creator<ShoppingListCategoryGroupItems>() {
        @Override
        public ShoppingListCategoryGroupItems createFromParcel(Parcel source) {
            return new ShoppingListCategoryGroupItems(source);
        }

        @Override
        public ShoppingListCategoryGroupItems[] newArray(int size) {
            return new ShoppingListCategoryGroupItems[size];
        }
    };
}
