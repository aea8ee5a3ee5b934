package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.CommentItemType;

import java.util.List;

/**
 * One view type for each CommentItemType constant.
 */
public class CommentItemAdapter extends  GenericListItemAdapter{

    public CommentItemAdapter(Context context, List<b_2> objects) {
        super(context, objects, CommentItemType.values().length);
    }

}
