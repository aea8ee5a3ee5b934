/*
 * Shows a recipe's ingredients as a numbered list. The ingredients arrive through setIngredients
 * and the list view through onCreateView and onActivityCreated. Both paths call refreshList, which
 * only fills the list once both are present, so the list fills from whichever call comes last.
 */
package co.il.cybevel.group.consumers.fragments.recipe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.CommentItemAdapter;
import co.il.cybevel.group.consumers.entities.recipes.IngredientItem;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.listinjectors.recipeItem.IngredientListItem;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class RecipeIngredientsFragment extends BaseFragment 
{	
	private ListView listView;
	private CommentItemAdapter adapter;
	
	private List<IngredientItem> ingredients;
	private boolean viewCreated;
	
	/**
	 * Stores the four values in the argument bundle under keys that match the parameter names;
	 * this class does not read them back itself.
	 */
	public static RecipeIngredientsFragment newInstance(int paddingViewHeightInPixels, int receipeId, String recepieName, float recepieRate) {
		RecipeIngredientsFragment fragment = new RecipeIngredientsFragment();
		Bundle args = new Bundle();
		args.putInt("paddingViewHeightInPixels", paddingViewHeightInPixels);
		args.putInt("receipeId", receipeId);
		args.putString("recepieName", recepieName);
		args.putFloat("recepieRate", recepieRate);
		fragment.setArguments(args);
		return fragment;
	}
	
	private void refreshList(){
		// Returns early until ingredients are set and the view exists, since listView is null
		// before onCreateView; a null list leaves whatever is already shown.
		if(ingredients == null || viewCreated == false)
			return;
		List<AdapterItem> list = new ArrayList<>();
		for (int i = 0; i < ingredients.size(); i++){
			IngredientItem ingredientItem = ingredients.get(i);
			// Numbering starts at 1, so the item at index 2 is shown as 3.
			list.add(new IngredientListItem(getActivity(), ingredientItem, i+1));
		}	
		// Once the adapter exists it takes the rebuilt list; it is set on the list view each time,
		// since the view may have been created again.
		if(adapter == null)
			adapter = new CommentItemAdapter(getActivity(), list);//create adapter 	
		else
			adapter.replaceItems(list);
		listView.setAdapter(adapter);	
		
	}
	/**
	 * May be called before the view exists; the list is then kept and shown when onActivityCreated
	 * runs.
	 */
	public void setIngredients(List<IngredientItem> ingredients){
		this.ingredients = ingredients;
		refreshList();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// The flag is set before refreshing so that ingredients delivered earlier are shown now.
		viewCreated = true;
		refreshList();

	}
	
	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.strauss_recipe_ingredients_layout, container, false);
		listView = (ListView) layout.findViewById(R.id.listView);

		return layout;
	}
}
