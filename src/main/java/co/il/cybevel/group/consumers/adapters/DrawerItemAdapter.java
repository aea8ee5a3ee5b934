package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.DrawerItemType;

import java.util.List;

/**
 * One view type for each DrawerItemType constant.
 */
public class DrawerItemAdapter extends  GenericListItemAdapter{

    public DrawerItemAdapter(Context context, List<b_2> objects) {
        super(context, objects, DrawerItemType.values().length);
    }
}
