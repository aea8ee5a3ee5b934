/*
 * Shows coupons in a RecyclerView with title, description and a logo loaded by Glide, each opening
 * its deep link and logging a selection when tapped. The adapter keeps its own mutable copy of the
 * list, so rotate can reorder it without changing the caller's list. The click handler is set once
 * per row and reads the coupon that binding last stored in the view tag.
 */
package co.il.cybevel.group.consumers.homepage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bundle.bundleOfPairs
import app.bundle.withInt
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.homepage.Coupon

class CouponAdapter(coupons: List<Coupon>) :
    RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

    private val coupons = coupons.toMutableList()

    class CouponViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Turns the list one step, so [A, B, C] becomes [B, C, A]. It must not be called on an empty
     * list, because removeAt(0) then throws.
     */
    fun rotate() {
        // Moves the first coupon to the end of the list
        coupons.add(coupons.removeAt(0))
        // The whole list is rebound, since every position changes after a rotation.
        notifyDataSetChanged()
    }

    private fun onCouponClick(view: View, clickedView: View) {
        val coupon = view.tag as Coupon

        DeepLinkLauncher.launch(view.context, coupon.deepLink)
        val params = bundleOfPairs("CouponId".withInt(coupon.id))
        TrackingManager(view.context).trackActionWithParams("Event_CouponSelection", params)
    }

    // Creates and inflates view and returns CouponViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_page_coupons_item, parent, false)

        view.setOnClickListener { onCouponClick(view, it) }

        return CouponViewHolder(
            view
        )
    }

    // Binds each coupon in the list to a view
    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val view = holder.view

        val currentItem = coupons[position]

        view.findViewById<TextView>(R.id.coupon_title).text = currentItem.title
        view.findViewById<TextView>(R.id.coupon_subtitle).text = currentItem.description

        Glide.with(view.context)
            .load(currentItem.imageUrl)
            .into(view.findViewById<ImageView>(R.id.coupon_logo))

        // Stores the bound coupon for onCouponClick, which reads it back when the row is tapped.
        view.tag = currentItem
    }

    // Return the size of the list
    override fun getItemCount(): Int {
        return coupons.size
    }
}
