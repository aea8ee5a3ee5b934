/*
 * Shows online products in a vertical grid through RtlGridLayoutManager. Each bindItems call
 * builds a new OnlineProductsAdapter from the items. onReset does nothing.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.OnlineProduct

class OnlineProductsSectionView(context: Context, attrs: AttributeSet? = null) : HomePageSectionView<OnlineProduct>(R.layout.home_page_online_products, context, attrs) {

    override fun onReset() {
    }

    override fun bindItems(items: List<OnlineProduct>) {
        val recyclerView : RecyclerView = view.findViewById(R.id.online_products_recycler_view)
        // The second argument is the span count, so products fill each row two at a time.
        recyclerView.layoutManager = RtlGridLayoutManager(recyclerView.context, 2, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = OnlineProductsAdapter(items)
    }
}
