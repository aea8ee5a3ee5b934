/*
 * Lays out the news section as a horizontal, non-reversed list. Each bindItems call gives it a new
 * NewsAdapter built from the items, so the adapter's single-item sizing applies whenever exactly
 * one item is passed. onReset does nothing.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.NewsItem

class NewsSectionView(context: Context, attrs: AttributeSet? = null) : HomePageSectionView<NewsItem>(R.layout.home_page_news, context, attrs) {

    override fun onReset() {
    }

    override fun bindItems(items: List<NewsItem>) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.news_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = NewsAdapter(items)
    }
}
