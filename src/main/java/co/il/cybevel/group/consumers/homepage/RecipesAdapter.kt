/*
 * Shows recipe cards in a RecyclerView over a fixed list of Recipe. onBindViewHolder loads the
 * image with Glide, sets the name and stores the Recipe in the card's tag. The click listener is
 * attached once when the card is created and reads that tag, so a recycled card acts on the recipe
 * it currently shows.
 */
package co.il.cybevel.group.consumers.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bundle.bundleOfPairs
import app.bundle.withInt
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.homepage.Recipe
import com.makeramen.roundedimageview.RoundedImageView

class RecipesAdapter(private val recipes: List<Recipe>) : RecyclerView.Adapter<RecipesAdapter.RecipeViewHolder>() {
    class RecipeViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.home_page_recipes_item, parent, false)
        view.setOnClickListener {
            val recipe = it.tag as Recipe
            // A click opens the recipe's deep link, then sends the "Event_Recepie" analytics event
            // carrying the recipe id.
            DeepLinkLauncher.launch(it.context, recipe.deepLink)
            TrackingManager(it.context).trackActionWithParams("Event_Recepie",
                bundleOfPairs("RecipeId".withInt(recipe.id)))
        }

        return RecipeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val itemView = holder.view
        val recipe = recipes[position]

        Glide.with(holder.view.context)
            .load(recipe.imageUrl)
            .into(itemView.findViewById<RoundedImageView>(R.id.recipe_image))
        itemView.findViewById<TextView>(R.id.recipe_title).text = recipe.name
        // Set on every bind, because the click listener casts this tag to Recipe.
        itemView.tag = recipe
    }

    override fun getItemCount(): Int = recipes.size
}
