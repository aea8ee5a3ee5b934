/*
 * List adapter for order rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.OrderItemType;

import java.util.List;

public class OrderItemAdapter extends  GenericListItemAdapter{

    public OrderItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of OrderItemType constants, so every item's view type
        // must stay below it.
        super(context, objects, OrderItemType.values().length);
    }
}
