package co.il.cybevel.group.consumers.listeners;

import android.view.View;

import co.il.cybevel.group.consumers.entities.recipes.RecipeItem;

/**
 * Actions on a recipe card or page: open it, like it, share it. Each screen takes only those it
 * needs.
 */
public interface RecipeActionListener {

    /**
     * Empty defaults: a screen that handles only some actions leaves the others doing nothing when
     * tapped.
     */
    default void onRecipeSelected(RecipeItem item) {
    }

    default void onRecipeLiked(View v, RecipeItem item) {
    }

    default void shareRecipe(View v, RecipeItem item) {
    }

    default void onLikeClick(View v, RecipeItem item) {
    }

    default void onRecipeDetailsOpened(RecipeItem item) {
    }

    default void onAddToShoppingListClicked(View v, RecipeItem item) {
    }

    default void onRecipeChanged(RecipeItem item) {
    }
}
