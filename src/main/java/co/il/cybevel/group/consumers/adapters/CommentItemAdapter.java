/*
 * List adapter for comment rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.CommentItemType;

import java.util.List;

public class CommentItemAdapter extends  GenericListItemAdapter{

    public CommentItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of CommentItemType constants, so every item's view
        // type must stay below it.
        super(context, objects, CommentItemType.values().length);
    }

}
