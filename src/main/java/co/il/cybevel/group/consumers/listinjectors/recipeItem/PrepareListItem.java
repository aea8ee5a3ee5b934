/*
 * Displays one preparation stage of a recipe: its step number, instruction text and an optional
 * picture. The view and its PrepareHolder are created on the first getView and taken from the tag
 * afterwards. Each call rebinds the number and description. When the stage has a non-empty image
 * URL, Glide loads it into the image view; otherwise the image view is hidden.
 */
package co.il.cybevel.group.consumers.listinjectors.recipeItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.Stage;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listitems.ItemTypes;

public class PrepareListItem implements AdapterItem {
    private Stage stage;
    private Context context;
    private int stepNumber;

    public PrepareListItem(Context context, int stepNumber, Stage stage) {
        this.stage = stage;
        this.context = context;
        this.stepNumber = stepNumber;
    }

    @Override
    public int getViewType() {
        return ItemTypes.CommentItemType.PREPARE_LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View v, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {
        PrepareHolder holder;
        if (v == null) {
            v = inflater.inflate(
                    R.layout.strauss_recipe_instructions_list_item,
                    parent, false);

            holder = new PrepareHolder();

            holder.stepNumberView = (TextView) v.findViewById(R.id.stepNumber);
            holder.descriptionView = (TextView) v.findViewById(R.id.instrauctionText);
            holder.imageView = (ImageView) v.findViewById(R.id.insImage);

            v.setTag(holder);
        } else {
            holder = (PrepareHolder) v.getTag();
        }

        // The number is converted to a string so that setText does not treat it as a string
        // resource id.
        holder.stepNumberView.setText(Integer.toString(stepNumber));
        holder.descriptionView.setText(stage.getDescription());

        // A null or zero-length URL hides the image. Both branches set the visibility because a
        // reused row may still carry the previous stage's state.
        if (stage.getImageUrl() != null && stage.getImageUrl().length() > 0) {
            // Glide is bound to the stored context and fills the image view asynchronously once
            // the picture arrives.
            Glide.with(context).load(stage.getImageUrl()).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        return v;
    }

    static class PrepareHolder {
        TextView stepNumberView;
        TextView descriptionView;
        ImageView imageView;
    }
}
