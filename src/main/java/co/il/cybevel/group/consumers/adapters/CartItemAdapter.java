/*
 * List adapter for cart rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.CartItemType;

import java.util.List;

public class CartItemAdapter extends  GenericListItemAdapter{

    public CartItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of CartItemType constants, so every item's view type
        // must stay below it.
        super(context, objects, CartItemType.values().length);
    }
}
