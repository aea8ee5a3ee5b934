/*
 * List adapter for comment list rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.CommentItemType;

import java.util.List;

public class CommentListItemAdapter extends  GenericListItemAdapter{

    public CommentListItemAdapter(Context context, List<AdapterItem> objects) {
        // It uses the same CommentItemType count as CommentItemAdapter, so item view types must
        // stay below that count.
        super(context, objects, CommentItemType.values().length);
    }
}
