/*
 * Drives a recipe list screen that combines a debounced search box with autocomplete, a side
 * filter panel and paged loading of results through the inherited list machinery. Typing waits 500
 * ms before asking for suggestions; picking a suggestion or pressing the keyboard's search key
 * goes through onSearchItemSelected, which saves recent searches to shared preferences and calls
 * applyFilters. applyFilters keeps the query, category, property and time filters in fields,
 * cancels any search still running and calls loadRecipes, which parses the response into the
 * inherited recipes field and hands the page number to showRecipes. Opening and closing the filter
 * panel runs chained fade animations that resize the list, with flags that stop the animations
 * from starting twice. The parent fragment or, failing that, the host context is told through
 * FilterPanelListener when the panel closes, is ready or is cleared.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;

import common.framework.app.navigation.BackHandler;
import app.bundle.PreferenceStore;
import common.framework.util.Strings;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.recipe.RecipeExtendedActivity;
import co.il.cybevel.group.consumers.activities.recipe.RecipeFamilyActivity;
import co.il.cybevel.group.consumers.adapters.AutocompleteAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.recipes.RecipeAutoCompleteItem;
import co.il.cybevel.group.consumers.entities.recipes.RecipeList;
import co.il.cybevel.group.consumers.entities.recipes.SearchMapWrapper;
import co.il.cybevel.group.consumers.items.recipes.FilterHeaderItem;
import co.il.cybevel.group.consumers.listeners.FilterPanelListener;

import com.mint.view.widget.EndlessScrollListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Fields used here but not declared here, such as recipes, layout, listView, adapter, headerText
 * and analytics, are inherited from RecipeListFragment or its ancestors.
 */
public class RecipeLobbyFragment extends RecipeListFragment implements BackHandler {

    private static final String LOG_TAG = "RecipeLobbyFragment";

    /**
     * Name of the private shared-preferences file and key that hold recentSearches as JSON;
     * onSearchItemSelected writes the value and onSearchClick reads it back.
     */
    private static final String SEARCH_STORE_NAME = "search_recent_store";
    private static final String RECENT_SEARCH_KEY = "recent_search";

    /**
     * Set in onAttach from the parent fragment first and the context second; stays null if neither
     * implements FilterPanelListener.
     */
    private FilterPanelListener parentCallbacks;

    /**
     * Builds the filter header view and receives the result count and searching state; each call
     * passes the holder stored as the tag of filterHeaderView.
     */
    private FilterHeaderItem filterAdapter;
    private LinearLayout filterHeaderContainer;
    private ImageView searchButton;
    private ImageView filterButton;

    /**
     * Set to true when showFilter starts and back to false only when the hide animation has
     * finished.
     */
    private boolean filterOpen;
    /**
     * Re-entry guards: each is set when a show or hide starts and cleared when its final fade-in
     * ends, so taps during the animation are ignored.
     */
    private boolean isExpanding;
    private boolean isCollapsing;

    private AutoCompleteTextView autoCompleteView;
    private AutocompleteAdapter autoCompleteAdapter;
    /**
     * Items behind the dropdown, either the stored recent searches or the latest autocomplete
     * response; onAutoCompleteItemClick indexes into it by position, so it must stay in the same
     * order as the strings given to the adapter.
     */
    private ArrayList<RecipeAutoCompleteItem> autoCompleteItems = null;
    /**
     * Replaced by the stored copy each time the search panel opens; if parsing yields null,
     * onSearchItemSelected skips saving.
     */
    private SearchMapWrapper recentSearches = new SearchMapWrapper();
    /**
     * Handle of the latest autocomplete request; a newer request cancels it if unfinished, and
     * showAutoCompleteDropdown clears it once results are shown.
     */
    private RequestHandle autoCompleteRequest;

    private View searchContainer;
    private View stickyButtonsHeader;
    private View clearSearchButton;
    private View filterHeaderView;
    private ProgressBar autoCompleteProgress;
    private View searchIconView;

