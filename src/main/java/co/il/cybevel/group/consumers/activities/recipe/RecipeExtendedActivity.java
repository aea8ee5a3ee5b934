/*
 * Shows one recipe: a header with image, title, difficulty, credit, like and share counts, above a
 * sliding panel that holds a two-page pager with ingredients at position 0 and preparation at
 * position 1. onCreate reads the recipe or its id from the intent and binds what it has. Each
 * onResume loads the full recipe through apiClient while loadPending is set, and
 * onExtendedItemLoaded then feeds both fragments, may pick a tab and anchor the panel, and
 * refreshes the counts. Likes and shares wait for extendedItem, and a changed favorite flag is
 * returned to the caller as the activity result when the screen closes.
 */
package co.il.cybevel.group.consumers.activities.recipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import app.bundle.DimensionUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.recipes.RecipeChanges;
import co.il.cybevel.group.consumers.entities.recipes.RecipeExtendedItem;
import co.il.cybevel.group.consumers.entities.recipes.RecipeItem;
import co.il.cybevel.group.consumers.fragments.other.AnimationNotifyFragment;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeIngredientsFragment;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeInstructionsFragment;
import co.il.cybevel.group.consumers.listeners.RecipeActionListener;

import com.google.android.material.tabs.TabLayout;
import com.like.LikeButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.apache.http.Header;
import org.json.JSONObject;

public class RecipeExtendedActivity extends BaseActivity implements RecipeActionListener {
    protected static final String LOG_TAG = "RecipeExtendedActivity";
    /**
     * The two custom tab views, index 0 for ingredients and 1 for preparation, matching pager
     * positions; the RecipePagerAdapter constructor fills it, so setupTabs and selectTab rely on
     * the adapter existing.
     */
    private View[] tabButtons;
    /**
     * The recipe on screen, taken from the intent and replaced by extendedItem once loaded; it
     * stays null until then when only an id was passed.
     */
    private RecipeItem recipeItem;
    private RecipePagerAdapter pagerAdapter;
    /**
     * A quarter of the screen height, set in setupSlidingPanel and handed to both fragments when
     * getItem creates them.
     */
    private int pagerHeight;
    /**
     * Set by any like toggle; onBackPressed only builds a RecipeChanges result when it is true.
     */
    private boolean favoriteChanged;
    /**
     * Read only when the intent carried no recipe object; it defaults to 0.
     */
    private int recipeItemId;
    /**
     * The full recipe parsed from the server; it is null until loadRecipeDetails succeeds, and
     * likes and shares are ignored until then.
     */
    private RecipeExtendedItem extendedItem;

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;

    @BindView(R.id.mainUpperView)
    View mainUpperView;

    @BindView(R.id.recipe_details)
    ViewGroup recipe_details;

    @BindView(R.id.recipe_image)
    ImageView recipeImage;

    @BindView(R.id.recipe_like_button)
    LikeButton likeButton;

    @BindView(R.id.recipe_share_button)
    ImageButton shareButton;

    @BindView(R.id.recipe_title)
    TextView recipeTitleText;

    @BindView(R.id.difficulty_level_text)
    TextView difficultyLevelText;

    @BindView(R.id.like_count_text)
    TextView likeCountText;

    @BindView(R.id.share_count_text)
    TextView shareCountText;

    @BindView(R.id.recipe_credit)
    TextView recipeCreditText;

    @BindView(R.id.recipe_credit_label)
    TextView recipeCreditLabel;

    @BindView(R.id.backButton)
    ImageView backButton;

    /**
     * Read from the intent and used once by onExtendedItemLoaded, which resets it so a later load
     * does not reopen a tab.
     */
    private int autoOpenMode = AUTO_OPEN_NONE;
    /**
     * Stays true until a response is parsed and applied, so every onResume retries after onPause
     * has cancelled the request.
     */
    private boolean loadPending = true;

