package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.ListRowType;

import java.util.List;

/**
 * One view type for each ListRowType constant.
 */
public class ListRowAdapter extends  GenericListItemAdapter{

    public ListRowAdapter(Context context, List<b_2> objects) {
        super(context, objects, ListRowType.values().length);
    }
}
