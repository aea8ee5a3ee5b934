/*
 * Shows one lottery's detail screen and lets the signed-in user register for it. A lottery loaded
 * by id goes through analytics.getLottery and Gson, then bindTermsLinks and showItem fill the
 * views. showItem picks the register form, the registered state or the finished state from the
 * lottery's fields. Registration runs submitRegistration, then analytics.registerLottery with
 * LotteryRegisterHandler; on errorCode 0 the handler stores the UserRegistration, reruns showItem
 * and shows a success popup. The submitting flag, shared by the fragment and the handler, stops
 * requests from overlapping.
 */
package co.il.cybevel.group.consumers.specialoffers.lotteries

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.bundle.DateFormatUtils
import app.bundle.bundleOfPairs
import app.bundle.withInt

import com.bumptech.glide.Glide
import com.google.gson.Gson

import co.il.cybevel.group.consumers.CustomApplication
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.LogEventTracker
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.core.PopupHelper
import co.il.cybevel.group.consumers.dialogs.AllProductsDialog
import co.il.cybevel.group.consumers.dialogs.LotteryProductsDialog
import co.il.cybevel.group.consumers.entities.lottery.Lottery
import co.il.cybevel.group.consumers.entities.lottery.LotteryParticipateProduct
import co.il.cybevel.group.consumers.entities.lottery.UserRegistration
import co.il.cybevel.group.consumers.fonts.FontsExtractor
import co.il.cybevel.group.consumers.items.ItemDetailFragment

import com.mint.text.ClickUrlSpan
import com.mint.text.applyStyle

import android.widget.ImageView
import android.widget.TextView

import org.apache.http.Header
import org.json.JSONObject

class LotteryFragment : ItemDetailFragment<Lottery>() {

    /**
     * Set to true just before a registration request is sent and set back to false only by
     * LotteryRegisterHandler.onCancel; only submitRegistration reads it.
     */
    private var submitting = false

    /**
     * Uses the lottery's registerText, or the string resource when that text is null or blank (for
     * example "" or "   "). It then broadcasts the "reload_feed_homepage" action so receivers can
     * refresh.
     */
    private fun showRegisterSuccess(lottery: Lottery) {
        val header = lottery.title
        val message = lottery.registerText
                .let { if (it.isNullOrBlank()) getString(R.string.strauss_lottery_success_register) else it }
        val popupHelper = PopupHelper(activity, analytics, null, null)
        popupHelper.showSimplePopup(header, message)
        val intent = Intent()
        intent.action = "reload_feed_homepage"
        // context!! throws if the fragment has been detached by the time the registration response
        // arrives.
        context!!.sendBroadcast(intent)
    }

    /**
     * Removes any dialog already under PRODUCTS_INFO_TAG_FRAGMENT in the same transaction that
     * shows the new one, so repeated taps leave a single products dialog in the child fragment
     * manager.
     */
    private fun showProductsDialog(lottery: Lottery) {
        val dialog = LotteryProductsDialog.newInstance(
                lottery.title, lottery.itemsDescription, lottery.items as ArrayList<LotteryParticipateProduct>
        )
        val ft = childFragmentManager.beginTransaction()
        val prev = childFragmentManager.findFragmentByTag(PRODUCTS_INFO_TAG_FRAGMENT)
        if (prev != null) {
            ft.remove(prev)
        }
        dialog.show(ft, PRODUCTS_INFO_TAG_FRAGMENT)

    }

