package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import c.j.a.a.b_2;
import co.il.cybevel.group.consumers.listitems.ItemTypes.BenefitItemType;

import java.util.List;

/**
 * One view type for each BenefitItemType constant.
 */
public class BenefitItemAdapter extends  GenericListItemAdapter{

    public BenefitItemAdapter(Context context, List<b_2> objects) {
        super(context, objects, BenefitItemType.values().length);
    }
}
