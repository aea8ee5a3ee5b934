/*
 * Shows one gift's details screen: image, points cost, expiry, up to three HTML description
 * sections, a favorite toggle, a more-info link and a Next button that opens the redeem flow.
 * onCreate reads a Gift or a gift id from the launching intent and binds whatever it already has.
 * onResume then fetches the gift, the lobby metadata and the order metadata, but only for those
 * fields that are still null. Each successful response is parsed with Gson into its field and
 * triggers a rebind: the gift through bindGift, and either kind of metadata through
 * applyOrderLimit. The Next button is shaped by two paths that share the same view:
 * checkFamilyPoints compares the gift's cost with the family's points, and applyOrderLimit either
 * shows the server's limit message or installs the click handler.
 */
package co.il.cybevel.group.consumers.activities.gifts

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat

import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ProgressBarView
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.core.ServerConfigStore
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.gifts.Gift
import co.il.cybevel.group.consumers.entities.gifts.GiftsLobbyMetaData
import co.il.cybevel.group.consumers.entities.gifts.OrderMetaData
import co.il.cybevel.group.consumers.entities.user.UserInfo

import com.common.browser.BrowserUtils
import app.bundle.DateFormatUtils
import app.bundle.utils.NumberFormatUtils

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.like.LikeButton
import com.like.OnLikeListener
import com.makeramen.roundedimageview.RoundedImageView

import org.apache.http.Header
import org.json.JSONObject

import java.util.Calendar

/**
 * Holds the loaded gift and metadata in nullable fields, where null means not loaded yet; onResume
 * checks exactly that before issuing each request.
 */
class GiftDetailsActivity : BaseActivity() {
    private lateinit var serverConfigStore: ServerConfigStore

    /**
     * Id used for the gift and order-metadata requests; it comes from the intent extra (-1 when
     * absent) and is replaced by the parcelled gift's id when one was passed.
     */
    private var giftId: Int? = null
    /**
     * Current gift, read by every binder; the like listener flips its favorite flag in place, so
     * each later toggle sees the new state.
     */
    private var gift: Gift? = null
    /**
     * Only tested for null in onResume to decide whether to fetch again; nothing else in this
     * class reads its contents.
     */
    private var giftsLobbyMetaData: GiftsLobbyMetaData? = null
    /**
     * Read by applyOrderLimit; while it is null that method does nothing, so the Next button gets
     * no click handler.
     */
    private var orderMetaData: OrderMetaData? = null