    /**
     * An unchecked terms checkbox only shows a toast and returns with submitting still false, so
     * the user can tick the box and tap again. Otherwise three analytics events are logged before
     * the request is sent.
     */
    private fun submitRegistration(lottery: Lottery) {
        // Guards against a second registerLottery call while one is in flight; the handler clears
        // the flag in onCancel, which ErrorResponseHandler.onFinish also calls, so it is cleared
        // whenever the request ends.
        if (submitting) return
        // The lookup goes through the fragment's view, and the !! below throws if that view is
        // already gone.
        val checkbox = view?.findViewById<CheckBox>(R.id.register_checkbox)
        if (!checkbox!!.isChecked) {
            Toast.makeText(
                activity,
                R.string.strauss_lottery_agree_error,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Set before any logging or network call, so a second tap during the request hits the
        // early return above.
        submitting = true
        val application = activity!!.application as CustomApplication
        application.getFacebookLogger().logEvent("ContestClickSend")
        val logEventBundle = Bundle()
        logEventBundle.putInt("LotteryId", lottery.id)
        preferences.trackEvent("Lottery", "EVENT_LOTTERY_SUBMIT", logEventBundle)


        val fbBundle = Bundle()
        fbBundle.putString("fb_content_type", "LOTTERY_SUBMIT")
        fbBundle.putString("fb_description", lottery.id.toString())
        LogEventTracker(activity).trackEvent(null, "fb_mobile_content_view", fbBundle)

        // The handler keeps this lottery and fragment so it can update the same screen when the
        // response arrives.
        analytics.registerLottery(lottery.id, LotteryRegisterHandler(lottery, this@LotteryFragment, activity))
    }

    /**
     * The response is expected to be a JSON object with an int "errorCode" and an object "body". A
     * nonzero code goes to ErrorResponseHandler's own onSuccess. Malformed JSON or a missing key
     * makes JSONObject throw a JSONException, which is not caught here.
     */
    override fun showItemById(id: Int) {
        val context = context
        analytics.getLottery(id, object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                // A null body is dropped silently: no content is shown and hasItem is not
                // set.
                if (response == null) return
                val obj = JSONObject(String(response))
                val errorCode = obj.getInt("errorCode")
                if (errorCode != 0) {
                    super.onSuccess(statusCode, headers, response)
                    return
                }
                val body = obj.getJSONObject("body").toString()
                val lottery = Gson().fromJson<Lottery>(body, Lottery::class.java)
                // Links are bound to the checkbox text before showItem so the checkbox listener
                // is set for this lottery.
                bindTermsLinks(lottery)
                showItem(lottery)
                // hasItem is set only after showItem has finished filling the views without
                // throwing.
                hasItem = true
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.strauss_lottery_item_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar(true, getString(R.string.home_page_lotteries_title))
        // When item is already set, its terms links are bound here; for a lottery loaded by id,
        // showItemById does this step instead.
        item?.let { bindTermsLinks(it) }
    }

    override fun onItemCleared() {

    }

    /**
     * Logs a content view keyed by the lottery id, or by itemId while item is still null; for
     * example, a screen opened with id 42 before the fetch logs "42".
     */
    override fun onResume() {

        val fbBundle = Bundle()
        fbBundle.putString("fb_content_type", "LOTTERY")
        fbBundle.putString("fb_description",
            (item?.id ?: itemId).toString()
        )
        LogEventTracker(activity).trackEvent(null, "fb_mobile_content_view", fbBundle)
        super.onResume()
    }

    /**
     * Can run more than once for the same lottery, for example again after a successful
     * registration. Each section therefore sets its own visibility and listeners from the
     * lottery's current fields.
     */
    override fun showItem(lottery: Lottery) {
        lottery_title.text = lottery.title
        lottery_subtitle.text = lottery.description
        Glide.with(context)
                .load(lottery.imageUrl)
                .into(lottery_image)
        // Both dates use the "dd.MM.yyyy" pattern and fill the two arguments of the expire-on
        // string.
        lottery_validity.text = getString(R.string.strauss_lottery_expire_on, DateFormatUtils.formatDate(lottery.startDate, "dd.MM.yyyy"), DateFormatUtils.formatDate(lottery.endDate, "dd.MM.yyyy"))
        // The default label is set on every call, so only the ALL_STRAUSS_PRODUCTS branch below
        // replaces it and underlines it.
        lottery_show_products.text = resources.getString(R.string.special_offers_lotteries_item_show_products)
        //set show products button, if ALL strauss products lottery
        if (lottery.type == Lottery.ALL_STRAUSS_PRODUCTS) {
            lottery_show_products.text = resources.getString(R.string.special_offers_lotteries_item_show_all_products)

            // underline the button text
            lottery_show_products.paintFlags = lottery_show_products.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }


        what_should_i_do.text = lottery.instructions.trim()
        //show product button statuses
        val showProducts = lottery_show_products
        // With SPECIFIC_PRODUCTS_GROUP and no items, the button becomes INVISIBLE, so it keeps its
        // layout space, and its listener is removed. Types other than the two checked here keep
        // whatever visibility and listener the button already has.
        if (lottery.type == Lottery.SPECIFIC_PRODUCTS_GROUP) {
            if (lottery.items == null
                    || lottery.items.isEmpty()) {
                showProducts.visibility = View.INVISIBLE
                showProducts.setOnClickListener(null)
            } else {
                showProducts.visibility = View.VISIBLE
                showProducts.setOnClickListener { onProductsListClick(this@LotteryFragment, lottery, it) }
            }

        } else if (lottery.type == Lottery.ALL_STRAUSS_PRODUCTS) {
            showProducts.visibility = View.VISIBLE
            showProducts.setOnClickListener { showAllProductsDialog(showProducts, it) }
        }
        // Passes the current text together with the bold substring resource and the font extractor
        // to applyStyle.
        reg_good_to_know.applyStyle(reg_good_to_know.text.toString(),
                getString(R.string.app_lotteries_good_to_know_bold),
                FontsExtractor(context).getExtractor())
        val userInfo = userStore.getUserInfo()
        // No registration yet means the register button gets its click listener. Otherwise the
        // form is hidden and lottery_registered_text explains who registered and when, using the
        // "dd/MM/yyyy HH:mm" date format.
        if (lottery.userRegistration == null) {
            lottery_register_button
                    .setOnClickListener { onRegisterClick(this, lottery, it) }
        } else {
            lottery_register_button.visibility = View.GONE
            registered_views.visibility = View.VISIBLE
            what_should_i_do.visibility = View.GONE
            register_checkbox_container.visibility = View.GONE
            val formattedDate = DateFormatUtils.formatDate(lottery.userRegistration.registrationTime, "dd/MM/yyyy HH:mm")
            // A null current user id, or one that differs from the registering userId, selects the
            // other-member text with the registrant's name in quotes. The current user gets a
            // family or an alone variant depending on hasFamily.
            if (userInfo.id == null || userInfo.id != lottery.userRegistration.userId) {
                lottery_registered_text.text = getString(R.string.strauss_lottery_other_member_agree, "\"${lottery.userRegistration.userName}\"", formattedDate)
            } else {
                if (userInfo.hasFamily()) {
                    lottery_registered_text.text = getString(R.string.strauss_lottery_current_member_agree, formattedDate)
                } else {
                    lottery_registered_text.text = getString(R.string.strauss_lottery_current_member_and_alone_agree, formattedDate)
                }
            }
        }
        // Carries the lottery id for the enter event logged at the end of this method.
        val args = bundleOfPairs(
            "LotteryId".withInt(lottery.id),
        )
        // Runs after the registered text has been set above, so the links apply to that text.
        setTermsLinks(lottery)
        // Checked after the registration branch, so a finished lottery hides the register button
        // and checkbox in either state. It also dims the scroll view to 20% opacity and disables
        // it.
        if (lottery.isIsFinished) {
            lottery_finished_button.visibility = View.VISIBLE
            lottery_register_button.visibility = View.GONE
            register_checkbox.visibility = View.GONE
            nestedScrollView.alpha = 0.2f
            nestedScrollView.isEnabled = false
        }
        // Content is shown and the progress view hidden only after every view has been filled.
        showContent()
        progress.visibility = View.GONE

        //analytic part - send the lottery id to listener if active/inactive
        val act = if (lottery.isIsFinished) "EVENT_LOTTERY_INACTIVE_ENTER" else "EVENT_LOTTERY_ACTIVE_ENTER"
        preferences.logEvent(act, args)
    }

    /**
     * Passes each link word resource with its URL (termsLink for the takanon word, moreInfoLink
     * for the lottery word) and the redesign_blue colour to ClickUrlSpan.addClickableUrl on
     * lottery_registered_text.
     */
    private fun setTermsLinks(lottery: Lottery) {
        //------------------- add terms links --------------
        val agreeText = lottery_registered_text
        val color = ContextCompat.getColor(context!!, R.color.redesign_blue)

        val takanonWords = context!!.getString(R.string.strauss_lottery_link_takanon_word)
        ClickUrlSpan.addClickableUrl(agreeText, takanonWords, color, lottery.termsLink)
        val lotteryWords = context!!.getString(R.string.strauss_lottery_link_lottery_word)
        ClickUrlSpan.addClickableUrl(agreeText, lotteryWords, color, lottery.moreInfoLink)
    }

    /**
     * Does the same link binding on the checkbox text and adds a listener that recolours the
     * register button as the box is toggled. Only the text colour changes: the button stays
     * clickable, and submitRegistration checks the box itself.
     */
    private fun bindTermsLinks(lottery: Lottery) {
        val ctx = context!!
        val color = ContextCompat.getColor(ctx, R.color.redesign_blue)
        val takanonWords = getString(R.string.strauss_lottery_link_takanon_word)
        ClickUrlSpan.addClickableUrl(register_checkbox, takanonWords, color,
                lottery.termsLink)
        val lotteryWords = getString(R.string.strauss_lottery_link_lottery_word)
        ClickUrlSpan.addClickableUrl(register_checkbox, lotteryWords, color,
                lottery.moreInfoLink)
        register_checkbox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            updateRegisterButtonColor(this@LotteryFragment, buttonView, isChecked)
        })
    }

    /**
     * Static nested class, so it reaches the fragment only through the reference passed in.
     */
    class LotteryRegisterHandler(private val lottery: Lottery, private val fragment: LotteryFragment, lifecycleActivity: FragmentActivity?) : ErrorResponseHandler(lifecycleActivity) {

        override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
            // The base onSuccess runs for every response before errorCode is read. A nonzero code
            // then returns, leaving the lottery and screen unchanged.
            super.onSuccess(statusCode, headers, response)
            val obj = JSONObject(String(response))
            val errorCode = obj.getInt("errorCode")
            if (errorCode != 0) {
                return
            }
            val body = obj.getJSONObject("body").toString()
            // The registration is stored on the same Lottery instance the fragment shows, so the
            // following showItem call switches the screen to the registered state.
            lottery.userRegistration = Gson().fromJson<UserRegistration>(body, UserRegistration::class.java)
            EventPoster.postLotteryRegistered()
            // showItem runs before the popup so the registered views are in place behind it.
            fragment.showItem(lottery)
            // showRegisterSuccess also broadcasts the feed reload after the popup is shown.
            fragment.showRegisterSuccess(lottery)
        }

        /**
         * Resetting submitting here lets the user send another registration once the request has
         * ended.
         */
        override fun onCancel() {
            super.onCancel()
            fragment.submitting = false
        }
    }

