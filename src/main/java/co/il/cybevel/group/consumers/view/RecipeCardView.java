package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.recipes.RecipeItem;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.listeners.RecipeActionListener;

/**
 * A recipe's card in the recipe lists: its picture, name and preparation time, with its likes and
 * a share button. A tap on the card opens the recipe, the heart likes it, the share button shares
 * it, each through the card's RecipeActionListener. In small-width mode (two cards a row) the
 * picture is lower.
 */
public class RecipeCardView extends FrameLayout {

    /**
     * Heart colours: red when the user likes the recipe, grey otherwise.
     */
    private static final int LIKED_COLOR = Color.parseColor("#E53935");
    private static final int NOT_LIKED_COLOR = Color.parseColor("#757575");

    private final ImageView imageView;
    private final TextView nameText;
    private final TextView timeText;
    private final TextView likeText;
    private final TextView shareText;

    /**
     * The card's own copy of the like state. toggleLike changes it without touching the item, and
     * the next bind resets it from the item.
     */
    private RecipeItem item;
    private RecipeActionListener recipeActions;
    private boolean liked;
    private int likedCount;

    public RecipeCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.recipe_card_view, this, true);
        imageView = findViewById(R.id.recipe_card_image);
        nameText = findViewById(R.id.recipe_card_name);
        timeText = findViewById(R.id.recipe_card_time);
        likeText = findViewById(R.id.recipe_card_like);
        shareText = findViewById(R.id.recipe_card_share);

        FontsExtractor typefaces = new FontsExtractor(context);
        nameText.setTypeface(typefaces.getTitleTypeface());
        timeText.setTypeface(typefaces.getTextTypeface());
        likeText.setTypeface(typefaces.getTextTypeface());
        shareText.setTypeface(typefaces.getButtonTypeface());

        setOnClickListener(v -> {
            // Taps do nothing until both a listener is set and a recipe is bound.
            if (recipeActions != null && item != null) {
                recipeActions.onRecipeSelected(item);
            }
        });
        likeText.setOnClickListener(v -> {
            if (recipeActions != null && item != null) {
                // The card is passed along with the item, so the listener gets back the view that
                // was tapped.
                recipeActions.onLikeClick(this, item);
            }
        });
        shareText.setOnClickListener(v -> {
            if (recipeActions != null && item != null) {
                recipeActions.shareRecipe(this, item);
            }
        });
    }

    public void setRecipeActions(RecipeActionListener recipeActions) {
        this.recipeActions = recipeActions;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void bind(RecipeItem item) {
        this.item = item;
        nameText.setText(item.getName());
        Integer preparationTime = item.getPreparationTime();
        // With no preparation time the line is left empty rather than showing a number.
        timeText.setText(preparationTime == null ? "" : getContext().getString(R.string.recipe_card_minutes, preparationTime));
        liked = item.isFavorite();
        // A missing count shows as 0.
        likedCount = item.getLikedCount() == null ? 0 : item.getLikedCount();
        showLike();
        // On a reused card Glide replaces any earlier load into this image view, so the picture of
        // the previous recipe is not shown.
        Glide.with(getContext()).load(item.getImageUrl()).into(imageView);
    }

    /**
     * Shows the recipe liked if it was not, and not liked if it was, counting the like.
     */
    public void toggleLike() {
        liked = !liked;
        // The count never drops below 0. With a null count read as 0, unliking shows 0, not -1.
        likedCount = Math.max(0, likedCount + (liked ? 1 : -1));
        showLike();
    }

    /**
     * Only the picture's height changes; the rest of the card keeps its layout.
     */
    public void setSmallWidthEnabled(boolean smallWidthEnabled) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(smallWidthEnabled
                ? R.dimen.recipe_card_image_height_small : R.dimen.recipe_card_image_height);
        imageView.setLayoutParams(params);
    }

    private void showLike() {
        likeText.setText(getContext().getString(R.string.recipe_card_likes, likedCount));
        likeText.setTextColor(liked ? LIKED_COLOR : NOT_LIKED_COLOR);
        // The selected state lets state-dependent drawables or colours in the layout follow the
        // like as well.
        likeText.setSelected(liked);
    }
}
