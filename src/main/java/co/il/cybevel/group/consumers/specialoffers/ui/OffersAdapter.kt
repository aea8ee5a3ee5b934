/*
 * Renders a flat list of title rows and divider rows. Each item's class picks an ItemType, and
 * that type's ordinal is the view type. onCreateViewHolder maps the ordinal back to build either a
 * TextView holder or a bare View holder, and onBindViewHolder passes the item to it. An item of
 * any other class throws IllegalArgumentException.
 */
package co.il.cybevel.group.consumers.specialoffers.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bundle.DimensionUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.loadmore.BaseHolder

abstract class OffersAdapter(private val items: List<Any>) : RecyclerView.Adapter<BaseHolder<*>>() {
    /**
     * Main titles get the blue colour at 28sp; other titles get the text colour at 26sp.
     */
    inner class TitleViewHolder(view: TextView) : BaseHolder<SpecialOffersTitle>(view, { item ->
        view.text = item.titleText
        view.setTextColor(ContextCompat.getColor(view.context, if (item.isMain) R.color.redesign_blue else R.color.redesign_text))
        view.textSize = if (item.isMain) 28f  else 26f
    })
    /**
     * The divider is a plain View, sized here to full width and 15dp high, and filled with the
     * background colour.
     */
    inner class DividerViewHolder(view: View) : BaseHolder<Unit>(view, {
       view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(15))
       view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.redesign_background))
    })

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SpecialOffersTitle -> ItemType.TITLE
        is Unit -> ItemType.DIVIDER
        else -> throw IllegalArgumentException("Invalid type of data $position")
    }.ordinal

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        val item = items[position]
        when(holder) {
            is TitleViewHolder -> holder.bind(item as SpecialOffersTitle)
            is DividerViewHolder -> holder.bind(item as Unit)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> {
        val inflater = LayoutInflater.from(parent.context)

        // Ordinal round trip: a Unit item gives DIVIDER, ordinal 1, and values()[1] is DIVIDER
        // again.
        return when (ItemType.values()[viewType]) {
            ItemType.TITLE -> TitleViewHolder(
                inflater.inflate(R.layout.special_offers_title, parent, false) as TextView
            )
            ItemType.DIVIDER -> DividerViewHolder(View(parent.context))
        }
    }
}
