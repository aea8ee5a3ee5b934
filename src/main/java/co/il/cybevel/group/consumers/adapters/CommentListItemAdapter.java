package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.CommentItemType;

import java.util.List;

/**
 * Uses the CommentItemType count, the same as CommentItemAdapter.
 */
public class CommentListItemAdapter extends  GenericListItemAdapter{

    public CommentListItemAdapter(Context context, List<b_2> objects) {
        super(context, objects, CommentItemType.values().length);
    }
}
