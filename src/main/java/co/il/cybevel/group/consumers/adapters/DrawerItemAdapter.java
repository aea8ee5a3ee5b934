/*
 * List adapter for navigation drawer rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.DrawerItemType;

import java.util.List;

public class DrawerItemAdapter extends  GenericListItemAdapter{

    public DrawerItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of DrawerItemType constants, so every item's view type
        // must stay below it.
        super(context, objects, DrawerItemType.values().length);
    }
}
