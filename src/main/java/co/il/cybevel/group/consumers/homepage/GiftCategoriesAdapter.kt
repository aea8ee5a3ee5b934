/*
 * RecyclerView adapter for gift category tiles. Each tile shows the name, an optionally colored
 * title, an icon loaded by Glide and a background that reflects isSelected. Every created view
 * shares the one click listener, and each bound view stores its Category in its tag so the
 * listener can tell which category was tapped.
 */
package co.il.cybevel.group.consumers.homepage

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.gifts.Category

import com.makeramen.roundedimageview.RoundedImageView

class GiftCategoriesAdapter(private val categories: List<Category>, private val onItemClickListener: View.OnClickListener?) : RecyclerView.Adapter<GiftCategoriesAdapter.GiftCategoryViewHolder>() {

    class GiftCategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: GiftCategoryViewHolder, position: Int) {
        val category = categories[position]
        val view = holder.view

        (view.findViewById(R.id.category_title) as TextView).text = category.name
        /**
         * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as an
         * empty one.
         */
        if (category.color != null) {
            (view.findViewById(R.id.category_title) as TextView).setTextColor(Color.parseColor(category.color))
        }
        Glide.with(view.context)
                .load(category.iconImageUrl)
                .into(view.findViewById(R.id.category_image) as RoundedImageView)

        /**
         * Both branches set a background, so a recycled view never keeps the previous item's
         * selection look.
         */
        view.setBackgroundResource(if (category.isSelected) R.drawable.home_page_gift_categories_item_background_selected else R.drawable.home_page_gift_categories_item_background)
        view.isSelected = category.isSelected

        /**
         * GiftCategoriesView.onCategoryClicked reads this tag to find the tapped category.
         */
        view.tag = category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_page_gift_categories_item, parent, false)
        // The listener is set once per created view, not per bind, so it must rely on the tag and
        // not on the position.
        view.setOnClickListener(onItemClickListener)
        return GiftCategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
