/*
 * Shows the full news list. On each resume it fetches all news until one load has succeeded. The
 * reply's body array is turned into NewsItem values through NewsListTypeToken and bound to the
 * recycler view with a NewsAdapter. Failed or error replies leave the loaded flag false, so the
 * next resume retries.
 */
package co.il.cybevel.group.consumers.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.gson.Gson
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.news.NewsItem
import co.il.cybevel.group.consumers.fragments.common.BaseFragment
import org.apache.http.Header
import org.json.JSONObject

/**
 * A fragment representing a list of news items.
 */
class NewsListFragment : BaseFragment() {
    /**
     * Turns true only after a list has been parsed and shown, which stops onResume from fetching
     * again.
     */
    private var loaded = false
    /**
     * Set in onCreateView and read inside the network callback to find the recycler view.
     */
    private lateinit var layout: View

    /**
     * Loads all the news and sets the list's adapter.
     */
    private fun loadNews() {
        this.analytics.getAllNews(object : ErrorResponseHandler(this.context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header?>?, responseBody: ByteArray?) {
                if (responseBody == null) {
                    return
                }

                try {
                    val resultJson = JSONObject(String(responseBody))
                    // A non-zero errorCode is passed to the base handler and leaves loaded false.
                    if (resultJson.getInt("errorCode") != 0) {
                        super.onSuccess(statusCode, headers, responseBody)
                        return
                    }
                    val bodyJson = resultJson.getJSONArray("body")
                    // The TypeToken subclass keeps the generic List<NewsItem> type that erasure
                    // would otherwise lose, so Gson builds NewsItem elements.
                    val newsItems = Gson().fromJson(
                        bodyJson.toString(), NewsListTypeToken().type
                    ) as List<NewsItem>
                    val pagePicList = layout.findViewById<RecyclerView>(R.id.news_recycler_view)
                    val pagePicAdapter = NewsAdapter(newsItems!!)
                    pagePicList.adapter = pagePicAdapter
                    // The recycler view is revealed only after its adapter is set, so it never
                    // appears empty during a successful load.
                    this@NewsListFragment.setContentShown(pagePicList, true)
                    loaded = true
                } catch (e: Exception) {

                }
            }
        })
    }

    /**
     * @see BaseFragment.onDataRefreshed
     */
    fun onDataRefreshed() {

    }

    //region lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        layout = inflater.inflate(R.layout.fragment_news, container, false)
        ButterKnife.bind(this, this.layout)
        return layout
    }

    /**
     * Every resume before the first success starts a new request, for example after returning from
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        if (!this.loaded) {
            this.loadNews()
        }
    }

    //endregion
    companion object NewsListFragmentFactory {
        /**
         * Creates a [NewsListFragment] instance.
         */
        fun newInstance() = NewsListFragment()
    }
}
