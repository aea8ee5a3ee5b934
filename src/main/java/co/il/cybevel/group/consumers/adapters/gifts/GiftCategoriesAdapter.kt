/*
 * Shows gift categories as checkable chips in a RecyclerView. Every chip shares one click
 * listener, attached when its view is inflated, and each bind sets the chip's text, checked state
 * and tag from the category at that position. The listener can therefore find the tapped category
 * by reading the view's tag.
 */
package co.il.cybevel.group.consumers.adapters.gifts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.gifts.Category

import com.google.android.material.chip.Chip

class GiftCategoriesAdapter(
    private val giftCategories: List<Category>,
    private val onClick: View.OnClickListener?
) : RecyclerView.Adapter<GiftCategoriesAdapter.CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.gift_categories_item, parent, false)
        v.findViewById<Chip>(R.id.chip).setOnClickListener(onClick)
        return CategoryViewHolder(v)
    }


    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = giftCategories[position]
        holder.view.findViewById<Chip>(R.id.chip).text = category.name
        // Checked state comes from the category on every bind, so a recycled chip never keeps
        // another row's selection.
        holder.view.findViewById<Chip>(R.id.chip).isChecked = category.isSelected
        // The tag is replaced on each bind because a reused holder may now show a different
        // category.
        holder.view.findViewById<Chip>(R.id.chip).tag = category
    }

    override fun getItemCount(): Int {
        return giftCategories.size
    }

    class CategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view)


}
