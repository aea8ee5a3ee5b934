/*
 * Shows data insights for a Month or Year tab: start puts the optional Period into the intent, and
 * onCreate reads it back, builds a DataInsightsPresenter as the binding's viewModel, then sets the
 * content and logs the screen.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.content.Context
import android.content.Intent
import android.os.Bundle

import butterknife.ButterKnife

import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.dataInsights.viewModel.DataInsightsPresenter
import co.il.cybevel.group.consumers.databinding.DataInsightsActivityBinding

class DataInsightsActivity : BaseActivity() {


    companion object {
        private const val EXTRA_SELECTED_TAB = "extra_selected_tab"

        /**
         * Always returns true; the single-top flag reuses an instance already on top rather than
         * stacking another.
         */
        fun start(context: Context, tab: Period?): Boolean {
            val starter = Intent(context, DataInsightsActivity::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            starter.putExtra(EXTRA_SELECTED_TAB, tab)
            context.startActivity(starter)
            return true
        }
    }

    private lateinit var binding: DataInsightsActivityBinding
    private var selectedTab: Period? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataInsightsActivityBinding.inflate(layoutInflater)
        // Enums are Serializable, so the tab is read back by getSerializableExtra; a missing extra
        // yields null.
        selectedTab = intent.getSerializableExtra(EXTRA_SELECTED_TAB) as? Period?
        binding.viewModel = DataInsightsPresenter(this, binding, selectedTab)
        ButterKnife.bind(this)
        setContentView(binding.root)
        binding.executePendingBindings()

        activityHelper.logScreen("ActivitySummary")
    }

    enum class Period{
        Month,
        Year
    }

}
