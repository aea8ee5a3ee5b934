/*
 * Binds one MenuItem into the drawer's alternate list row. The row shows the item's title with the
 * item's own gravity and, when it has a positive drawable resource id, its icon. A holder on the
 * row's tag lets recycled rows be rebound without lookups. getMenuItem exposes the item, so
 * callers can tell which entry a row stands for.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.ui.MenuItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class DrawerItem implements AdapterItem {

    private MenuItem menuItem;

    public DrawerItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public int getViewType() {
        // ALTER_LIST_ITEM is ordinal 2 in DrawerItemType, distinct from the HEADER_ITEM that
        // DrawerHeaderItem returns.
        return ItemTypes.DrawerItemType.ALTER_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        DrawerViewHolder drawerViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_drawer_list_item_alternate, parent, false);
            drawerViewHolder = new DrawerViewHolder();

            drawerViewHolder.actionImage = (ImageView) convertView.findViewById(R.id.imgAction);
            drawerViewHolder.title = (TextView) convertView.findViewById(R.id.title);

            drawerViewHolder.title.setTypeface(fontsExtractor.getPrimaryTypeface());

            convertView.setTag(drawerViewHolder);
        }
        else {
            drawerViewHolder = (DrawerViewHolder) convertView.getTag();
        }

        // Title, gravity and icon visibility are all set on every bind, so a recycled row carries
        // nothing visible over from its previous item.
        drawerViewHolder.title.setText(menuItem.getTitle());
        drawerViewHolder.title.setGravity(menuItem.getViewGravity());

        // A resource id of 0 or below counts as no icon; INVISIBLE keeps the icon's space so the
        // titles stay in line.
        if (menuItem.getResourceId() > 0) {
            drawerViewHolder.actionImage.setVisibility(View.VISIBLE);
            drawerViewHolder.actionImage.setImageResource(menuItem.getResourceId());
        }
        else {
            drawerViewHolder.actionImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /* getters */
    public MenuItem getMenuItem() {
        return menuItem;
    }

    static class DrawerViewHolder {
        ImageView actionImage;
        TextView title;
    }
}
