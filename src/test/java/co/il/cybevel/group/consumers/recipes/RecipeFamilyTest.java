package co.il.cybevel.group.consumers.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.recipe.RecipeFamilyActivity;
import co.il.cybevel.group.consumers.entities.feed.FamilyMember;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeFamilyLobbyFragment;
import co.il.cybevel.group.consumers.fragments.user.FamilyListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Family favourites: the family button of the recipe lobby, each family member's favourite recipes. */
@RunWith(RobolectricTestRunner.class)
public class RecipeFamilyTest {
    /**
     * Each phone number is one account on the test server. Tokens and verification codes are
     * looked up by number, so the two constants must differ.
     */
    private static final String NOA = "0501234567";
    private static final String DAN = "0527654321";

    @Rule
    public final ServerRule server = new ServerRule();

    /** Dan registers, joins Noa's family, and likes the recipe. */
    private void danJoinsAndLikes(String noaToken, int recipeId) throws Exception {
        // These steps depend on each other in this order. The first call makes the server hold a
        // code, verifyUser exchanges that code for a verification token, and register needs the
        // token.
        RecipeScreens.call(server, null, "authentication/generateVerificationCode?mobilePhone=" + DAN, null);
        String verification = RecipeScreens.call(server, null, "authentication/verifyUser",
                "{\"mobilePhone\":\"" + DAN + "\",\"verificationCode\":\"" + server.server.lastCode(DAN) + "\"}")
                .getAsJsonObject("body").get("verificationToken").getAsString();
        RecipeScreens.call(server, null, "authentication/register", "{\"mobilePhone\":\"" + DAN + "\",\"verificationToken\":\""
                + verification + "\",\"firstName\":\"Dan\",\"lastName\":\"Levi\",\"email\":\"dan@example.com\"}");
        // The invitation is sent with the inviter's token. replyReservation names no inviter, so
        // it has to come after sendReservation.
        RecipeScreens.call(server, noaToken, "family/sendReservation", "{\"mobilePhone\":\"" + DAN + "\",\"name\":\"Dan\"}");
        // From here the calls act as the newly registered member, not as the inviter.
        String dan = server.server.issueToken(DAN);
        RecipeScreens.call(server, dan, "family/replyReservation", "{\"status\":\"Approved\"}");
        RecipeScreens.call(server, dan, "recipes/addReceipeToFavorite?recipeId=" + recipeId, null);
    }

    /**
     * Opens the family screen through the lobby's family button and checks that the button started
     * RecipeFamilyActivity. That activity is built from the very intent, so whatever extras the
     * button set reach it. If content_frame holds any other fragment, the cast throws
     * ClassCastException.
     */
    private RecipeFamilyLobbyFragment openFamilyFavourites() throws Exception {
        MainActivity main = RecipeScreens.openRecipesTab();
        RecipeScreens.lobby(main).getView().findViewById(R.id.familyButton).performClick();
        Intent intent = RecipeScreens.nextStarted(main);
        assertEquals(RecipeFamilyActivity.class.getName(), intent.getComponent().getClassName());
        RecipeFamilyActivity family = Robolectric.buildActivity(RecipeFamilyActivity.class, intent).setup().get();
        return (RecipeFamilyLobbyFragment) family.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Finds a member row by the FamilyMember in its tag, comparing getName exactly. Pages not yet
     * created have no view and are skipped. Returns null when no row matches, which the waits
     * below poll for.
     */
    private static View memberView(RecipeFamilyLobbyFragment lobby, String name) {
        for (Fragment page : lobby.getChildFragmentManager().getFragments()) {
            if (page instanceof FamilyListFragment && page.getView() != null) {
                ViewGroup row = (ViewGroup) page.getView();
                for (int i = 0; i < row.getChildCount(); i++) {
                    Object tag = row.getChildAt(i).getTag();
                    if (tag instanceof FamilyMember && name.equals(((FamilyMember) tag).getName())) {
                        return row.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void eachMembersFavourites() throws Exception {
        // Everything is set up on the server before login and opening the screen, since the screen
        // reads the favourites as it opens.
        String noa = server.server.issueToken(NOA);
        // Recipe 2 should show as Chocolate cake under Dan, and recipe 1 as Shakshuka for the
        // logged-in member.
        danJoinsAndLikes(noa, 2);
        RecipeScreens.call(server, noa, "recipes/addReceipeToFavorite?recipeId=1", null);
        server.login(NOA);

        RecipeFamilyLobbyFragment lobby = openFamilyFavourites();
        // Before any row is tapped, the list shows the logged-in member's own favourites.
        ServerRule.waitUntil(() -> RecipeScreens.names(lobby).equals(Arrays.asList("Shakshuka")));
        // Member rows arrive apart from the recipe list, so they get a wait of their own.
        ServerRule.waitUntil(() -> memberView(lobby, "Dan Levi") != null);
        assertTrue(memberView(lobby, "Noa Cohen") != null);

        memberView(lobby, "Dan Levi").performClick();
        ServerRule.waitUntil(() -> RecipeScreens.names(lobby).equals(Arrays.asList("Chocolate cake")));
        // While there are results, the empty state is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, lobby.getView().findViewById(R.id.noResultsContainer).getVisibility());

        // Noa, then Dan again while Noa's recipes are on their way: the list ends with Dan's
        memberView(lobby, "Noa Cohen").performClick();
        memberView(lobby, "Dan Levi").performClick();
        // This waits on the progress view, not on the names. The list already shows Dan's recipe,
        // so waiting on the names would pass before the request for Noa's recipes ends.
        ServerRule.waitUntil(() -> lobby.getView().findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Chocolate cake"), RecipeScreens.names(lobby));
    }

    @Test
    public void noFavouritesShowsTheEmptyState() throws Exception {
        // Nothing was liked, so the list is empty and the empty state must turn VISIBLE.
        server.login(NOA);
        RecipeFamilyLobbyFragment lobby = openFamilyFavourites();
        ServerRule.waitUntil(() -> lobby.getView().findViewById(R.id.noResultsContainer).getVisibility() == View.VISIBLE);
        assertEquals(Collections.emptyList(), RecipeScreens.names(lobby));
    }

    @Test
    public void allRecipesGoesBackToTheRecipesTab() throws Exception {
        server.login(NOA);
        RecipeFamilyLobbyFragment lobby = openFamilyFavourites();
        lobby.getView().findViewById(R.id.toAllRecipeButton).performClick();
        Intent next = RecipeScreens.nextStarted(lobby.getActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 is never a resource id, so a missing tab extra fails the assert.
        assertEquals(R.id.navigation_recipes, next.getIntExtra(MainActivity.EXTRA_TAB_ITEM_ID, 0));
    }
}
