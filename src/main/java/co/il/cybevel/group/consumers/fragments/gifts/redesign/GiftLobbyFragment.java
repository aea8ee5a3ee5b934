/*
 * Runs the gift lobby screen: a horizontal row of gift categories above either a paged flat gift
 * list or a list of expandable subcategory groups. On resume, if no lobby metadata is held, it is
 * fetched; that flags an initial category, builds the category row and loads page 0 for the
 * selected category. Selection lives only in the Category objects' selected flags, and most
 * methods find it again through getSelectedCategory. Typed searches and endless scrolling both go
 * through loadGifts with the stored query, and favourite toggles arrive as sticky event-bus
 * events. Choosing the for-you category also checks a monthly order limit and may show a limit
 * dialog.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.gifts.GiftAdapter;
import co.il.cybevel.group.consumers.adapters.gifts.GiftCategoriesAdapter;
import co.il.cybevel.group.consumers.adapters.gifts.GiftSubCategoryAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.dialog.LimitReachedDialog;
import co.il.cybevel.group.consumers.entities.busevents.GiftFavToggleEvent;
import co.il.cybevel.group.consumers.entities.gifts.Category;
import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.entities.gifts.GiftPager;
import co.il.cybevel.group.consumers.entities.gifts.GiftsLobbyMetaData;
import co.il.cybevel.group.consumers.entities.gifts.SubCategoriesResponse;
import co.il.cybevel.group.consumers.entities.gifts.SubCategory;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.search.CustomSearchBarView;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.search.SearchBarListener;
import co.il.cybevel.group.consumers.interfaces.GiftLobbyCallbacks;
import co.il.cybevel.group.consumers.loadmore.EndlessAdapter;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Implements the search bar and load-more listeners itself, so onSearch and onLoadMore are where
 * typed queries and further pages enter.
 */
public class GiftLobbyFragment extends BaseFragment implements GiftLobbyCallbacks, GiftSubCategoryAdapter.SubCategoryClickListener, SearchBarListener, EndlessAdapter.OnLoadMoreListener {

    public static final String AUTO_CATEGORY_ID_KEY = "auto_category_id";
    public static final String IS_FROM_SEARCH_KEY = "is_from_search";
    public static final String AUTO_SUB_CATEGORY_ID_KEY = "auto_sub_category_id";
    /**
     * Category id whose list gets its own empty view and is fetched again from the server on every
     * favourite toggle instead of being patched in place.
     */
    private static final int FAVORITES_CATEGORY_ID = 1001;
    /**
     * Category id that turns on the order-limit header and can switch redeeming off in the gift
     * adapter.
     */
    private static final int FOR_YOU_CATEGORY_ID = 57;
    /**
     * Minimum number of whole days between two automatic showings of the same limit dialog; days
     * are counted with truncation, so 29 days and 23 hours still counts as 29.
     */
    private static final int LIMIT_PERIOD_DAYS = 30;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbar_layout;
    @BindView(R.id.gift_categories_recycler_view)
    RecyclerView giftCategoryRecyclerView;
    @BindView(R.id.mainRecyclerView)
    RecyclerView recyclerView;
    /**
     * Assigned in setupGiftList; openFirstCategory uses it to scroll the flat list back to the
     * top.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.emptyFav)
    ViewGroup emptyFav;
    @BindView(R.id.empty_search_result_view)
    View emptySearchView;
    @BindView(R.id.for_you_category_layout)
    ConstraintLayout forYouCategoryLayout;
    @BindView(R.id.for_you_category_count)
    TextView forYouCategoryCount;
    @BindView(R.id.for_you_category_info)
    TextView forYouCategoryInfo;
    @BindView(R.id.searchResultText)
    TextView searchResultText;
    @BindView(R.id.app_gifts_toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_bar)
    CustomSearchBarView searchBar;
    @BindView(R.id.subcategories_recyclerView)
    RecyclerView subcategories_recyclerView;

    @BindView(R.id.fav_text)
    TextView favText;
    public static final String TAG = GiftLobbyFragment.class.toString();
    private GiftAdapter giftAdapter;
    private GiftCategoriesAdapter categoryAdapter;
    private GiftSubCategoryAdapter subCategoryAdapter;
    private GiftsLobbyMetaData metaData;
    private GiftPager giftPager;
    /**
     * Backing list handed to the gift adapter; while a further page is loading it ends with a null
     * entry acting as the loading footer, so every reader must allow null items.
     */
    private ArrayList<Gift> gifts = new ArrayList<>();
    /**
     * True until the first successful flat-list page arrives; refreshData only starts a page 0
     * load while it is still set.
     */
    private boolean firstLoad = true;
    /**
     * Category to select when metadata arrives, read from arguments or restored state; -1 means
     * none, which falls back to the first category.
     */
    private int autoCategoryId;
    /**
     * Subcategory group to mark as open by default when the groups of the selected category load.
     */
    private int autoSubCategoryId;
    private boolean isFromSearch = false;
    /**
     * Last submitted search text, reused for every page and category change so results stay
     * filtered until a new search replaces it.
     */
    private String currentQuery = "";
    private ServerConfigStore preferenceStore;
    /**
     * Nullable count taken from metadata; while it is null the limit text and dialogs are skipped.
     */
    private Integer redeemedGiftsCount;
    /**
     * Configured monthly limit, -1 when the server config holds no value, which also skips the
     * limit text and dialogs.
     */
    private int maxOrdersPerMonth;
    private int familyMaxOrdersPerMonth;
    private TextView toolbarTitle;

