package co.il.cybevel.group.consumers.recipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.entities.recipes.RecipeItem;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeFilterFragment;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeLobbyFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reaches the recipe screens as a user does, and reads what their lists show. */
final class RecipeScreens {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private RecipeScreens() {
    }

    /** Main with the recipes tab chosen in the bottom bar, once the lobby shows the first page. */
    static MainActivity openRecipesTab() {
        // setup() takes the activity through create, start and resume, so the bottom bar exists
        // before a tab is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_view);
        nav.setSelectedItemId(R.id.navigation_recipes);
        // Each check needs the one before it. The lobby is null until the filter adds it, its view
        // is null until created, and the names are empty until the first page arrives. lobby(main)
        // is looked up again each time because the child fragment can be replaced.
        ServerRule.waitUntil(() -> lobby(main) != null && lobby(main).getView() != null && !names(lobby(main)).isEmpty());
        return main;
    }

    static RecipeFilterFragment filter(MainActivity main) {
        // Null until the filter fragment is added under its tag.
        return (RecipeFilterFragment) main.getSupportFragmentManager().findFragmentByTag(RecipeFilterFragment.TAG);
    }

    static RecipeLobbyFragment lobby(MainActivity main) {
        RecipeFilterFragment filter = filter(main);
        // Returning null while the filter is absent or detached lets callers poll instead of
        // failing.
        if (filter == null || !filter.isAdded()) {
            return null;
        }
        Fragment f = filter.getChildFragmentManager().findFragmentById(R.id.content_frame);
        // Any other fragment in the content frame also gives null, so a wait keeps polling.
        return f instanceof RecipeLobbyFragment ? (RecipeLobbyFragment) f : null;
    }

    static ListView recipeList(Fragment list) {
        // The fragment's view must already be created.
        return list.getView().findViewById(R.id.list_view);
    }

    /** The recipes the list holds, in order. */
    static List<String> names(Fragment list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = recipeList(list).getAdapter();
        // A missing adapter gives an empty list, which openRecipesTab reads as not loaded yet.
        // Rows that are not RecipeItem are left out.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RecipeItem) {
                out.add(((RecipeItem) adapter.getItem(i)).getName());
            }
        }
        return out;
    }

    /** The card the list shows for the recipe. */
    static View card(Fragment list, String name) {
        ListView view = recipeList(list);
        ListAdapter adapter = view.getAdapter();
        // Unlike names, this needs the adapter to be set already.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RecipeItem && name.equals(((RecipeItem) adapter.getItem(i)).getName())) {
                // A null convertView makes the adapter build a fresh card for that position,
                // unattached to the list.
                return adapter.getView(i, null, view);
            }
        }
        // With repeated names, the first matching row wins.
        throw new AssertionError("no card " + name);
    }

    /** Taps the control as a finger does: it is on the screen and has a size there. */
    static void tap(View control) {
        // isShown needs the view and every ancestor visible in a window, and a zero size means it
        // was never laid out. performClick alone would fire in either case.
        if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0) {
            throw new AssertionError("cannot be tapped: " + control);
        }
        control.performClick();
    }

    /** The texts a view shows, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text is trimmed, so "  Soup " gives "Soup", and whitespace-only text is left out.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            // Depth first, in child index order, which is layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of every row of a list adapter, each row drawn as the list would draw it. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Rows are flattened, so row boundaries are lost. A row with no visible text adds nothing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.addAll(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    /** Waits for the activity to start the next screen and returns its intent. */
    static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The intent is kept inside the condition so the one that ended the wait is returned.
        // getNextStartedActivity removes it from the queue, so each call yields a later start.
        ServerRule.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Calls the server replacement directly (GET with query, or POST with a JSON body), as a user with the token. */
    static JsonObject call(ServerRule server, String token, String path, String json) throws Exception {
        // The path is appended as given, so it carries its own leading slash and query.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.server.baseUrl() + path).openConnection();
        // A null token sends the call without the AccessToken header.
        if (token != null) {
            connection.setRequestProperty("AccessToken", token);
        }
        if (json != null) {
            // With output enabled HttpURLConnection sends POST; without a body the request stays
            // GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an error status, so only successful answers are parsed. The
        // body must be a JSON object, or getAsJsonObject throws.
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
