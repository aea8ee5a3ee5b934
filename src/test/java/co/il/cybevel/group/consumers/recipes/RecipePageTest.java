package co.il.cybevel.group.consumers.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.recipe.RecipeExtendedActivity;
import co.il.cybevel.group.consumers.entities.recipes.RecipeChanges;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeIngredientsFragment;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeInstructionsFragment;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeLobbyFragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The recipe page, opened from a card of the lobby: ingredients, steps and video, favourite, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipePageTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private String token;
    private MainActivity main;
    private RecipeLobbyFragment lobby;
    private Intent opened;

    @Before
    public void openLobby() throws Exception {
        server.login("0501234567");
        token = server.server.issueToken("0501234567");
        main = RecipeScreens.openRecipesTab();
        lobby = RecipeScreens.lobby(main);
    }

    /**
     * Starts the page as Android does: its window is laid out (the first traversal holds the main
     * thread's other messages back) before the answer to the request of onResume is handled.
     */
    private static RecipeExtendedActivity show(Intent intent) {
        // visible() leaves the first layout pending. Idling 20 ms runs it before resume() sends
        // the request.
        ActivityController<RecipeExtendedActivity> controller = Robolectric.buildActivity(RecipeExtendedActivity.class, intent)
                .create().start().postCreate(null).visible();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return controller.resume().get();
    }

    /** Taps the card and opens the page it starts. */
    private RecipeExtendedActivity openFromCard(String name) {
        RecipeScreens.card(lobby, name).performClick();
        opened = RecipeScreens.nextStarted(main);
        assertEquals(RecipeExtendedActivity.class.getName(), opened.getComponent().getClassName());
        // A click on a card must ask for the ingredients to open. The default of 0 makes a missing
        // extra fail.
        assertEquals(RecipeExtendedActivity.AUTO_OPEN_INGREDIENTS, opened.getIntExtra("autoOpenMode", 0));
        return show(opened);
    }

    /**
     * Returns the first added fragment of the type, or null while none is added; the waits poll on
     * that null.
     */
    private static <T extends Fragment> T fragment(Activity page, Class<T> type) {
        for (Fragment f : ((RecipeExtendedActivity) page).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The fragment's view must exist and hold a listView.
     */
    private static List<String> rows(Fragment f) {
        ListView list = f.getView().findViewById(R.id.listView);
        return RecipeScreens.rows(list);
    }

    private JsonObject recipe(int id) throws Exception {
        return RecipeScreens.call(server, token, "recipes/get?recipeId=" + id, null).getAsJsonObject("body");
    }

    @Test
    public void pageShowsTheRecipeItsIngredientsStepsAndVideo() {
        RecipeExtendedActivity page = openFromCard("Shakshuka");
        // These are read without a wait: a page opened from a card has its header filled right
        // after show.
        assertEquals("Shakshuka", text(page, R.id.recipe_title));
        assertEquals("Easy", text(page, R.id.difficulty_level_text));
        assertEquals("Club kitchen", text(page, R.id.recipe_credit));
        assertEquals("3", text(page, R.id.ingredients_count));
        assertEquals("25", text(page, R.id.preparation_time_text));

        ServerRule.waitUntil(() -> fragment(page, RecipeIngredientsFragment.class) != null
                && !rows(fragment(page, RecipeIngredientsFragment.class)).isEmpty());
        // Each ingredient gives two rows, its number and then the amount, unit and name. Three
        // ingredients make six rows, matching ingredients_count 3.
        assertEquals(Arrays.asList("1", "4 unit Tomatoes", "2", "4 unit Eggs", "3", "2 tbsp Tahini salad"),
                rows(fragment(page, RecipeIngredientsFragment.class)));

        // the steps come 1.2 s after the page has the recipe, after the video row
        RecipeInstructionsFragment steps = fragment(page, RecipeInstructionsFragment.class);
        // 1300 ms is 100 ms past the 1.2 s delay of the steps.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        ListView stepList = steps.getView().findViewById(R.id.listView);
        // Four rows: the video row at index 0, the only one with a webView, then the heading and
        // two steps.
        assertEquals(4, stepList.getAdapter().getCount());
        assertTrue(stepList.getAdapter().getView(0, null, stepList).findViewById(R.id.webView) != null);
        assertEquals(Arrays.asList("Sauce", "1", "Cook the tomatoes for 10 minutes.", "2", "Add the eggs and cover."),
                rows(steps));
    }

    @Test
    public void aRecipeWithoutVideoHasOnlyItsSteps() {
        RecipeExtendedActivity page = openFromCard("Chocolate cake");
        ServerRule.waitUntil(() -> !rows(fragment(page, RecipeIngredientsFragment.class)).isEmpty());
        // 1300 ms again. Without a video the steps start with the heading.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("Batter", "1", "Mix everything.", "2", "Bake for 40 minutes at 180C."),
                rows(fragment(page, RecipeInstructionsFragment.class)));
    }

    @Test
    public void favouriteOnThePageIsSavedAndReportedBackToTheList() throws Exception {
        RecipeExtendedActivity page = openFromCard("Hummus bowl");
        ServerRule.waitUntil(() -> fragment(page, RecipeIngredientsFragment.class) != null
                && !rows(fragment(page, RecipeIngredientsFragment.class)).isEmpty());
        // 4 before the tap. The server should then count 5.
        assertEquals("4 likes", text(page, R.id.like_count_text));

        RecipeScreens.tap(page.findViewById(R.id.recipe_like_button));
        ServerRule.waitUntil(() -> {
            try {
                return recipe(3).get("favorite").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(5, recipe(3).get("likedCount").getAsInt());

        // Back finishes with RESULT_OK and a RecipeChanges for recipe 3 marked favourite.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        RecipeChanges changes = shadowOf(page).getResultIntent().getParcelableExtra("recipeChanges");
        assertEquals(3, changes.getId());
        assertTrue(changes.isFav());

        // the list marks the card liked with what the page reports
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertTrue(RecipeScreens.card(lobby, "Hummus bowl").findViewById(R.id.recipe_card_like).isSelected());
    }

    @Test
    public void shareOnThePageSendsTheRecipesShareTextAndReportsIt() throws Exception {
        RecipeExtendedActivity page = openFromCard("Shakshuka");
        ServerRule.waitUntil(() -> fragment(page, RecipeIngredientsFragment.class) != null
                && !rows(fragment(page, RecipeIngredientsFragment.class)).isEmpty());
        page.findViewById(R.id.recipe_share_button).performClick();

        // The share is started by the page, so it is read from the page and not from main.
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try Shakshuka: "));
        ServerRule.waitUntil(() -> {
            try {
                return recipe(1).get("sharedCount").getAsInt() == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void openedByIdItShowsTheRecipeOnceLoaded() {
        // the search's suggestion opens the recipe by its id
        RecipeScreens.tap(lobby.getView().findViewById(R.id.searchButton));
        ((TextView) lobby.getView().findViewById(R.id.autoCompleteRecipe)).setText("Choc");
        // The suggestions are read from the latest ListPopupWindow. The wait covers both the popup
        // appearing and its rows holding Chocolate cake.
        ServerRule.waitUntil(() -> ShadowListPopupWindow.getLatestListPopupWindow() != null
                && RecipeScreens.texts(ShadowListPopupWindow.getLatestListPopupWindow().getListView()).contains("Chocolate cake"));
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        Intent intent = RecipeScreens.nextStarted(main);
        // Opened by id only, so the page has to load recipe 2 itself.
        assertEquals(2, intent.getIntExtra("recipeItemId", 0));

        // the answer may come before the page's first layout
        ActivityController<RecipeExtendedActivity> controller = Robolectric.buildActivity(RecipeExtendedActivity.class, intent)
                .create().start().postCreate(null).resume();
        // resume() comes before visible(), so the answer can arrive with no layout done. The title
        // must still show, and the rows appear once the page is visible.
        RecipeExtendedActivity page = controller.get();
        ServerRule.waitUntil(() -> "Chocolate cake".equals(text(page, R.id.recipe_title)));
        controller.visible();
        ServerRule.waitUntil(() -> fragment(page, RecipeIngredientsFragment.class) != null
                && !rows(fragment(page, RecipeIngredientsFragment.class)).isEmpty());
        // These counts come from the loaded recipe.
        assertEquals("25 likes", text(page, R.id.like_count_text));
        assertEquals("8 shares", text(page, R.id.share_count_text));
    }

    @Test
    public void aRecipeTheServerDoesNotKnowShowsItsMessage() {
        // The server has no recipe with id 999.
        Intent intent = new Intent(main, RecipeExtendedActivity.class).putExtra("recipeItemId", 999);
        RecipeExtendedActivity page = show(intent);
        ServerRule.waitUntil(() -> ShadowToast.showedToast("No such recipe"));
        // The title stays empty and the page stays open; the toast is what reports the missing
        // recipe.
        assertEquals("", text(page, R.id.recipe_title));
        assertFalse(page.isFinishing());
    }
}
