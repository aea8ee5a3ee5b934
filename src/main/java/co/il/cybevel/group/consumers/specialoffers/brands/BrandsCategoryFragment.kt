/*
 * Shows the brands of one category as a list fetched from the server. newInstance stores the
 * BrandsCategory in the arguments, and onCreate reads it back. onActivityCreated binds the views
 * and titles the toolbar with the category name, and onResume requests the brands by category id.
 * A response with errorCode 0 is parsed by Gson into brands and handed to a BrandsAdapter. It also
 * marks the fragment loaded, so later resumes skip the request. Each time the fragment becomes
 * visible to the user, an analytics action is logged.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bundle.bundleOfPairs
import app.bundle.withParcelable
import butterknife.ButterKnife
import com.google.gson.Gson
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.brands.Brand
import co.il.cybevel.group.consumers.entities.brands.BrandsCategory
import co.il.cybevel.group.consumers.fragments.common.BaseFragment
import org.apache.http.Header
import org.json.JSONObject

class BrandsCategoryFragment : BaseFragment() {

    /**
     * Set only in onCreate from the arguments, so the fragment must be built through newInstance;
     * otherwise the first read in onActivityCreated throws.
     */
    private lateinit var brandsCategory: BrandsCategory
    /**
     * Becomes true only after a response with errorCode 0 arrives while the view exists. Null
     * bodies, error codes and a missing view leave it false, so the next onResume requests again.
     */
    private var loaded = false

    val screenName: String
        get() = "EVENT_Nav_products"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            // The key matches the one newInstance writes; a missing parcelable fails here with a
            // NullPointerException.
            brandsCategory = getParcelable<BrandsCategory>("BRANDS_CATEGORY")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.special_offers_brands_category_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val view = view ?: return
        ButterKnife.bind(this, view)

        setupToolbar(true, brandsCategory.name)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            // Logged on every switch to visible, not once per fragment.
            preferences.trackActionInCategory("Offers", screenName)
        }
    }

    override fun onResume() {
        super.onResume()

        if (!loaded) {
            loadBrands(brandsCategory.id)
        }

    }

    private fun loadBrands(categoryId: Int) {
        analytics.getBrandsByCategory(categoryId, object : ErrorResponseHandler(context) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                if (response == null) {
                    return
                }

                val json = JSONObject(response.toString(Charsets.UTF_8))

                val errorCode = json.getInt("errorCode")
                // Non-zero error codes go to the base handler and leave loaded false.
                if (errorCode != 0) {
                    super.onSuccess(statusCode, headers, response)
                } else {
                    val bodyJsonArray = json.getJSONArray("body").toString()

                    val listType = BrandListType().type

                    val brands: List<Brand> = Gson().fromJson(bodyJsonArray, listType)

                    // An empty list sets no adapter but still counts as loaded, so it is not
                    // requested again.
                    if (!brands.isEmpty()) {
                        // If the view is gone when the response arrives, onSuccess returns here
                        // before loaded is set.
                        val brandsRecyclerView = (view ?: return).findViewById<RecyclerView>(R.id.brands_recycler_view)
                        brandsRecyclerView.adapter = BrandsAdapter(brands)
                    }

                    loaded = true
                }
            }
        })
    }

    fun onReset() {
    }

    companion object BrandsCategoryFragmentFactory {

        fun newInstance(brandsCategory: BrandsCategory): BrandsCategoryFragment {
            return BrandsCategoryFragment().apply {
                arguments = bundleOfPairs(
                    "BRANDS_CATEGORY".withParcelable(brandsCategory)
                )
            }
        }
    }
}
