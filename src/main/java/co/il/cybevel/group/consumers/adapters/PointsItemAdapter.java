/*
 * List adapter for points rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.PointsItemType;

import java.util.List;

public class PointsItemAdapter extends  GenericListItemAdapter{

    public PointsItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of PointsItemType constants, so every item's view type
        // must stay below it.
        super(context, objects, PointsItemType.values().length);
    }
}
