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

public class ToggleItem implements AdapterItem {
    private SubCategory subCategory;
    private ToggleListener listener;

    public ToggleItem(SubCategory subCategory) {
        this.subCategory = subCategory;
    }

    @Override
    public int getViewType() {
        return ItemTypes.FilterItemType.TOGGLE_SELECTION.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {
        Button toggleButton;
        if (convertView == null) {
            toggleButton = (Button) inflater.inflate(R.layout.strauss_recipe_filter_selection_line_list_item, parent, false);
            // Set once when the button is created; because the data comes from the tag, a recycled
            // button needs no new handler.
            toggleButton.setOnClickListener(v -> onToggleClick(v));
        } else {
            toggleButton = (Button) convertView;
        }

        toggleButton.setText(subCategory.getName());
        // Must be set on every bind, since onToggleClick flips whatever SubCategory this tag
        // holds.
        toggleButton.setTag(subCategory);

        bindState(parent, toggleButton, subCategory);

        return toggleButton;
    }

    private void onToggleClick(View v) {
        SubCategory sub = (SubCategory) v.getTag();
        // Flips the flag on the shared SubCategory object, then reads it back for the listener.
        sub.setSelected(!sub.isSelected());
        if (listener != null) {
            listener.onToggleChanged(sub, sub.isSelected());
        }
    }

    /**
     * Selected gives a blue dot and blue text, otherwise black; the spoken description appends
     * "checked" or "not checked" to the name.
     */
    private void bindState(ViewGroup parent, Button toggleButton, SubCategory subCategory) {
        String selectionState = subCategory.isSelected() ? "checked" : "not checked";
        toggleButton.setContentDescription(subCategory.getName() + ", " + selectionState);
        toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                subCategory.isSelected() ? R.drawable.dot_blue : R.drawable.dot_black, 0, 0, 0);
        int colorId = subCategory.isSelected() ? R.color.redesign_blue : R.color.redesign_black;
        toggleButton.setTextColor(parent.getResources().getColor(colorId));
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public interface ToggleListener {
        void onToggleChanged(SubCategory subCategory, boolean isChecked);
    }
}
