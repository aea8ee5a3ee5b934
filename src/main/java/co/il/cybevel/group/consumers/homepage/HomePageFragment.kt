/*
 * Builds the home feed screen. It fetches the feed JSON, turns each box into a section view inside
 * a vertical container, tracks ad exposure and scroll depth, and fills a header with the user's
 * points and animated progress toward a target gift. onResume starts both loaders. The boxesLoaded
 * and giftTargetLoaded flags stop repeat fetches until refresh or a purchase event clears them.
 * Gift-target info is cached in the "HomePage" preferences: it is read on resume, written after
 * each successful fetch and cleared after a purchase.
 */
package co.il.cybevel.group.consumers.homepage

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import butterknife.ButterKnife
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.bundle.IntUtils
import app.bundle.PreferenceStore
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.gifts.GiftRedeemActivity
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.interfaces.GiftLobbyCallbacks
import co.il.cybevel.group.consumers.core.ServerConfigStore
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.dialogs.AppRater
import co.il.cybevel.group.consumers.entities.busevents.PurchaseCompleteEvent
import co.il.cybevel.group.consumers.entities.gifts.Category
import co.il.cybevel.group.consumers.entities.homepage.AdsItem
import co.il.cybevel.group.consumers.entities.homepage.Campaign
import co.il.cybevel.group.consumers.entities.homepage.ColoredCard
import co.il.cybevel.group.consumers.entities.homepage.Coupon
import co.il.cybevel.group.consumers.entities.homepage.FeedPersonalInfo
import co.il.cybevel.group.consumers.entities.homepage.HomePageBox
import co.il.cybevel.group.consumers.entities.homepage.HomePageBoxWithItems
import co.il.cybevel.group.consumers.entities.homepage.Lottery
import co.il.cybevel.group.consumers.entities.homepage.NewsItem
import co.il.cybevel.group.consumers.entities.homepage.OnlineProduct
import co.il.cybevel.group.consumers.entities.homepage.Recipe
import co.il.cybevel.group.consumers.entities.homepage.ScanReminder
import co.il.cybevel.group.consumers.entities.survey.SurveyDto
import co.il.cybevel.group.consumers.fragments.common.BaseFragment
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.mint.text.TextStyler
import com.mint.view.widget.AppBarStateListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type
import java.util.Calendar
import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view lookup goes through rootView, which is assigned in onCreateView, so no loader or
 * listener here may run before the view exists. The fragment receives EventBus events only between
 * onStart and onStop.
 */
class HomePageFragment : BaseFragment(), GiftLobbyCallbacks {

    companion object {
        /**
         * The cache reader, loadGiftTarget and onPurchaseComplete all open this preferences file
         * with GIFT_TARGET_KEY, so they read and write the same cached FeedPersonalInfo.
         */
        const val PREFS_NAME = "HomePage"
        const val GIFT_TARGET_KEY = "feed_gift_target_key"
        /**
         * Upper bound for the progress bar while the target is not yet reached. A nearly complete
         * bar never looks full, and 100 stays reserved for an achieved goal.
         */
        const val MAX_PROGRESS_PERCENT = 95

        fun newInstance(): HomePageFragment {
            return HomePageFragment()
        }
    }

    private lateinit var rootView: View
    /**
     * Set only after a successful, error-free feed response. Later resumes skip the fetch until
     * refresh or onPurchaseComplete resets it.
     */
    private var boxesLoaded = false
    /**
     * Set only at the end of a fully successful personal-info response, so any failure leaves it
     * false and the next resume retries.
     */
    private var giftTargetLoaded = false
    /**
     * One-shot flags: each scroll milestone is tracked at most once per fragment instance. Neither
     * refresh nor a purchase resets them.
     */
    private var scrolled50Reported = false
    private var scrolled100Reported = false

    fun onViewReady() {}

    override fun onRestoreState(savedInstanceState: Bundle?) {}

