/*
 * Shows the home-page recipe section as a horizontal list. Each bindItems call replaces the layout
 * manager and installs a new RecipesAdapter over the given list, and onReset does nothing.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.Recipe

class RecipesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : HomePageSectionView<Recipe>(R.layout.home_page_recipes, context, attrs) {

    override fun bindItems(items: List<Recipe>) {
        val recipesRecyclerView = view.findViewById<RecyclerView>(R.id.recipes_recycler_view)
        recipesRecyclerView.layoutManager = LinearLayoutManager(recipesRecyclerView.context, RecyclerView.HORIZONTAL, false)
        recipesRecyclerView.adapter = RecipesAdapter(items)
    }

    override fun onReset() { }
}
