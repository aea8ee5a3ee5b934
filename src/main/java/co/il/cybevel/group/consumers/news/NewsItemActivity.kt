package co.il.cybevel.group.consumers.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.BaseItemDetailsActivity
import co.il.cybevel.group.consumers.entities.news.NewsItem

/**
 * An activity representing a single news item.
 */
class NewsItemActivity : BaseItemDetailsActivity() {
    /**
     * @see BaseItemDetailsActivity.onReady()
     */
    override fun onReady() { }

    //region lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.strauss_content_frame)
        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.

        if (savedInstanceState == null) {
            // Only one of "ITEM_OBJECT" or "ITEM_ID" is set by launch, and these keys must match
            // the ones it writes.
            val newsItem: NewsItem? =
                intent.getParcelableExtra("ITEM_OBJECT")
            val newsItemId = intent.getIntExtra("ITEM_ID", 0)
            // A parcelled item wins over the ID; when neither extra is present the fragment is
            // created with ID 0.
            val item = if (newsItem != null) newsItem else newsItemId
            val fragment = NewsItemFragment.create(item)
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit()
        }
    }
    //endregion

    companion object NewsItemActivityLauncher {
        /**
         * Launches the News Item details activity.
         *
         * @param context A context to initiate the intent with.
         * @param item    The item to be shown, a [NewsItem] or its ID.
         */
        fun launch(context: Context, item: Any) {
            val intent = Intent(context, NewsItemActivity::class.java)
            // Only a NewsItem or an Int is accepted; any other type throws before the activity is
            // started.
            when (item) {
                is NewsItem -> intent.putExtra("ITEM_OBJECT", item)
                is Int -> intent.putExtra("ITEM_ID", item)
                else -> throw IllegalArgumentException("item should be either ${NewsItem::class.java} or Int")
            }
            // SINGLE_TOP stops a repeated launch from stacking a copy when this screen is already
            // on top; a new item then arrives through a new intent.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }
}
