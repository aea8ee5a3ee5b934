/*
 * Shows a category title row that tells a registered listener to go back when it is tapped.
 * getView inflates the views and caches them in a CategoryBackHolder on first use. Each call sets
 * the title only when it is non-empty and rebinds the root's click listener to this item. Taps
 * reach onBackClick, which reads the listener at tap time, so setListener may be called before or
 * after the view is built.
 */
package co.il.cybevel.group.consumers.items.recipes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class CategoryBackItem implements AdapterItem {
    private final String title;
    /**
     * Optional; it stays null until setListener is called, and until then taps do nothing.
     */
    private CategoryBackListener listener;

    public CategoryBackItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return ItemTypes.FilterItemType.CATEGORY_BACK.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        CategoryBackHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_recipe_category_title_back_list_item, parent, false);
            holder = new CategoryBackHolder();

            holder.root = convertView.findViewById(R.id.rootView);
            holder.title = convertView.findViewById(R.id.titleText);
            holder.filtersText = convertView.findViewById(R.id.filtersText);
            holder.title.setTypeface(fontsExtractor.getRegularTypeface());

            convertView.setTag(holder);
        } else {
            holder = (CategoryBackHolder) convertView.getTag();
        }

        // A null or empty title leaves the text untouched, so a recycled row keeps its previous
        // title and a new row keeps the layout's text.
        if (title != null && !title.isEmpty()) {
            holder.title.setText(title);
        }

        // Reassigned on every bind so a recycled root view calls back into this item rather than
        // the item it was built for.
        holder.root.setOnClickListener(v -> onBackClick(v));

        return convertView;
    }

    private void onBackClick(View v) {
        // Copied to a local so the value that is checked is the same one that is called.
        CategoryBackListener listener = this.listener;
        if (listener != null) {
            listener.onBack();
        }
    }

    public void setListener(CategoryBackListener listener) {
        this.listener = listener;
    }

    public interface CategoryBackListener {
        void onBack();
    }

    static class CategoryBackHolder {
        TextView title;
        LinearLayout root;
        TextView filtersText;
    }
}
