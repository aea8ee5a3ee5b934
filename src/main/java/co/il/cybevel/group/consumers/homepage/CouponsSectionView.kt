/*
 * Home page section that shows coupons as a swipeable stack of cards and listens to its own card
 * events. The layout manager is set up once at construction. Each bindItems call builds a new
 * CouponAdapter and attaches both to the card stack view, and each completed swipe rotates the
 * adapter's coupons.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.homepage.Coupon

import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom

class CouponsSectionView constructor(context: Context, attrs: AttributeSet? = null) : HomePageSectionView<Coupon>(R.layout.home_page_coupons, context, attrs), CardStackListener {
    /**
     * Passes this view as the CardStackListener, so swipe events come back to onCardSwiped.
     */
    private val cardLayoutManager: CardStackLayoutManager
    lateinit var adapter: CouponAdapter

    init {
        cardLayoutManager = CardStackLayoutManager(context, this)
        cardLayoutManager.setStackFrom(StackFrom.Bottom)
        cardLayoutManager.setTranslationInterval(5f)
        cardLayoutManager.setScaleInterval(0.9f)
        // A max degree of 0 keeps dragged cards from tilting.
        cardLayoutManager.setMaxDegree(0.0f)
        cardLayoutManager.setSwipeThreshold(0.25f)
        // With vertical scrolling off, cards can be swiped only sideways.
        cardLayoutManager.setCanScrollVertical(false)
    }

    override fun bindItems(data: List<Coupon>) {
        this.adapter = CouponAdapter(data)
        val cardStackView = view.findViewById(R.id.coupons_cards_view) as CardStackView
        cardStackView.setLayoutManager(cardLayoutManager)
        cardStackView.setAdapter(adapter)
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {

    }

    /**
     * adapter is lateinit and is set only in bindItems.
     */
    override fun onCardSwiped(direction: Direction) {
        adapter.rotate()
    }

    override fun onCardCanceled() {}

    override fun onCardRewound() {}

    override fun onCardAppeared(view: View, position: Int) {
    }

    override fun onCardDisappeared(view: View, position: Int) {}

    override fun onReset() {

    }

}