    private Context context;
    /**
     * Current free-text query, empty meaning no text search; sent with every recipe request and
     * inserted into the no-results messages.
     */
    private String searchQuery = "";
    private ArrayList<Integer> subCategoryIds;
    private ArrayList<Integer> propertyIds;
    /**
     * Time-slider position and its upper end; only sliderValue is sent to the server, while both
     * decide whether the filter button shows as active.
     */
    private int sliderValue;
    private int sliderMaxMinutes;

    /**
     * Handle of the recipe search in flight, cancelled by applyFilters before a new one starts.
     */
    private RequestHandle recipeRequest;

    /**
     * Set just before text is written into the box by code, so the next afterTextChanged returns
     * before scheduling a request; the watcher resets it to false.
     */
    private boolean ignoreTextChange;
    private DebounceTextWatcher textWatcher;

    /**
     * Pager handed to the base class by createPager; onLoadMore fetches another page only while
     * the most recent response reports one.
     */
    private EndlessScrollListener scrollListener3 = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // recipes holds only the last loaded page, so this reads that page's flag.
            if (recipes.getHasNextPage())
                loadRecipes(page);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

    };

    /**
     * Each edit cancels the pending timer and starts a new 500 ms one, so only text left unchanged
     * for half a second causes an autocomplete request; it also swaps the search icon and the
     * clear button.
     */
    private class DebounceTextWatcher implements TextWatcher {
        private Timer debounceTimer = new Timer();
        private final long debounceDelay = 500; // msec

        /**
         * A cancelled java.util.Timer can never schedule again, which is why afterTextChanged
         * creates a fresh Timer; called from onDestroy and onBackClick so no delayed request fires
         * after the search is left.
         */
        void cancelPending() {
            debounceTimer.cancel();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Empty text brings back the search icon; the else-if plays the flip-in animation only
            // when the clear button was not already visible, not on every keystroke.
            if (s.length() == 0) {
                clearSearchButton.setVisibility(View.INVISIBLE);
                searchIconView.setVisibility(View.VISIBLE);
            } else if (clearSearchButton.getVisibility() != View.VISIBLE) {
                YoYo.with(Techniques.FlipInX)
                        .duration(300)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(clearSearchButton);
                clearSearchButton.setVisibility(View.VISIBLE);
                searchIconView.setVisibility(View.INVISIBLE);
            }

            // Cancelling before the ignore check means text set by code also drops a request still
            // queued from earlier typing.
            debounceTimer.cancel();

            if (ignoreTextChange) {
                ignoreTextChange = false;
                return;
            }

            // Timer tasks run on the timer's own background thread, so the work is posted back to
            // the UI thread before any view is touched.
            debounceTimer = new Timer();
            debounceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(() -> {
                        ///do search request
                        if (s.toString().length() >= 2) {
                            autoCompleteProgress.setVisibility(View.VISIBLE);
                            // An older request that is neither finished nor cancelled is cancelled
                            // on a background thread, and the log records whether cancel(true)
                            // succeeded.
                            if (autoCompleteRequest != null && autoCompleteRequest.isFinished() == false && autoCompleteRequest.isCancelled() == false) {
                                final RequestHandle pendingRequest = autoCompleteRequest;
                                AsyncTask.execute(() -> Log.d(LOG_TAG, "Cancelling request rhAutoCompleteRecipe: " + (pendingRequest.cancel(true) ? " succeeded" : " failed")));
                            }
                            loadSearchAutoComplete(s.toString());
                        }

                    });
                }
            }, debounceDelay);
        }
    }

    /**
     * Takes no parameters, so the arguments bundle stays empty.
     */
    public static RecipeLobbyFragment newInstance() {

        RecipeLobbyFragment fragment = new RecipeLobbyFragment();

        Bundle extras = new Bundle();

        fragment.setArguments(extras);

        return fragment;
    }

    private void openFamilyActivity() {
        RecipeFamilyActivity.launch(getContext());
    }

    /**
     * Common path for a chosen suggestion, a recent search or a keyboard search: saves it to
     * recent searches, closes the search UI, then either opens one recipe or makes the item's
     * value the query, and reruns the search from page 0.
     */
    private void onSearchItemSelected(RecipeAutoCompleteItem recipeAutoCompleteItem) {
        if (recipeAutoCompleteItem == null) {
            return;
        }

        // recentSearches is null only when the stored JSON parsed to null in onSearchClick.
        if (recentSearches != null) {
            recentSearches.addSearchItem(recipeAutoCompleteItem);

            // The whole wrapper is written back as JSON under the same key, replacing the previous
            // value.
            PreferenceStore store = new PreferenceStore(getActivity().getSharedPreferences(SEARCH_STORE_NAME, Context.MODE_PRIVATE));
            store.putString(RECENT_SEARCH_KEY, new Gson().toJson(recentSearches));
        }

        parentCallbacks.onFilterPanelClosed();

        searchContainer.setVisibility(View.GONE);
        autoCompleteView.dismissDropDown();
        hideKeyboard();

        // A "Receipe" item with a valid object id opens that recipe and clears the query so the
        // list reloads without text; a "Receipe" item without a valid id keeps the previous query.
        // Every other type, including "Generic" from the keyboard, becomes the new query.
        if (recipeAutoCompleteItem.getType().equals("Receipe")) {
            if (Strings.isValid(recipeAutoCompleteItem.getObjectId())) {
                //go to recipe page
                Intent singleRecipe = new Intent(getActivity(), RecipeExtendedActivity.class);
                // The object id is passed as an int, so "482" becomes 482.
                singleRecipe.putExtra("recipeItemId", Integer.parseInt(recipeAutoCompleteItem.getObjectId()));
                singleRecipe.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(singleRecipe, 13661);
                searchQuery = "";
            }
        } else {
            searchQuery = recipeAutoCompleteItem.getValue();
        }

        // Stops the watcher from starting autocomplete for the query written back into the box.
        ignoreTextChange = true;

        autoCompleteView.setText(searchQuery);

        // Page 0 starts a new search; freeText is null, so the searchQuery set above is kept.
        applyFilters(0, subCategoryIds, propertyIds, sliderValue, sliderMaxMinutes, null);
    }

    /**
     * Does nothing while the search panel is hidden, so a response arriving after the panel closed
     * is dropped. Each call builds a new adapter from the items' values in list order, hides the
     * small progress bar and clears the request handle.
     */
    private void showAutoCompleteDropdown() {
        if (searchContainer.getVisibility() == View.VISIBLE) {
            ArrayList<String> valuesString = new ArrayList<>();

            for (int i = 0; i < autoCompleteItems.size(); i++) {
                valuesString.add(autoCompleteItems.get(i).getValue());
            }

            autoCompleteAdapter = new AutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, valuesString);

            autoCompleteView.setAdapter(autoCompleteAdapter);
            autoCompleteView.showDropDown();
            autoCompleteProgress.setVisibility(View.INVISIBLE);
            autoCompleteRequest = null;
        }
    }

    /**
     * @param pageNumber page
     */
    private void loadRecipes(int pageNumber) {

        // Page 0 starts a new search with no id; any later page sends the unique id carried by the
        // last response.
        String uniqueSearchId = null;

        if (pageNumber != 0 && recipes != null) {
            uniqueSearchId = recipes.getSearchUniqueId();
        }


        // The handle is kept so applyFilters can cancel this request; sliderMaxMinutes is not
        // sent, only sliderValue.
        recipeRequest = analytics.searchRecipes(searchQuery, subCategoryIds, propertyIds, sliderValue, pageNumber, uniqueSearchId, new ErrorResponseHandler(getActivity(), false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);

                // Decodes the bytes with the platform default charset before reading them as JSON.
                String strJson = new String(response);

                try {
                    JSONObject obj = new JSONObject(strJson);
                    Gson gson = new Gson();
                    // The "body" object replaces recipes; any parsing error is caught and ignored,
                    // leaving the previous data and UI unchanged.
                    recipes = gson.fromJson(obj.getJSONObject("body").toString(), RecipeList.class);

                    // Updates the count shown in the filter header through the holder stored as
                    // the header view's tag.
                    filterAdapter.setTotalCount(recipes.getTotalCount(), (FilterHeaderItem.FilterHeaderHolder) filterHeaderView.getTag());

                    // pageNumber is final as a parameter, so the callback can still read it after
                    // the request completes.
                    showRecipes(pageNumber);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected EndlessScrollListener createPager() {
        // Returns the one field instance, so paging and its next-page check share the fragment's
        // state.
        return scrollListener3;
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_recipe_actionbar_title);
    }

    /**
     * Shows the no-results block only when the last response has a total count of 0. Without a
     * query it shows the generic texts; with one, e.g. "pasta", both texts are formatted with it.
     * Any other result hides the block.
     */
    @Override
    protected void showRecipes(int pageNumber) {

        super.showRecipes(pageNumber);

        if (recipes != null && recipes.getTotalCount() == 0) {
            headerText.setText(R.string.strauss_recipe_no_result);
            footerText.setText(R.string.strauss_recipe_no_result_too_much_filter);

            if (searchQuery.length() > 0) {
                headerText.setText(String.format(getString(R.string.strauss_recipe_no_result_for), searchQuery));
                footerText.setText(String.format(getString(R.string.strauss_recipe_no_results_search_or_filter), searchQuery));
            }

            contentLayout.setVisibility(View.VISIBLE);

        } else {
            contentLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Entry point for each new search. A non-empty freeText replaces the query, but null or empty
     * keeps it, so callers that need no text search clear searchQuery themselves first. The
     * filters are stored in fields, the running search is cancelled, the button states are updated
     * and the requested page is loaded.
     */
    public void applyFilters(int page, ArrayList<Integer> selectedCategories, ArrayList<Integer> selectedProperties, int sliderProgress, int sliderMaxVal, String freeText) {

        if (freeText != null && !freeText.isEmpty()) {
            searchQuery = freeText;
        }

        // Shows loading and marks the header as searching before the request goes out.
        showLoading(false);

        filterAdapter.setSearching(true, (FilterHeaderItem.FilterHeaderHolder) filterHeaderView.getTag());

        subCategoryIds = selectedCategories;
        propertyIds = selectedProperties;
        sliderValue = sliderProgress;
        sliderMaxMinutes = sliderMaxVal;

        // A search that is neither finished nor cancelled is cancelled on a background thread
        // before the new one starts, so only the newest response is expected.
        if (recipeRequest != null && recipeRequest.isFinished() == false && recipeRequest.isCancelled() == false) {
            final RequestHandle pendingRecipeRequest = recipeRequest;
            AsyncTask.execute(() -> cancelRecipeRequest(pendingRecipeRequest));
        }

        // The search button stays selected while any query is set.
        searchButton.setSelected(!searchQuery.isEmpty());

        boolean hasCategories = subCategoryIds != null && subCategoryIds.size() > 0;
        boolean hasProperties = propertyIds != null && propertyIds.size() > 0;
        // A time limit counts only when the slider is below a nonzero maximum: 30 of 120 is
        // active, 120 of 120 is not, and any value with a maximum of 0 is not.
        boolean hasTimeFilter = sliderValue < sliderMaxMinutes && sliderMaxMinutes != 0;

        filterButton.setSelected(hasCategories || hasProperties || hasTimeFilter);

        loadRecipes(page);
    }

    private void cancelRecipeRequest(RequestHandle request) {
        request.cancel(true);
    }

    /**
     * Adds this screen's name to whatever the base tracking does; onResume also tracks the same
     * name.
     */
    @Override
    public void trackScreen() {
        super.trackScreen();

        preferences.trackScreen("RecipesScreen");
    }

    @Override
    public boolean closeFilterIfOpen() {
        // Visibility of the filter container decides, not filterOpen; returning true tells the
        // caller the back action was used to close the panel.
        if (filterHeaderContainer.getVisibility() == View.VISIBLE) {
            hideFilter();
            return true;
        }

        return false;
    }

    /**
     * Prepares the list adapter and shows the loading state; no request is sent here, since
     * loadRecipes is reached only through applyFilters or paging.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setupAdapter();

        loading = true;

        showLoading(false);
    }

    /**
     * Keeps the context for building the filter header in onCreateView; a parent fragment that
     * implements FilterPanelListener wins over the context.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        this.context = context;

        Fragment fragment = getParentFragment();

        if (fragment instanceof FilterPanelListener)
            this.parentCallbacks = (FilterPanelListener) fragment;
        else
        if (context instanceof FilterPanelListener)
            this.parentCallbacks = (FilterPanelListener) context;

    }

    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Assigns the inherited view fields that other methods use, so they are set only after
        // this runs.
        View v = inflater.inflate(R.layout.strauss_recipe_lobby_list, container, false);
        ButterKnife.bind(this, v);

        setupToolbar(false, getString(R.string.strauss_recipe_actionbar_title));

        searchContainer = v.findViewById(R.id.searchContainer);
        // The search panel starts hidden and is toggled by the search button.
        searchContainer.setVisibility(View.GONE);

        layout = v.findViewById(R.id.listViewContainer);
        listView = v.findViewById(R.id.list_view);
        // scrollListener is inherited and separate from scrollListener3, which goes to the base
        // class through createPager.
        listView.setOnDetectScrollListener(scrollListener);
        loadingLayout = v.findViewById(R.id.progressContainer);
        loadingIcon = loadingLayout.findViewById(R.id.loadingProgressImage);

        contentLayout = v.findViewById(R.id.noResultsContainer);
        headerText = v.findViewById(R.id.noResultsText);
        footerText = v.findViewById(R.id.noResultsSubText);

        Button clearFilters = v.findViewById(R.id.btnClearFilters);

        clearFilters.setOnClickListener(this::onClearFiltersClick);

        stickyButtonsHeader = v.findViewById(R.id.stickyButtonsHeader);
        filterButton = stickyButtonsHeader.findViewById(R.id.filterButton);
        filterButton.setOnClickListener(this::onFilterClick);

        ImageButton familyButton = stickyButtonsHeader.findViewById(R.id.familyButton);
        familyButton.setOnClickListener(this::onFamilyClick);

        RecipeLobbyFragment lobby = this;
        filterAdapter = new FilterHeaderItem(context);
        // Lets the filter header close the panel through hideFilter.
        filterAdapter.setListener(lobby::hideFilter);

        // The container field is still unset on first creation at this point
        filterHeaderView = filterAdapter.getView(inflater, null, filterHeaderContainer, 0, typefaces);
        // The header view is added to a container that starts hidden until showFilter reveals it.
        filterHeaderContainer = v.findViewById(R.id.filterHeaderContainer);
        filterHeaderContainer.addView(filterHeaderView);
        filterHeaderContainer.setVisibility(View.GONE);

        searchButton = stickyButtonsHeader.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this::onSearchClick);

        autoCompleteView = v.findViewById(R.id.autoCompleteRecipe);
        autoCompleteProgress = v.findViewById(R.id.loadingRecipeProgressSmall);
        searchIconView = v.findViewById(R.id.imgSearch);
        clearSearchButton = v.findViewById(R.id.imgClearSearch);
        View backButton = v.findViewById(R.id.imgBack);

        searchIconView.setVisibility(View.VISIBLE);
        clearSearchButton.setVisibility(View.INVISIBLE);

        // One watcher for the view's life; onDestroy and onBackClick cancel its timer.
        textWatcher = new DebounceTextWatcher();

        backButton.setOnClickListener(this::onBackClick);
        clearSearchButton.setOnClickListener(this::onClearSearchClick);

        // Starts empty; showAutoCompleteDropdown replaces the adapter whenever items arrive.
        autoCompleteAdapter = new AutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        autoCompleteView.addTextChangedListener(textWatcher);
        autoCompleteView.setOnEditorActionListener(this::onEditorAction);
        autoCompleteView.setOnItemClickListener(this::onAutoCompleteItemClick);

        headerText.setTypeface(typefaces.getTypeface());
        clearFilters.setTypeface(typefaces.getTypeface());

        // After one second, sends a focus accessibility event from the title view.
        titleTextView.postDelayed(this::announceTitle, 1000);

        return v;
    }

    @Override
    public void onDestroy() {

        // Stops a pending debounce task, which would otherwise still call getActivity() after the
        // fragment is gone.
        if (textWatcher != null) {
            textWatcher.cancelPending();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();

        preferences.trackScreen("RecipesScreen");
    }

    /**
     * Clears the box via the clear button, so no autocomplete starts, resets the query and asks
     * the parent to clear the filters; no search is started here.
     */
    private void onClearFiltersClick(View view) {
        clearSearchButton.performClick();
        searchQuery = "";

        if (parentCallbacks != null) {
            parentCallbacks.onClearFilters();
        }
    }

    private void onFilterClick(View view) {
        showFilter();
    }

    private void onFamilyClick(View view) {
        openFamilyActivity();
    }

    /**
     * Tracks the event, tells the parent the panel closed and shows the keyboard 200 ms later,
     * then toggles the search panel. Opening it loads recent searches from preferences and shows
     * them as the dropdown.
     */
    private void onSearchClick(View view) {

        preferences.trackEvent("Recipes", "EVENT_SEARCH_RECIPES");
        parentCallbacks.onFilterPanelClosed();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        new Handler().postDelayed(() -> showKeyboard(imm), 200);

        if (searchContainer.getVisibility() == View.VISIBLE) {
            searchContainer.setVisibility(View.GONE);
        } else {
            //load recent searches from prefs
            searchContainer.setVisibility(View.VISIBLE);

            PreferenceStore store = new PreferenceStore(getActivity().getSharedPreferences(SEARCH_STORE_NAME, Context.MODE_PRIVATE));
            String recentSearchJson = store.getString(RECENT_SEARCH_KEY, null);
            // Nothing is shown when no recent searches have been saved yet.
            if (recentSearchJson != null && !recentSearchJson.isEmpty()) {
                Gson gson = new Gson();
                recentSearches = gson.fromJson(recentSearchJson, SearchMapWrapper.class);

                if (recentSearches != null && recentSearches.getRecentSearchItems() != null) {
                    // Recent searches become the dropdown's items, so a click picks from them by
                    // position.
                    autoCompleteItems = recentSearches.getRecentSearchItems();
                    showAutoCompleteDropdown();
                }
            }
        }
    }

    /**
     * Closes the search and cancels pending autocomplete. Clearing the box alone does not search;
     * a query set earlier is dropped only here, e.g. query "pasta", box emptied, back pressed: the
     * query becomes empty and page 0 reloads.
     */
    private void onBackClick(View view) {
        hideKeyboard();
        parentCallbacks.onFilterPanelClosed();
        searchContainer.setVisibility(View.GONE);
        if (textWatcher != null) {
            textWatcher.cancelPending();
        }

        if (!searchQuery.isEmpty() && autoCompleteView.getText().length() == 0) {
            //user has erased search text to fire search
            searchQuery = "";
            applyFilters(0, subCategoryIds, propertyIds, sliderValue, sliderMaxMinutes, null);
        }
    }

    /**
     * Empties the box without triggering autocomplete; searchQuery keeps its value until back is
     * pressed or a new search is chosen.
     */
    private void onClearSearchClick(View view) {
        ignoreTextChange = true;
        autoCompleteView.setText("");
    }

    /**
     * The keyboard's Search, Done or Go action with at least two characters becomes a "Generic"
     * item; shorter text is ignored. Returning false leaves the action unhandled, so the default
     * handling still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO)
                && autoCompleteView.getText().length() >= 2) {
            RecipeAutoCompleteItem item = new RecipeAutoCompleteItem();
            item.setType("Generic");
            item.setValue(autoCompleteView.getText().toString());
            onSearchItemSelected(item);
        }

        return false;
    }

    private void onAutoCompleteItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
        // Works because the adapter's strings were built in the same order as autoCompleteItems.
        onSearchItemSelected(autoCompleteItems.get(position));
    }

    private void announceTitle() {
        titleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Focus is requested first so the keyboard opens for the search box.
     */
    private void showKeyboard(InputMethodManager imm) {
        if (imm != null) {
            autoCompleteView.requestFocus();
            imm.showSoftInput(autoCompleteView, 0);
        }
    }

    private void loadSearchAutoComplete(String strRequest) {

        Log.i(LOG_TAG, "loadSearchAutoComplete with text " + strRequest);

        // The handle is stored so the next debounced request can cancel this one if it is still
        // running.
        autoCompleteRequest = analytics.autoCompleteRecipes(strRequest, new ErrorResponseHandler(getActivity(), false, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);

                String strJson = new String(response);

                try {
                    JSONObject obj = new JSONObject(strJson);
                    // Items are replaced only when errorCode is 0; any other code or a parsing
                    // error leaves the previous items and dropdown as they were.
                    if (obj.getInt("errorCode") == 0) {
                        Gson gson = new Gson();
                        autoCompleteItems = gson.fromJson(obj.getJSONArray("body").toString(), new TypeToken<List<RecipeAutoCompleteItem>>() {
                        }.getType());

                        showAutoCompleteDropdown();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
            }
        });
    }

    /**
     * Fades out the list and the button header, then at the end of the fade shows the filter,
     * narrows the list to the screen width less the filter width and margin, shrinks the texts and
     * progress icon, and fades the list back in. For a 1080 px screen, a 600 px filter and a 24 px
     * margin, the list becomes 456 px. isExpanding is cleared only at the end of the final
     * fade-in.
     */
    private void showFilter() {
        if (isExpanding) {
            return;
        }

        isExpanding = true;
        preferences.trackEvent("Recipes", "EVENT_FILTER_RECIPE");
        preferences.trackScreen("RecipesFilteredScreen");
        hideKeyboard();

        // An open search panel is closed first and the parent told, so search and filter are never
        // both shown.
        if (searchContainer.getVisibility() == View.VISIBLE) {
            parentCallbacks.onFilterPanelClosed();
            searchContainer.setVisibility(View.GONE);
        }

        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                filterHeaderContainer.setVisibility(View.VISIBLE);
                parentCallbacks.onFilterReady();

                int filter_width = getResources().getDimensionPixelSize(R.dimen.strauss_recipe_filter_width);
                int margin = getResources().getDimensionPixelOffset(R.dimen.strauss_recipe_filter_list_margin);
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels - filter_width - margin;

                layout.getLayoutParams().width = width;
                layout.requestLayout();

                headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                int progressSize = getResources().getDimensionPixelSize(R.dimen.strauss_recipe_filter_minimal_mode_progress_size);

                loadingIcon.getLayoutParams().width = progressSize;
                loadingIcon.getLayoutParams().height = progressSize;

                // Switches the adapter to its small-width mode to match the narrowed list.
                adapter.setSmallWidthEnabled(true);

                Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isExpanding = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                layout.startAnimation(fadeIn);
                layout.setVisibility(View.VISIBLE);
            }
        });

        Animation searchButtonFadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        stickyButtonsHeader.startAnimation(searchButtonFadeOut);
        stickyButtonsHeader.setVisibility(View.GONE);

        // filterOpen is set immediately, while the panel only becomes visible when the fade-out
        // ends.
        filterOpen = true;
        layout.startAnimation(fadeOut);// Start Animation
        layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of showFilter: fades out the list, restores full screen width, larger texts and a
     * wrap-content progress icon, hides the filter container as the fade-in starts, then brings
     * back the button header and clears filterOpen and isCollapsing once it ends. Only
     * isCollapsing guards it; filterOpen is not checked.
     */
    private void hideFilter() {
        if (isCollapsing) {
            return;
        }

        isCollapsing = true;

        // Animation for hiding the filter.
        Animation filter_hide_animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);


        filter_hide_animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                // The parent is told the panel state changed before the list is resized back.
                parentCallbacks.onFilterReady();

                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                layout.getLayoutParams().width = metrics.widthPixels;
                layout.requestLayout();

                adapter.setSmallWidthEnabled(false);
                headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                loadingIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                loadingIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        filterHeaderContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        stickyButtonsHeader.setVisibility(View.VISIBLE);
                        filterOpen = false;
                        isCollapsing = false;

                        Animation searchButtonFadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                        stickyButtonsHeader.startAnimation(searchButtonFadeIn);
                        stickyButtonsHeader.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                layout.startAnimation(fadeIn);
                layout.setVisibility(View.VISIBLE);
            }
        });

        layout.startAnimation(filter_hide_animation);
        layout.setVisibility(View.INVISIBLE);
    }

}
