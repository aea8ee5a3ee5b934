/*
 * Hosts RecipeLobbyFragment in its content frame, with a drawer of recipe search filters beside
 * it, and forwards the current selection to that lobby whenever it changes. Filter metadata is
 * fetched on resume until it has loaded. buildMainItems then marks the options named by the
 * comma-separated filter and property arguments, puts the property options into a nameless-id
 * category at index 0, and fills the main list with one row per category and a preparation-time
 * slider. Tapping a category swaps the main list for a list of its options. Toggles, the slider
 * and the clear row all end in notifyFilterChanged, which collects the selected ids and calls
 * applyFilters on the lobby.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.FilterItemAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.KeyValuePair;
import co.il.cybevel.group.consumers.entities.recipes.Category;
import co.il.cybevel.group.consumers.entities.recipes.SearchFilters;
import co.il.cybevel.group.consumers.entities.recipes.SubCategory;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.items.recipes.CategoryBackItem;
import co.il.cybevel.group.consumers.items.recipes.CategoryFilterItem;
import co.il.cybevel.group.consumers.items.recipes.ClearFiltersItem;
import co.il.cybevel.group.consumers.items.recipes.SliderFilterItem;
import co.il.cybevel.group.consumers.items.recipes.SubCategoryItem;
import co.il.cybevel.group.consumers.items.recipes.ToggleItem;
import co.il.cybevel.group.consumers.listeners.FilterPanelListener;
import co.il.cybevel.group.consumers.interfaces.GiftLobbyCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class RecipeFilterFragment extends BaseFragment implements FilterPanelListener, GiftLobbyCallbacks {
    /**
     * Holds "class " followed by the fully qualified name, which is what Class.toString returns.
     */
    public final static String TAG = RecipeFilterFragment.class.toString();
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.mainList)
    ListView mMainList;
    @BindView(R.id.secondaryList)
    ListView mSecondaryList;
    public static final String ARG_FILTER = "args_filter";
    public static final String ARG_PROPERTY = "args_property";
    public static final String ARG_QUERY = "args_query";
    private ActionBarDrawerToggle drawerToggle;
    private String filter;
    private String property;
    private String query;
    private SearchFilters searchFilters;
    private final int VIEW_TYPE_CATEGORY = 1;
    private final int VIEW_TYPE_SUBCATEGORY = 2;
    private int currentLevel = 1;
    /**
     * Index 0 is the clear-filters row added in setupDrawer; buildMainItems keeps it there and
     * rebuilds the rest.
     */
    private ArrayList<AdapterItem> mainItems = new ArrayList<>();
    /**
     * Holds a back header row and then one row for each option of the category being shown.
     */
    private ArrayList<AdapterItem> secondaryItems = new ArrayList<>();
    private FilterItemAdapter mainAdapter;
    private FilterItemAdapter secondaryAdapter;
    private CategoryBackItem headerItem;
    private boolean filtersDirty = false;
    /**
     * Null until buildMainItems runs; notifyFilterChanged reads its minutes and clearFilters
     * resets it.
     */
    private SliderFilterItem preparationTimeItem;

    private void setupDrawer() {
        // A transparent scrim leaves the content behind the open drawer undimmed.
        mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
        ClearFiltersItem clearFiltersItem = new ClearFiltersItem();
        clearFiltersItem.setListener(this::clearFilters);
        // Must be the first row before buildMainItems runs, because that method removes index 0 to
        // keep it.
        mainItems.add(clearFiltersItem);
        mainAdapter = new FilterItemAdapter(getContext(), mainItems);
        mMainList.setAdapter(mainAdapter);
        // Only main-list rows respond to clicks here; secondary rows report through their own
        // listeners.
        mMainList.setOnItemClickListener(new MainItemClickListener());
        secondaryAdapter = new FilterItemAdapter(getContext(), secondaryItems);
        mSecondaryList.setAdapter(secondaryAdapter);

        drawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    private void buildMainItems() {
        if (searchFilters != null) {
            // Keeps the clear row and drops every other row. This relies on setupDrawer having
            // added that row first.
            AdapterItem clearFilterItem =  mainItems.remove(0);
            mainItems.clear();
            mainItems.add(clearFilterItem);
            List<String> activeCategories = null;
            List<String> activeProperties = null;
            if(filter!=null) {
                // Example: "3,12" gives ["3","12"]; options are matched by comparing their id's
                // toString, so id 12 becomes selected and every other option is deselected.
                String[] categories = filter.split(",");
                activeCategories = Arrays.asList(categories);
            }
            for (int i=0;i<searchFilters.getCategories().size();i++) {
                Category category = searchFilters.getCategories().get(i);
                for (int j=0;j<category.getSubCategories().size();j++) {
                    SubCategory sb = category.getSubCategories().get(j);
                    sb.setSelected(activeCategories!=null && activeCategories.contains(sb.getId().toString())==true);
                }
            }

            if(property!=null) {
                String[] properties = property.split(",");
                activeProperties = Arrays.asList(properties);
            }
            String title = getString(R.string.strauss_recipe_filter_pref_categories);
            Category cat = new Category();
            cat.setName(title);
            for (int i=0;i<searchFilters.getProperties().size();i++) {
                SubCategory subCat = new SubCategory();
                // Property keys must be numeric strings; Integer.parseInt throws on anything else.
                subCat.setId(Integer.parseInt(searchFilters.getProperties().get(i).getKey()));
                subCat.setName(searchFilters.getProperties().get(i).getValue());
                subCat.setSelected(activeProperties!=null && activeProperties.contains(subCat.getId().toString())==true);
                cat.getSubCategories().add(subCat);
            }
            if (!searchFilters.getCategories().isEmpty()) {
                // The property category has no id and is named by the title. If index 0 already
                // carries that name from an earlier build, it is replaced rather than inserted
                // again. Example: [A,B] becomes [P,A,B] on the first build and stays [P,A,B] on
                // the next, with fresh options whose selection comes only from the property
                // string.
                if ( searchFilters.getCategories().get(0).getName().equals(cat.getName()) == true) {
                    searchFilters.getCategories().set(0, cat);
                } else {
                    searchFilters.getCategories().add(0, cat);
                }
            }
            else {
                searchFilters.getCategories().add(0,cat);
            }
            for (int i = 0; i < searchFilters.getCategories().size(); i++) {
                // The property row at index 0 gets a light grey background; the other category
                // rows are white.
                if (i == 0) {
                    mainItems.add(new CategoryFilterItem(getContext(), "",
                            searchFilters.getCategories().get(i),
                            R.color.redesign_light_grey));
                } else {
                    mainItems.add(new CategoryFilterItem(getContext(), "",
                            searchFilters.getCategories().get(i),
                            R.color.strauss_white));
                }
            }
            // A new slider is created on each build, so an earlier slider position is not carried
            // over.
            preparationTimeItem = new SliderFilterItem(getContext(), searchFilters.getMaxMinuts(), searchFilters.getMinMinuts());
            preparationTimeItem.setListener( progress -> {
                onPreparationTimeChanged(progress);
            });
            mainItems.add(preparationTimeItem);
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A freshly created fragment is never yet added, so this replaces the frame with a new lobby
     * each time it runs. commitNow makes the lobby visible to getContentFragment at once.
     */
    private void showContentFragment() {
        Fragment recipesLobbyFragment = RecipeLobbyFragment.newInstance();
        if (!recipesLobbyFragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, recipesLobbyFragment)
                    .commitNow();
        }

    }

    /**
     * Deselects every option in every category and resets the slider, then notifies the lobby. It
     * does nothing until searchFilters and preparationTimeItem are set.
     */
    private void clearFilters() {
        if (searchFilters == null || preparationTimeItem == null) return;
        // Logs the clear action before the selection is reset.
        preferences.trackEvent("Recipes", "EVENT_CLEAR_RECIPE_FILTER");
        for (int i = 0; i < searchFilters.getCategories().size(); i++) {
            Category category = searchFilters.getCategories().get(i);
            for (int j = 0; j < category.getSubCategories().size(); j++) {
                SubCategory sb = category.getSubCategories().get(j);
                sb.setSelected(false);
            }
        }
        preparationTimeItem.resetProgress();
        notifyFilterChanged();
    }

    /**
     * Gathers selected options from categories with a null id, which in practice is the property
     * category built in buildMainItems. Example: options 4 (selected) and 9 (not) give [4].
     */
    private ArrayList<Integer> collectPropertyIds() {
        ArrayList<Integer> propertyIds = new ArrayList<>();
        for (int i = 0; i < searchFilters.getCategories().size(); i++) {
            Category category = searchFilters.getCategories().get(i);
            if (category.getId()==null) {
                for (int j = 0; j < category.getSubCategories().size(); j++) {
                    SubCategory sb = category.getSubCategories().get(j);
                    if (sb.isSelected()) {
                        propertyIds.add(sb.getId());
                    }
                }
            }
        }
        return propertyIds;
    }

    /**
     * The counterpart of collectPropertyIds: only categories that carry an id contribute their
     * selected options.
     */
    private ArrayList<Integer> collectCategoryIds() {
        ArrayList<Integer> categoryIds = new ArrayList<>();
        for (int i = 0; i < searchFilters.getCategories().size(); i++) {
            Category category = searchFilters.getCategories().get(i);
            if (category.getId()!=null) {
                for (int j = 0; j < category.getSubCategories().size(); j++) {
                    SubCategory sb = category.getSubCategories().get(j);
                    if (sb.isSelected()) {
                        categoryIds.add(sb.getId());
                    }
                }
            }
        }
        return categoryIds;
    }

    /**
     * The minutes argument is not used; notifyFilterChanged reads the value from
     * preparationTimeItem.
     */
    private void onPreparationTimeChanged(int minutes) {
        preferences.trackEvent("Recipes", "EVENT_FILTER_PREPARATION_TIME");
        notifyFilterChanged();
    }

    private void showMainList() {
        mSecondaryList.setVisibility(View.GONE);
        // Refreshes the main rows so they reflect toggles made in the option list.
        mainAdapter.notifyDataSetChanged();
        mMainList.setVisibility(View.VISIBLE);
    }

    private void onCategoryItemToggled(SubCategory subCategory, boolean selected) {
        notifyFilterChanged();
    }

    private void onPropertyItemToggled(SubCategory subCategory, boolean selected) {
        notifyFilterChanged();
    }

    private void fetchFilters() {
        analytics.getRecipeSearchFilterMetadata(new ErrorResponseHandler(getContext(),false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String body = new String(response);
                try {
                    JSONObject jsonBase = new JSONObject(body);
                    Gson gson = new Gson();
                    // Expects a JSON object whose "body" member holds the filter metadata. Once
                    // this is set, onResume stops fetching.
                    searchFilters = gson.fromJson(jsonBase.getJSONObject("body").toString(), SearchFilters.class);
                    buildMainItems();
                    // Applies the initial selection built from the arguments to the lobby as soon
                    // as the metadata exists.
                    notifyFilterChanged();
                } catch(Exception e) {
                }
            }
        });
    }

    private void showSubCategories(Category category) {
        if (category == null) return;
        secondaryItems.clear();
        headerItem = new CategoryBackItem(category.getName());
        // Tapping the back header returns to the main list.
        headerItem.setListener( () -> { showMainList();});
        secondaryItems.add(headerItem);
        for (int i = 0; i < category.getSubCategories().size(); i++) {
            SubCategory subCategory = category.getSubCategories().get(i);
            // The row type depends on whether the category has an id: the property category uses
            // ToggleItem and the other categories use SubCategoryItem. Both end in
            // notifyFilterChanged.
            if (category.getId()==null) {
                ToggleItem subCategoryItem = new ToggleItem(subCategory);
                subCategoryItem.setListener((sc, isActive) -> onCategoryItemToggled(sc, isActive));
                secondaryItems.add(subCategoryItem);
            }
            else {
                SubCategoryItem subCategoryItem = new SubCategoryItem(subCategory);
                subCategoryItem.setListener((sc, isActive) -> onPropertyItemToggled(sc, isActive));
                secondaryItems.add(subCategoryItem);
            }
        }
        secondaryAdapter.notifyDataSetChanged();

        // Slides the option list in from the left over 150 ms before swapping visibility.
        com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.SlideInLeft).interpolate(new DecelerateInterpolator()).duration(150).playOn(mSecondaryList);
        mSecondaryList.setVisibility(View.VISIBLE);
        mMainList.setVisibility(View.GONE);
    }

    public static RecipeFilterFragment newInstance() {
        // All arguments are null, so nothing starts selected and no query is passed on.
        return RecipeFilterFragment.newInstanceWithArgs(null,null,null);
    }

    public static RecipeFilterFragment newInstanceWithArgs(String filter, String property, String query) {
        Bundle args = new Bundle();
        args.putString(ARG_FILTER, filter);
        args.putString(ARG_PROPERTY, property);
        args.putString(ARG_QUERY, query);
        RecipeFilterFragment instance = new RecipeFilterFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Redraws both lists and sends the whole current selection to the lobby from page 0. It does
     * nothing if the content frame holds any other fragment, or before the filters have loaded
     * (their arrival calls it).
     */
    public void notifyFilterChanged() {
        if (searchFilters == null) return;
        mainAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
        // The content fragment is looked up on each call. The lobby receives page 0, both id
        // lists, the slider minutes, the metadata maximum and the unchanged query.
        if(getContentFragment() instanceof RecipeLobbyFragment) {
                ((RecipeLobbyFragment) getContentFragment()).applyFilters(0,
                        collectCategoryIds(),
                        collectPropertyIds(),
                        preparationTimeItem.getMinutes(),
                        searchFilters.getMaxMinuts(),
                        query);

        }
    }

    /**
     * An empty hook called by toggleDrawer and onFilterPanelClosed; being protected, it can be
     * overridden.
     */
    protected void onDrawerClosed(){
    }

    @Override
    public void toggleDrawer() {
        onDrawerClosed();
        // The filter drawer is on the END edge; this call opens or closes it.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawers();
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Both callbacks do nothing here.
     */
    @Override
    public void onFilterReady() {
    }

    @Override
    public void onFilterReset() {
    }

    @Override
    public void onFilterPanelClosed() {
        onDrawerClosed();
    }

    @Override
    public void onClearFilters() {
        clearFilters();
    }

    @Override
    public void onCountChanged(Integer namesCount) {
        mainAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
    }

    protected  Fragment getContentFragment() {
        // Returns null while the frame is empty.
        return getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values are read into fields and then removed from the arguments bundle, so a
        // fragment recreated from its saved arguments starts without a preselection.
        filter = getArguments().getString(ARG_FILTER);
        property = getArguments().getString(ARG_PROPERTY);
        query = getArguments().getString(ARG_QUERY);
        getArguments().remove(ARG_FILTER);
        getArguments().remove(ARG_PROPERTY);
        getArguments().remove(ARG_QUERY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.strauss_recipe_filter_drawer_layout,
                container, false);
        ButterKnife.bind(this,rootView);
        // Attaches the lobby synchronously while the view is created, before the drawer lists are
        // set up.
        showContentFragment();
        setupDrawer();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, accessibility focus goes to the lobby's title. A
        // NullPointerException from an empty frame or a missing view is swallowed.
        if (hidden == false) {
            try {
                View view = ((RecipeLobbyFragment) getContentFragment()).getTitleTextView();
                if (view != null) {
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            } catch (NullPointerException ex) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CustomApplication) (CustomApplication.getAppContext())).getFacebookLogger().logEvent("EnterRecipe");
        // Retries the metadata request on each resume until one response has parsed.
        if (searchFilters == null) {
            fetchFilters();
        }
    }
    /**
     * Unlike onCreate, it uses the given bundle without removing anything. It rebuilds the
     * selections and notifies the lobby; before the filters have loaded (a tab restored with its
     * activity) it only keeps the arguments, which the filters' arrival applies.
     */
    @Override
    public void onRestoreState(Bundle args) {
        filter = args.getString(ARG_FILTER);
        property = args.getString(ARG_PROPERTY);
        query = args.getString(ARG_QUERY);
        buildMainItems();
        notifyFilterChanged();
    }

    public void showMainListIfOpen() {
        // Applies only when the START-edge drawer is open with an option list showing. It switches
        // back to the main list without animation or an adapter refresh.
        if (mDrawerLayout.isDrawerOpen(Gravity.START) && mSecondaryList.getVisibility()==View.VISIBLE ) {
            mSecondaryList.setVisibility(View.GONE);
            mMainList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position indexes mainItems directly. Only category rows react; the clear row and the
     * slider are ignored here.
     */
    private class MainItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AdapterItem adapterItem = mainItems.get(position);
            if (adapterItem instanceof CategoryFilterItem) {
                CategoryFilterItem categoryFilterItem = (CategoryFilterItem) adapterItem;
                showSubCategories(categoryFilterItem.getCategory());
            }
        }
    }
}