    public static final int AUTO_OPEN_NONE = 0;
    public static final int AUTO_OPEN_INGREDIENTS = 2;
    public static final int AUTO_OPEN_PREPARATION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.strauss_recipe_extended_item_layout);
        ButterKnife.bind(this);

        // readIntentExtras must run first because bindRecipeViews reads recipeItem;
        // setupSlidingPanel runs before bindRecipeViews so pagerHeight is set before setupTabs
        // gives the pager the adapter that passes it to the fragments.
        readIntentExtras();
        setupSlidingPanel();
        bindRecipeViews();
        setupBackButton();
    }

    private void onExtendedItemLoaded() {
        if(extendedItem == null) return;

        // With only an id in the intent, bindRecipeViews returned early in onCreate, so the views,
        // tabs and adapter are first set up here from the loaded item.
        if(recipeItem == null) {
            recipeItem = extendedItem;
            bindRecipeViews();
        }

        // From here on recipeItem and extendedItem are the same object, so counts and the favorite
        // flag shown come from the server copy.
        recipeItem = extendedItem;

        // refreshFragments reaches both fragments through getItem, made by the pager or not yet.
        pagerAdapter.refreshFragments();

        // Auto-open tab
        if(autoOpenMode == AUTO_OPEN_INGREDIENTS) {
            pager.setCurrentItem(0);
        }  else if(autoOpenMode == AUTO_OPEN_PREPARATION){
            pager.setCurrentItem(1);
        }

        // anchorPanel runs 800 ms later; it does nothing if the panel is already expanded or
        // anchored.
        if(autoOpenMode == AUTO_OPEN_INGREDIENTS || autoOpenMode == AUTO_OPEN_PREPARATION) {
            // Open the panel for 2,3
            final RecipeExtendedActivity context = this;
            new Handler().postDelayed( ()->
                    context.anchorPanel(), 800);

        }
        autoOpenMode = AUTO_OPEN_NONE;
        // Shows the loaded favorite flag and counts on the like button and count texts.
        refreshCounts();
    }

    private void likeRecipe() {
        activityHelper.logEvent("Recipes", "EVENT_LIKE_RECIPES");

        // Both references are set before the request goes out; after onExtendedItemLoaded they
        // point to the same object, so the screen and the returned result show the new state at
        // once.
        extendedItem.setFavorite(true);
        recipeItem.setFavorite(true);

        apiClient.addFavoriteRecipe(extendedItem.getId(), new ErrorResponseHandler(this, false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
            }
        });
    }

    private void unlikeRecipe() {
        // Mirrors likeRecipe, except that no analytics event is logged.
        extendedItem.setFavorite(false);
        recipeItem.setFavorite(false);

        apiClient.removeFavoriteRecipe(extendedItem.getId(), new ErrorResponseHandler(this, false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
            }
        });
    }


    private void setupBackButton() {
        backButton.setOnClickListener((View view)-> onBackButtonClick(view));
    }
    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    private void readIntentExtras() {
        // The full recipe extra wins over the plain one; only if neither is present is the numeric
        // id read.
        autoOpenMode = getIntent().getIntExtra("autoOpenMode", AUTO_OPEN_NONE);
        if(null != getIntent().getParcelableExtra("recipeExtendedItem")) {
            recipeItem = getIntent().getParcelableExtra("recipeExtendedItem");
        } else {
            recipeItem = getIntent().getParcelableExtra("recipeItem");
        }
        if(null == recipeItem) {
            recipeItemId = getIntent().getIntExtra("recipeItemId", 0);
        }
    }

    private void bindRecipeViews() {
        // Without a recipe object nothing is bound here; onExtendedItemLoaded calls this again
        // after the load, so across its two call sites the views are bound once.
        if(recipeItem == null) return;

        Glide.with(this).load(recipeItem.getOriginalImageUrl()).into(recipeImage);
        // Both callbacks go to onLikeClick, which picks like or unlike from extendedItem's current
        // flag rather than from the button state.
        likeButton.setOnLikeListener(new com.like.OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                onLikeClick(likeButton, recipeItem);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                liked(likeButton);
            }
        });
        refreshCounts();
        shareButton.setOnClickListener((View v)-> onShareButtonClick(v));

        recipeTitleText.setText(recipeItem.getName());
        difficultyLevelText.setText(recipeItem.getDifficultyLevel());

        String credit = recipeItem.getCredit();
        // INVISIBLE keeps the credit's space in the layout instead of collapsing it.
        if(credit == null || credit.isEmpty()) {
            // Hide credit if empty

            recipeCreditText.setVisibility(View.INVISIBLE);
            recipeCreditLabel.setVisibility(View.INVISIBLE);
        } else {
            recipeCreditText.setText(credit);
        }
        // Runs last because the adapter it creates reads recipeItem's item count and preparation
        // time for the tab buttons.
        setupTabs();
    }

    private void onShareButtonClick(View view) {
        shareRecipe(shareButton, recipeItem);
    }


    private void loadRecipeDetails() {

        // The id from the intent is used only when no recipe object is present.
        int recipeId = recipeItemId;

        if (null != recipeItem) {
            recipeId = recipeItem.getId();
        }

        apiClient.getRecipe(recipeId, new ErrorResponseHandler(this, (recipeItem == null), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset; the JSON must hold the
                // recipe object under "body", which Gson maps to RecipeExtendedItem and
                // arrangeItems prepares before use.
                String result = new String(responseBody);
                try {
                    JSONObject obj = new JSONObject(result);
                    Gson gson = new Gson();
                    extendedItem = gson.fromJson(obj.getJSONObject("body").toString(), RecipeExtendedItem.class);
                    extendedItem.arrangeItems();
                    onExtendedItemLoaded();
                    // Cleared only after onExtendedItemLoaded returns; any exception while parsing
                    // or applying leaves it true, so the next onResume asks again.
                    loadPending = false;
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Needs a non-null recipeItem; each count is passed as the format argument of its string
     * resource.
     */
    private void refreshCounts() {
        likeButton.setLiked(recipeItem.isFavorite());
        updateLikeDescription(recipeItem.isFavorite());
        likeCountText.setText(getString(R.string.strauss_recipe_liked, recipeItem.getLikedCount()));
        shareCountText.setText(getString(R.string.strauss_recipe_shared, recipeItem.getSharedCount()));
    }

    @Override
    public void onLikeClick(View likeButton, RecipeItem item) {
        // Both parameters are ignored; the toggle acts on extendedItem and does nothing until it
        // has loaded.
        if(extendedItem == null) return;

        favoriteChanged = true;
        if(extendedItem.isFavorite()) {
            unlikeRecipe();
        } else {
            likeRecipe();
        }
        // Reads the flag after the toggle, e.g. a favorite recipe becomes unfavorited and the
        // description switches to the add-to-favorites text.
        updateLikeDescription(extendedItem.isFavorite());

    }

    private void setupSlidingPanel() {
        slidingUpPanelLayout.setAnchorPoint(0.75F);
        // With touch off the panel moves only from code: tab taps, auto-open and back.
        slidingUpPanelLayout.setTouchEnabled(false);

        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // The listener uses pagerAdapter, so the panel must not change state before
                // setupTabs has created it.
                if(newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    pagerAdapter.showIngredientsTab();
                } else if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    // Collapsed and hidden both release the preparation video; an anchored panel
                    // changes nothing.
                    pagerAdapter.onPanelCollapsed();
                } else if(newState == SlidingUpPanelLayout.PanelState.ANCHORED) {

                } else if(newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    pagerAdapter.onPanelCollapsed();
                }
            }

        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        final int screenHeight = displaymetrics.heightPixels;
        // For example a 2000 px tall screen gives a pagerHeight of 500.
        pagerHeight = (int) (screenHeight * 0.25F);

        // Waits until recipe_details has been measured, and removes itself on the first call so
        // the height is set once.
        recipe_details.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recipe_details.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // For example a 2000 px screen, a pagerHeight of 500, 600 px of details
                        // and a 120 px navigation bar give the pager 780 px.
                        int realHeight = screenHeight - pagerHeight - recipe_details.getHeight() - getNavigationBarHeight();

                        pager.getLayoutParams().height = realHeight;
                    }
                });

    }

    private void updateLikeDescription(boolean isLiked) {
        int liked = R.string.strauss_accessibility_content_remove_from_fav;
        // A liked recipe describes the removal action; otherwise the description offers adding it.
        if(!isLiked) {
            liked = R.string.strauss_accessibility_content_add_to_fav;
        }
        likeButton.setContentDescription(getString(liked));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(apiClient != null) {
            // Cancels the recipe request too, and since loadPending is then still true, onResume
            // issues it again.
            apiClient.cancelPendingRequests();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityHelper.logScreen("RecipesDetailsScreen");
        if(loadPending) {
            loadRecipeDetails();
        }
    }

    public void setupTabs() {
        // 4 dp in pixels for the current density, e.g. 8 px at density 2.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(px);
        // The constructor also fills tabButtons, which the loop below reads.
        pagerAdapter = new RecipePagerAdapter(getSupportFragmentManager(), getLayoutInflater(), recipeItem);

        pager.setAdapter(pagerAdapter);

        tabs.setupWithViewPager(pager);

        // Selecting and reselecting behave the same, so tapping the current tab still anchors the
        // panel and restyles the buttons.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                anchorPanel();
                pagerAdapter.selectTab(tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                anchorPanel();
                pagerAdapter.selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        int tabsCount = tabs.getTabCount();

        // tabButtons[i] holds as many views as getCount returns, two, so each tab gets its own
        // button, sized to full width and 95 dp high.
        for (int i = 0; i < tabsCount; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);

            View view  = tabButtons[i];
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(95)));

            tab.setCustomView(view);
            view.requestLayout();
        }
    }

    private void anchorPanel() {
        // Moves the panel to the anchor only from other states; an expanded panel is not pulled
        // down.
        if(slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED
                && slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED){
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
    }


    /**
     * Holds one inflated tab button; only the adapter constructor uses it.
     */
    public class TabButtonHolder {
        private ViewGroup view;
    }
    /**
     * Creates each fragment once and keeps it in a field so the activity can push data and release
     * video through it.
     */
    private class RecipePagerAdapter extends FragmentPagerAdapter {

        private RecipeInstructionsFragment preparationFragment;
        private RecipeIngredientsFragment ingredientsFragment;

        @SuppressLint("SetTextI18n")
        RecipePagerAdapter(FragmentManager fm, LayoutInflater inflater, RecipeItem recipeItem) {
            super(fm);

            TabButtonHolder btnTab1 = new TabButtonHolder();
            TabButtonHolder btnTab2 = new TabButtonHolder();

            // Inflated without a parent; setupTabs gives each button its layout params before
            // attaching it to a tab.
            btnTab1.view = (ViewGroup) getLayoutInflater().inflate(R.layout.strauss_recipe_ingredients_button,null);
            TextView text1 = btnTab1.view.findViewById(R.id.ingredients_count);
            text1.setText(RecipeExtendedActivity.this.recipeItem.getItemsCount().toString());

            btnTab1.view.setBackgroundResource(R.drawable.strauss_recipe_buttons_background);
            // Only the first button shows the separator view.
            btnTab1.view.findViewById(R.id.sep).setVisibility(View.VISIBLE);

            btnTab2.view = (ViewGroup) getLayoutInflater().inflate(R.layout.strauss_recipe_preparation_button,null);
            TextView text2 = btnTab2.view.findViewById(R.id.preparation_time_text);
            text2.setText(RecipeExtendedActivity.this.recipeItem.getPreparationTime().toString());

            btnTab2.view.setBackgroundResource(R.drawable.strauss_recipe_buttons_background);


            tabButtons = new View[]{btnTab1.view, btnTab2.view};

        }

        void refreshFragments() {
            // extendedItem must be loaded; getItem creates a fragment the pager has not made yet.
            ((RecipeInstructionsFragment) getItem(1)).setContent(extendedItem.getStageGroups(), extendedItem.getVideoId());
            ((RecipeIngredientsFragment) getItem(0)).setIngredients(extendedItem.getItems());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back fragments restored by the fragment manager, so keep those.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A fragment different from the cached one is adopted, and filled at once if the
            // recipe has already loaded.
            if (position == 1 && fragment != preparationFragment) {
                preparationFragment = (RecipeInstructionsFragment) fragment;
                if (extendedItem != null) {
                    preparationFragment.setContent(extendedItem.getStageGroups(), extendedItem.getVideoId());
                }
            } else if (position == 0 && fragment != ingredientsFragment) {
                ingredientsFragment = (RecipeIngredientsFragment) fragment;
                if (extendedItem != null) {
                    ingredientsFragment.setIngredients(extendedItem.getItems());
                }
            }
            return fragment;
        }

        /**
         * Restyles and logs through selectTab; the pager page itself is not changed.
         */
        void showIngredientsTab() {
            selectTab(0);
        }

        void onPanelCollapsed() {
            if(preparationFragment != null) {
                preparationFragment.releaseVideo();
            }
        }
        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once, with pagerHeight; the ingredients one also needs
            // recipeItem with a non-null average ranking.
            if (position == 1) {
                if(null == preparationFragment) {
                    preparationFragment = RecipeInstructionsFragment.newInstance(pagerHeight);
                }
                return preparationFragment;
            }
            if(position == 0) {
                if(null == ingredientsFragment) {
                    ingredientsFragment = RecipeIngredientsFragment.newInstance(pagerHeight, recipeItem.getId(),
                            recipeItem.getName(), recipeItem.getAverageRanking().intValue() );
                }
                return ingredientsFragment;
            }
            // getCount returns 2, so the pager only asks for positions 0 and 1.
            return AnimationNotifyFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Walks the view tree depth first and colors every TextView leaf.
         */
        void applyTextColor(View view, int color) {
            try {
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        applyTextColor(viewGroup.getChildAt(i), color);
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
            } catch (Exception e) {
            }
        }

        void selectTab(int position) {
            Bundle bundle = new Bundle();
            // position must be 0 or 1, since tabButtons is indexed with it below.
            bundle.putInt("RecipeId", recipeItem.getId());

            if(position == 0) {
                activityHelper.logEventWithParams("Recipes", "EVENT_RECIPE_INGREDIENTS", bundle);
                activityHelper.logScreen("RecipesIngredients");
            } else if(position == 1) {
                activityHelper.logEventWithParams("Recipes", "EVENT_RECIPE_PREPARATION", bundle);
                activityHelper.logScreen("RecipesPreparation");
            }

            // Both buttons go back to the default background and text color before the selected
            // one is highlighted.
            tabButtons[0].setBackgroundResource(R.drawable.strauss_recipe_buttons_background);
            tabButtons[1].setBackgroundResource(R.drawable.strauss_recipe_buttons_background);
            applyTextColor(tabButtons[0],ContextCompat.getColor(RecipeExtendedActivity.this, R.color.redesign_text));
            applyTextColor(tabButtons[1],ContextCompat.getColor(RecipeExtendedActivity.this, R.color.redesign_text));

             tabButtons[position].setBackgroundResource(R.drawable.strauss_recipe_buttons_background_white);
            applyTextColor(tabButtons[position],ContextCompat.getColor(RecipeExtendedActivity.this, R.color.redesign_blue));


            // The video is released on every tab choice, including a choice of preparation.
            if(preparationFragment != null) {
                preparationFragment.releaseVideo();
            }
            if (position == 0) {

                // Places the anchor marker over the matching tab button, at 75% or 25% of the
                // screen width, shifted left by DimensionUtils.dpToPx(13).
                findViewById(R.id.anchorImage).setTranslationX((float) (DimensionUtils.getScreenWidth(RecipeExtendedActivity.this) * 0.75 - DimensionUtils.dpToPx(13)));
            } else if (position == 1) {
                // For example, on a 1080 px wide screen at density 3, 13 dp is 39 px, giving 270 −
                // 39 = 231 px.
                findViewById(R.id.anchorImage).setTranslationX((float) (DimensionUtils.getScreenWidth(RecipeExtendedActivity.this) * 0.25 - DimensionUtils.dpToPx(13)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel; only the next one leaves the screen.
        if(slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            // recipeItem is non-null here, since favoriteChanged can only be set after the recipe
            // has loaded.
            if (favoriteChanged) {
                RecipeChanges changes = new RecipeChanges();
                changes.setId(recipeItem.getId());
                changes.setIsFav(recipeItem.isFavorite());
                Bundle bundle = new Bundle();
                bundle.putParcelable("recipeChanges", changes);
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            super.onBackPressed();
            // Called after finishing the screen so these animations replace the default close
            // transition.
            this.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    /**
     * These listener methods are empty; this screen handles likes in onLikeClick and sharing in
     * shareRecipe.
     */
    @Override
    public void onRecipeSelected(RecipeItem recipeItem) {

    }

    @Override
    public void onRecipeDetailsOpened(RecipeItem recipeItem) {

    }

    @Override
    public void onRecipeLiked(View v, RecipeItem recipeItem) {

    }

    @Override
    public void shareRecipe(View view, RecipeItem recipeItem) {
        // Both parameters are ignored; the field recipeItem and extendedItem's share text are
        // used, and nothing happens until the recipe has loaded.
        if (extendedItem != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("RecipeId", this.recipeItem.getId());
            activityHelper.logEventWithParams("Recipes", "EVENT_SHARE_RECIPE", bundle);

            String shareData = extendedItem.getShareText();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareData);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

            // The share is reported to the server right after the send intent starts, whether or
            // not the user completes it.
            apiClient.shareRecipe(this.recipeItem.getId(), new ErrorResponseHandler(RecipeExtendedActivity.this, false, false) {
            });
        }
    }
}
