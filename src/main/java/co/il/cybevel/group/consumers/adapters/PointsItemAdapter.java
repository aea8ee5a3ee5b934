package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.PointsItemType;

import java.util.List;

public class PointsItemAdapter extends  GenericListItemAdapter{

    public PointsItemAdapter(Context context, List<b_2> objects) {
        super(context, objects, PointsItemType.values().length);
    }
}