    companion object {

        /**
         * A Lottery is stored as a parcelable under "ITEM_OBJECT" and an Int under "ITEM_ID". Any
         * other type, such as a Long or a String, throws IllegalArgumentException.
         */
        fun newInstance(lottery: Any): LotteryFragment {
            val fragment = LotteryFragment()
            val args = Bundle()
            when (lottery) {
                is Lottery -> args.putParcelable("ITEM_OBJECT", lottery)
                is Int -> args.putInt("ITEM_ID", lottery)
                else -> throw IllegalArgumentException("item should be either ${Lottery::class.java} or Int")
            }
            fragment.arguments = args
            return fragment
        }

        private const val PRODUCTS_INFO_TAG_FRAGMENT = "ProductsInfoFrag"

        /**
         * Checked uses strauss_white and unchecked uses strauss_white_25_percent. The !! throws if
         * the fragment's view is gone when the checkbox changes.
         */
        private fun updateRegisterButtonColor(ctx: LotteryFragment, buttonView: CompoundButton, isChecked: Boolean) {
            val registerButton = ctx.view?.findViewById<Button>(R.id.lottery_register_button)
            val colorResource = if (isChecked) R.color.strauss_white else R.color.strauss_white_25_percent
            registerButton!!.setTextColor(ContextCompat.getColor(registerButton.context, colorResource))
        }

        /**
         * Logs the product-list event with the lottery id before opening the products dialog.
         */
        private fun onProductsListClick(ctx: LotteryFragment, lottery: Lottery, view: View) {
            val eventBundle = Bundle()
            eventBundle.putInt("LotteryId", lottery.id)
            ctx.preferences.trackEvent("Lottery", "EVENT_LOTTERY_PRODUCT_LIST", eventBundle)
            ctx.showProductsDialog(lottery)
        }

        /** show user a dialog with all strauss products*/
        private fun showAllProductsDialog(views: Button, view: View) {
            // Uses the activity's supportFragmentManager, reached by casting the button's context
            // to FragmentActivity, instead of the child manager used for the products dialog. Any
            // earlier dialog with the same tag is removed first.
            val newFragment = AllProductsDialog.newInstance()
            val transaction = (views.context as FragmentActivity).supportFragmentManager.beginTransaction()
            val prev = (views.context as FragmentActivity).supportFragmentManager
                    .findFragmentByTag("LotteryAllProductsDialogFragment")
            if (prev != null) {
                transaction.remove(prev)
            }

            newFragment.show(transaction, "LotteryAllProductsDialogFragment")
        }

        /**
         * Forwards the tap to submitRegistration, where the checkbox and in-flight checks happen.
         */
        private fun onRegisterClick(fragment: LotteryFragment, lottery: Lottery, view: View) {
            fragment.submitRegistration(lottery)
        }
    }

}

