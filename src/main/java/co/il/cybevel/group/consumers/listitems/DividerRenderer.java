/*
 * Supplies a plain divider row whose layout carries no item data, so nothing is bound after
 * inflation. The view type is passed in by the caller, so one divider layout can stand under
 * whatever type id the owning list uses.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class DividerRenderer implements AdapterItem {

    /**
     * Returned unchanged by getViewType; the caller chooses the type id.
     */
    private int viewType;

    public DividerRenderer(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_user_profile_divider_listitem, parent, false);

            DividerViewHolder holder = new DividerViewHolder();
            holder.rootView = convertView;


            convertView.setTag(holder);
        }

        DividerViewHolder holder = (DividerViewHolder) convertView.getTag();


        return convertView;
    }


    static class DividerViewHolder {
        View rootView;
    }

}