    /**
     * Fragments need a public no-argument constructor; arguments are passed through the static
     * factories.
     */
    public GiftLobbyFragment() {
    }

    /**
     * Installed on the root view: any touch there hides the keyboard, clears search focus and
     * stops the loading indicator, and returning false leaves the touch unconsumed so child views
     * still receive it.
     */
    private boolean onSearchBarTouch(View v, MotionEvent event) {
        hideKeyboard();
        searchBar.clearFocus();
        dismissSearch();
        return false;
    }

    private void scrollCategoriesTo(int pos) {
        giftCategoryRecyclerView.smoothScrollToPosition(pos);
    }

    private void scrollGiftsToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Category cells carry their Category as the view tag; the click selects it, which reloads
     * page 0, and then logs the filter event with the category id when there is one.
     */
    private void onCategoryClicked(View v) {
        Category category = (Category) v.getTag();
        selectCategory(category);

        // Analytics
        Bundle bundle = new Bundle();
        if (category != null) {
            bundle.putInt("GiftCategoryId", category.getId());
        }
        preferences.logEvent("EVENT_GiftsCategoryFilter", bundle);

    }

    /**
     * Tapping the search field only logs an event; the search itself arrives through onSearch.
     */
    private void onSearchButtonClicked(View v) {
        preferences.logEvent("EVENT_GiftsSearchButton");
    }
    /**
     * Loads one page of the selected category, or hands off to loadSubCategories when that
     * category shows subcategory groups. Page 0 replaces the list and a higher page appends to it.
     * For a page above 0 a null footer row is appended first, and only once, so repeated load-more
     * calls do not stack footers.
     */
    private void loadGifts(final int page, String query) {
        emptyFav.setVisibility(View.GONE);
        if (page > 0 && gifts != null && gifts.size() > 0) {
            if (gifts.get(gifts.size() - 1) != null) { // last not already null
                gifts.add(null);
                giftAdapter.notifyItemInserted(giftAdapter.getItemCount() - 1);
            }
        }
        // Without metadata or a flagged category there is nothing to query.
        Category category = getSelectedCategory();
        if (category == null)
            return;
        Integer categoryId = category.getId();
        // Categories with subcategories never use the paginated search; their groups take the
        // place of the flat list.
        if (category.isShowSubCategories()) {
            loadSubCategories(categoryId);
            return;
        }
        analytics.searchGiftsPaginated(page, categoryId, query, new ErrorResponseHandler(getContext(), false, false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String json = new String(response);
                try {
                    // The loading indicator is cleared on any successful reply, even one whose
                    // errorCode is not 0.
                    searchBar.hideLoading();
                    JSONObject jsonResponse = new JSONObject(json);
                    int errorCode = jsonResponse.getInt("errorCode");
                    // Only errorCode 0 changes the list or the visible views.
                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        giftPager = gson.fromJson(jsonResponse.getJSONObject("body").toString(), GiftPager.class);
                        // Drops the footer added for this page. notifyItemRemoved gets the count
                        // after removal, which equals the old index of the last row: with 20 gifts
                        // plus the footer, the count falls to 20 and position 20 is reported
                        // removed, as long as the adapter count matches the list size.
                        if (gifts.size() > 0) {
                            if (gifts.get(gifts.size() - 1) == null) {
                                gifts.remove(gifts.size() - 1);
                                giftAdapter.notifyItemRemoved(giftAdapter.getItemCount());
                            }
                        }
                        // A first page discards earlier rows, resets the adapter's scroll state
                        // and jumps to the top; a total of 0 swaps the list for the empty-search
                        // view.
                        if (page == 0) {
                            gifts.clear();
                            gifts.addAll(giftPager.getItems());
                            giftAdapter.resetScrollState();
                            giftAdapter.notifyDataSetChanged();
                            recyclerView.smoothScrollToPosition(0);
                            showResultCount(giftPager.getTotalCount());
                            if (giftPager.getTotalCount() == 0) {
                                emptySearchView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                emptySearchView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty later page changes nothing, so visibility stays as the page
                            // 0 reply left it.
                            if (giftPager.getItems().size() > 0) {
                                // The count is read before addAll, so the insert range notified
                                // here starts at the first appended row; this relies on how
                                // GiftAdapter reports its size.
                                int count = giftAdapter.getItemCount();
                                gifts.addAll(giftPager.getItems());
                                giftAdapter.notifyItemRangeInserted(count, giftPager.getItems().size());
                                recyclerView.setVisibility(View.VISIBLE);
                            }


                        }
                        // Runs for first and later pages alike: the empty state is checked, the
                        // adapter is marked loaded, and the flat list is brought in front of the
                        // subcategory list.
                        updateEmptyState();
                        giftAdapter.setLoaded();
                        toolbar_layout.setVisibility(View.VISIBLE);
                        setContentShown(recyclerView, true);
                        subcategories_recyclerView.setVisibility(View.INVISIBLE);
                        firstLoad = false;
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches lobby metadata and replaces metaData with it. onResume only calls this while
     * metaData is null, so a reply that never sets it leads to another fetch on the next resume.
     */
    private void loadMetaData() {
        analytics.getGiftsLobbyMetaData(new ErrorResponseHandler(getContext(), false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String json = new String(response);
                try {
                    JSONObject jsonResponse = new JSONObject(json);
                    Gson gson = new Gson();
                    metaData = gson.fromJson(jsonResponse.getJSONObject("body").toString(), GiftsLobbyMetaData.class);
                    // The initial category must be flagged before refreshData, since
                    // setupCategoryList and loadGifts both read the selected category; loadGifts
                    // does nothing on a null selection.
                    selectInitialCategory();
                    refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the subcategory groups of a category and shows them in place of the flat list,
     * together with the category's total gift count.
     */
    private void loadSubCategories(Integer categoryId) {

        analytics.getGiftSubCategories(categoryId, new ErrorResponseHandler(getContext(), false, false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String json = new String(response);
                try {
                    JSONObject jsonResponse = new JSONObject(json);
                    int errorCode = jsonResponse.getInt("errorCode");
                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        SubCategoriesResponse result = gson.fromJson(jsonResponse.getJSONObject("body").toString(), SubCategoriesResponse.class);
                        // Each group runs its post-parse setup, and the group whose id equals
                        // autoSubCategoryId is flagged to open by default.
                        for (SubCategory item : result.getSubCategories()) {
                            item.setBaseItemsAfterSerialization();
                            if (item.getId() == autoSubCategoryId) {
                                item.setOpenOnDefault(true);
                            }
                        }
                        showResultCount(result.getCategoryTotalGifts());
                        subCategoryAdapter.setFilteredGroups(result.getSubCategories());
                        setContentShown(subcategories_recyclerView, true);
                        recyclerView.setVisibility(View.INVISIBLE);
                        subcategories_recyclerView.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Default entry with no preselected category or subcategory; -1 is the same value onCreate
     * uses when a key is absent.
     */
    public static GiftLobbyFragment newInstance() {
         return newInstanceForCategory(-1,-1);
    }
    /**
     * A null id leaves its key out of the arguments, which onCreate then reads back as -1.
     */
    public static GiftLobbyFragment newInstanceForCategory(Integer autoCategoryId,Integer autoSubCategoryId) {
        GiftLobbyFragment instance = new GiftLobbyFragment();
        Bundle arguments = new Bundle();
        if(autoCategoryId != null) {
            arguments.putInt(AUTO_CATEGORY_ID_KEY,autoCategoryId);
        }
        if(autoSubCategoryId != null) {
            arguments.putInt(AUTO_SUB_CATEGORY_ID_KEY,autoSubCategoryId);
        }
        instance.setArguments(arguments);
        return instance;
    }
    /**
     * Like newInstanceForCategory but also stores the from-search flag; onCreate treats only the
     * value 1 as true, and putInt unboxes the Integer, so it must not be null.
     */
    public static GiftLobbyFragment newInstanceFromSearch(Integer autoCategoryId,Integer autoSubCategoryId,Integer isFromSearch) {
        GiftLobbyFragment instance = new GiftLobbyFragment();
        Bundle arguments = new Bundle();
        if(autoCategoryId != null) {
            arguments.putInt(AUTO_CATEGORY_ID_KEY,autoCategoryId);
        }
        if(autoSubCategoryId != null) {
            arguments.putInt(AUTO_SUB_CATEGORY_ID_KEY,autoSubCategoryId);
        }

        arguments.putInt(IS_FROM_SEARCH_KEY,isFromSearch);
        instance.setArguments(arguments);
        return instance;
    }
    /**
     * Rebuilds the category row from metaData, then loads page 0 only if no flat page has been
     * shown yet.
     */
    private void refreshData() {
        setupCategoryList();
        if (firstLoad)
            loadGifts(0, currentQuery);
    }

    /**
     * Finds the selected category in the row by id, posts a scroll of the category row to it and a
     * scroll of the gift list to the top onto the views' message queues, and updates the for-you
     * header for it. Expects a selected category to exist.
     */
    private void scrollToSelectedCategory() {
        Category selected = getSelectedCategory();
        for (Category item : metaData.getCategories()) {
            if (item.getId() != selected.getId())
                continue;
            final int categoryPos = metaData.getCategories().indexOf(item);
            giftCategoryRecyclerView.post(() -> scrollCategoriesTo(categoryPos));
            recyclerView.post(() -> scrollGiftsToTop());
            updateForYouSection(item.getId());

            break;
        }
    }

    /**
     * Moves the selected flag from the old category to the new one, refreshing both cells, then
     * reloads page 0 with the current query. Redeeming is switched on first and
     * updateForYouSection runs after it, so only the for-you category can switch it back off; in
     * the reverse order the true would override the for-you limit.
     */
    private void selectCategory(Category category) {
        Category selected = getSelectedCategory();
        if (selected != null) {
            int old = metaData.getCategories().indexOf(selected);
            selected.setSelected(false);
            categoryAdapter.notifyItemChanged(old);
        }
        category.setSelected(true);
        int pos = metaData.getCategories().indexOf(category);
        categoryAdapter.notifyItemChanged(pos);
        // make sure recycler scrolls to current item
        // so we snap into place
        giftCategoryRecyclerView.smoothScrollToPosition(pos);
        loadGifts(0, currentQuery);
        giftAdapter.setRedeemEnabled(true);
        updateForYouSection(category.getId());
    }

    /**
     * Used on the from-search path: selects the first category, which loads its gifts, shows the
     * subcategory list and scrolls the flat list to the top. Does nothing when metadata is missing
     * or has no categories.
     */
    private void openFirstCategory(){
        GiftsLobbyMetaData metaData = this.metaData;
        if (metaData != null && metaData.getCategories() != null && !metaData.getCategories().isEmpty()) {
            Category category = metaData.getCategories().get(0);
            selectCategory(category);

            Bundle bundle = new Bundle();
            if (category != null) {
                bundle.putInt("GiftCategoryId", category.getId());
            }
            setContentShown(subcategories_recyclerView, true);
            subcategories_recyclerView.setVisibility(View.VISIBLE);
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }

    }
    /**
     * Flags the category whose id matches autoCategoryId; when that id is -1 or nothing matches,
     * the first category is flagged instead. Only flags are set here, and refreshData builds the
     * adapters afterwards. Example: autoCategoryId 12 with no category 12 in the list flags index
     * 0.
     */
    private void selectInitialCategory(){

        Integer autoCategoryId = this.autoCategoryId;
        Category category = null;
        if (autoCategoryId != -1 ) {
            for (Category item : metaData.getCategories()) {
                if(item.getId() == autoCategoryId)
                {
                    category = item;
                    break;
                }
            }

            if(category != null)
            {
                category.setSelected(true);
            }
        }
        // No auto category selected..
        if(category == null && !metaData.getCategories().isEmpty())
        {
            metaData.getCategories().get(0).setSelected(true);
        }
    }
    /**
     * The count text is visible only while some category is selected, and cell 0 of the category
     * row is refreshed whichever category that is.
     */
    private void showResultCount(int total) {
        Category selected = getSelectedCategory();
        if (selected != null) {
            searchResultText.setText(getString(R.string.app_gift_lobby_found_result, total));
            searchResultText.setVisibility(View.VISIBLE);
        } else
            searchResultText.setVisibility(View.INVISIBLE);
        categoryAdapter.notifyItemChanged(0);
        searchResultText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * The favourites empty text is set once, while the view is created.
     */
    private void showFavoritesEmptyText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(getString(R.string.app_gift_fav_empty_subtitle));
        favText.setText(stringBuilder);
    }

    /**
     * Builds a single-row horizontal grid over metaData's categories with a fresh adapter on each
     * call, so metaData must be set and a category flagged before it runs.
     */
    private void setupCategoryList() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        giftCategoryRecyclerView.setLayoutManager(manager);
        categoryAdapter = new GiftCategoriesAdapter(metaData.getCategories(), v -> onCategoryClicked(v));
        giftCategoryRecyclerView.setAdapter(categoryAdapter);
        scrollToSelectedCategory();
    }

    /**
     * The adapter receives the gifts list together with this RecyclerView; each change this class
     * makes to gifts is followed by a matching notify call, and load-more callbacks come back to
     * this fragment.
     */
    private void setupGiftList() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        giftAdapter = new GiftAdapter(getActivity(),gifts, recyclerView);
        recyclerView.setAdapter(giftAdapter);
        giftAdapter.setOnLoadMoreListener(this);
    }

    /**
     * Registers this fragment as the search listener. When opened from search it also focuses the
     * search field, selects the first category and logs the feed-search event. Called from
     * onCreateView, onViewCreated and onRestoreState.
     */
    private void setupSearchBar() {
        searchBar.setSearchListener(this);
        if(isFromSearch) {
            searchBar.focusSearch();
            openFirstCategory();
            preferences.logEvent("EVENT_GiftsFeedSearchButton");
        }
        AutoCompleteTextView autoCompleteTextView = searchBar.getAutoCompleteTextView();
        Objects.requireNonNull(autoCompleteTextView).setOnClickListener(v -> onSearchButtonClicked(v));

    }

    /**
     * Vertical list of subcategory groups, spaced by a transparent divider, which stays empty
     * until loadSubCategories fills it.
     */
    private void setupSubCategoryList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                manager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.app_transparent_divider));
        subcategories_recyclerView.addItemDecoration(dividerItemDecoration);
        subcategories_recyclerView.setLayoutManager(manager);
        subCategoryAdapter = new GiftSubCategoryAdapter(getContext(), new ArrayList<>());
        subCategoryAdapter.setSubCategoryClickListener(this);
        subcategories_recyclerView.setAdapter(subCategoryAdapter);
    }

    /**
     * Refreshes the toolbar with avatar, greeting and family points, and always hides the back
     * button. New users get a welcome title. Others get a greeting by local hour: 5 to 11 morning,
     * 12 to 16 noon, 17 to 19 evening, anything else the plain hello. Example: hour 4 falls
     * through every range to hello, and 17 gives evening. Without stored user info only the back
     * button changes.
     */
    private void updateUserHeader() {
        int hour;
        UserInfo userInfo = userStore.getUserInfo();
        if (userInfo != null) {
            com.bumptech.glide.Glide.with(getContext())
                    .load(userInfo.getImageUrl())
                    .asBitmap()
                    .placeholder(R.drawable.strauss_personal_profile_user_empty)
                    .into((ImageView) toolbar.findViewById(R.id.gift_user_image));
            String titleMessage;
            if (userInfo.getNewUser() != null && userInfo.getNewUser()) {
                titleMessage = getString(R.string.app_homepage_new_user_title, userInfo.getFirstName());
            } else {
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (5 <= hour && hour < 12) {
                    titleMessage = getString(R.string.app_homepage_morning, userInfo.getFirstName());
                } else {
                    if (12 <= hour && hour < 17) {
                        titleMessage = getString(R.string.app_homepage_noon, userInfo.getFirstName());
                    } else {
                        if (17 <= hour && hour < 20) {
                            titleMessage = getString(R.string.app_homepage_evening, userInfo.getFirstName());
                        } else {
                            titleMessage = getString(R.string.app_homepage_hello, userInfo.getFirstName());
                        }
                    }
                }

            }
            toolbarTitle.setText(titleMessage);
            TextView points = toolbar.findViewById(R.id.gift_user_points_toolbar);
            points.setText(app.bundle.NumberFormatter.format(userInfo.getFamilyPoints()));
        }
        ImageButton back = toolbar.findViewById(R.id.gift_back_button);
        back.setVisibility(View.GONE);
    }


    /**
     * Only the favourites category gets an empty view here; for other categories the page 0 branch
     * of loadGifts has already swapped in the empty-search view. loadGifts hides emptyFav at the
     * start of each load, so it shows only after an empty favourites reply.
     */
    private void updateEmptyState() {

        Category cat = getSelectedCategory();
        if (gifts.isEmpty()) {
            if (cat == null)
                return;
            if (cat.getId() == FAVORITES_CATEGORY_ID) {
                emptyFav.setVisibility(View.VISIBLE);
                emptySearchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called while the count is below the limit. Empties the reached-state stamp first. The
     * not-reached dialog is shown, and its stamp reset to now, when no stamp is stored or at least
     * LIMIT_PERIOD_DAYS whole days have passed since it. Example: a stamp 31 days old gives 31, so
     * the dialog shows and the stamp resets; a stamp 10 days old shows nothing.
     */
    private void showNotReachedDialogIfDue() {
        userStore.saveQuotaReachedDate("");
        if(userStore.getQuotaNotReachedDate().isEmpty()) {
            userStore.saveQuotaNotReachedDate(app.bundle.DateFormatUtils.format(new Date()));
            showLimitDialog(false, maxOrdersPerMonth, familyMaxOrdersPerMonth);
        } else {
            Date previous = app.bundle.DateFormatUtils.parse(userStore.getQuotaNotReachedDate());
            Date current = new Date();
            long diff = current.getTime() - previous.getTime();
            int diffDays = (int) TimeUnit.MILLISECONDS.toDays(diff);
            if(diffDays >= LIMIT_PERIOD_DAYS) {
                userStore.saveQuotaNotReachedDate(app.bundle.DateFormatUtils.format(new Date()));
                showLimitDialog(false, maxOrdersPerMonth, familyMaxOrdersPerMonth);
            }
        }
    }

    /**
     * Mirror of showNotReachedDialogIfDue for the reached state, with the two stamps' roles
     * swapped.
     */
    private void showReachedDialogIfDue() {
        userStore.saveQuotaNotReachedDate("");
        if(userStore.getQuotaReachedDate().isEmpty()) {
            userStore.saveQuotaReachedDate(app.bundle.DateFormatUtils.format(new Date()));
            showLimitDialog(true, maxOrdersPerMonth, familyMaxOrdersPerMonth);
        } else {
            Date previous = app.bundle.DateFormatUtils.parse(userStore.getQuotaReachedDate());
            Date current = new Date();
            long diff = current.getTime() - previous.getTime();
            int diffDays = (int) TimeUnit.MILLISECONDS.toDays(diff);
            if(diffDays >= LIMIT_PERIOD_DAYS) {
                userStore.saveQuotaReachedDate(app.bundle.DateFormatUtils.format(new Date()));
                showLimitDialog(true, maxOrdersPerMonth, familyMaxOrdersPerMonth);
            }
        }
    }

    /**
     * Builds the limit dialog through its companion factory, takes the transaction from
     * removeFragmentTransaction under the dialog's tag, and shows the dialog under that same tag.
     */
    private void showLimitDialog(boolean reached, int numberOfMaxRedeemedTargetedGifts, int familyMaxOrderPerMonthLimit) {
        LimitReachedDialog.Companion dialogFactory = LimitReachedDialog.Companion;
        FragmentTransaction ft = removeFragmentTransaction(dialogFactory.getTAG());
        dialogFactory.newInstance(reached, numberOfMaxRedeemedTargetedGifts, familyMaxOrderPerMonthLimit)
                .show(ft, dialogFactory.getTAG());
    }

    /**
     * For the for-you category, shows the limit header and compares the metadata's redeemed count
     * with the configured monthly limit. Example: 2 redeemed against a limit of 3 keeps redeeming
     * on and shows the not-reached text; 3 of 3 switches redeeming off and shows the reached text.
     * Each branch may show its dialog and points the info view at the matching dialog. Any other
     * category just hides the header.
     */
    private void updateForYouSection(int categoryId) {
        if (categoryId == FOR_YOU_CATEGORY_ID) {
            this.forYouCategoryLayout.setVisibility(View.VISIBLE);
            redeemedGiftsCount = this.metaData.getNumberOfRedeemedTargetedGifts();
            this.maxOrdersPerMonth = this.preferenceStore.getIntOrDefault("TargetGiftMaxOrdersPerMonthLimitValue", -1);
            this.familyMaxOrdersPerMonth = this.preferenceStore.getIntOrDefault("FamilyMaxOrderPerMonthLimit", -1);
            // Without a redeemed count or a configured limit the header is shown, but its text,
            // typeface and click listener keep whatever they held before.
            if(redeemedGiftsCount != null && maxOrdersPerMonth != -1) {
                Typeface typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Strauss-Regular.ttf");

                if (redeemedGiftsCount.intValue() < this.maxOrdersPerMonth) {
                    this.giftAdapter.setRedeemEnabled(true);
                    this.forYouCategoryCount.setText(HtmlCompat.fromHtml(getString(R.string.app_gift_not_reached_the_limit, maxOrdersPerMonth), 0));
                    showNotReachedDialogIfDue();
                    this.forYouCategoryInfo.setOnClickListener(v -> onNotReachedInfoClick(v));
                } else {
                    this.giftAdapter.setRedeemEnabled(false);
                    this.forYouCategoryCount.setText(HtmlCompat.fromHtml(getString(R.string.app_gift_reached_the_limit, maxOrdersPerMonth), 0));
                    showReachedDialogIfDue();
                    this.forYouCategoryInfo.setOnClickListener(v -> onReachedInfoClick(v));
                }
                this.forYouCategoryCount.setTypeface(typeface);
            }
        } else
            this.forYouCategoryLayout.setVisibility(View.GONE);

    }

    /**
     * Returns the first category whose selected flag is set, or null when metadata is missing or
     * nothing is flagged; callers treat null as nothing to load or show.
     */
    private Category getSelectedCategory() {
        Category selected = null;
        if (metaData != null) {
            for (Category item : metaData.getCategories()) {
                if (item.isSelected()) {
                    selected = item;
                    break;
                }
            }
        }
        return selected;
    }

    @Override
    public void onFragmentLeave() {
        // nothing to do
    }

    /**
     * Only the loading indicator is cleared; the stored query and the lists stay as they are.
     */
    private void dismissSearch() {
        searchBar.hideLoading();
    }

    private void onNotReachedInfoClick(View v) {
        showLimitDialog(false, maxOrdersPerMonth, familyMaxOrdersPerMonth);
    }
    private void onReachedInfoClick(View v) {
        showLimitDialog(true, maxOrdersPerMonth, familyMaxOrdersPerMonth);
    }

    private void announceTitle() {
        toolbarTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
    /**
     * Saves the query for later pages and category switches, then restarts at page 0.
     */
    @Override
    public void onSearch(@NonNull String query) {
        currentQuery = query;
        loadGifts(0, query);

    }

    /**
     * current_page comes from the gift adapter's load-more callback and is fetched with the saved
     * query.
     */
    @Override
    public void onLoadMore(int current_page) {
        loadGifts(current_page, currentQuery);

    }

    /**
     * Arguments give the from-search flag (only 1 is true) and the auto category and subcategory
     * ids, which are -1 when absent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFromSearch = (getArguments().getInt(IS_FROM_SEARCH_KEY,0) == 1);
            autoCategoryId = getArguments().getInt(AUTO_CATEGORY_ID_KEY,-1);
            autoSubCategoryId = getArguments().getInt(AUTO_SUB_CATEGORY_ID_KEY,-1);

        }
        preferenceStore = ServerConfigStore.fromContext(getContext());
    }

    /**
     * Views are bound before any setup because every setup method touches bound views. The lint
     * suppression covers the root touch listener, which never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gifts, container, false);
        ButterKnife.bind(this, view);

        setupGiftList();
        setupSubCategoryList();
        setupSearchBar();
        showFavoritesEmptyText();
        toolbarTitle = toolbar.findViewById(R.id.gift_toolbar_title);
        // The toolbar title gets a focus accessibility event one second after the view is created.
        toolbarTitle.postDelayed(() -> announceTitle(), 1000);

        view.findViewById(R.id.root).setOnTouchListener((v, event) -> onSearchBarTouch(v, event));
        return view;
    }

    /**
     * When the fragment is shown again after being hidden, the header is refreshed and its title
     * announced again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            updateUserHeader();
            toolbarTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

    }

    /**
     * Metadata is fetched only while none is held, but the header is refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (metaData == null)
            loadMetaData();

        updateUserHeader();
    }

    /**
     * Registering from onStart to onStop means sticky favourite toggles posted while the fragment
     * was stopped arrive on its next start.
     */
    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearchBar();
    }

    @Override
    public void onUserInfoChanged() {
        updateUserHeader();
    }

    /**
     * Re-reads the argument keys from the saved state and runs the search bar setup again. It then
     * writes 0 for the from-search key into that bundle, so a later read of it gives false. When
     * metadata is loaded, the category with the restored id is selected, which reloads page 0; if
     * no id matches, the selection is left alone.
     */
    @Override
    public void onRestoreState(Bundle savedState) {
        autoCategoryId = savedState.getInt(AUTO_CATEGORY_ID_KEY,-1);
        autoSubCategoryId = savedState.getInt(AUTO_SUB_CATEGORY_ID_KEY,-1);
        isFromSearch = (savedState.getInt(IS_FROM_SEARCH_KEY,0) == 1);
        setupSearchBar();
        savedState.putInt(IS_FROM_SEARCH_KEY,0);
        if(metaData != null) {
            for (Category item : metaData.getCategories()) {
                if(item.getId() == autoCategoryId)
                {
                    selectCategory(item);
                    break;
                }
            }
        }

    }
    /**
     * Sticky delivery also hands over a toggle posted before registration; removing it at once
     * stops the same event being delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGiftFavToggled(GiftFavToggleEvent event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        Category category = getSelectedCategory();
        if (category == null)
            return;
        // If we are in the favorites category, we always reload
        if (category.getId() == FAVORITES_CATEGORY_ID) {
            loadGifts(0, currentQuery);
        } else {
            // Other categories patch only the first loaded row with the toggled gift id and
            // refresh that one cell; a gift outside the loaded pages is left alone.
            for (int pos = 0; pos < gifts.size(); pos++) {
                // The loading footer is a null entry, so a toggle received while a page is loading
                // skips it.
                Gift item = gifts.get(pos);
                if (item != null && item.getId() == event.getGiftId()) {
                    item.setFavorite(event.isFav());
                    giftAdapter.notifyItemChanged(pos);
                    break;
                }
            }
        }


    }

    /**
     * Loads a group's gifts the first time it is expanded; later expansions return at once. Only
     * page 0 of the subcategory is fetched and appended to the group's own items, then the adapter
     * rebuilds its rows and refreshes fully.
     */
    @Override
    public void onSubCategoryExpanded(SubCategory subCategory, int adapterPosition) {
        if (subCategory.isItemsLoaded())
            return;

        // if category group didnt load items yet
        analytics.getGiftsPaginated(0, subCategory.getGiftCategoryId(), subCategory.getId(), new ErrorResponseHandler(getContext(), false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String json = new String(response);
                try {
                    JSONObject jsonResponse = new JSONObject(json);
                    int errorCode = jsonResponse.getInt("errorCode");
                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        GiftPager giftPager = gson.fromJson(jsonResponse.getJSONObject("body").toString(), GiftPager.class);
                        // The loaded flag is set only after a successful reply, so a failed
                        // request is tried again on the next expansion.
                        subCategory.setItemsLoaded(true);
                        subCategory.getItems().addAll(giftPager.getItems());
                        subCategoryAdapter.rebuildItems();
                        subCategoryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }


}
