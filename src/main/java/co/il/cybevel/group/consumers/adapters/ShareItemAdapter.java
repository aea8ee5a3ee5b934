package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.ShareItemType;

import java.util.List;

/**
 * One view type for each ShareItemType constant.
 */
public class ShareItemAdapter extends  GenericListItemAdapter{

    public ShareItemAdapter(Context context, List<b_2> objects) {
        super(context, objects, ShareItemType.values().length);
    }
}
