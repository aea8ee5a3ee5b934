/*
 * Shows one ingredient line with its number beside it. The number is fixed when the item is built,
 * not taken from the adapter position, so the caller decides the numbering. getView creates the
 * view and its IngredientHolder once and stores the holder in the tag. Each call then rebinds the
 * text, the accessibility description and the number.
 */
package co.il.cybevel.group.consumers.listinjectors.recipeItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.IngredientItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class IngredientListItem implements AdapterItem {
    private IngredientItem ingredient;
    private Context context;
    private int stepNumber;

    public IngredientListItem(Context context, IngredientItem ingredientItem, int stepNumber) {
        this.ingredient = ingredientItem;
        this.context = context;
        this.stepNumber = stepNumber;
    }

    @Override
    public int getViewType() {
        return ItemTypes.CommentItemType.INGREDIENTS_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {
        IngredientHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.strauss_recipe_ingredients_list_item,
                    parent, false);

            holder = new IngredientHolder();

            holder.itemTextView = (TextView) convertView.findViewById(R.id.itemText);
            holder.stepNumberView = (TextView) convertView.findViewById(R.id.stepNumber);

            holder.itemTextView.setTypeface(fontsExtractor.getTextTypeface());

            convertView.setTag(holder);
        } else {
            holder = (IngredientHolder) convertView.getTag();
        }

        // The IngredientItem builds both the visible text and the content description from the
        // context, so screen readers can hear different wording from the text shown.
        holder.itemTextView.setText(ingredient.getFullDescription(context));

        holder.itemTextView.setContentDescription(ingredient.getFullContentDescription(context));

        // Converting to a string matters because setText with an int would look the number up as a
        // string resource id.
        holder.stepNumberView.setText(Integer.toString(stepNumber));

        return convertView;
    }

    static class IngredientHolder {
        TextView stepNumberView;
        TextView itemTextView;
    }
}
