package co.il.cybevel.group.consumers.recipes;

import static co.il.cybevel.group.consumers.recipes.RecipeScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.recipe.RecipeExtendedActivity;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeLobbyFragment;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The recipe lobby behind the recipes tab: filters from the server, search, paging, autocomplete, recent searches. */
@RunWith(RobolectricTestRunner.class)
public class RecipeLobbyTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private MainActivity main;
    private RecipeLobbyFragment lobby;

    private String token;

    @Before
    public void openLobby() throws Exception {
        // login sets the app's session. The separate token lets the helpers below query the server
        // directly as the same user.
        server.login("0501234567");
        token = server.server.issueToken("0501234567");
        main = RecipeScreens.openRecipesTab();
        lobby = RecipeScreens.lobby(main);
    }

    private View view(int id) {
        return lobby.getView().findViewById(id);
    }

    private AutoCompleteTextView searchBox() {
        return (AutoCompleteTextView) view(R.id.autoCompleteRecipe);
    }

    private void waitForList(List<String> expected) {
        ServerRule.waitUntil(() -> names(lobby).equals(expected));
    }

    /**
     * Before the search box has an adapter, this gives an empty list instead of failing.
     */
    private List<String> suggestions() {
        ListAdapter adapter = searchBox().getAdapter();
        String[] out = new String[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (String) adapter.getItem(i);
        }
        return Arrays.asList(out);
    }

    /**
     * Waits until the search box's debounce (its own timer, 500 ms after the last letter) has run on the main
     * thread, and until the suggestions it may have asked for have come (its small progress is hidden again).
     */
    private void waitForTheDebounce() throws Exception {
        // Reaches the fragment's private textWatcher and its java.util.Timer debounceTimer by
        // name. Renaming either field makes this throw NoSuchFieldException.
        java.lang.reflect.Field watcherField = RecipeLobbyFragment.class.getDeclaredField("textWatcher");
        watcherField.setAccessible(true);
        Object watcher = watcherField.get(lobby);
        java.lang.reflect.Field timerField = watcher.getClass().getDeclaredField("debounceTimer");
        timerField.setAccessible(true);
        // An array, so the timer task and the wait's lambda can share the flag.
        boolean[] ran = new boolean[1];
        // the timer runs its tasks in turn, and the main thread its posts in turn: this one comes after the debounce's
        ((java.util.Timer) timerField.get(watcher)).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                main.runOnUiThread(() -> ran[0] = true);
            }
        }, 501);
        // Both conditions are needed. The flag shows the debounce has posted its work, and the
        // hidden small progress shows that any suggestion request has answered.
        ServerRule.waitUntil(() -> ran[0] && view(R.id.loadingRecipeProgressSmall).getVisibility() != View.VISIBLE);
    }

    /**
     * Submits through IME_ACTION_SEARCH, as the keyboard's search key does.
     */
    private void typeAndSearch(String text) {
        RecipeScreens.tap(view(R.id.searchButton));
        searchBox().setText(text);
        searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void firstPageThenTheNextOnScrollingDown() {
        // The first page holds ten recipes, with Shakshuka first.
        assertEquals(10, names(lobby).size());
        assertEquals("Shakshuka", names(lobby).get(0));
        ListView list = RecipeScreens.recipeList(lobby);
        // Row 9 is the last of the first page. Idling the main looper lets the list see the end
        // and ask for the next page, which adds two rows for twelve in all.
        list.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ServerRule.waitUntil(() -> names(lobby).size() == 12);
        assertEquals("Falafel plate", names(lobby).get(11));
    }

    @Test
    public void filtersFromTheServerNarrowTheSearch() {
        RecipeScreens.tap(view(R.id.filterButton));
        ListView categories = RecipeScreens.filter(main).getView().findViewById(R.id.mainList);
        List<String> rows = RecipeScreens.rows(categories);
        // Category headers, their options and the preparation-time row, which shows 120 min before
        // any change.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Categories", "Meal", "Baking", "120 min")));

        // Baking -> Cakes
        int baking = -1;
        // Keeps the last row whose texts contain Baking. If none does, baking stays -1.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (RecipeScreens.texts(categories.getAdapter().getView(i, null, categories)).contains("Baking")) {
                baking = i;
            }
        }
        categories.performItemClick(null, baking, baking);
        ListView options = RecipeScreens.filter(main).getView().findViewById(R.id.secondaryList);
        assertEquals(View.VISIBLE, options.getVisibility());
        // The first option row repeats the category name, so index 1 is Cakes.
        assertEquals(Arrays.asList("Baking", "Cakes", "Cookies"), RecipeScreens.rows(options));
        options.getAdapter().getView(1, null, options).performClick();

        waitForList(Arrays.asList("Chocolate cake", "Apple pie"));
        assertTrue(view(R.id.filterButton).isSelected());
    }

    @Test
    public void clearingTheFiltersBeforeTheyCameDoesNothing() {
        // In maintenance the filter request fails. A fresh MainActivity is built because the one
        // from openLobby already has its filters.
        server.server.setMaintenance(true);
        MainActivity offline = org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        offline.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottom_nav_view)
                .setSelectedItemId(R.id.navigation_recipes);
        ServerRule.waitUntil(() -> RecipeScreens.filter(offline) != null && RecipeScreens.filter(offline).getView() != null);
        ListView categories = RecipeScreens.filter(offline).getView().findViewById(R.id.mainList);
        categories.getAdapter().getView(0, null, categories).performClick();
        // Clicking the only row must add none.
        assertEquals(1, categories.getAdapter().getCount());
    }

    @Test
    public void preparationTimeKeepsTheQuickRecipes() {
        ListView categories = RecipeScreens.filter(main).getView().findViewById(R.id.mainList);
        ListAdapter adapter = categories.getAdapter();
        View slider = adapter.getView(adapter.getCount() - 1, null, categories);
        SeekBar seekBar = slider.findViewById(R.id.seekBar);
        seekBar.setProgress(5); // 10 + 5 minutes
        // setProgress does not call onStopTrackingTouch, and the test needs that call for the
        // search to run.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("15 min", ((TextView) slider.findViewById(R.id.subTitleText)).getText().toString());

        // At 15 minutes only these three recipes remain.
        waitForList(Arrays.asList("Hummus bowl", "Green salad", "Cheese toast"));
        assertTrue(view(R.id.filterButton).isSelected());
    }

    @Test
    public void searchByTextShowsTheMatchesOrSaysThereAreNone() {
        typeAndSearch("cake");
        waitForList(Arrays.asList("Chocolate cake"));
        assertTrue(view(R.id.searchButton).isSelected());
        assertEquals(View.INVISIBLE, view(R.id.noResultsContainer).getVisibility());

        typeAndSearch("zzz");
        // The empty-state texts both name the query.
        ServerRule.waitUntil(() -> view(R.id.noResultsContainer).getVisibility() == View.VISIBLE);
        assertEquals("No recipes found for zzz", ((TextView) view(R.id.noResultsText)).getText().toString());
        assertEquals("Try another search than zzz", ((TextView) view(R.id.noResultsSubText)).getText().toString());
        assertTrue(names(lobby).isEmpty());
    }

    @Test
    public void autocompleteOpensTheRecipeAndKeepsTheSearch() {
        view(R.id.searchButton).performClick();
        searchBox().setText("Shak");
        ServerRule.waitUntil(() -> suggestions().equals(Arrays.asList("Shakshuka")));

        // The listener is called directly with null parent and view, so it has to work from
        // position 0 alone.
        searchBox().getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent page = RecipeScreens.nextStarted(main);
        assertEquals(RecipeExtendedActivity.class.getName(), page.getComponent().getClassName());
        // Suggestion 0 is recipe 1. The default of 0 makes a missing extra fail.
        assertEquals(1, page.getIntExtra("recipeItemId", 0));
        assertEquals(View.GONE, view(R.id.searchContainer).getVisibility());

        // the next search starts from the recent ones
        view(R.id.searchButton).performClick();
        // Read at once with nothing typed: the recent searches fill the suggestions without a
        // request.
        assertEquals(Arrays.asList("Shakshuka"), suggestions());
    }

    @Test
    public void anIngredientSuggestionSearchesByItsName() {
        view(R.id.searchButton).performClick();
        searchBox().setText("Flo");
        // An ingredient suggestion fills the box with its name and runs a text search instead of
        // opening a page.
        ServerRule.waitUntil(() -> suggestions().equals(Arrays.asList("Flour")));
        searchBox().getOnItemClickListener().onItemClick(null, null, 0, 0);

        waitForList(Arrays.asList("Chocolate cake"));
        assertEquals("Flour", searchBox().getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void oneLetterAsksForNoSuggestions() throws Exception {
        view(R.id.searchButton).performClick();
        searchBox().setText("S");
        // Waiting out the debounce makes the empty result real and not a read taken before it ran.
        waitForTheDebounce();
        assertTrue(suggestions().isEmpty());
        // A one-letter search leaves the search open. The back image is what closes it.
        searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, view(R.id.searchContainer).getVisibility());
        RecipeScreens.tap(view(R.id.imgBack));
        assertEquals(View.GONE, view(R.id.searchContainer).getVisibility());
    }

    /**
     * Reads a recipe counter from the server. Checked exceptions become AssertionError so the
     * lambdas passed to waitUntil can call this.
     */
    private int recipeCount(int id, String field) {
        try {
            return RecipeScreens.call(server, token, "recipes/get?recipeId=" + id, null).getAsJsonObject("body").get(field).getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Names of the token user's favourites, in server order.
     */
    private List<String> favourites() {
        try {
            JsonArray items = RecipeScreens.call(server, token, "recipes/getAllFavoriteRecipes", "{}").getAsJsonObject("body").getAsJsonArray("items");
            String[] out = new String[items.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = items.get(i).getAsJsonObject().get("name").getAsString();
            }
            return Arrays.asList(out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shareFromTheListSendsTheServersTextAndReportsIt() {
        RecipeScreens.card(lobby, "Shakshuka").findViewById(R.id.recipe_card_share).performClick();
        Intent share = RecipeScreens.nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try Shakshuka: "));
        // The share is reported in the background, so the count is polled until it reaches 4.
        ServerRule.waitUntil(() -> recipeCount(1, "sharedCount") == 4);
    }

    @Test
    public void likeThenUnlikeFromTheList() {
        TextView like = RecipeScreens.card(lobby, "Hummus bowl").findViewById(R.id.recipe_card_like);
        // The card's count changes at once on the click. The server's favourites and likedCount
        // are polled afterwards.
        assertEquals("\u2665 4", like.getText().toString());
        like.performClick();
        assertEquals("\u2665 5", like.getText().toString());
        assertTrue(like.isSelected());
        ServerRule.waitUntil(() -> favourites().equals(Arrays.asList("Hummus bowl")));
        assertEquals(5, recipeCount(3, "likedCount"));

        like.performClick();
        assertEquals("\u2665 4", like.getText().toString());
        assertFalse(like.isSelected());
        ServerRule.waitUntil(() -> favourites().isEmpty());
        assertEquals(4, recipeCount(3, "likedCount"));
    }
}