    /**
     * Fills the whole screen from gift and returns at once when none is loaded yet, which keeps
     * the progress bar visible until loadGift succeeds and calls this again.
     */
    private fun bindGift() {
        val gift: Gift = gift ?: return

        val tvGiftTitle = findViewById<TextView>(R.id.giftTitle)
        tvGiftTitle.text = gift.name
        // Set Image
        Glide.with(this)
            .load(gift.bigImageURL)
            .into(findViewById<ImageView>(R.id.giftImage))

        findViewById<ImageView>(R.id.giftImage).contentDescription = gift.bigImageAlt

        // A null points value is shown as 0.
        findViewById<TextView>(R.id.points_text).text =
            NumberFormatUtils.formatNumber(gift.points ?: 0)

        val like_button = findViewById<LikeButton>(R.id.like_button)
        like_button.isLiked = gift.favorite

        // Keeps the accessibility label in step with the initial liked state.
        updateLikeDescription(gift.favorite)

        // Expiry text has three sources in order of precedence: a day count from the server, then
        // a fixed expiry date, otherwise the row is hidden. A day count of 0 or below matches
        // neither inner branch, so the view keeps its layout text and stays visible.
        val daysLeft = gift.numberOfDaysForUserGiftExpiration
        if (daysLeft != null) {
            if (daysLeft == 1) {
                // Exactly one day left is shown in orange through an HTML font tag.
                findViewById<TextView>(
                    R.id.expired_date
                ).text = HtmlCompat.fromHtml(
                    "<font color=\"#f06c00\">${getString(R.string.app_gift_one_day_left)}</font>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else if (daysLeft > 1) {
                // For, say, 5 days the count is formatted into the string resource and the result
                // is parsed as HTML, so the resource may carry markup.
                findViewById<TextView>(
                    R.id.expired_date
                ).text = HtmlCompat.fromHtml(
                    getString(
                        R.string.app_gift_days_count,
                        daysLeft
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        } else if (!gift.expiredDate.isNullOrEmpty()) {
            // Reformats the server date into day.month.year form for display.
            val uiDate =
                DateFormatUtils.formatDate(gift.expiredDate, "dd.MM.yyyy")

            val textSeg1 = getString(R.string.strauss_gift_my_orders_date_expiration_prefix)

            // The bold span starts at the prefix's length, which is the index of the separating
            // space, and runs to the end, so the space and the whole date are bold while the
            // prefix stays normal.
            val date = SpannableString("$textSeg1 $uiDate")
            date.setSpan(
                StyleSpan(Typeface.BOLD),
                textSeg1.length,
                date.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            findViewById<TextView>(R.id.expired_date).text = date
        } else {
            findViewById<TextView>(R.id.expired_date).visibility = View.GONE
        }

        // Each section hides its own header and WebView when its fields are empty.
        bindSection1()
        bindSection2()
        bindSection3()

        setupMoreInfo()

        // Runs after binding so the points colour and the Next button reflect whether the family
        // can afford this gift.
        checkFamilyPoints()
        // Hidden only here, so the spinner stays until a gift has actually been bound.
        findViewById<ProgressBarView>(R.id.progress).visibility = View.GONE
    }

    /**
     * Disables Next when the gift costs more than the family holds: at 500 points against 300 the
     * button is greyed with the not-enough-points text, while at 300 against 300 it stays enabled.
     */
    private fun checkFamilyPoints() {
        val userInfo: UserInfo = userSession.userInfo
        val currentFamilyPoints = userInfo.familyPoints
        gift?.let { gift ->
            if (gift.points!! > currentFamilyPoints) {
                updateNextButtonState(true)
            } else {
                updateNextButtonState(false)
            }
        }
    }

    /**
     * Fetches the gift by giftId; if the intent carried neither a gift nor an id, the request goes
     * out with -1.
     */
    private fun loadGift() {
        apiClient.getGift(giftId!!, object :
            ErrorResponseHandler(this@GiftDetailsActivity, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)
                val responseText = String(response)
                try {
                    val jObj = JSONObject(responseText)
                    val errorCode = jObj.getInt("errorCode")
                    // Only an errorCode of 0 counts as success; any other code, a missing field or
                    // a parse exception leaves gift null and the screen unchanged, so the next
                    // onResume asks again.
                    if (errorCode == 0) {
                        val gson = Gson()
                        gift = gson.fromJson(jObj.getJSONObject("body").toString(), Gift::class.java)
                        bindGift()
                    }
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * Stores the response body as lobby metadata and then reapplies the order limit, which acts
     * only once orderMetaData exists.
     */
    private fun loadGiftsLobbyMetaData() {
        apiClient.getGiftsLobbyMetaData(
            object : ErrorResponseHandler(this@GiftDetailsActivity, false) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: ByteArray
                ) {
                    val responseText = String(response)
                    try {
                        val jObj = JSONObject(responseText)
                        val gson = Gson()
                        giftsLobbyMetaData = gson.fromJson(
                            jObj.getJSONObject("body").toString(),
                            GiftsLobbyMetaData::class.java
                        )
                        applyOrderLimit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Fetches per-gift order metadata; on errorCode 0 it is stored, and applyOrderLimit then
     * chooses between the limit message and the Next click handler.
     */
    private fun loadOrderMetaData() {
        apiClient.getCreateOrderMetaData(
            giftId!!,
            object : ErrorResponseHandler(this@GiftDetailsActivity, false) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: ByteArray
                ) {
                    super.onSuccess(statusCode, headers, response)
                    val responseText = String(response)
                    try {
                        val jObj = JSONObject(responseText)
                        val errorCode = jObj.getInt("errorCode")
                        if (errorCode == 0) {
                            val gson = Gson()
                            orderMetaData = gson.fromJson(
                                jObj.getJSONObject("body").toString(),
                                OrderMetaData::class.java
                            )
                            applyOrderLimit()
                        }
                    } catch (ignored: Exception) {
                    }
                }
            })
    }

    /**
     * Add Or Remove From Favorites.
     */
    private fun updateFavorite(giftId: Int, addToFav: Boolean) {
        // Chooses add or remove by addToFav; both success overrides only delegate to the base
        // handler, so the outcome does not feed back into gift.favorite.
        if (addToFav) {
            apiClient.addFavoriteGift(giftId, object :
                ErrorResponseHandler(this@GiftDetailsActivity, false, true) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: ByteArray,
                ) {
                    super.onSuccess(statusCode, headers, response)
                }
            })
        } else {
            apiClient.removeFavoriteGift(giftId, object :
                ErrorResponseHandler(this@GiftDetailsActivity, false, true) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: ByteArray,
                ) {
                    super.onSuccess(statusCode, headers, response)
                }
            })
        }
    }

    private fun setupLikeButton() {
        findViewById<LikeButton>(R.id.like_button).setOnLikeListener(object : OnLikeListener {
            // Reads the model, not the button: it sends the request for the opposite of
            // gift.favorite, then flips the flag. Starting from false, one tap calls
            // addFavoriteGift and leaves favorite true; the next tap removes it.
            override fun liked(likeButton: LikeButton) {
                gift?.let { gift ->
                    updateFavorite(gift.id, !gift.favorite)
                    gift.favorite = !gift.favorite

                    updateLikeDescription(gift.favorite)

                    // Send tracking event
                    if (gift.favorite) {
                        // Reached only when the toggle made the gift a favorite; removals are not
                        // tracked here, though the event poster below is told about both
                        // directions.
                        val args = Bundle()
                        args.putInt("GiftId", gift.id)

                        activityHelper.trackActionWithParams("EVENT_LikeGift", args)
                    }
                    EventPoster.postGiftFavToggle(gift.id, gift.favorite)
                }
            }

            // Both callbacks share one path, since the toggle direction comes from gift.favorite
            // rather than from which callback fired.
            override fun unLiked(likeButton: LikeButton) {
                liked(likeButton)
            }
        })
    }

    /**
     * The description names the action the next tap will perform: remove when liked, add when not.
     */
    private fun updateLikeDescription(isLiked: Boolean) {
        val like_button = findViewById<LikeButton>(R.id.like_button)
        val contentDesc = if (isLiked) {
            R.string.strauss_accessibility_content_remove_from_fav
        } else {
            R.string.strauss_accessibility_content_add_to_fav
        }
        like_button.contentDescription = getString(contentDesc)
    }

    /**
     * Called only from applyOrderLimit when ordering is allowed, and each call replaces the
     * previous listener. The ?. on findViewById skips the setup if the layout has no such view.
     */
    private fun setupNextButton() {
        findViewById<Button>(R.id.next_btn)?.apply {
            setOnClickListener {
                val intent: Intent = GiftRedeemActivity.createIntent(
                    this@GiftDetailsActivity,
                    gift,
                    gift?.id
                )
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this@GiftDetailsActivity
                )
                startActivity(intent, options.toBundle())

                val args = Bundle()
                // Logged after the redeem screen is launched; the id falls back to -1 when no gift
                // is loaded.
                args.putInt("GiftId", gift?.id ?: -1)

                val tracker = TrackingManager(this@GiftDetailsActivity)
                tracker.trackActionWithParams("EVENT_GIFTS_DETAILS", args)
            }
        }
    }

    /**
     * Renders an HTML fragment inside the app's wrapper template and sends every link tap out of
     * the WebView.
     */
    private fun loadHtmlSection(webView: WebView, value: String) {
        // The fragment is substituted into a string resource template, so the surrounding page
        // markup lives in that resource; the asset base URL lets it refer to bundled files by
        // relative path.
        val line = getString(R.string.app_gift_html_wrapper, value)
        // Wrap the text in the HTML template
        webView.loadDataWithBaseURL(
            "file:///android_asset/",
            line,
            "text/html",
            "utf-8",
            ""
        )

        // Attached after loading starts, this client governs later navigations such as link taps.
        val client = object : WebViewClient() {
            private fun handleUri(view: WebView, uri: Uri) {
                // mailto links open a mail composer, tel links open the dialer with the number
                // filled in, and anything else goes to the external browser helper.
                if (uri.toString().startsWith("mailto:")) {
                    startActivity(Intent(Intent.ACTION_SENDTO, uri))
                } else if (uri.toString().startsWith("tel:")) {
                    startActivity(Intent(Intent.ACTION_DIAL, uri))
                } else {
                    BrowserUtils.openUrl(this@GiftDetailsActivity, uri.toString())
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // Returning true for every URL means the WebView never navigates away from the
            // rendered section.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                handleUri(view, uri)
                return true
            }

            // Overload used from API 24 onward, while the String overload above serves older
            // versions; both hand off to handleUri.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri: Uri = request.url
                handleUri(view, uri)
                return true
            }
        }

        webView.webViewClient = client
    }

    /**
     * Hides the button when neither link is set. Otherwise it takes the gift's own label or the
     * default, and builds an accessibility description that wraps the gift's name in an
     * external-link phrase.
     */
    private fun setupMoreInfo() {
        val moreInfoButton = R.id.moreInfoButton

        if (TextUtils.isEmpty(gift?.moreInfoLink) && TextUtils.isEmpty(gift?.moreInfoDeepLink)) {
            findViewById<Button>(moreInfoButton).visibility = View.GONE
        } else {
            // Set button name
            var moreInfoName: String? = resources.getString(R.string.strauss_more_info)
            // An empty label from the server falls back to the default string.
            if (!TextUtils.isEmpty(gift?.moreInfoName)) {
                moreInfoName = gift?.moreInfoName
            }
            findViewById<Button>(moreInfoButton).text = moreInfoName

            val label = getString(
                R.string.strauss_more_info_desc,
                gift?.name
            )
            val desc = getString(R.string.external_link_desc, label)
            findViewById<Button>(moreInfoButton).contentDescription = desc
        }

        // Set button click
        findViewById<Button>(R.id.moreInfoButton).setOnClickListener {
            // A non-empty deep link wins over the plain link, and either URI goes through
            // DeepLinkLauncher. The listener is set even when the button is hidden, and it does
            // nothing while gift is null.
            gift?.let { gift ->
                if (TextUtils.isEmpty(gift.moreInfoDeepLink)) {
                    val handler = DeepLinkLauncher(this)
                    handler.handleDeepLink(Uri.parse(gift.moreInfoLink))
                } else {
                    val handler = DeepLinkLauncher(this)
                    handler.handleDeepLink(Uri.parse(gift.moreInfoDeepLink))
                }

                val args = Bundle()
                args.putInt("GiftId", gift.id)

                activityHelper.trackActionWithParams("EVENT_OrderGiftMoreInfo", args)
            }
        }
    }

    /**
     * Header text and WebView content are set only when non-null; visibility is decided
     * separately. An empty title hides just the header, and an empty description hides both the
     * WebView and its header, so a title with no body is never shown.
     */
    private fun bindSection1() {
        val value = gift?.descriptionTitle
        if (value != null) {
            findViewById<TextView>(R.id.textHeader1).text = value
        }

        val desc = gift?.description
        if (desc != null) {
            val webView: WebView = findViewById(R.id.textSection1)
            loadHtmlSection(
                webView,
                desc
            )
        }

        if (gift?.descriptionTitle.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.header_view1).visibility =
                View.GONE
        }
        if (gift?.description.isNullOrEmpty()) {
            findViewById<WebView>(R.id.textSection1).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.header_view1).visibility =
                View.GONE
        }
    }

    /**
     * Same rules as bindSection1, applied to the second title and description.
     */
    private fun bindSection2() {
        val value = gift?.descriptionTitle2
        if (value != null) {
            findViewById<TextView>(R.id.textHeader2).text = value
        }

        val desc = gift?.description2
        if (desc != null) {
            val webView: WebView = findViewById(R.id.textSection2)
            loadHtmlSection(
                webView,
                desc
            )
        }

        if (gift?.descriptionTitle2.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.header_view2).visibility =
                View.GONE
        }
        if (gift?.description2.isNullOrEmpty()) {
            findViewById<WebView>(R.id.textSection2).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.header_view2).visibility =
                View.GONE
        }
    }

