/*
 * Renders a section header row with a title and an optional SVG icon, under a view type chosen by
 * the caller. The title is rewritten on every bind. The icon is shown only when showIcon is true
 * and imageResource is not -1, and it is hidden with GONE otherwise.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.caverock.androidsvg.SVGImageView;

public class HeaderItem implements AdapterItem {

    private String text;
    private int imageResource;
    private boolean showIcon;
    /**
     * Caller-supplied, so the header's type number comes from whichever enum the adapter uses.
     */
    private int viewType;

    public HeaderItem(String text, int viewType) {
        this.text = text;
        // -1 marks no image; together with showIcon set to false, it keeps the icon hidden on
        // every bind of an item built here.
        this.imageResource = -1;
        this.viewType = viewType;
        this.showIcon = false;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        HeaderViewHolder headerViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_listview_header, parent,false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.icon = (SVGImageView) convertView.findViewById(R.id.imageSvg);
            headerViewHolder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(headerViewHolder);
        }
        else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        headerViewHolder.title.setText(text);

        if (showIcon && imageResource != -1) {
            headerViewHolder.icon.setVisibility(View.VISIBLE);
            headerViewHolder.icon.setImageResource(imageResource);
        }
        else {
            // GONE frees the icon's space in the layout.
            headerViewHolder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class HeaderViewHolder {
        SVGImageView icon;
        TextView title;
    }
}
