/*
 * List adapter for share options, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.ShareItemType;

import java.util.List;

public class ShareItemAdapter extends  GenericListItemAdapter{

    public ShareItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of ShareItemType constants, so every item's view type
        // must stay below it.
        super(context, objects, ShareItemType.values().length);
    }
}
