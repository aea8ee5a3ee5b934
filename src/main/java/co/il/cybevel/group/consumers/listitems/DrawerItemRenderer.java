/*
 * Binds one navigation drawer entry from a MenuItem: its title, its icon, an optional background
 * color behind the icon and an optional arrow. Views are looked up and the default typeface
 * applied once per inflated row. Every bind then overwrites the per-item fields, so a recycled row
 * shows this item.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.ui.MenuItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.caverock.androidsvg.SVGImageView;

public class DrawerItemRenderer implements AdapterItem {


    private MenuItem menuItem;

    public DrawerItemRenderer(MenuItem myProfileItem) {
        this.menuItem = myProfileItem;
    }

    @Override
    public int getViewType() {
        return ItemTypes.DrawerItemType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_drawer_list_item, parent, false);

            DrawerItemViewHolder holder = new DrawerItemViewHolder();
            holder.actionImage = (ImageView) convertView.findViewById(R.id.imgAction);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.actionContainer = (RelativeLayout) convertView.findViewById(R.id.imgActionContainer);
            holder.arrowIcon = (SVGImageView) convertView.findViewById(R.id.imgArrowDown);

            holder.title.setTypeface(fontsExtractor.getDefaultTypeface());

            convertView.setTag(holder);
        }

        DrawerItemViewHolder holder = (DrawerItemViewHolder) convertView.getTag();


        holder.title.setText(menuItem.getTitle());
        holder.actionImage.setImageResource(menuItem.getResourceId());

        // A color id of -1 means no color, and the else branch sets a transparent background so a
        // recycled row doesn't keep another item's color.
        if(menuItem.getColorId() != -1) {
            holder.actionContainer.setBackgroundResource(menuItem.getColorId());
        }
        else{
            holder.actionContainer.setBackgroundResource(android.R.color.transparent);
        }

        // INVISIBLE rather than GONE keeps the arrow's space in the layout when it is hidden.
        if (menuItem.isEnableArrow()) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }


    static class DrawerItemViewHolder {
        ImageView actionImage;
        TextView title;
        RelativeLayout actionContainer;

        SVGImageView arrowIcon;
    }

    /**
     * Returns the MenuItem this row was built from, the same object passed to the constructor.
     */
    public MenuItem getMenuItem() {
        return menuItem;
    }
}
