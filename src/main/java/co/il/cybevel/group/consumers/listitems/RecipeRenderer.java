/*
 * Binds a recipe into a feed box: its name, a subtitle built from item count and preparation time,
 * and an image loaded through AQuery. Taps on the box, the add-ingredients button and the share
 * button go to a RecipeListener along with this renderer's recipe. Views and typefaces are set up
 * once per inflated row. Handlers and texts are set on every bind, so a recycled box shows and
 * reports the current recipe.
 */
package co.il.cybevel.group.consumers.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.RecipeExtendedItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class RecipeRenderer implements AdapterItem {


    private RecipeExtendedItem recipe;
    private AQuery imageLoader;
    /**
     * May stay null; each handler checks it when tapped and ignores the click otherwise, so
     * setListener works before or after binding.
     */
    private RecipeListener listener;

    public RecipeRenderer(RecipeExtendedItem recipe, AQuery imageLoader) {
        this.recipe = recipe;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getViewType() {
        return ItemTypes.FeedItemType.RECIPE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        // Taken from the inflater, since it is needed here to read the subtitle format string.
        Context context = inflater.getContext();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_box_recipe, parent, false);

            RecipeViewHolder holder = new RecipeViewHolder();
            holder.boxContent = (RelativeLayout) convertView.findViewById(R.id.boxContent);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.subContent = (TextView) convertView.findViewById(R.id.subContent);
            holder.imgArea = (ImageView) convertView.findViewById(R.id.imgArea);
            holder.addIngredientsButton = (Button) convertView.findViewById(R.id.addIngredientsButton);
            holder.shareButton = (Button) convertView.findViewById(R.id.shareButton);
            holder.usersInListContainer = (LinearLayout) convertView.findViewById(R.id.usersInListContainer);


            // Typefaces depend only on the FontsExtractor, not on the recipe, so they are applied
            // once when the row is created.
            holder.addIngredientsButton.setTypeface(fontsExtractor.getDefaultTypeface());
            holder.shareButton.setTypeface(fontsExtractor.getDefaultTypeface());
            holder.content.setTypeface(fontsExtractor.getDefaultTypeface());
            holder.subContent.setTypeface(fontsExtractor.getDefaultTypeface());

            convertView.setTag(holder);
        }

        RecipeViewHolder holder = (RecipeViewHolder) convertView.getTag();

        // Handlers are replaced on each bind; a reused row's old handlers would otherwise report
        // the recipe that row showed before.
        holder.boxContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBoxClick(recipe);
                }
            }
        });

        holder.addIngredientsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddIngredients(recipe);
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare(recipe);
                }
            }
        });

        holder.content.setText(recipe.getName());

        // The format receives the items count first and the preparation time second, so its
        // placeholders must follow that order; 8 items and a time of 30 fill them as 8, then 30.
        String subTitleFormat = context.getString(R.string.strauss_recipe_box_subtitle);
        String subTitle = String.format(subTitleFormat, recipe.getItemsCount(), recipe.getPreparationTime());
        holder.subContent.setText(subTitle);

        // Memory and file caching are both on for the image, and the recipe name also serves as
        // the image's content description.
        imageLoader.id(holder.imgArea).image(recipe.getImageUrl(), true, true);
        holder.imgArea.setContentDescription(recipe.getName());


        return convertView;
    }

    public void setListener(RecipeListener listener) {
        this.listener = listener;
    }

    static class RecipeViewHolder {

        TextView content;
        TextView subContent;

        ImageView imgArea;
        RelativeLayout boxContent;

        Button shareButton;
        Button addIngredientsButton;

        LinearLayout usersInListContainer;
    }

    /**
     * Callbacks for the three tappable parts of a recipe box, each given the recipe the row shows.
     */
    public interface RecipeListener {

        public void onBoxClick(RecipeExtendedItem recipe);

        public void onAddIngredients(RecipeExtendedItem recipe);

        public void onShare(RecipeExtendedItem recipe);

    }
}
