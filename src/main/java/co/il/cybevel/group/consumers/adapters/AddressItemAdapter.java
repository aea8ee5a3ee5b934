package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.AddressItemType;

import java.util.List;

/**
 * Row types are limited by AddressItemType.values().length.
 */
public class AddressItemAdapter extends GenericListItemAdapter {

    public AddressItemAdapter(Context context, List<b_2> objects) {
        super(context, objects, AddressItemType.values().length);
    }

    @Override
    public void replaceItems(List<b_2> items) {
        clear();
        addAll(items);
        notifyDataSetChanged();
    }
}
