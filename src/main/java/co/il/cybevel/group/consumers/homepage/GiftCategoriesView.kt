/*
 * Home page section that lists gift categories in a horizontal grid and leads into the gifts
 * screen. A tap on a tile or on the search bar starts MainActivity on the gifts destination with
 * arguments: the category id, or an is_from_search flag. While the grid scrolls, the visible tiles
 * tilt around the Y axis according to the scroll distance, and they return to flat when scrolling
 * stops.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bundle.bundleOfPairs
import app.bundle.withInt

import co.il.cybevel.group.consumers.MainActivity
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.entities.gifts.Category

import kotlin.math.max
import kotlin.math.min

class GiftCategoriesView constructor(context: Context, attrs: AttributeSet? = null) : HomePageSectionView<Category>(R.layout.home_page_gift_categories, context, attrs) {

    override fun bindItems(data: List<Category>) {
        setupSearchBar()
        val recyclerView = view.findViewById(R.id.gift_categories_recycler_view) as RecyclerView
        // Two spans in a horizontal grid give two rows that scroll sideways.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2, RecyclerView.HORIZONTAL, false)
        // A new scroll listener is added on each call, so binding more than once stacks up
        // listeners.
        recyclerView.adapter = GiftCategoriesAdapter(data) { view -> onCategoryClicked(recyclerView, view) }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state resets the tilt, so tiles stay tilted during fling and
                // settling frames.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    applyRotation(recyclerView, 0f)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling right by dx = 10 tilts the tiles to 6 degrees. dx = -3 gives -3, and
                // vertical-only movement gives dx = 0, which means no tilt.
                applyRotation(recyclerView, dx.toFloat())
            }
        })
    }

    private fun onCategoryClicked(recyclerView: RecyclerView, v: View) {
        // The tag is the Category set in GiftCategoriesAdapter.onBindViewHolder; without a tag the
        // arguments stay empty and the tracked id is 0.
        val category = v.tag as Category?
        val args = Bundle()
        if (category != null) {
            args.putInt("auto_category_id", category.id)
        }
        MainActivity.LAUNCHER.start(recyclerView.context, R.id.navigation_gifts, args)
        // Tracking runs after navigation starts, with the category id or 0.
        TrackingManager(recyclerView.context).trackActionWithParams(
            "EVENT_CategorySelection",
            bundleOfPairs(
                "GiftCategoryId".withInt(category?.id ?: 0)
            )
        )
    }

    private fun setupSearchBar() {
        view.findViewById<View>(R.id.search_bar).setOnClickListener { v -> openSearch(this, v) }
    }

    private fun openSearch(v: GiftCategoriesView, view: View?) {
        val args = Bundle()
        // The flag is passed as the int 1, not as a boolean.
        args.putInt("is_from_search", 1)
        MainActivity.LAUNCHER.start(v.context, R.id.navigation_gifts, args)
    }


    fun applyRotation(recyclerView: RecyclerView, offset: Float) {
        // The cast works because GridLayoutManager extends LinearLayoutManager.
        val lm = recyclerView.layoutManager as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        // Visits only the positions the two layout manager calls return; with nothing laid out both
        // are -1, no holder is found and nothing is rotated.
        for (i in first..last) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            // The tilt follows the scroll offset, limited to 6 degrees either way
            holder?.itemView?.setRotationY(if (offset > 0) min(offset, 6f) else if (offset < 0) max(offset, -6f) else 0f)
        }
    }

    override fun onReset() {

    }
}