// The layout's views, looked up in the fragment's view.
private val LotteryFragment.lottery_title: TextView get() = requireView().findViewById(R.id.lottery_title)
/**
 * Every access runs a fresh findViewById. requireView throws IllegalStateException when the
 * fragment has no view, for example before onCreateView or after the view is destroyed.
 */
private val LotteryFragment.lottery_subtitle: TextView get() = requireView().findViewById(R.id.lottery_subtitle)
private val LotteryFragment.lottery_image: ImageView get() = requireView().findViewById(R.id.lottery_image)
private val LotteryFragment.lottery_validity: TextView get() = requireView().findViewById(R.id.lottery_validity)
private val LotteryFragment.lottery_show_products: Button get() = requireView().findViewById(R.id.lottery_show_products)
private val LotteryFragment.what_should_i_do: TextView get() = requireView().findViewById(R.id.what_should_i_do)
private val LotteryFragment.reg_good_to_know: TextView get() = requireView().findViewById(R.id.reg_good_to_know)
private val LotteryFragment.lottery_register_button: Button get() = requireView().findViewById(R.id.lottery_register_button)
private val LotteryFragment.registered_views: View get() = requireView().findViewById(R.id.registered_views)
private val LotteryFragment.register_checkbox_container: View get() = requireView().findViewById(R.id.register_checkbox_container)
private val LotteryFragment.lottery_registered_text: TextView get() = requireView().findViewById(R.id.lottery_registered_text)
private val LotteryFragment.lottery_finished_button: View get() = requireView().findViewById(R.id.lottery_finished_button)
private val LotteryFragment.register_checkbox: CheckBox get() = requireView().findViewById(R.id.register_checkbox)
private val LotteryFragment.nestedScrollView: View get() = requireView().findViewById(R.id.nestedScrollView)
private val LotteryFragment.progress: View get() = requireView().findViewById(R.id.progress)
