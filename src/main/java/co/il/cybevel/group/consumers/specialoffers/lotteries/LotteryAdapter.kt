/*
 * Binds one card per Lottery: title, description, image via Glide, date range, and a set of
 * buttons that depends on state. Each bind resets the visibilities it touches, because
 * RecyclerView reuses views across positions. A finished lottery shows a mask and a finished
 * button, and tapping the card does nothing. An open one opens LotteryDetailsActivity from the
 * register button or the card and tracks that with the lottery id. An open one with a
 * userRegistration instead shows the registration time, two link words and a products button whose
 * dialog depends on lottery.type.
 */
package co.il.cybevel.group.consumers.specialoffers.lotteries

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.dialogs.AllProductsDialog
import co.il.cybevel.group.consumers.dialogs.LotteryProductsDialog
import co.il.cybevel.group.consumers.entities.lottery.Lottery
import com.mint.text.ClickUrlSpan
import core.common.utils.DateFormatter
import core.common.utils.DateTimeUtils
import app.bundle.bundleOfPairs
import app.bundle.withInt

class LotteryAdapter(private val lotteries: List<Lottery>) :
    RecyclerView.Adapter<LotteryAdapter.ViewHolder>() {

    /**
     * Holds only the root view; each bind looks up the child views again with findViewById.
     */
    inner class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.special_offers_lotteries_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val view = viewHolder.rootView
        // position is always below getItemCount, which is the size of lotteries.
        val lottery = lotteries[position]
        view.findViewById<TextView>(R.id.lottery_title).text = lottery.title
        view.findViewById<TextView>(R.id.lottery_subtitle).text = lottery.description
        Glide.with(view.context)
            .load(lottery.imageUrl)
            .into(view.findViewById<ImageView>(R.id.lottery_image))
        // The validity line is written only when endDate is non-null. Both the start and end dates
        // are formatted into the lottery_validity string.
        lottery.endDate?.also {
            view.findViewById<TextView>(R.id.lottery_validity).text =
                view.context.getString(
                    R.string.lottery_validity,
                    DateFormatter.format(lottery.startDate),
                    DateFormatter.format(lottery.endDate)
                )
        }

        // One tracker and one parameter bundle per bind are shared by the button and card
        // listeners below.
        val tracker = TrackingManager(view.context)
        val trackingParams = bundleOfPairs(
            "LotteryId".withInt(lottery.id)
        )

        // Set on every bind, including finished lotteries, where the button is then hidden.
        view.findViewById<Button>(R.id.lottery_register_button).setOnClickListener {
            LotteryDetailsActivity.start(view.context, lottery)
            tracker.trackActionWithParams(
                "EVENT_OFFER_OPEN_LOTTERY",
                trackingParams
            )
        }

        // Hidden by default and shown again only in the registered branch, so a reused view from a
        // registered lottery does not keep that block.
        view.findViewById<LinearLayout>(R.id.registered_views).visibility = View.GONE

        if (lottery.isIsFinished) {
            view.findViewById<Button>(R.id.lottery_finished_button).visibility = View.VISIBLE
            view.findViewById<View>(R.id.mask_view).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.lottery_register_button).visibility = View.GONE
            // The empty listener replaces any open-details listener left from an earlier binding
            // of this reused view.
            view.setOnClickListener { /* no action on item click */ }
        } else {
            view.findViewById<Button>(R.id.lottery_finished_button).visibility = View.GONE
            view.findViewById<View>(R.id.mask_view).visibility = View.GONE
            view.findViewById<Button>(R.id.lottery_register_button).visibility = View.VISIBLE

            view.setOnClickListener {
                LotteryDetailsActivity.start(view.context, lottery)
                tracker.trackActionWithParams(
                    "EVENT_OFFER_OPEN_LOTTERY",
                    trackingParams
                )
            }


            // A registered user sees the registration block in place of the register button.
            if (lottery.userRegistration != null) {
                view.findViewById<Button>(R.id.lottery_register_button).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.registered_views).visibility = View.VISIBLE

                // registrationTime is formatted twice into the text, once as day/month/year and
                // once as hour:minute.
                val registrationTime = lottery.userRegistration.registrationTime
                view.findViewById<TextView>(R.id.lottery_registered_text).text =
                    view.context.getString(
                        R.string.special_offers_lotteries_item_default_registered_text,
                        DateTimeUtils.formatDate(registrationTime, "dd/MM/yyyy"),
                        DateTimeUtils.formatDate(registrationTime, "HH:mm")
                    )

                val linkColor = ContextCompat.getColor(view.context, R.color.redesign_blue)
                // Both calls run after the registered text is set. Each passes the same TextView,
                // a word from resources, linkColor and a URL: termsLink here and moreInfoLink
                // below.
                ClickUrlSpan.addClickableUrl(
                    view.findViewById<TextView>(R.id.lottery_registered_text),
                    view.context.getString(R.string.strauss_lottery_link_takanon_word),
                    linkColor,
                    lottery.termsLink
                )
                ClickUrlSpan.addClickableUrl(
                    view.findViewById<TextView>(R.id.lottery_registered_text),
                    view.context.getString(R.string.strauss_lottery_link_lottery_word),
                    linkColor,
                    lottery.moreInfoLink
                )

                // The default label is set first and then overridden for ALL_STRAUSS_PRODUCTS, so
                // a reused view never keeps the other label.
                view.findViewById<Button>(R.id.lottery_show_products).text =
                    view.resources.getString(R.string.special_offers_lotteries_item_show_products)

                if (lottery.type == Lottery.ALL_STRAUSS_PRODUCTS) {
                    view.findViewById<Button>(R.id.lottery_show_products).text =
                        view.resources.getString(R.string.special_offers_lotteries_item_show_all_products)
                }

                // The button is visible for every type except SPECIFIC_PRODUCTS_GROUP with null or
                // empty items. In that case it becomes INVISIBLE, keeping its space, and binding
                // stops before a click listener is set. For example, SPECIFIC_PRODUCTS_GROUP with
                // 0 items ends here.
                if (lottery.type != Lottery.SPECIFIC_PRODUCTS_GROUP ||
                    !(lottery.items == null || lottery.items.isEmpty())) {
                    view.findViewById<Button>(R.id.lottery_show_products).visibility = View.VISIBLE
                } else {
                    view.findViewById<Button>(R.id.lottery_show_products).visibility = View.INVISIBLE
                    return
                }

                // Do the popup action
                view.findViewById<Button>(R.id.lottery_show_products).setOnClickListener {
                    if (lottery.type == Lottery.SPECIFIC_PRODUCTS_GROUP) {
                        // The cast requires items to be an ArrayList of LotteryParticipateProduct
                        // at run time.
                        val dialogFragment = LotteryProductsDialog.newInstance(
                            lottery.title,
                            lottery.itemsDescription,
                            lottery.items as ArrayList<co.il.cybevel.group.consumers.entities.lottery.LotteryParticipateProduct>
                        )
                        // Requires view.context to be a FragmentActivity. Any dialog already under
                        // the same tag is removed in the same transaction that shows the new one,
                        // so repeated taps leave one ProductsInfoFrag.
                        val fragmentTransaction =
                            (view.context as FragmentActivity).supportFragmentManager.beginTransaction()
                        val oldFrag =
                            (view.context as FragmentActivity).supportFragmentManager.findFragmentByTag(
                                "ProductsInfoFrag"
                            )
                        oldFrag?.also { fragmentTransaction.remove(it) }

                        dialogFragment.show(fragmentTransaction, "ProductsInfoFrag")
                    } else if (lottery.type == Lottery.ALL_STRAUSS_PRODUCTS) {
                        // Same remove-then-show pattern under its own tag. Any other lottery type
                        // does nothing on click.
                        val dialogFragment = AllProductsDialog.newInstance()
                        val fragmentTransaction =
                            (view.context as FragmentActivity).supportFragmentManager.beginTransaction()
                        var oldFrag =
                            (view.context as FragmentActivity).supportFragmentManager.findFragmentByTag(
                                "LotteryAllProductsDialogFragment"
                            )
                        oldFrag?.also { fragmentTransaction.remove(it) }
                        dialogFragment.show(fragmentTransaction, "LotteryAllProductsDialogFragment")
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return lotteries.size
    }

}
