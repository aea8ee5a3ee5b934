/*
 * List adapter for filter rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.FilterItemType;

import java.util.List;

public class FilterItemAdapter extends  GenericListItemAdapter{

    public FilterItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of FilterItemType constants, so every item's view type
        // must stay below it.
        super(context, objects, FilterItemType.values().length);
    }
}
