/*
 * List adapter for address rows; replaceItems swaps the whole item list for a new one and redraws.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.AddressItemType;

import java.util.List;

public class AddressItemAdapter extends GenericListItemAdapter {

    public AddressItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of AddressItemType constants.
        super(context, objects, AddressItemType.values().length);
    }

    @Override
    public void replaceItems(List<AdapterItem> items) {
        clear();
        addAll(items);
        notifyDataSetChanged();
    }
}
