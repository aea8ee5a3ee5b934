/*
 * Supplies the fixed "add address" row for an address list adapter. It reports the ADD_ADDRESS
 * view type and, on first bind, inflates the row and gives its label the primary typeface. A
 * recycled row is returned as it is, since the row carries no per-item data.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class AddAddressItem  implements AdapterItem {

    @Override
    public int getViewType() {
        // Returns 2, the ordinal of ADD_ADDRESS; reordering AddressItemType changes this value.
        return ItemTypes.AddressItemType.ADD_ADDRESS.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        AddAddressViewHolder addAddressViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_gifts_address_add_listitem, parent, false);
            addAddressViewHolder = new AddAddressViewHolder();
            addAddressViewHolder.addText = (TextView) convertView.findViewById(R.id.addText);
            addAddressViewHolder.addText.setTypeface(fontsExtractor.getPrimaryTypeface());
            convertView.setTag(addAddressViewHolder);
        }
        else {
            addAddressViewHolder = (AddAddressViewHolder) convertView.getTag();
        }

        return convertView;
    }

    static class AddAddressViewHolder {
        TextView addText;
    }
}
