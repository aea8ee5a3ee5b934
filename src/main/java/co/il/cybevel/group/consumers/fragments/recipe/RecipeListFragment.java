/*
 * Base fragment that shows a pageable list of recipe cards with a loading indicator, sharing,
 * favorites and navigation to recipe details. showRecipes takes the current RecipeList: when
 * skipped is 0 it rebuilds the adapter and replaces the items, and for any other value it appends
 * them. Card actions go through RecipeItemClickHandler, which opens RecipeExtendedActivity for a
 * result or toggles favorites through analytics. onActivityResult then copies the returned
 * favorite state onto the matching card. None of the view fields are assigned in this class, so
 * they must be set before showRecipes or setLoading run, and loader exists only after
 * onActivityCreated.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.images.ImageLoader;
import com.google.gson.Gson;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.recipe.RecipeExtendedActivity;
import co.il.cybevel.group.consumers.adapters.RecipeCardAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.recipes.RecipeChanges;
import co.il.cybevel.group.consumers.entities.recipes.RecipeItem;
import co.il.cybevel.group.consumers.entities.recipes.RecipeList;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.listeners.FilterPanelListener;
import co.il.cybevel.group.consumers.listeners.RecipeActionListener;
import co.il.cybevel.group.consumers.view.RecipeCardView;

import com.mint.view.widget.BaseListView;
import com.mint.view.widget.Pager;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecipeListFragment extends BaseFragment
{
	/**
	 * Request code that links RecipeExtendedActivity launches to the check in onActivityResult.
	 */
	public static final int REQUEST_RECIPE_CHANGES = 13661;

	protected ImageView loadingIcon;
	protected RecipeCardAdapter adapter;
	protected BaseListView listView;
	protected TextView footerText;
	protected TextView headerText;
	protected LinearLayout contentLayout, loadingLayout;
	protected ImageLoader loader;
	protected RecipeList recipes;
	/**
	 * Starts false, so setLoading(false, ...) does nothing until setLoading(true, ...) has run
	 * once.
	 */
	protected boolean loading = false;
	protected FilterPanelListener totalCountView;
	protected RelativeLayout layout;

	/**
	 * Returns null here; the result is handed to the image loader whenever the first page is
	 * shown.
	 */
	protected Pager createPager(){
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loader = new ImageLoader(getActivity());

	}

	protected void showRecipes(final int skipped){
		if(recipes != null){
			if(totalCountView != null){
				totalCountView.onCountChanged(recipes.getTotalCount());
			}

			// A value of 0 means a fresh first page: a new adapter with the server's total count.
			// Any other value adds this page's items to the existing adapter, which must already
			// exist.
			if (skipped == 0){
				setupAdapter();
				adapter.clearItems();
				adapter.setTotalCount(recipes.getTotalCount());
				adapter.setItems(recipes.getItems());
				((ImageLoader)loader.target(listView)).setPager(createPager());
			}
			else
				adapter.addItems(recipes.getItems());

			adapter.notifyDataSetChanged();
		}

		// Runs even when recipes is null. With true, setLoading hides the loading layout.
		showLoading(true);
	}


	/**
	 * A null item is ignored. Otherwise the share text is fetched for the item's id, and on
	 * success the "body" field of the JSON response is used as the shared URL. Any parse failure
	 * ends silently without sharing.
	 */
	private void shareRecipe(final RecipeItem item){
		if(item != null){
			preferences.trackEvent("Recipes", "EVENT_SHARE_RECIPE");
			analytics.getShareText(item.getId(), new ErrorResponseHandler(getActivity(), false, false){
				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBytes) {
					super.onSuccess(statusCode, headers, responseBytes);
					// Decodes the bytes with the platform's default charset.
					String strResp = new String(responseBytes);
					try {						
						JSONObject response = new JSONObject(strResp);
						String url = response.getString("body");
						launchShareIntent(item,url);							
					} catch (Exception e) {
						return;
					} 
				}
			});
		}
	}

	public void launchShareIntent(RecipeItem recipeItem, String url)
	{
		// Skips a null or empty URL. Otherwise it sends a plain-text ACTION_SEND and then reports
		// the share for the recipe's id.
		if(url != null && !url.isEmpty()){
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, url);
			shareIntent.setType("text/plain");
			startActivity(shareIntent);
			analytics.shareRecipe(recipeItem.getId(), new ErrorResponseHandler(getActivity(), false, false){
			});
		}

	}

	/**
	 * Each of the three navigation actions opens RecipeExtendedActivity with the item and
	 * SINGLE_TOP for REQUEST_RECIPE_CHANGES. They differ only in autoOpenMode: none for a like, 2
	 * for a selection and 3 for opened details.
	 */
	protected class RecipeItemClickHandler implements RecipeActionListener {

		@Override
		public void shareRecipe(View v, RecipeItem item) {
			RecipeListFragment.this.shareRecipe(item);	

		}

		@Override
		public void onRecipeLiked(View v, RecipeItem item) {
			Intent i = new Intent(getActivity(), RecipeExtendedActivity.class);
			i.putExtra("recipeItem", item);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(i, REQUEST_RECIPE_CHANGES);			
		}

		@Override
		public void onRecipeSelected(RecipeItem item) {
			Intent i = new Intent(getActivity(), RecipeExtendedActivity.class);
			i.putExtra("recipeItem", item);
			i.putExtra("autoOpenMode", 2);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(i, REQUEST_RECIPE_CHANGES);			


		}

		/**
		 * Flips the card and the item's favorite flag before the server answers. v must be a
		 * RecipeCardView or the cast throws.
		 */
		private void addFavorite(View v, final RecipeItem item){
			((RecipeCardView)v).toggleLike();
			item.setFavorite(true);
			preferences.trackEvent("Recipes", "EVENT_LIKE_RECIPES");
			analytics.addFavoriteRecipe(item.getId(), new ErrorResponseHandler(getActivity(), false, false){

				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBytes) {
					super.onSuccess(statusCode, headers, responseBytes);
				}
			});
		}

		/**
		 * Mirrors addFavorite with the flag set to false, but records no tracking event.
		 */
		private void removeFavorite(View v, final RecipeItem item){
			((RecipeCardView)v).toggleLike();
			item.setFavorite(false);
			analytics.removeFavoriteRecipe(item.getId(), new ErrorResponseHandler(getActivity(), false, false){
				@Override
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBytes) {
					super.onSuccess(statusCode, headers, responseBytes);

					String strResp = new String(responseBytes);
					try {						
						JSONObject response = new JSONObject(strResp);
						Gson gson = new Gson();
					} catch (Exception e) {
						return;
					} 
				}
			});

		}

		@Override
		public void onLikeClick(final View v, final RecipeItem item) {
			listView.setClickable(false);

			// The action is chosen by the item's current favorite state, so each tap toggles it.
			if(item.isFavorite()){
				removeFavorite(v, item);
			}else
				addFavorite(v, item);

			// Disables clicks on the list for 1000 ms after each like tap, which limits how fast
			// the state can be toggled.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					listView.setClickable(true);
				}
			}, 1000);
		}

		@Override
		public void onRecipeDetailsOpened(RecipeItem item) {
			Intent i = new Intent(getActivity(), RecipeExtendedActivity.class);
			i.putExtra("recipeItem", item);
			i.putExtra("autoOpenMode", 3);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(i, REQUEST_RECIPE_CHANGES);	

		}
	}	

	/**
	 * Same as showLoading but without the fade animation.
	 */
	public void setLoadingInstant(boolean value){//without animation
		setLoading(value,false);
	}


	/**
	 * On each scroll callback, the image of every card visited is shifted by 0.55 px, down or up,
	 * through its image matrix. Only children 0 to last minus first minus 1 are visited: with
	 * positions 4 to 7 visible, counter is 3 and children 0, 1 and 2 are shifted.
	 */
	protected BaseListView.ScrollListener scrollListener = new BaseListView.ScrollListener(){
		Matrix matrix;

		@Override
		public void onScrollDown() {

			int firsVisible = listView.getFirstVisiblePosition();
			int lastVisible = listView.getLastVisiblePosition();
			int counter = lastVisible - firsVisible;
			for (int kd = 0; kd < counter; kd++)
			{
				View theChild = listView.getChildAt(kd);
				if (theChild.getTag() instanceof RecipeCardAdapter.RecipeCardViewHolder) {
					RecipeCardAdapter.RecipeCardViewHolder viewHolder = (RecipeCardAdapter.RecipeCardViewHolder) theChild.getTag();
					ImageView current = viewHolder.image;
					matrix = current.getImageMatrix();
					matrix.postTranslate(0, 0.55f);
					current.setImageMatrix(matrix);	
					current.invalidate();
				}
			}

		}

		@Override
		public void onScrollUp() {
			int firsVisible = listView.getFirstVisiblePosition();
			int lastVisible = listView.getLastVisiblePosition();
			int counter = lastVisible - firsVisible;
			for (int kd = 0; kd < counter; kd++) {
				View theChild = listView.getChildAt(kd);
				if (theChild.getTag() instanceof RecipeCardAdapter.RecipeCardViewHolder) {
					RecipeCardAdapter.RecipeCardViewHolder viewHolder = (RecipeCardAdapter.RecipeCardViewHolder) theChild.getTag();
					ImageView current = viewHolder.image;
					matrix = current.getImageMatrix();
					matrix.postTranslate(0, -0.55f);
					current.setImageMatrix(matrix);	
					current.invalidate();
				}
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on its own request code with RESULT_OK; data must then be non-null, and
		// adapter must exist whenever recipes is set.
		if(requestCode == REQUEST_RECIPE_CHANGES){
			if(resultCode == Activity.RESULT_OK){
				RecipeChanges changes = data.getParcelableExtra("recipeChanges");
				if(changes != null && recipes != null){
					// Stops at the first card whose id matches, updates its favorite flag and
					// refreshes the list.
					for(int i=0;i<adapter.getCount();i++){
						RecipeItem curItem = adapter.getItem(i);
						if(curItem.getId() == changes.getId()){
							curItem.setFavorite(changes.isFav());
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}

	protected void setupAdapter(){
		// Carries the small-width setting over from the previous adapter (false if there was
		// none), then starts from an empty list with a fresh click handler.
		boolean iWorkedSmall = adapter == null ? false: adapter.isSmallWidthEnabled();
		adapter = new RecipeCardAdapter(getActivity(), R.layout.progress, new ArrayList<>());
		adapter.setSmallWidthEnabled(iWorkedSmall);
		adapter.setRecipeActions(new RecipeItemClickHandler());
		listView.setAdapter(adapter);
	}
	public void showLoading(boolean value){
		setLoading(value,true);
	}

	public void setLoading(boolean value, boolean animated){		
		// Returns early when the state is unchanged, so repeated calls do not restart the fade or
		// the frame animation.
		if(loading == value)
			return;
		loading = value;
		int animId;
		// The loading icon's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable frameAnimation = (AnimationDrawable) loadingIcon.getBackground();
		// true stops the frame animation and hides the loading layout; false starts it, shows the
		// loading layout and hides the content layout.
		if(value)
		{
			if(animated)
			{
				animId = android.R.anim.fade_out;
				loadingLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), animId));

			}

			frameAnimation.stop();
			loadingLayout.setVisibility(View.GONE);

		}else  
		{
			if(animated)
			{
				animId = android.R.anim.fade_in;
				loadingLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), animId));
			}

			frameAnimation.start();
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}

	}
}
