/*
 * Opens a coupon details screen that hosts a CouponFragment. The start method accepts either a
 * full Coupon or its Int id, packs it together with an auto-generate flag into the intent, and
 * launches with single-top. onCreate then reads those extras back and adds the fragment only on a
 * fresh creation.
 */
package co.il.cybevel.group.consumers.specialoffers.coupons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.BaseItemDetailsActivity
import co.il.cybevel.group.consumers.entities.benefits.Coupon

class CouponDetailsActivity : BaseItemDetailsActivity() {
    companion object {
        private const val EXTRA_AUTO_GENERATE = "extra_auto_generate"

        /**
         * item must be a Coupon or an Int; anything else throws IllegalArgumentException before
         * any activity is launched.
         */
        fun start(context: Context, item: Any, autoGenerate: Boolean) {
            val args = Bundle()
            args.putBoolean(EXTRA_AUTO_GENERATE, autoGenerate)
            val intent = Intent(context, CouponDetailsActivity::class.java)
            when (item) {
                is Coupon -> intent.putExtra("ITEM_OBJECT", item)
                is Int -> intent.putExtra("ITEM_ID", item)
                else -> throw IllegalArgumentException("item should be either ${Coupon::class.java} or Int")
            }
            // Merges the auto-generate flag into the same intent that already carries the item
            // extra.
            intent.putExtras(args)
            // If this activity is already on top of the task, it is reused and no second instance
            // is created.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.strauss_content_frame)
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // here would duplicate it.
        if (savedInstanceState == null) {
            val coupon = intent
                    .getParcelableExtra<Coupon>("ITEM_OBJECT")
            val couponId = intent.getIntExtra(
                    "ITEM_ID",
                    0)
            val autoGenerate = intent
                    .getBooleanExtra(EXTRA_AUTO_GENERATE, false)

            supportFragmentManager
                    .beginTransaction()
                    .replace(
                            R.id.content_frame,
                            CouponFragment.newInstance(coupon ?: couponId, autoGenerate))
                    .commitNow()
        }
    }

    override fun onReady() {}
}
