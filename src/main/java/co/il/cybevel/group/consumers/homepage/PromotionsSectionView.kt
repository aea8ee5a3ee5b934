/*
 * Reuses the news section layout for promotions. bindItems hides the layout's title text, then
 * sets up a horizontal list with a new PromotionAdapter built from the items. onReset does
 * nothing.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.NewsItem

class PromotionsSectionView(context: Context, attrs: AttributeSet? = null) : HomePageSectionView<NewsItem>(R.layout.home_page_news, context, attrs) {

    override fun onReset() {
    }

    override fun bindItems(items: List<NewsItem>) {


        // The title is looked up on this view itself rather than through the view property, unlike
        // the recycler view on the next line.
        findViewById<TextView>(R.id.title_text).visibility= GONE
        val recyclerView = view.findViewById<RecyclerView>(R.id.news_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = PromotionAdapter(items)
    }
}