    /**
     * Snapshots the ad and survey sections now in the container, then installs a scroll listener
     * that records exposure for fully visible ads and reports 50% and 100% scroll depth. It must
     * run after the sections are rendered, because the lists are not updated later; loadBoxes
     * calls it at the end of a successful render.
     */
    private fun setupScrollTracking() {
        val scrollBounds = Rect()
        val scrollView = rootView.findViewById<NestedScrollView>(R.id.scroll_view)
        // scrollBounds is reused as an output buffer: each getLocalVisibleRect call below
        // overwrites it. The initial hit rect only gives it a starting value.
        scrollView.getHitRect(scrollBounds)
        val adsSections = ArrayList<AdsView>()
        val surveySections = ArrayList<SurveyView>()

        val sectionsContainer = rootView.findViewById<LinearLayout>(R.id.sections_container)
        // Only direct children of the container are checked, so sections nested inside another
        // view are not tracked.
        for (i in 0 until sectionsContainer.childCount) {
            val child = sectionsContainer.getChildAt(i)
            if (child is AdsView) {
                adsSections.add(child)
            } else if (child is SurveyView) {
                surveySections.add(child)
            }
        }

        val changeListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            // check the visibility of all ads sections
            for (adsSection in adsSections) {
                // A section counts as seen only when all of it is visible. getLocalVisibleRect
                // fills scrollBounds with the visible part, and a height smaller than the
                // section's height means it is partly clipped.
                if (adsSection.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= adsSection.height) {
                    adsSection.recordExposures()
                }
            }
            // check the visibility of ALL surveySections
            for (surveySection in surveySections) {
                if (surveySection.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= surveySection.height) {
                    Log.i("AdsView", "onScrollChange is visible")
                } else {
                    surveySection.playAnimation()
                }
            }
            val scrollView = rootView.findViewById<NestedScrollView>(R.id.scroll_view)
            // The content's bottom edge minus the viewport height is the largest possible scrollY.
            // Example: content bottom 3000, viewport 1000, range 2000.
            val scrollViewContentHeight = scrollView.getChildAt(0).bottom
            val scrollViewHeight = scrollView.height
            val scrollViewRange = scrollViewContentHeight - scrollViewHeight

            // Depth is truncated to a whole percent. With a range of 2000, scrollY 1000 gives 50,
            // and scrollY 1999 gives 99.95, truncated to 99.
            val scrollPercentY = (scrollView.scrollY.toDouble() / scrollViewRange * 100).toInt()

            if (scrollPercentY >= 50 && !scrolled50Reported) {
                preferences.trackActionInCategory("Feed", "Event_Feed_Scrolling50Percent")
                scrolled50Reported = true
                Log.i("scrollview", "Event_Feed_Scrolling50Percent tracking scroll Percent Y: $scrollPercentY")
            }

            // This uses equality, so the 100% event fires only when scrollY reaches the full range
            // exactly.
            if (scrollPercentY == 100 && !scrolled100Reported) {
                preferences.trackActionInCategory("Feed", "Event_Feed_Scrolling100Percent")
                scrolled100Reported = true
                Log.i("scrollview", "Event_Feed_Scrolling100Percent tracking scroll Percent Y: $scrollPercentY")
            }
        }

