package co.il.cybevel.group.consumers.dataInsights.viewModel

import android.content.Context
import android.os.Bundle
import co.il.cybevel.group.consumers.MainActivity
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.databinding.DataInsightsEmptyGiftViewBinding

class GiftsBubbleView(val context: Context, val binding: DataInsightsEmptyGiftViewBinding) {

    init {
        setupAnimation()
    }

    private fun setupAnimation() {
        binding.giftAnimation.apply {
            setAnimation(R.raw.gifts)
            // playAnimation is called right after the animation resource is set, so the animation plays as
            // soon as the view is built.
            playAnimation()
        }
        // The negative top padding pulls the animation 150 pixels upward inside its own bounds.
        binding.giftAnimation.setPadding(0, -150, 0, 0)
    }

    fun openGifts() {
        Bundle().apply {
            putInt("is_from_search", 1)
            // The bundle is passed only after is_from_search is set, so the gifts screen receives
            // the flag on launch.
            MainActivity.LAUNCHER.start(context, R.id.navigation_gifts, this)
        }
        TrackingManager(context).trackAction("EVENT_SummaryExploreGiftsButtonClick")
    }
}
