/*
 * Feeds recipe cards to a list built on ProgressListAdapter, which holds the items list and asks
 * getItemView for each entry. Each new RecipeCardView gets a forwarding listener that relays like,
 * share, add-to-shopping-list, selection and change events to the listener last given to
 * setRecipeActions. Because of that, the listener can be set or replaced after cards already
 * exist. Every bind also pushes the current small-width flag onto the card.
 */
package co.il.cybevel.group.consumers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.il.cybevel.group.consumers.entities.recipes.RecipeItem;
import co.il.cybevel.group.consumers.listeners.RecipeActionListener;
import co.il.cybevel.group.consumers.view.RecipeCardView;

import com.mint.view.widget.ProgressListAdapter;

import java.util.List;

public class RecipeCardAdapter extends ProgressListAdapter<RecipeItem> {

    private final LayoutInflater inflater;
    private RecipeActionListener actions;
    private boolean smallWidthEnabled;

    public RecipeCardAdapter(final Context context, final int progressResourceId, List<RecipeItem> List) {
        // The argument order differs from this constructor's: the list comes before the progress
        // resource id.
        super(context, List, progressResourceId);

        inflater = LayoutInflater.from(context);
        smallWidthEnabled = false;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final RecipeCardViewHolder holder;
        if (convertView == null) {
            final RecipeCardView cardView = new RecipeCardView(inflater.getContext());
            convertView = cardView;
            // The forwarding listener reads the actions field when an event happens, not when it
            // is created. It passes the whole card rather than the clicked sub-view, and drops the
            // event if no listener is set.
            cardView.setRecipeActions(new RecipeActionListener() {
                @Override
                public void onAddToShoppingListClicked(View v, RecipeItem item) {
                    if (actions != null) {
                        actions.onAddToShoppingListClicked(cardView, item);
                    }
                }

                @Override
                public void shareRecipe(View v, RecipeItem item) {
                    if (actions != null) {
                        actions.shareRecipe(cardView, item);
                    }
                }

                @Override
                public void onLikeClick(View v, RecipeItem item) {
                    if (actions != null) {
                        actions.onLikeClick(cardView, item);
                    }
                }

                @Override
                public void onRecipeSelected(RecipeItem item) {
                    if (actions != null) {
                        actions.onRecipeSelected(item);
                    }
                }

                @Override
                public void onRecipeChanged(RecipeItem item) {
                    if (actions != null) {
                        actions.onRecipeChanged(item);
                    }
                }
            });
            // The holder is created only for new cards and is stored as the tag, so recycled views
            // reuse the same card.
            holder = new RecipeCardViewHolder();
            holder.image = cardView.getImageView();
            holder.card = cardView;

            convertView.setTag(holder);
        } else {
            holder = (RecipeCardViewHolder) convertView.getTag();
        }

        final RecipeItem item = this.getItem(position);

        final RecipeCardView card = holder.card;
        // bind runs on every call, for new and recycled cards alike, so a reused card always shows
        // the item at this position.
        card.bind(item);

        // The flag is applied after bind on each call, so a change takes effect as rows are
        // redrawn.
        card.setSmallWidthEnabled(smallWidthEnabled);

        return convertView;
    }

    /**
     * Works on the inherited items list directly; nothing here calls notifyDataSetChanged.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Appends the given recipes after those already held, without notifying the list.
     */
    public void addItems(List<RecipeItem> items) {
        this.items.addAll(items);
    }

    /**
     * Appends the given recipes to the end of the inherited list, without notifying the list.
     */
    public void appendItems(List<RecipeItem> items) {
        this.items.addAll(items);
    }

    public void setRecipeActions(RecipeActionListener iRecipeActions){
        actions = iRecipeActions;
    }

    public void setSmallWidthEnabled(boolean smallWidthEnabled) {
        this.smallWidthEnabled = smallWidthEnabled;
    }

    public boolean isSmallWidthEnabled() {
        return smallWidthEnabled;
    }

    /**
     * Stored as each row's tag: card is rebound on every getItemView, and image holds the card's
     * ImageView.
     */
    public static class RecipeCardViewHolder {
        RecipeCardView card;
        public ImageView image;
    }
}