    /**
     * Same rules as bindSection1, applied to the third title and description.
     */
    private fun bindSection3() {
        val value = gift?.descriptionTitle3
        if (value != null) {
            findViewById<TextView>(R.id.textHeader3).text = value
        }

        val desc = gift?.description3
        if (desc != null) {
            val webView: WebView = findViewById(R.id.textSection3)
            loadHtmlSection(
                webView,
                desc
            )
        }

        if (gift?.descriptionTitle3.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.header_view3).visibility =
                View.GONE
        }
        if (gift?.description3.isNullOrEmpty()) {
            findViewById<WebView>(R.id.textSection3).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.header_view3).visibility =
                View.GONE
        }
    }

    /**
     * Builds the toolbar greeting, avatar and family points; the back button is wired even when no
     * user info exists.
     */
    private fun setupHeader() {
        val userInfo: UserInfo? = userSession.getUserInfo()
        if (userInfo != null) {
            Glide.with(this)
                .load(userInfo.imageUrl)
                .asBitmap()
                .placeholder(R.drawable.strauss_personal_profile_user_empty)
                .into(findViewById<RoundedImageView>(R.id.gift_user_image))

            // A null newUser counts as a returning user, because only an explicit true picks the
            // new-user title.
            val hello: String = if (userInfo.newUser == true) {
                getString(R.string.app_homepage_new_user_title, userInfo.firstName)
            } else {
                val calendar = Calendar.getInstance()
                val hour = calendar[Calendar.HOUR_OF_DAY]

                // Hour bands: 5–11 morning, 12–16 noon, 17–19 evening, and 20 through 4 fall to
                // the plain hello. At 19:59 the hour is 19, so evening applies; at 20:00 the
                // greeting is hello.
                when (hour) {
                    in 5..11 -> getString(R.string.app_homepage_morning, userInfo.firstName)
                    in 12..16 -> getString(R.string.app_homepage_noon, userInfo.firstName)
                    in 17..19 -> getString(R.string.app_homepage_evening, userInfo.firstName)
                    else -> getString(R.string.app_homepage_hello, userInfo.firstName)
                }
            }
            val tvGiftTitle = findViewById<TextView>(R.id.gift_toolbar_title)
            tvGiftTitle.text = hello

            findViewById<TextView>(R.id.gift_user_points_toolbar).text =
                NumberFormatUtils.formatNumber(userInfo.familyPoints)
        }

        findViewById<ImageButton>(R.id.gift_back_button).setOnClickListener {
            finish()
        }
    }

    /**
     * Gives the points label, its suffix and the Next background the same colour, sets isEnabled
     * and swaps the label text; true means grey with the not-enough-points text.
     */
    private fun updateNextButtonState(disable: Boolean) {
        if (disable) {
            // Disable Button
            val points_text = findViewById<TextView>(R.id.points_text)
            points_text.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.redesign_disabled
                )
            )

            val points_suffix = findViewById<TextView>(R.id.points_suffix)
            points_suffix.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.redesign_disabled
                )
            )

            val next_btn = findViewById<Button>(R.id.next_btn)
            next_btn.isEnabled = false

            var drawable = next_btn.background
            // Wrapping lets the tint apply on API levels where the raw drawable does not support
            // setTint.
            drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(
                drawable,
                ContextCompat.getColor(
                    this,
                    R.color.redesign_disabled
                )
            )

            next_btn.background = drawable
            next_btn.setText(R.string.strauss_gift_next_btn_not_enough_points_text)
        } else {
            val points_text = findViewById<TextView>(R.id.points_text)
            points_text.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.redesign_blue
                )
            )

            val points_suffix = findViewById<TextView>(R.id.points_suffix)
            points_suffix.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.redesign_blue
                )
            )
            val next_btn = findViewById<Button>(R.id.next_btn)
            next_btn.isEnabled = true

            var drawable = next_btn.background
            drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(
                drawable,
                ContextCompat.getColor(
                    this,
                    R.color.redesign_blue
                )
            )

            next_btn.background = drawable
            next_btn.setText(R.string.strauss_gift_next_btn_text)
        }
    }

    /**
     * Acts only once orderMetaData is loaded. An isAllowed of exactly false greys the button
     * through backgroundTintList and shows the server's message; true, or no limit object at all,
     * installs the click handler. When the gift arrives later, checkFamilyPoints runs afterwards
     * and can replace this text.
     */
    private fun applyOrderLimit() {
        orderMetaData?.let { orderResult: OrderMetaData ->
            val limitResult = orderResult.giftOrderLimit
            if (limitResult?.isAllowed == false) {
                val next_btn = findViewById<Button>(R.id.next_btn)
                next_btn.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        R.color.redesign_disabled,
                    )
                )
                next_btn.text = orderResult.giftOrderLimit?.message

            } else {
                setupNextButton()
            }
        }
    }

    /**
     * setContentView must come before setupHeader and bindGift, because both look views up by id;
     * bindGift returns early if no gift was passed, leaving the fetch to onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing gift extra yields null and a missing id extra yields -1.
        gift = intent.getParcelableExtra(EXTRA_GIFT)
        giftId = intent.getIntExtra(EXTRA_GIFT_ID, -1)

        // A parcelled gift's id takes priority over the separate id extra.
        gift?.let { giftId = it.id }

        setContentView(R.layout.strauss_gift_details_activity)
        serverConfigStore = ServerConfigStore.fromActivity(this)

        setupHeader()
        bindGift()
        setupLikeButton()
    }

    /**
     * Requests only what is still missing, so returning to the screen after everything has loaded
     * makes no calls, while a failed load is retried on the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (gift == null) {
            loadGift()
        }

        if (giftsLobbyMetaData == null) {
            loadGiftsLobbyMetaData()
        }

        if (orderMetaData == null) {
            loadOrderMetaData()
        }
    }

    companion object Launcher {
        const val EXTRA_GIFT = "gift_extra"
        const val EXTRA_GIFT_ID = "gift_id_extra"
        private const val REQUEST_CODE = 57

        /**
         * Both arguments are optional and only the non-null ones are written, so callers may pass
         * a full gift, just an id, or both; onCreate prefers the gift's own id.
         */
        fun createIntent(context: Context?, gift: Gift?, giftId: Int?): Intent {
            val intent = Intent(context, GiftDetailsActivity::class.java)

            val args = Bundle()
            if (gift != null) {
                args.putParcelable(EXTRA_GIFT, gift)
            }
            if (giftId != null) {
                args.putInt(EXTRA_GIFT_ID, giftId)
            }
            intent.putExtras(args)

            return intent
        }
    }
}
