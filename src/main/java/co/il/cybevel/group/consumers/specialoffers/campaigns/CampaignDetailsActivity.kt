/*
 * Hosts a CampaignDetailsFragment in a content frame. start() puts either a Campaign parcelable or
 * an Int id into the intent and launches with FLAG_ACTIVITY_SINGLE_TOP. onCreate, only on a fresh
 * start, reads both extras back. It passes the Campaign if present, otherwise the id, to the
 * fragment factory.
 */
package co.il.cybevel.group.consumers.specialoffers.campaigns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.BaseItemDetailsActivity
import co.il.cybevel.group.consumers.entities.benefits.Campaign

class CampaignDetailsActivity: BaseItemDetailsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.strauss_content_frame)

        // Skipped when restoring state, since the fragment manager recreates the fragment it
        // already holds.
        savedInstanceState ?: run {
            val item: Campaign? = intent.getParcelableExtra("ITEM_OBJECT")
            val itemId = intent.getIntExtra("ITEM_ID", 0)

            // With neither extra present, the id defaults to 0.
            val fragment = CampaignDetailsFragment.newInstance(item ?: itemId)
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()
        }
    }

    override fun onReady() {
    }

    companion object CampaignDetailsLauncher {

        fun start(context: Context, item: Any) {
            context.startActivity(
                Intent(context, CampaignDetailsActivity::class.java).apply {
                    when (item) {
                        is Campaign -> {
                            putExtra("ITEM_OBJECT", item as Parcelable?)
                        }
                        is Int -> {
                            putExtra("ITEM_ID", item as Int)
                        }
                        else -> {
                            // Any other type throws before the activity is started.
                            throw IllegalArgumentException("item should be either ${Campaign::class.java} or Int")
                        }
                    }

                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
            )
        }
    }
}
