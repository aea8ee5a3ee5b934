/*
 * List adapter for benefit rows, where each AdapterItem draws its own row.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;

import com.common.adapter.items.AdapterItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.BenefitItemType;

import java.util.List;

public class BenefitItemAdapter extends  GenericListItemAdapter{

    public BenefitItemAdapter(Context context, List<AdapterItem> objects) {
        // The view type count is the number of BenefitItemType constants, so every item's view
        // type must stay below it.
        super(context, objects, BenefitItemType.values().length);
    }
}