        scrollView.setOnScrollChangeListener(changeListener)
        // One manual call with zero offsets records sections that are already fully visible after
        // the first layout, without waiting for the user to scroll.
        changeListener.onScrollChange(scrollView, 0, 0, 0, 0)
    }

    /**
     * Each token subclass keeps its full generic type, so Gson can build parameterized lists and
     * boxes; a plain class literal would lose the element type.
     */
    private class HomePageBoxWithItemsTypeToken : TypeToken<HomePageBoxWithItems>()
    private class ScanReminderBoxTypeToken : TypeToken<HomePageBox<ScanReminder>>()
    private class ColoredCardBoxTypeToken : TypeToken<HomePageBox<ColoredCard>>()
    private class HomePageBoxTypeToken : TypeToken<HomePageBox<*>>()
    private class SurveyListTypeToken : TypeToken<List<SurveyDto>>()
    private class CategoryListTypeToken : TypeToken<List<Category>>()
    private class CampaignListTypeToken : TypeToken<List<Campaign>>()
    private class CouponListTypeToken : TypeToken<List<Coupon>>()
    private class NewsListTypeToken : TypeToken<List<NewsItem>>()

    private class PromotionListTypeToken : TypeToken<List<NewsItem>>()

    private class LotteryListTypeToken : TypeToken<List<Lottery>>()
    private class RecipeListTypeToken : TypeToken<List<Recipe>>()
    private class OnlineProductListTypeToken : TypeToken<List<OnlineProduct>>()

    private class AdsListTypeToken : TypeToken<List<AdsItem>>()

    /**
     * Parses the box header (title, deep link) and its dataObject array into List<T> using the
     * given Type. It then creates the section with viewCreator, binds the items, sets up the
     * optional title and deep-link button, and appends the section. The title and button are
     * looked up by id, so section layouts without them are simply left alone.
     */
    private inline fun <T> createBoxView(boxJsonObj: JSONObject, model: Type, viewCreator: () -> HomePageSectionView<T>) {

        val boxItems: HomePageBoxWithItems = Gson().fromJson(boxJsonObj.toString(), HomePageBoxWithItemsTypeToken().type)

        /**
         * isNull is true both for a missing key and for JSON null, so such boxes add no view at
         * all.
         */
        if (boxJsonObj.isNull("dataObject")) {
            return
        }

        val jsonStr = boxJsonObj.getJSONArray("dataObject").toString()

        if (jsonStr.isEmpty()) {
            return
        }

        /**
         * The assignment trusts model to describe List<T>. renderBox pairs each view with its
         * matching token for that reason.
         */
        val items: List<T> = Gson().fromJson(jsonStr, model)
        val view = viewCreator()

        val titleTextView = view.view.findViewById<TextView>(R.id.title_text)

        if (titleTextView != null && !boxItems.title.isNullOrBlank()) {
            titleTextView.text = boxItems.title
        }

        view.bindItems(items)

        val deepLinkButton = view.view.findViewById<Button>(R.id.deep_link_button)

        if (deepLinkButton != null) {
            if (boxItems.deepLink.isNullOrBlank()) {
                deepLinkButton.visibility = View.GONE
            } else {
                if (!boxItems.deepLinkTitle.isNullOrBlank()) {
                    // If deepLinkTitle is blank, the button keeps the text from its layout;
                    // otherwise the title is formatted into text_with_arrow.
                    deepLinkButton.text = getString(R.string.text_with_arrow, boxItems.deepLinkTitle)
                }

                deepLinkButton.setOnClickListener(DeepLinkClickListener(boxItems, boxJsonObj))
            }
        }

        /**
         * The cast relies on each HomePageSectionView passed here also being an Android View.
         */
        appendToSectionsContainer(view as View)
    }

    /**
     * On click, opens the box's deep link and then tracks an event name chosen by box type. The
     * raw JSON is kept so the type string can be read again at click time.
     */
    private inner class DeepLinkClickListener(
        private val boxItems: HomePageBoxWithItems,
        private val boxJsonObj: JSONObject
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // If the fragment is no longer attached when clicked, nothing is launched and nothing
            // is tracked.
            val activity = activity ?: return
            DeepLinkLauncher(activity).handleDeepLink(Uri.parse(boxItems.deepLink))
            var text = ""
            // This listener is only created from createBoxView, which runs only after renderBox
            // parsed the same type string, so valueOf succeeds here.
            when (HomePageBoxType.valueOf(boxJsonObj.getString("type"))) {
                HomePageBoxType.GiftCategories -> text = "EVENT_AllCategories"
                HomePageBoxType.WhatsNew -> text = "Event_AllNews"
                HomePageBoxType.Promotions -> text = "Event_Promotions"
                HomePageBoxType.Campaigns -> text = "Event_AllCampaigns"
                HomePageBoxType.Coupons -> text = "Event_AllCoupons"
                HomePageBoxType.CouponCode -> text = "Event_CodeInsert"
                HomePageBoxType.Lottery -> text = "Event_AllLotteries"
                HomePageBoxType.JoinFriends -> text = "Event_FriendsBox"
                HomePageBoxType.Recipes -> text = "Event_AllRecepies"
                HomePageBoxType.Brands -> text = "Event_BrandBox"
                HomePageBoxType.Advertisment -> text = "Event_Ads"
                else -> {}
            }
            preferences.trackAction(text)
        }
    }

    private fun appendToSectionsContainer(view: View) {
        val sectionsContainer = rootView.findViewById<LinearLayout>(R.id.sections_container)
        sectionsContainer.addView(view)
    }

    /**
     * Draws the header at once from the last cached personal info, while the network request is
     * still running. If nothing is cached, the header is left untouched.
     */
    private fun loadGiftTargetFromCache() {
        val preferenceStore = PreferenceStore(requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        val feedPersonalInfo = preferenceStore.get(GIFT_TARGET_KEY, FeedPersonalInfo::class.java)
        if (feedPersonalInfo != null) {
            updatePersonalInfoViews(feedPersonalInfo)
        }
    }

    /**
     * Dispatches one feed box to a section view by its "type" string. List boxes go through
     * createBoxView with the matching token. CouponCode and JoinFriends show a single ColoredCard,
     * Scan shows a single reminder, and Brands needs only the deep link. An unknown type name
     * makes valueOf throw IllegalArgumentException; it is caught below, so only that box is
     * skipped.
     */
    private fun renderBox(boxJsonObj: JSONObject) {

        val context = rootView.context

        try {
            when (HomePageBoxType.valueOf(boxJsonObj.getString("type"))) {
                HomePageBoxType.GiftCategories ->
                    createBoxView(boxJsonObj, CategoryListTypeToken().type) { GiftCategoriesView(context) }

                HomePageBoxType.Campaigns ->
                    createBoxView(boxJsonObj, CampaignListTypeToken().type) { CampaignsView(context) }

                HomePageBoxType.Coupons ->
                    createBoxView(boxJsonObj, CouponListTypeToken().type) { CouponsSectionView(context) }

                HomePageBoxType.CouponCode -> {

                    val coloredBox: HomePageBox<ColoredCard> = Gson().fromJson(boxJsonObj.toString(), ColoredCardBoxTypeToken().type)
                    // This return leaves renderBox only, so a box without a card is dropped and
                    // the loop in loadBoxes goes on to the next box.
                    val coloredCard = coloredBox.dataObject ?: return

                    val coloredCardView = ColoredCardView(context)
                    coloredCardView.bindCard(coloredCard)

                    appendToSectionsContainer(coloredCardView)
                }

                HomePageBoxType.Lottery ->
                    createBoxView(boxJsonObj, LotteryListTypeToken().type) { LotteriesHomeView(context) }

                HomePageBoxType.WhatsNew ->
                    createBoxView(boxJsonObj, NewsListTypeToken().type) { NewsSectionView(context) }

                HomePageBoxType.Promotions ->
                    createBoxView(boxJsonObj, PromotionListTypeToken().type) { PromotionsSectionView(context, null) }

                HomePageBoxType.JoinFriends -> {

                    val coloredBox1: HomePageBox<ColoredCard> = Gson().fromJson(boxJsonObj.toString(), ColoredCardBoxTypeToken().type)
                    val coloredCard1 = coloredBox1.dataObject ?: return

                    val coloredCardView1 = ColoredCardView(context)
                    coloredCardView1.bindCard(coloredCard1)

                    appendToSectionsContainer(coloredCardView1)
                }

                HomePageBoxType.Recipes ->
                    createBoxView(boxJsonObj, RecipeListTypeToken().type) { RecipesView(context) }

                HomePageBoxType.StraussOnline ->
                    createBoxView(boxJsonObj, OnlineProductListTypeToken().type) { OnlineProductsSectionView(context) }

                HomePageBoxType.Scan -> {
                    val reminderBox: HomePageBox<ScanReminder> = Gson().fromJson(boxJsonObj.toString(), ScanReminderBoxTypeToken().type)
                    val reminder = reminderBox.dataObject ?: return

                    val scanReminderView = ScanReminderView(context)
                    val deepLink = reminderBox.deepLink
                    // A missing deep link is passed as an empty string because bind takes a
                    // non-null value.
                    scanReminderView.bind(reminder, deepLink ?: "")

                    appendToSectionsContainer(scanReminderView)
                }

                HomePageBoxType.Brands -> {
                    // The star projection is enough because only header fields such as deepLink
                    // are read; dataObject is ignored for this box.
                    val homePageBox: HomePageBox<*> = Gson().fromJson(boxJsonObj.toString(), HomePageBoxTypeToken().type)

                    val exploreBrandsView = ExploreBrandsView(context)
                    val linkToBrands = homePageBox.deepLink
                    exploreBrandsView.setDeepLink(linkToBrands ?: "")

                    appendToSectionsContainer(exploreBrandsView)
                }

                HomePageBoxType.Advertisment ->
                    createBoxView(boxJsonObj, AdsListTypeToken().type) { AdsView(context, null) }

                HomePageBoxType.Survey ->
                    createBoxView(boxJsonObj, SurveyListTypeToken().type) { SurveyView(context, null) }

                else -> {}
            }
        } catch (ignore: IllegalArgumentException) {
        }
    }

    /**
     * Fetches the feed and rebuilds the section container from scratch. The boxesLoaded guard is
     * set only after a successful, error-free response, so a failed request leaves it false and
     * the next onResume tries again.
     */
    private fun loadBoxes() {

        if (boxesLoaded) {
            return
        }

        analytics.getFeedInfo(object : ErrorResponseHandler(context, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, data: ByteArray) {

                // The response can arrive after the fragment has been detached; in that case it
                // returns before touching any views or resources.
                if (this@HomePageFragment.context == null) {
                    return
                }

                val response = JSONObject(String(data, Charsets.UTF_8))

                // Check response for errors
                if (response.getInt("errorCode") != 0) {
                    // A nonzero errorCode is handed to the base handler's onSuccess instead of
                    // being rendered, and boxesLoaded stays false.
                    super.onSuccess(statusCode, headers, data)
                    return
                }

                // Clearing first means a reload replaces the existing sections instead of
                // appending a second copy below them.
                rootView.findViewById<LinearLayout>(R.id.sections_container).removeAllViews()

                val boxesArray = response.getJSONArray("body")

                // Boxes are rendered in array order, which becomes their top-to-bottom order on
                // screen.
                for (i in 0 until boxesArray.length()) {
                    renderBox(boxesArray.getJSONObject(i))
                }

                setContentShown(rootView.findViewById<NestedScrollView>(R.id.scroll_view), true)

                boxesLoaded = true
                // Runs after rendering so the tracker sees the final sections.
                // setOnScrollChangeListener replaces any listener installed by an earlier load.
                setupScrollTracking()
            }
        })
    }

    /**
     * Requests the user's points and target gift. If the cached target gift has not expired, its
     * id is sent; otherwise null is sent. On success it stores the points in the user store,
     * caches the response, redraws the header, and wires the gift image to open the redeem screen
     * for the chosen gift id.
     */
    private fun loadGiftTarget() {

        if (giftTargetLoaded) {
            return
        }

        var giftId: Int? = null
        val preferenceStore = PreferenceStore(requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        val feedPersonalInfo = preferenceStore.get(GIFT_TARGET_KEY, FeedPersonalInfo::class.java)

        val calendar = Calendar.getInstance()

        // The cached gift is still used while the current time in epoch milliseconds is at or
        // before its expireTime. Once that time has passed, giftId stays null.
        if (feedPersonalInfo != null && feedPersonalInfo.targetGift != null
            && calendar.time.time <= feedPersonalInfo.targetGift.expireTime) {
            giftId = feedPersonalInfo.targetGift.id
        }

        analytics.getFeedPersonalInfo(giftId, object : ErrorResponseHandler(context, false) {

            override fun onSuccess(statusCode: Int, headers: Array<Header>, data: ByteArray) {

                try {
                    val response = JSONObject(String(data, Charsets.UTF_8))

                    // Check response for errors
                    if (response.getInt("errorCode") != 0) {
                        super.onSuccess(statusCode, headers, data)
                        return
                    }

                    val info = Gson().fromJson(response.getJSONObject("body").toString(), FeedPersonalInfo::class.java)

                    // Update the points count
                    val userInfo = userStore.getUserInfo()
                    // Points are saved to the user store before any view update, so readers of the
                    // store see the new count.
                    userInfo.familyPoints = info.points
                    userStore.saveUserInfo(userInfo)
                    // Updating gift expire time
                    if (info.targetGift != null) {
                        // Runs before the preferenceStore.put calls below, so whatever it sets on
                        // the gift is included in the cached copy.
                        info.targetGift.calculateAndSaveExpirationTime()
                    }

                    // If the cached gift hasn't expired, only update its number of points
                    if (giftId != null) {
                        // With a still-valid cached gift, the header is drawn from the cached
                        // object with only its points replaced, while the fresh response is what
                        // gets written to the cache.
                        feedPersonalInfo.points = info.points
                        updatePersonalInfoViews(feedPersonalInfo)
                        preferenceStore.put(GIFT_TARGET_KEY, info)
                    } else {
                        if (info.targetGift != null) {
                            giftId = info.targetGift.id
                        }
                        updatePersonalInfoViews(info)
                        preferenceStore.put(GIFT_TARGET_KEY, info)
                    }

                    // Keep the gift ID in the view's tag
                    requireView().findViewById<ImageView>(R.id.gift_target_image).tag = giftId
                    val rootViewVar = requireView().findViewById<ImageView>(R.id.gift_target_image)

                    rootViewVar.setOnClickListener {
                        startActivity(GiftRedeemActivity.createIntent(activity, null, giftId))
                    }

                    val targetGift = info.targetGift
                    if (targetGift != null) {
                        rootViewVar.contentDescription = getString(R.string.home_page_target_gift_button_desc, targetGift.name)
                    }

                    // Reached only if every step above succeeded; any exception leaves the flag
                    // false so the next resume refetches.
                    giftTargetLoaded = true

                } catch (ignore: JSONException) {
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fills the header from info. The label texts and layout depend on newUser; the point counter
     * animates from 0 to the total; the toolbar count is set directly; and progress toward the
     * target gift animates after a one-second delay. Only a final value of exactly 100 starts the
     * fireworks and the achieved icon.
     */
    private fun updatePersonalInfoViews(info: FeedPersonalInfo) {

        val userInfo = userStore.getUserInfo()

        requireView().findViewById<TextView>(R.id.user_points).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.you_have).visibility = View.VISIBLE

        val layoutParams = requireView().findViewById<TextView>(R.id.points_suffix).layoutParams as LinearLayout.LayoutParams

        // New users with points see a thank-you text next to the count; new users with zero points
        // get the count hidden. you_have becomes INVISIBLE, so it still takes up its space.
        if (userInfo.newUser) {
            if (info.points > 0) {
                requireView().findViewById<TextView>(R.id.points_suffix).setText(R.string.app_homepage_new_user_thanks_points)
            } else {
                requireView().findViewById<TextView>(R.id.points_suffix).setText(R.string.app_homepage_new_user_thanks_no_points)
                requireView().findViewById<TextView>(R.id.user_points).visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.you_have).visibility = View.INVISIBLE

            // New users get a two-line suffix centered vertically; returning users get a single
            // top-aligned line with the plain points label.
            layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            requireView().findViewById<TextView>(R.id.points_suffix).maxLines = 2
        } else {
            layoutParams.gravity = Gravity.START or Gravity.TOP
            requireView().findViewById<TextView>(R.id.points_suffix).maxLines = 1
            requireView().findViewById<TextView>(R.id.points_suffix).setText(R.string.app_points)
        }

        // The params are assigned back so the gravity change takes effect.
        requireView().findViewById<TextView>(R.id.points_suffix).layoutParams = layoutParams

        val valueAnimator = ValueAnimator()
        // Points counter in header
        valueAnimator.setObjectValues(0, info.points)
        valueAnimator.duration = 1200

        valueAnimator.addUpdateListener { animation ->
            val pointsTextView = rootView.findViewById<TextView>(R.id.user_points)
            pointsTextView.text = IntUtils.formatToThousandSeparator(animation.animatedValue as Int)
        }

        valueAnimator.start()

        // Points counter in actionbar
        val actionbarTextView = rootView.findViewById<TextView>(R.id.user_points_toolbar)
        actionbarTextView.text = IntUtils.formatToThousandSeparator(info.points)

        var progressStatus = 0

        val progressBar = rootView.findViewById<ProgressBar>(R.id.header_progress)
        // The bar and gift icon are reset before any decision, so each call animates from empty
        // and starts from the default icon.
        progressBar.progress = progressStatus

        val giftImage = rootView.findViewById<ImageView>(R.id.gift_target_image)
        giftImage.setImageResource(R.drawable.app_gift_header_target)

        val targetGift = info.targetGift

        if (targetGift != null) {
            // pointsLeft is floored at 0. Example: target 500 and 620 points give 0, so the
            // achieved text is shown and progress is 100.
            val pointsLeft = Math.max(0, targetGift.points - info.points)

            if (pointsLeft == 0) {
                // Points achieved, set the progress bar value to 100%
                val textView = rootView.findViewById<TextView>(R.id.more_points_to_get)
                textView.text = getString(R.string.app_homepage_more_points_reached, targetGift.name)
                progressStatus = 100
            } else {
                // Points not reached yet, setting explanation text, color the mark text in green
                val textView = rootView.findViewById<TextView>(R.id.more_points_to_get)
                textView.text = getString(R.string.app_homepage_more_points_to_get_details, IntUtils.formatToThousandSeparator(pointsLeft), targetGift.name)

                val markWord = getString(R.string.app_homepage_more_points_to_get_details_mark_word, IntUtils.formatToThousandSeparator(pointsLeft))
                TextStyler.applyStyle(textView, textView.text.toString(), markWord, ContextCompat.getColor(requireActivity(), R.color.redesign_header_green))

                // Integer percentage. Example: 450 of 500 gives 90; 480 of 500 gives 96, which is
                // capped to 95 below.
                progressStatus = info.points * 100 / targetGift.points

                // If we show ~100%, lower it down to make it 95% in case the user doesn't have enough points yet
                if (progressStatus >= MAX_PROGRESS_PERCENT) {
                    progressStatus = MAX_PROGRESS_PERCENT
                }
            }
        }

        // Animates the ProgressBar's progress property from its current value of 0, starting one
        // second later and slowing down toward the end.
        val percentageAnimation = ObjectAnimator.ofInt(progressBar, "progress", progressStatus)
        percentageAnimation.duration = 1200
        percentageAnimation.startDelay = 1000
        percentageAnimation.interpolator = DecelerateInterpolator()

        // A val copy of the final progress value for the end listener, because progressStatus is a
        // var.
        val percentageEndValue = progressStatus

        percentageAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Exactly 100 is only set in the achieved branch, since the other branch is capped
                // at 95.
                if (percentageEndValue == 100) {
                    // Points challenge complete, play animation
                    val view = rootView.findViewById<LottieAnimationView>(R.id.gift_lottie)
                    view.setAnimation(R.raw.app_gift_fireworks)
                    // A repeatCount of 1 plays the fireworks twice in total.
                    view.repeatCount = 1
                    view.playAnimation()

                    val giftImage = rootView.findViewById<ImageView>(R.id.gift_target_image)
                    giftImage.setImageResource(R.drawable.app_gift_header_target_achived)

                    YoYo.with(Techniques.Pulse)
                        .duration(500L)
                        .playOn(rootView.findViewById<ImageView>(R.id.gift_target_image))
                } else {
                    // Challenge not complete, set the icon to the default target
                    val giftImage = rootView.findViewById<ImageView>(R.id.gift_target_image)
                    giftImage.setImageResource(R.drawable.app_gift_header_target)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        percentageAnimation.start()
    }

    /**
     * Clears both guards so both loaders fetch again, then rebuilds the toolbar. The header logo
     * calls this while the app bar is expanded.
     */
    override fun refresh() {
        giftTargetLoaded = false
        boxesLoaded = false
        loadBoxes()
        loadGiftTarget()
        updateToolbarUser(false, false)
    }

    override fun onRefreshFinished() {}

    /**
     * Because the subscription is sticky, a purchase posted while this fragment was stopped is
     * delivered when it registers in onStart. Removing the event afterwards stops it from being
     * delivered again. The handler then clears the cached gift and reloads everything.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPurchaseComplete(event: PurchaseCompleteEvent?) {
        if (event == null) {
            return
        }

        EventBus.getDefault().removeStickyEvent(event)

        // Clear cached gift
        val preferenceStore = PreferenceStore(requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        // Overwrites the cached personal info for the gift key with null.
        preferenceStore.put(GIFT_TARGET_KEY, null)

        // Reload feed data
        giftTargetLoaded = false
        boxesLoaded = false

        loadBoxes()
        loadGiftTarget()

        updateToolbarUser(false, false)

        // The rating prompt is enabled unless the server config turns it off, since the default is
        // true.
        val isEnabledStoreRating = ServerConfigStore.fromContext(context).getBooleanOrDefault("AppGeneral.EnabledStoreRating", true)
        if (isEnabledStoreRating) AppRater.onGoalAchieved(context)
    }

    /**
     * Always passes showPoints false to the base class, whatever the caller asked for. It then
     * attaches a listener that swaps the header logo and the compact points display as the app bar
     * collapses or expands.
     */
    override fun updateToolbarUser(setDisplayHomeAsUpEnabled: Boolean, showPoints: Boolean) {
        super.updateToolbarUser(setDisplayHomeAsUpEnabled, false)

        val app_bar = rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)
        app_bar.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.State) {

                if (state == AppBarStateListener.State.COLLAPSED) {
                    // When collapsed: the logo fades out, the compact points slide in, the
                    // fireworks are hidden, and the logo's tap does nothing.
                    YoYo.with(Techniques.FadeOut).duration(350L).playOn(rootView.findViewById<ImageView>(R.id.header_logo_image))
                    YoYo.with(Techniques.Landing).duration(350L).playOn(rootView.findViewById<LinearLayout>(R.id.user_points_container))
                    rootView.findViewById<LinearLayout>(R.id.user_points_container).visibility = View.VISIBLE

                    rootView.findViewById<LottieAnimationView>(R.id.gift_lottie).visibility = View.INVISIBLE

                    rootView.findViewById<ImageView>(R.id.header_logo_image).setOnClickListener {
                    }
                } else if (state == AppBarStateListener.State.EXPANDED) {
                    // When expanded: the compact points fade out, the logo returns, the fireworks
                    // view is shown again, and tapping the logo calls refresh.
                    YoYo.with(Techniques.FadeOut).duration(350L).playOn(rootView.findViewById<LinearLayout>(R.id.user_points_container))
                    YoYo.with(Techniques.Landing).duration(350L).playOn(rootView.findViewById<ImageView>(R.id.header_logo_image))
                    rootView.findViewById<LottieAnimationView>(R.id.gift_lottie).visibility = View.VISIBLE

                    rootView.findViewById<ImageView>(R.id.header_logo_image).setOnClickListener { refresh() }
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be assigned here, before onResume runs any loader that reads it.
        rootView = inflater.inflate(R.layout.fragment_home_page_redesign, container, false)
        ButterKnife.bind(this, rootView)
        val titleView = titleTextView!!
        // The focus event is sent after one second, so accessibility services move to the title
        // once the screen is on display. The !! throws if the bound title view is missing.
        titleView.postDelayed({
            titleTextView!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, 1000)
        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again after being hidden, accessibility focus moves back to
        // the title.
        if (!hidden) {
            val titleView = titleTextView!!
            titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    override fun onResume() {
        super.onResume()
        loadBoxes()
        loadGiftTarget()
        updateToolbarUser(false, false)
        // Both loaders above are asynchronous, so the cached header drawn here appears first and
        // is replaced when the personal-info response arrives.
        loadGiftTargetFromCache()
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any pending sticky PurchaseCompleteEvent right away.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // After unregistering, purchases posted while stopped wait as sticky events until the next
        // onStart.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
