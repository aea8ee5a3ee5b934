/*
 * A tappable subcategory line that flips the selected flag of its SubCategory and reports the
 * change. The layout's root is a Button. getView sets its text, styles it through bindState with a
 * dot icon, a text color and a spoken "checked" or "not checked" state, then stores the
 * SubCategory as the button's tag. The click listener is attached only when the button is first
 * inflated and reads the SubCategory from the tag, so a recycled button acts on whichever
 * SubCategory bound it last.
 */
package co.il.cybevel.group.consumers.items.recipes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.SubCategory;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class SubCategoryItem implements AdapterItem {
    private final SubCategory subCategory;
    private SubCategoryListener listener;

    public SubCategoryItem(SubCategory cat) {
        subCategory = cat;
    }

    @Override
    public int getViewType() {
        return ItemTypes.FilterItemType.LINE_SELECTION.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        Button toggleButton;
        if (convertView == null) {
            toggleButton = (Button) inflater.inflate(R.layout.strauss_recipe_filter_selection_line_list_item, parent, false);
            // Attached once per inflated button; it finds its data through the tag, so reuse does
            // not need it set again.
            toggleButton.setOnClickListener(v -> onToggleClick(v));
        } else {
            toggleButton = (Button) convertView;
        }

        toggleButton.setText(subCategory.getName());
        bindState(parent, toggleButton, subCategory);

        // The click handler reads this tag to know which SubCategory to flip.
        toggleButton.setTag(subCategory);

        return toggleButton;
    }

    private void onToggleClick(View v) {
        SubCategory sub = (SubCategory) v.getTag();
        // The flag is changed on the SubCategory object itself, so anything else holding that
        // object sees the new state.
        sub.setSelected(!sub.isSelected());
        if (listener != null) {
            listener.onSelectionChanged(sub, sub.isSelected());
        }
    }

    /**
     * Selected gives a blue dot and blue text, unselected a black dot and black text; the dot is
     * placed at the start edge, which follows the layout direction.
     */
    private void bindState(ViewGroup parent, Button toggleButton, SubCategory subCategory) {
        String selectionState = subCategory.isSelected() ? "checked" : "not checked";
        toggleButton.setContentDescription(subCategory.getName() + ", " + selectionState);
        toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                subCategory.isSelected() ? R.drawable.dot_blue : R.drawable.dot_black, 0, 0, 0);
        int colorId = subCategory.isSelected() ? R.color.redesign_blue : R.color.redesign_black;
        toggleButton.setTextColor(parent.getResources().getColor(colorId));
    }

    public void setListener(SubCategoryListener listener) {
        this.listener = listener;
    }

    public interface SubCategoryListener {
        void onSelectionChanged(SubCategory subCategory, boolean isChecked);
    }
}
