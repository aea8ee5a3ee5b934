/*
 * Binds one Address into a recycled address-list row. The first bind inflates the layout, looks up
 * the icon and three text views, sets their typefaces and stores them in a holder on the row's
 * tag. Every later bind reads that holder back. It then rewrites the icon visibility and the three
 * texts from the address. An item built with the no-argument constructor leaves the row's contents
 * as they were.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.gifts.Address;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class AddressItem implements AdapterItem {
    /**
     * Null when built with the no-argument constructor, and getView then skips all data binding.
     */
    private Address address;

    public AddressItem() {
    }

    public AddressItem(Address address) {
        this.address = address;
    }

    @Override
    public int getViewType() {
        // Ordinal 1 of AddressItemType.
        return ItemTypes.AddressItemType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        AddressViewHolder addressViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_gifts_address_listitem, parent, false);
            addressViewHolder = new AddressViewHolder();

            addressViewHolder.icon = convertView.findViewById(R.id.imgIcon);
            addressViewHolder.title = convertView.findViewById(R.id.titleText);
            addressViewHolder.subTitle = convertView.findViewById(R.id.subTitleText);
            addressViewHolder.secondSubTitle = convertView.findViewById(R.id.secondSubTitleText);

            // Typefaces are set only on first inflation, because a recycled row keeps them.
            addressViewHolder.title.setTypeface(fontsExtractor.getPrimaryTypeface());
            addressViewHolder.subTitle.setTypeface(fontsExtractor.getPrimaryTypeface());
            addressViewHolder.secondSubTitle.setTypeface(fontsExtractor.getSecondaryTypeface());

            convertView.setTag(addressViewHolder);
        }
        else {
            addressViewHolder = (AddressViewHolder) convertView.getTag();
        }

        if (null != address) {
            // INVISIBLE rather than GONE keeps the icon's space, so the texts sit in the same
            // place on default and non-default rows.
            if (address.getIsDefault()) {
                addressViewHolder.icon.setVisibility(View.VISIBLE);
            }
            else {
                addressViewHolder.icon.setVisibility(View.INVISIBLE);
            }

            // First name "A" and last name "B" give "A B"; a null part is concatenated as the text
            // "null".
            addressViewHolder.title.setText(address.getFirstName() + " " + address.getLastName());
            addressViewHolder.subTitle.setText(address.getTypeName());
            addressViewHolder.secondSubTitle.setText(address.getAddressDescription());
        }

        return convertView;
    }

    /* getters */
    public Address getAddress() {
        return address;
    }

    /**
     * Caches the row's views on its tag so rebinding needs no findViewById calls.
     */
    static class AddressViewHolder {
        ImageView icon;
        TextView title;
        TextView subTitle;
        TextView secondSubTitle;
    }
}
