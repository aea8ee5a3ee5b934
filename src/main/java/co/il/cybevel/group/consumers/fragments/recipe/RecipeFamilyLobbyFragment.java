/*
 * Shows one family member's favourite recipes below a swipeable strip of family members, using the
 * list handling inherited from RecipeListFragment. After the activity is created, it takes the
 * signed-in user's id as the selected member and requests both the member list and the first
 * recipe page. The member response fills the pager, and picking a member there reloads recipes
 * from page 0 for that member. Further pages come from the endless-scroll listener while the last
 * response reports a next page. In-flight requests are marked in pendingRequests, and a sequence
 * counter drops any response that a newer request has superseded.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.FamilyMemberPagerAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.feed.FamilyMember;
import co.il.cybevel.group.consumers.entities.recipes.RecipeList;
import co.il.cybevel.group.consumers.listeners.FamilyActionListener;
import co.il.cybevel.group.consumers.core.SessionStore;

import com.mint.view.widget.BaseListView;
import com.mint.view.widget.EndlessScrollListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class RecipeFamilyLobbyFragment extends RecipeListFragment implements FamilyActionListener {
    /**
     * Passed to FamilyMemberPagerAdapter together with the member list when the pager is first
     * bound.
     */
    private final static int ITEMS_PER_PAGE = 4;
    private static final String FAMILY_KEY = "family";
    /**
     * Key and value both, in pendingRequests, marking a family-recipes request in flight. A further
     * page is not requested while it is set; a page-0 request (a member change) supersedes it.
     */
    private static final String FAMILY_FAV_KEY = "family_fav";

    @BindView(R.id.toAllRecipeButton)
    Button toAllRecipeButton;

    /**
     * Null until loadFamilyMembers parses a response; bindFamilyAdapter and onFamilyMemberSelected
     * walk this list.
     */
    private List<FamilyMember> familyMembers;
    private FamilyMemberPagerAdapter familyAdapter;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Starts as the session user's id; the member whose id matches is the one flagged as selected.
     */
    private int selectedMemberId;
    /**
     * Created in onActivityCreated before either load method runs; each key marks one kind of
     * request in flight.
     */
    private ConcurrentHashMap<String, String> pendingRequests;
    /**
     * Counts family-recipes requests; only the latest one may show results or clear its flag.
     */
    private int recipeRequestSeq;

    /**
     * Given to the base class through createPager, so scrolling near the end asks for the next
     * page of the selected member's recipes.
     */
    private EndlessScrollListener scrollListener2 = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            if (recipes.getHasNextPage())
                loadFamilyRecipes(selectedMemberId, page);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Passes scroll events to the base listener, which tracks position and calls
            // onLoadMore.
            super.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }

        // Scroll-state changes are ignored.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    /**
     * Opens the recipes navigation destination through MainActivity.LAUNCHER with no extra
     * arguments.
     */
    private void onAllRecipesClicked(View view) {
        MainActivity.LAUNCHER.start(getContext(), R.id.navigation_recipes, null);
    }


    /**
     * Loads a page of recipes by a Family Member
     *
     * @param page - Required page number
     */
    private void loadFamilyRecipes(final int userId, final int page) {
        // If a request is already pending, a further page returns without queuing. Page 0 (a
        // member change) starts a new request and the older response is ignored.
        if (page!=0 && pendingRequests.contains(FAMILY_FAV_KEY)) return;
        // ConcurrentHashMap.contains tests values, not keys; each entry stores its key as its
        // value, so the check above works as a key test.
        pendingRequests.put(FAMILY_FAV_KEY, FAMILY_FAV_KEY);
        // Example: the first request gets 1; if the user picks another member, that request gets
        // 2, and the late response to request 1 is then ignored.
        final int requestSeq = ++recipeRequestSeq;

        // Only a first-page load shows the loading state; later pages load without it.
        if (page==0) {
            showLoading(false);
        }
        analytics.getFavoriteRecipes(userId, page, new ErrorResponseHandler(getActivity(), false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                // A response from a superseded request changes neither recipes nor the view.
                if (requestSeq != recipeRequestSeq) return;
                // Decodes the bytes with the platform default charset.
                String body = new String(response);
                try {
                    JSONObject jsonBase = new JSONObject(body);
                    Gson gson = new Gson();
                    // Expects a JSON object whose "body" member is a recipe list; this replaces
                    // the shared recipes field that the scroll listener checks for a next page.
                    recipes = gson.fromJson(jsonBase.getJSONObject("body").toString(), RecipeList.class);
                    // Also cleared in onFinish, so a failed request or parse does not block
                    // later calls.
                    pendingRequests.remove(FAMILY_FAV_KEY);
                    // Passes the page so the base class can tell a first page from a later one.
                    showRecipes(page);
                } catch(Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A request that has been superseded must not clear the flag of the newer request
                // that is still running.
                if (requestSeq == recipeRequestSeq) pendingRequests.remove(FAMILY_FAV_KEY);
            }
        });
    }

    private void loadFamilyMembers() {
        // The same value-as-key test as for recipes: only one member-list request runs at a time.
        if (pendingRequests.contains(FAMILY_KEY)) return;
        pendingRequests.put(FAMILY_KEY,FAMILY_KEY);
        analytics.getFamilyMembersExtended(true,new ErrorResponseHandler(getActivity(),false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String body = new String(response);
                try {
                    JSONObject jsonBase = new JSONObject(body);
                    Gson gson = new Gson();
                    // A TypeToken keeps the generic List<FamilyMember> type, which erasure would
                    // otherwise hide from Gson.
                    Type FamilyList = new com.google.gson.reflect.TypeToken<List<FamilyMember>>(){}.getType();
                    // Here "body" is a JSON array of members.
                    familyMembers = gson.fromJson(jsonBase.getJSONArray("body").toString(), FamilyList);
                    pendingRequests.remove(FAMILY_KEY);
                    bindFamilyAdapter();
                } catch(Exception e) {
                }
            }
        });
    }



    /**
     * Creates a new instance of the fragment
     *
     * @return - instance of RecipeFamilyLobbyFragment
     */
    public static RecipeFamilyLobbyFragment newInstance() {
        // Starts with an empty arguments bundle; the fragment reads no arguments.
        RecipeFamilyLobbyFragment fragment = new RecipeFamilyLobbyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flags the first member whose id equals selectedMemberId. The pager adapter is created only
     * on the first call, and later calls reuse it. viewPager must already be set, which
     * onCreateView does before onActivityCreated starts the load.
     */
    private void bindFamilyAdapter() {
        for (int i = 0; i < familyMembers.size(); i++) {
            if (familyMembers.get(i).getId() == selectedMemberId) {
                familyMembers.get(i).setSelected(true);
                break;
            }
        }
        if (familyAdapter==null) {
            familyAdapter = new FamilyMemberPagerAdapter(getChildFragmentManager(), familyMembers, ITEMS_PER_PAGE, R.color.strauss_black, false,false);
            // Routes member callbacks, including onFamilyMemberSelected, back to this fragment.
            familyAdapter.setOpListener(this);
            viewPager.setAdapter(familyAdapter);
            // The indicator is attached only after the pager has its adapter.
            pageIndicator.setViewPager(viewPager);
        }
    }

    private void bindClickListeners() {
        toAllRecipeButton.setOnClickListener(v -> onAllRecipesClicked(v));
    }

    @Override
    public void trackScreen() {
        super.trackScreen();
        preferences.trackScreen("RecipesFamilyScreen");
    }

    @Override
    protected EndlessScrollListener createPager() {
        // Hands the family-specific listener to the base class instead of its default pager.
        return scrollListener2;
    }

    @Override
    public String getTitle() {
        return  getString(R.string.strauss_recipe_family_fav_actionbar_title);
    }

    @Override
    protected void showRecipes(int page) {
        super.showRecipes(page);
        // The no-results layout appears only when a response has arrived and reports a total of 0;
        // otherwise it is INVISIBLE and still keeps its space.
        if(recipes!= null && recipes.getTotalCount().intValue() == 0)
            contentLayout.setVisibility(View.VISIBLE);
        else
            contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        // Order matters: the list adapter is set up, the request map exists before either load
        // checks it, and the selected id is known before page 0 is requested. Members and recipes
        // are then fetched in parallel.
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
        pendingRequests = new ConcurrentHashMap<>();
        selectedMemberId = new SessionStore(getActivity()).getUserInfo().getId();
        loadFamilyMembers();
        loadFamilyRecipes(selectedMemberId, 0);
    }

    @Override
    public View onCreateView(@org.jetbrains.annotations.NotNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.strauss_recipe_family_lobby_list, container, false);

        // Binds toAllRecipeButton before bindClickListeners uses it.
        ButterKnife.bind(this, rootView);
        setupToolbar(true, getString(R.string.strauss_menu_recipes_fav));
        bindClickListeners();

        LinearLayout familyMemberContainer = (LinearLayout) rootView.findViewById(R.id.familyMembersContainer);

        layout = (RelativeLayout) rootView.findViewById(R.id.listViewContainer);
        listView = (BaseListView) rootView.findViewById(R.id.list_view);
        // Assigns the inherited scrollListener field to the list.
        listView.setOnDetectScrollListener(scrollListener);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.progressContainer);
        loadingIcon = (ImageView) loadingLayout.findViewById(R.id.loadingProgressImage);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.noResultsContainer);
        familyMemberContainer.setVisibility(View.VISIBLE);

        // Kept in fields so bindFamilyAdapter can attach the adapter once the members arrive.
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the same screen name as trackScreen on every resume.
        preferences.trackScreen("RecipesFamilyScreen");
    }

    @Override
    public void onFamilyMemberSelected(FamilyMember fm) {
        // Clears every flag and sets it only on the member whose id equals the tapped one.
        // Example: with ids 5 and 7 and 5 selected, tapping 7 clears 5, flags 7 and sets
        // selectedMemberId to 7. If no id matches, selectedMemberId keeps its old value.
        for (int i=0;i<familyMembers.size();i++) {
            familyMembers.get(i).setSelected(false);
            if (fm.getId().equals(familyMembers.get(i).getId())) {
                familyMembers.get(i).setSelected(true);
                selectedMemberId = fm.getId();
            }
        }
        familyAdapter.notifyDataSetChanged();
        // Page 0 skips the pending check and bumps the sequence, so any older recipe response is
        // discarded.
        loadFamilyRecipes(selectedMemberId,0);
    }

    /**
     * The other member callbacks do nothing on this screen.
     */
    @Override
    public void onFamilyMemberAction(FamilyMember fm) {}
    @Override
    public void onFamilyMemberEdited(FamilyMember fm) {}
    @Override
    public void onMembersUpdated() {}
}
