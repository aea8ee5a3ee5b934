/*
 * Fetches all campaigns once per fragment instance, groups them into a personal section and a
 * temporary section, and shows them with CampaignListAdapter. onResume starts the request only on
 * the first resume. The success callback parses the response, returns early if the body is null or
 * reports a non-zero errorCode, and otherwise builds a flat list of titles, campaigns and
 * separators. That list, or an empty-state text, is then made visible.
 */
package co.il.cybevel.group.consumers.specialoffers.campaigns

import androidx.recyclerview.widget.RecyclerView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.benefits.Campaign
import co.il.cybevel.group.consumers.specialoffers.ui.BaseOffersFragment
import co.il.cybevel.group.consumers.specialoffers.ui.SpecialOffersTitle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.Header
import org.json.JSONObject

class CampaignsFragment : BaseOffersFragment(R.layout.fragment_special_offers_campaigns) {

    override fun getAnalyticsName(): String {
        return "EVENT_Nav_campaigns"
    }

    companion object {
        fun newInstance() = CampaignsFragment()
    }

    /**
     * Set as soon as the request is sent, so a failed load is not retried on later resumes.
     */
    private var dataLoaded = false
    private fun loadCampaigns() {
        analytics.getAllCampaigns(object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: ByteArray?) {
                super.onSuccess(statusCode, headers, response)
                // A null body ends the callback silently, with no content shown.
                val errorResponse = String(response ?: return)
                val jsonObject = JSONObject(errorResponse)
                val errorCode = jsonObject.getInt("errorCode")
                // Non-zero codes go back to the base handler and no list is built.
                if (errorCode != 0) {
                    super.onSuccess(statusCode, headers, response)
                    return
                }

                val body = jsonObject.getJSONArray("body").toString()
                val type = object : TypeToken<List<Campaign>>() {}.type
                val campaigns: List<Campaign> = Gson().fromJson(body, type)
                val items = mutableListOf<Any>()

                // For types [Personal, Temp, Static, Other] the list becomes main title, Personal,
                // Static, Unit separator, title, Temp; any type other than these three is dropped.
                val personal = campaigns
                        .filter { it.type == "Personal" || it.type == "Static" }
                if (personal.isNotEmpty()) {
                    items += SpecialOffersTitle(
                            title = getString(R.string.special_offers_campaigns_title_personal),
                            isMain = true
                    )

                    items.addAll(personal)
                }

                val temp = campaigns.filter { it.type == "Temp" }
                if (temp.isNotEmpty()) {
                    if (personal.isNotEmpty()) {
                        // separator between the personal and the temporary sections
                        items.add(Unit)
                    }

                    items += SpecialOffersTitle(
                            getString(R.string.special_offers_campaigns_title))

                    items.addAll(temp)
                }

                // Reached only when there are no Personal, Static or Temp campaigns, so the
                // empty-state text is shown in place of the list.
                if (items.isEmpty()) {
                    setContentShown(view?.findViewById(R.id.no_items_text), true)

                } else {
                    val recyclerView: RecyclerView =
                                    requireView().findViewById(R.id.recycler_view)
                    recyclerView.adapter = CampaignListAdapter(items)
                    setContentShown(view?.findViewById(R.id.recycler_view), true)
                }
            }
        })
    }

    /**
     * Intentionally empty: loading is driven from onResume instead.
     */
    override fun onPageReady() {

    }

    override fun onResume() {
        super.onResume()

        if (!dataLoaded) {
            loadCampaigns()

            dataLoaded = true
        }
    }
}
