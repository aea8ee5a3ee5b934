/*
 * Lists brand categories by name; tapping one opens its external link in a browser when the link
 * is non-blank, and otherwise opens BrandsCategoryActivity for that category. onBindViewHolder
 * stores the category in the row's tag, and the click listener, set once per holder, reads it back
 * at click time.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.browser.BrowserUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.brands.BrandsCategory

internal class CategoriesAdapter(private val categories: List<BrandsCategory>) : RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {
    inner class CategoryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun getView(): View {
            return view
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val itemView = holder.getView()
        val category = categories[position]

        itemView.findViewById<TextView>(R.id.brands_category_name).text = category.name
        // Only rows with a link get the external-link description, formatted with the category
        // name.
        if (category.externalLinkUrl?.isNotBlank() == true) {
            itemView.contentDescription = itemView.context
                .getString(R.string.external_link_desc, category.name)
        }
        // The click handler reads the category from here, so a recycled holder acts on the item it
        // currently shows.
        itemView.tag = category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val viewHolder = CategoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.special_offers_brands_categories_item, parent, false)
        )

        viewHolder.getView().setOnClickListener {
            onCategoryClick(viewHolder.getView(), it)
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    private fun onCategoryClick(itemView: View, clickedView: View) {
        val category = itemView.tag as BrandsCategory

        // A null link and a blank one both lead to the in-app category screen.
        if (null == category.externalLinkUrl || category.externalLinkUrl.isBlank()) {
            BrandsCategoryActivity.start(itemView.context, category)
        } else {
            BrowserUtils.openUrl(itemView.context, category.externalLinkUrl)
        }
    }
}
