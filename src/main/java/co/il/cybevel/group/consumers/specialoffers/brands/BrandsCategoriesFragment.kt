/*
 * Loads brand categories from the server once and shows them in a list, or a no-items message when
 * the list comes back empty. onResume starts the request the first time only; the response handler
 * parses the JSON body with Gson, then fills the RecyclerView and reveals the matching view
 * through setContentShown.
 */
package co.il.cybevel.group.consumers.specialoffers.brands

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.brands.BrandsCategory
import co.il.cybevel.group.consumers.specialoffers.ui.BaseOffersFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.Header
import org.json.JSONObject

internal class BrandsCategoriesFragment : BaseOffersFragment(R.layout.fragment_special_offers_brands_categories) {
    private var categoriesLoaded = false

    override fun onPageReady() {
    }

    private fun loadCategories() {
        analytics.getBrandCategories(object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                // A null body is dropped: nothing is shown and the parent onSuccess is not called.
                if (null == response) return

                val jsonResponse = JSONObject(String(response, Charsets.UTF_8))

                // Errors reported inside a successful HTTP reply are handed to the parent
                // onSuccess and no list is built.
                if (jsonResponse.getInt("errorCode") != 0) {
                    super.onSuccess(statusCode, headers, response)
                    return
                }

                val responseBody = jsonResponse.getJSONArray("body")

                val categories = Gson().fromJson<List<BrandsCategory>>(
                    responseBody.toString(), CategoriesTypeToken().type
                )

                if (categories.isEmpty()) {
                    setContentShown(
                        this@BrandsCategoriesFragment.view?.findViewById<View>(R.id.no_items_text),
                        true
                    )
                    return
                }

                // The fragment's view may be gone when the response arrives after the view is
                // destroyed, in which case no adapter is set.
                this@BrandsCategoriesFragment.view
                    ?.findViewById<RecyclerView>(R.id.brands_categories_recycler_view)?.adapter =
                    CategoriesAdapter(categories)

                setContentShown(
                    this@BrandsCategoriesFragment.view?.findViewById<View>(R.id.scroll_view),
                    true
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!categoriesLoaded) {
            loadCategories()
            // The flag is set as soon as the request is sent, not when it succeeds, so later
            // resumes of this instance never request again.
            categoriesLoaded = true
        }
    }

    /**
     * Gson needs the full generic type at runtime, which List<BrandsCategory> alone loses to
     * erasure; this subclass captures it.
     */
    private class CategoriesTypeToken : TypeToken<List<BrandsCategory?>?>()

    companion object {
        fun newInstance(): BrandsCategoriesFragment {
            return BrandsCategoriesFragment()
        }
    }
}
