/*
 * List adapter for generic list rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.ListRowType;

import java.util.List;

public class ListRowAdapter extends  GenericListItemAdapter{

    public ListRowAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of ListRowType constants, so every item's view type
        // must stay below it.
        super(context, objects, ListRowType.values().length);
    }
}
