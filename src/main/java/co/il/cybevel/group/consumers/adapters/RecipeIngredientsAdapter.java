/*
 * Lists recipe ingredients as checkable rows, each with a name, an image loaded through AQuery and
 * a quantity labelled in kilograms or pieces. Tapping the row container or the checkbox writes the
 * new checked state onto the IngredientItem, so the items themselves hold the selection. Rows are
 * recycled through a view holder. Listeners are rebuilt on every bind so they always act on the
 * item now shown.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.IngredientItem;
import co.il.cybevel.group.consumers.entities.shoppinglist.QuantityType;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class RecipeIngredientsAdapter extends ArrayAdapter<IngredientItem> {

    @SuppressWarnings({"unused", "unread"})
	private static final String TAG = "RecpieIngredientsAdapter";

    private Context context;
    private final LayoutInflater inflater;
    private FontsExtractor typefaces;
    /**
     * The pattern keeps exactly one decimal place and at least one integer digit, so 0.5 prints as
     * 0.5. Under DecimalFormat's default half-even rounding, 1.25 prints as 1.2.
     */
    private final NumberFormat quantityFormat = new DecimalFormat("#0.0");
    private com.androidquery.AQuery imageLoader;

    public RecipeIngredientsAdapter(final Context context, List<IngredientItem> List) {
        super(context, 0, List);

        this.context = context;
        inflater = LayoutInflater.from(context);
        typefaces = new FontsExtractor(this.context);
        // One AQuery instance serves all rows and loads every ingredient image.
        imageLoader = new com.androidquery.AQuery(this.context);

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // view is the value returned; it equals convertView unless a new row is inflated below.
        View view = convertView;
        final IngredientViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.strauss_recipe_ingredient_product_list_item, null);

            holder = new IngredientViewHolder();
			holder.container = view.findViewById(R.id.addAllContainer);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cbItem);
			holder.image = (ImageView) view.findViewById(R.id.itemImage);
            holder.nameText = (TextView) view.findViewById(R.id.cbItemText);
			holder.quantityText = (TextView) view.findViewById(R.id.numberValue);
			holder.nameText.setTypeface(typefaces.getTextTypeface());
			holder.quantityText.setTypeface(typefaces.getNumberTypeface());
            view.setTag(holder);
        } else {
            holder = (IngredientViewHolder) convertView.getTag();
        }

        final IngredientItem item = this.getItem(position);
        final CheckBox checkBox = holder.checkBox;
		// The new listener captures this position's item and checkbox, replacing the one left from
		// the row's previous binding.
		holder.container.setOnClickListener(null);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the box first and then copies its state to the item. The checkbox's own
				// change listener also sets the same value.
				checkBox.setChecked(!checkBox.isChecked());
				item.setChecked(checkBox.isChecked());
			}
		});
        // Detaching the listener before setChecked stops the recycled row's old listener from
        // writing this item's state onto the item shown before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });

        // The product name is preferred; the ingredient name is used when the product name is null
        // or empty.
        if(TextUtils.isEmpty(item.getProductName())){
            holder.nameText.setText(item.getName());
        } else {
            holder.nameText.setText(item.getProductName());
        }
        // Unchecked ingredients show grey and checked ones black. The colour is chosen only on
        // bind, so toggling does not recolour the row until it is bound again.
        if(!item.isChecked()) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.strauss_grey_text));
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.strauss_black));
        }
        // Clears the recycled image first, so the previous item's picture does not show while the
        // new one loads.
        holder.image.setImageResource(android.R.color.transparent);
        // Used as AQuery's target width; the two true flags turn on its memory and file caches,
        // and 0 means no fallback image.
        int imageSize = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.strauss_recipt_items_image_size);
        // If the shouldDelay call throws NullPointerException, the image is loaded directly, the same as
        // when it returns false.
        try {
            // When shouldDelay returns true, no image request is made on this bind; otherwise the
            // image is requested now.
            boolean cacheInDb = imageLoader.shouldDelay(position, convertView, parent, item.getImageURL());
            if (!cacheInDb) {
                imageLoader.id(holder.image).image(item.getImageURL(), true, true, imageSize, 0);
            }
        }catch(NullPointerException e){
            imageLoader.id(holder.image).image(item.getImageURL(), true, true, imageSize, 0);
        }
        // Only an explicit KG quantity type gives the kilogram label; a null type is labelled as
        // pieces.
        boolean isKg = false;
        if(item.getQuantityType() != null){
            isKg = item.getQuantityType().equals(QuantityType.KG);
        }

        // This step is skipped when the layout has no numberValue view.
        if(holder.quantityText != null) {
            //Whole quantities are shown without a decimal part
            String quantityString;
            // For example, 3.0 prints as 3, while 2.5 goes through quantityFormat and prints as
            // 2.5.
            if (item.getQuantity() % 1 == 0) {
                double value = item.getQuantity();
                quantityString = Integer.toString((int) value);
            } else {
                quantityString = quantityFormat.format(item.getQuantity());
            }

            // The unit label follows the number after a space, for example "3" followed by the
            // kilogram string.
            if (isKg) {
                holder.quantityText.setText(quantityString + " " + this.context.getString(R.string.strauss_shopping_list_edit_create_item_kg));
            } else {
                holder.quantityText.setText(quantityString + " " + this.context.getString(R.string.strauss_shopping_list_edit_create_item_pc));
            }
        }

        return view;
    }

    /**
     * Caches every view a row binds, so recycled rows skip findViewById.
     */
    static class IngredientViewHolder {
		View container;
    	TextView nameText;
    	TextView quantityText;
		CheckBox checkBox;
		ImageView image;
    }
}
