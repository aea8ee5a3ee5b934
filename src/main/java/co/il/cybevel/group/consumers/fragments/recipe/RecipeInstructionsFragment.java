/*
 * Shows a recipe's preparation steps: an optional video item first, then a header for each stage
 * group followed by that group's stages. setContent and onActivityCreated both call
 * scheduleUpdate, which does nothing until both the content and the view are present. It then
 * builds the items and posts them to a handler 1200 ms later, cancelling any earlier pending post
 * so that only the latest list is applied. onDestroy cancels the pending post, and releaseVideo
 * pauses the last video item created.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.CommentListItemAdapter;
import co.il.cybevel.group.consumers.entities.recipes.Stage;
import co.il.cybevel.group.consumers.entities.recipes.StageGroup;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.listinjectors.recipeItem.CounterHeaderListItem;
import co.il.cybevel.group.consumers.listinjectors.recipeItem.PrepareListItem;
import co.il.cybevel.group.consumers.listinjectors.recipeItem.YoutubeWebViewVideoListItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class RecipeInstructionsFragment extends BaseFragment 
{
	private static final String TAG = "RecipeIngredients";
	
	private ListView listView;
	private CommentListItemAdapter adapter;
	
	private List<StageGroup> stageGroups;
	private String videoId;
	
	private Handler delayHandler;
	private Runnable delayedUpdate;
	private boolean viewCreated;
	
	/**
	 * Holds the most recently created video item so that releaseVideo can pause it.
	 */
	private YoutubeWebViewVideoListItem videoItem;
	
	public static RecipeInstructionsFragment newInstance(int paddingViewHeightInPixels) {
		RecipeInstructionsFragment fragment = new RecipeInstructionsFragment();
		Bundle args = new Bundle();
		args.putInt("paddingViewHeightInPixels", paddingViewHeightInPixels);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
	}
	/**
	 * A new adapter is built on every run, and nothing is done if the fragment has no activity by
	 * the time the delay ends.
	 */
	private void applyItems(List list){
		// Every delayed run installs the latest list on the current list view.
		Log.i(TAG, "run delayHandler");

		if(getActivity() != null){
			adapter = new CommentListItemAdapter(getActivity(), list);//create adapter 	
			listView.setAdapter(adapter);	
		}
		
	}


	private void scheduleUpdate(){
		if(stageGroups == null || viewCreated == false)
			return;
		List<AdapterItem> list = new ArrayList<>();
		// A video item is added only for a non-null, non-empty id, and it always comes first.
		if(videoId != null && !videoId.isEmpty())
			list.add(videoItem = new YoutubeWebViewVideoListItem(this,videoId));
		for (int g = 0; g < stageGroups.size(); g++){
			StageGroup stageGroup = stageGroups.get(g);
			list.add(new CounterHeaderListItem(getActivity(), stageGroup.getGroupName(), R.color.redesign_black));
			// Stage numbering restarts in each group: a group of two stages and then a group of
			// three are shown as 1, 2 and 1, 2, 3.
			for (int i = 0; i < stageGroup.getStages().size(); i++){
				Stage stage = stageGroup.getStages().get(i);
				list.add(new PrepareListItem(getActivity(), i+1, stage));
			}

		}
		// Cancels the previous pending update. If setContent is called twice within 1200 ms,
		// applyItems runs once, with the second list.
		if(delayHandler != null)
		{
			delayHandler.removeCallbacks(delayedUpdate);
			
		}
		// new Handler() binds to the calling thread's looper, so this method must run on a thread
		// that has one, such as the UI thread.
		delayHandler = new Handler();
		
		delayedUpdate = new Runnable() {

			@Override
			public void run() {
				// Uses the list built by this call, captured when the runnable was created.
				applyItems(list);		
			}
		};
		delayHandler.postDelayed(delayedUpdate, 1200); 		
	}
	public void setContent(List<StageGroup> stageGroups, String videoId){
		this.stageGroups = stageGroups;
		this.videoId = videoId;
		scheduleUpdate();
	}
	
	/**
	 * Has no effect until a video item has been created.
	 */
	public void releaseVideo(){
		if(videoItem != null)
			videoItem.pauseVideo2();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		viewCreated = true;
		scheduleUpdate();
	}
	
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.strauss_recipe_instructions_layout, container, false);
		listView = (ListView)layout.findViewById(R.id.listView);
		
		return layout;
	}
	
	@Override
	public void onDestroy() {
		// Removes any pending update so that applyItems does not run after the fragment is
		// destroyed.
		if(delayHandler != null){
			delayHandler.removeCallbacks(delayedUpdate);
			Log.i(TAG, "removeCallbacks delayHandler");
		}
		super.onDestroy();
	}

}
