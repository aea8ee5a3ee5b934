/*
 * Builds one row of a recipe category filter list: a colored background, a title and an optional
 * subtitle listing the selected sub-categories. getView inflates the two-line layout once per
 * recycled view and caches its three views in a ViewHolder stored as the view's tag. It then
 * rebinds every field from this item on each call. The selected flags of the sub-categories are
 * read each time the row is bound, so a change in selection shows on the next redraw.
 */
package co.il.cybevel.group.consumers.items.recipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.Category;
import co.il.cybevel.group.consumers.entities.recipes.SubCategory;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class CategoryFilterItem implements AdapterItem {

    private final String title;
    private final Context context;
    private final Category category;
    private final int colorResId;

    public CategoryFilterItem(Context context,
                              String title,
                              Category category,
                              int colorResId) {
        this.context = context;
        this.title = title;
        this.category = category;
        this.colorResId = colorResId;
    }

    @Override
    public int getViewType() {
        // Every instance reports the TWO_LINES ordinal, so all rows from this class share one view
        // type.
        return ItemTypes.FilterItemType.TWO_LINES.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView,
                                   ViewGroup parent, int position,
                                   FontsExtractor fontsExtractor) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.strauss_recipe_filter_two_lines_list_item, parent, false);

            holder = new ViewHolder();
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.subTitleText = (TextView) convertView.findViewById(R.id.subTitleText);

            convertView.setTag(holder);

        } else {
            // A recycled view already carries the holder that was attached when it was inflated,
            // so no lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        // colorResId must name a color resource; getColor throws Resources.NotFoundException
        // otherwise.
        holder.rootView.setBackgroundColor(context.getResources().getColor(colorResId));

        // An explicit non-empty title takes priority over the category name. When neither exists,
        // the title view keeps whatever text it already held.
        if (title != null && !title.isEmpty()) {
            holder.titleText.setText(title);
        } else if (category != null) {
            holder.titleText.setText(category.getName());
        }

        // Subtitle: comma separated names of the selected sub-categories
        String subText = "";
        // A null category, which the title branch above allows, leaves the subtitle empty and
        // therefore hidden.
        for (int i = 0; category != null && i < category.getSubCategories().size(); ++i) {

            SubCategory subCategory = category.getSubCategories().get(i);

            if (subCategory.isSelected()) {
                // The first selected name is added bare and later ones get a leading comma and
                // space. With A and C selected and B not, the result is "A, C".
                if (subText.isEmpty()) {
                    subText += subCategory.getName();
                } else {
                    subText += ", " + subCategory.getName();
                }
            }
        }

        // Visibility is set in both branches because a recycled view may still be hidden or shown
        // from the row it displayed before.
        if (subText.isEmpty()) {
            holder.subTitleText.setVisibility(View.GONE);
        } else {
            holder.subTitleText.setText(subText);
            holder.subTitleText.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    public Category getCategory() {
        return category;
    }

    static class ViewHolder {
        TextView titleText;
        TextView subTitleText;
        LinearLayout rootView;
    }

}
