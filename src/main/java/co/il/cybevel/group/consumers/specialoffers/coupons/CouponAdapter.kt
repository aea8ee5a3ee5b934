/*
 * Adds a coupon row kind to OffersAdapter: positions holding a Coupon get their own view type,
 * holder and layout, and every other item is passed to the base adapter. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on couponViewType for this to work. Binding
 * stores the Coupon in the row's tag, and the row click listener reads it back from there to open
 * the details screen without auto-generation. The button opens the same screen with
 * auto-generation, but only for coupons that have no userCoupon yet.
 */
package co.il.cybevel.group.consumers.specialoffers.coupons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.bundle.bundleOfPairs
import app.bundle.withInt

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.entities.benefits.Coupon
import co.il.cybevel.group.consumers.loadmore.BaseHolder
import co.il.cybevel.group.consumers.specialoffers.ui.ItemType
import co.il.cybevel.group.consumers.specialoffers.ui.OffersAdapter

import android.widget.ImageView
import android.widget.TextView

class CouponAdapter(items: List<Any>) : OffersAdapter(items) {

    companion object {
        /**
         * Equals the number of ItemType constants; for example, with three constants every coupon
         * row uses view type 3.
         */
        private val couponViewType = ItemType.values().size
    }

    /**
     * Kept so that positions can be looked up in the same list that was handed to the base
     * adapter.
     */
    private val items3 = items


    /**
     * Each Coupon must map to couponViewType here, or onCreateViewHolder would never build a
     * CouponViewHolder for it.
     */
    override fun getItemViewType(position: Int): Int =
            if (items3[position] is Coupon) couponViewType else super.getItemViewType(position)

    override fun onBindViewHolder(holder: BaseHolder<*>, position: Int) {
        // A CouponViewHolder only exists for couponViewType positions, which only hold Coupons, so
        // the cast below holds.
        when (holder) {
            is CouponViewHolder -> holder.bind(items3[position] as Coupon)
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<*> = when (viewType) {
        couponViewType -> {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.special_offers_coupons_item, parent, false)
            // The listener is installed once per inflated row but reads view.tag at click time, so
            // a recycled row opens whichever coupon was bound to it last.
            view.setOnClickListener {
                val coupon = view.tag as Coupon
                CouponDetailsActivity.start(view.context, coupon, false)
                TrackingManager(view.context).trackAction("EVENT_OFFER_OPEN_COUPON", bundleOfPairs("CouponId".withInt(coupon.id)))
            }
            CouponViewHolder(view)
        }
        else -> super.onCreateViewHolder(parent, viewType)
    }

    /**
     * The lambda runs on each bind and resets the button's listener and visibility in both
     * branches, because a recycled row keeps the state of its previous coupon.
     */
    inner class CouponViewHolder(view: View) : BaseHolder<Coupon>(view, { item ->
        view.coupon_title.text = item.title
        view.coupon_subtitle.text = item.description
        com.bumptech.glide.Glide.with(view.context).load(item.imageUrl).into(view.coupon_logo)

        if (item.userCoupon != null) {
            // Already redeemed: the hidden button does nothing when clicked
            view.coupon_button.setOnClickListener { }
            view.coupon_button.visibility = View.INVISIBLE
        } else {
            // Passing true makes the details screen click its generate button when it resumes.
            view.coupon_button.setOnClickListener { CouponDetailsActivity.start(view.context, item, true) }
            view.coupon_button.visibility = View.VISIBLE
        }

        /**
         * Set on every bind so the row click listener created in onCreateViewHolder reads the
         * current coupon.
         */
        view.tag = item
    })

}

// The coupon row's views, looked up in the row.
private val View.coupon_title: TextView get() = findViewById(R.id.coupon_title)
private val View.coupon_subtitle: TextView get() = findViewById(R.id.coupon_subtitle)
private val View.coupon_logo: ImageView get() = findViewById(R.id.coupon_logo)
private val View.coupon_button: View get() = findViewById(R.id.coupon_button)
