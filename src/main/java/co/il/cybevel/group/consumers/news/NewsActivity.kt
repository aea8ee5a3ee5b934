/*
 * Shows the news list screen: it sets a toolbar layout titled with the news home-page string and
 * places a NewsListFragment in its content frame, while the launcher starts it from any context.
 */
package co.il.cybevel.group.consumers.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import butterknife.ButterKnife
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity

/**
 * An activity representing a list of News items.
 */
class NewsActivity : BaseActivity() {

    /**
     * @see BaseActivity.onReady()
     */
    override fun onReady() {
    }

    //region lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.strauss_content_frame_with_toolbar)
        ButterKnife.bind(this)
        updateToolbar(true, super.getString(R.string.home_page_news_title))
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // one already in content_frame, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = NewsListFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
                .commit()
        }
    }

    //endregion

    companion object NewsActivityLauncher {
        /**
         * Opens the News activity.
         *
         * @param context A context to launch from.
         */
        fun launch(context: Context) {
            val intent = Intent(context, NewsActivity::class.java)
            // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task instead of
            // opening a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

            context.startActivity(intent)
        }
    }
}
