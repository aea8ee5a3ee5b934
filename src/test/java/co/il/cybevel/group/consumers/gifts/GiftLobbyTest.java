package co.il.cybevel.group.consumers.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.gifts.GiftDetailsActivity;
import co.il.cybevel.group.consumers.dialog.LimitReachedDialog;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftLobbyFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.search.CustomSearchBarView;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.search.SearchHistory;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.like.LikeButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The gifts tab: categories, gifts per category, subcategories, search and its history, favourites, the monthly limit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class GiftLobbyTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /** Logs in, starts Main and taps the gifts tab; returns the lobby once its first category's count shows, as a user waits for it. */
    private Fragment openLobby() throws Exception {
        server.login("0501234567");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.navigation_gifts);
        Fragment[] found = new Fragment[1];
        // The view is null until the fragment is created, so both the tag lookup and its view are
        // waited for.
        ServerRule.waitUntil(() -> (found[0] = main.getSupportFragmentManager().findFragmentByTag(GiftLobbyFragment.TAG)) != null
                && found[0].getView() != null);
        GiftsScreens.waitForText(found[0].getView(), "Vouchers");
        android.widget.TextView count = found[0].getView().findViewById(R.id.searchResultText);
        // A count ending in " gifts found" means the first category's gifts have loaded.
        ServerRule.waitUntil(() -> GiftsScreens.settle(count).isShown() && count.getText().toString().endsWith(" gifts found"));
        return found[0];
    }

    @Test
    public void categoryShowsItsGiftsFromTheServer() throws Exception {
        Fragment fragment = openLobby();
        View lobby = fragment.getView();
        android.app.Activity lobbyActivity = fragment.requireActivity();
        GiftsScreens.tap(lobby, "Vouchers");
        GiftsScreens.waitForText(lobby, "2 gifts found");
        List<String> texts = GiftsScreens.texts(lobby);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Coffee shop voucher 30 NIS", "Cinema ticket")));
        assertFalse(texts.contains("Chef knife"));

        GiftsScreens.tap(lobby, "Cinema ticket");
        Intent details = shadowOf(lobbyActivity).getNextStartedActivity();
        assertEquals(GiftDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The default -1 makes a missing gift id fail the check rather than pass it.
        assertEquals(102, details.getIntExtra(GiftDetailsActivity.EXTRA_GIFT_ID, -1));
    }

    @Test
    public void subcategoryExpandsToItsGifts() throws Exception {
        View lobby = openLobby().getView();
        GiftsScreens.tap(lobby, "Home and kitchen");
        GiftsScreens.waitForText(lobby, "2 gifts found");
        View kitchen = lobby.findViewById(R.id.subcategories_recyclerView);
        // The kitchen category has two subcategories; the first holds the knife.
        ServerRule.waitUntil(() -> GiftsScreens.settle((androidx.recyclerview.widget.RecyclerView) kitchen).getChildCount() == 2);
        ((androidx.recyclerview.widget.RecyclerView) kitchen).getChildAt(0).performClick();
        GiftsScreens.waitForText(lobby, "Chef knife");
        // Gifts of the other subcategory are left out.
        assertFalse(GiftsScreens.texts(lobby).contains("Serving bowl"));
    }

    @Test
    public void searchShowsMatchingGiftsAndOffersTheQueryAgain() throws Exception {
        View lobby = openLobby().getView();
        GiftsScreens.tap(lobby, "Vouchers");
        GiftsScreens.waitForText(lobby, "2 gifts found");
        SearchView search = lobby.findViewById(R.id.search_view);
        // true submits the query, as the keyboard's search key does.
        search.setQuery("cinema", true);
        GiftsScreens.waitForText(lobby, "1 gifts found");
        assertTrue(GiftsScreens.texts(lobby).contains("Cinema ticket"));
        assertFalse(GiftsScreens.texts(lobby).contains("Coffee shop voucher 30 NIS"));

        // offered again by a new search bar, the newest first
        Context context = RuntimeEnvironment.getApplication();
        CustomSearchBarView bar = lobby.findViewById(R.id.search_bar);
        // A new SearchHistory reads what was stored, so the query has outlived the screen.
        assertEquals(Arrays.asList("cinema"), new SearchHistory().getSuggestions(context));
        assertEquals(1, bar.getCursorAdapter().getCount());
    }

    @Test
    public void searchHistoryKeepsTheLastThreeQueriesFor60Days() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHistory history = new SearchHistory();
        for (String q : new String[]{"a", "b", "c", "d"}) {
            history.addSuggestion(context, q);
        }
        // Newest first and at most three: "a", the oldest, is dropped.
        assertEquals(Arrays.asList("d", "c", "b"), history.getSuggestions(context));

        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24L * 3600 * 1000;
        // History is stored as JSON under this key; an entry 60 days old must be dropped and one
        // 59 days old kept.
        context.getSharedPreferences("mint_prefs", Context.MODE_PRIVATE).edit().putString("search_suggestion_key",
                "[{\"title\":\"old\",\"date\":\"" + new java.text.SimpleDateFormat("MMM d, yyyy h:mm:ss a", java.util.Locale.US)
                        .format(new java.util.Date(System.currentTimeMillis() - 60 * day)) + "\"},"
                        + "{\"title\":\"recent\",\"date\":\"" + new java.text.SimpleDateFormat("MMM d, yyyy h:mm:ss a", java.util.Locale.US)
                        .format(new java.util.Date(System.currentTimeMillis() - 59 * day)) + "\"}]").commit();
        // A new instance, so only what is stored is read.
        assertEquals(Arrays.asList("recent"), new SearchHistory().getSuggestions(context));
    }

    @Test
    public void favouriteFromTheLobbyIsSeenAfterReload() throws Exception {
        View lobby = openLobby().getView();
        GiftsScreens.tap(lobby, "Vouchers");
        GiftsScreens.waitForText(lobby, "2 gifts found");
        View row = (View) GiftsScreens.waitForText(lobby, "Cinema ticket").getParent();
        // Climbs from the title's parent to the row that holds its like button.
        while (row.findViewById(R.id.likeButton) == null) {
            row = (View) row.getParent();
        }
        LikeButton like = row.findViewById(R.id.likeButton);
        like.performClick();
        assertTrue(like.isLiked());
        // The like is sent in the background, so the server is polled until it has it.
        ServerRule.waitUntil(() -> favouriteOnServer(102));

        // a new lobby opens on the favourites category
        View again = openLobby().getView();
        // The reopened lobby starts on the favourites category, now with one gift.
        GiftsScreens.waitForText(again, "1 gifts found");
        assertTrue(GiftsScreens.texts(again).contains("Cinema ticket"));

        // and off again
        View favRow = (View) GiftsScreens.waitForText(again, "Cinema ticket").getParent();
        while (favRow.findViewById(R.id.likeButton) == null) {
            favRow = (View) favRow.getParent();
        }
        favRow.findViewById(R.id.likeButton).performClick();
        ServerRule.waitUntil(() -> !favouriteOnServer(102));
        View third = openLobby().getView();
        // With no favourites the count reads zero and the empty view shows.
        GiftsScreens.waitForText(third, "0 gifts found");
        assertEquals(View.VISIBLE, third.findViewById(R.id.emptyFav).getVisibility());
    }

    @Test
    public void forYouCategoryShowsTheMonthlyLimitAndItsDialog() throws Exception {
        Fragment lobby = openLobby();
        GiftsScreens.tap(lobby.getView(), "For you");
        GiftsScreens.waitForText(lobby.getView(), "1 gifts found");
        assertTrue(GiftsScreens.texts(lobby.getView()).contains("Up to 3 gifts a month"));
        LimitReachedDialog dialog = limitDialog(lobby);
        assertEquals(Arrays.asList("Monthly gift limit", "You can order up to 3 gifts this month, and your family up to 10."),
                GiftsScreens.texts(dialog.getView()));
    }

    @Test
    public void reachedLimitDisablesRedeemingAndSaysSo() throws Exception {
        // A limit of 0 means the user has already reached it.
        server.server.setSetting("TargetGiftMaxOrdersPerMonthLimitValue", "0");
        Fragment lobby = openLobby();
        GiftsScreens.tap(lobby.getView(), "For you");
        GiftsScreens.waitForText(lobby.getView(), "You ordered all 0 gifts for this month");
        LimitReachedDialog dialog = limitDialog(lobby);
        assertEquals(Arrays.asList("You reached the monthly limit", "You ordered 0 of 0 gifts this month; your family may order up to 10."),
                GiftsScreens.texts(dialog.getView()));
    }

    /** Whether the server keeps the gift as a favourite; the lobby's like is sent in the background. */
    private boolean favouriteOnServer(int giftId) {
        try {
            // The gift's details, fetched with a fresh token for the same user, carry whether it
            // is a favourite.
            return server.call("0501234567", "gifts/get?giftId=" + giftId, null).getAsJsonObject("body").get("isFavorite").getAsBoolean();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static LimitReachedDialog limitDialog(Fragment lobby) {
        Fragment[] found = new Fragment[1];
        ServerRule.waitUntil(() -> (found[0] = lobby.requireActivity().getSupportFragmentManager()
                .findFragmentByTag(LimitReachedDialog.Companion.getTAG())) != null && found[0].getView() != null);
        return (LimitReachedDialog) found[0];
    }
}
