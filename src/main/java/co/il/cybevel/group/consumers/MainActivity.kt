/*
 * Hosts the app's bottom-navigation shell. Each tab item builds its fragment, and showFragment
 * either adds that fragment to the back stack or reuses an already added instance with the same
 * tag. It then hides every other fragment so only one is visible. Launch intents can carry a tab
 * id and a tab bundle; onNewIntent stores the bundle so the tab listener can pass its values as
 * fragment arguments. When no tab id is given, screen extras, notification payloads and app links
 * are tried in that order, once on the first resume and again on later new intents. EventBus
 * events, received only between onStart and onStop, refresh gift screens, open the camera or
 * re-sync the marketing contact.
 */
package co.il.cybevel.group.consumers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.bundle.NumberUtils
import co.il.cybevel.group.consumers.activities.common.MessageBaseActivity
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.config.DeepLinkKeys
import co.il.cybevel.group.consumers.core.ServerConfigStore
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.busevents.HomePageRefreshEvent
import co.il.cybevel.group.consumers.entities.busevents.HomePageRefreshNotStickyEvent
import co.il.cybevel.group.consumers.entities.busevents.OpenCameraEvent
import co.il.cybevel.group.consumers.entities.busevents.UserUpdateEvent
import co.il.cybevel.group.consumers.entities.user.UserInfo
import co.il.cybevel.group.consumers.fcm.NotificationPayload
import co.il.cybevel.group.consumers.fcm.NotificationReporter
import co.il.cybevel.group.consumers.fcm.RegistrationIntentService
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftLobbyFragment
import co.il.cybevel.group.consumers.fragments.menus.PersonalMenuFragment
import co.il.cybevel.group.consumers.fragments.other.NotificationsSettingsFragment
import co.il.cybevel.group.consumers.fragments.recipe.RecipeFilterFragment
import co.il.cybevel.group.consumers.helpers.ActivityHelper
import co.il.cybevel.group.consumers.homepage.HomePageFragment
import co.il.cybevel.group.consumers.interfaces.GiftLobbyCallbacks
import co.il.cybevel.group.consumers.specialoffers.ui.SpecialOffersFragment
import com.appsflyer.AppsFlyerLib
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.salesforce.marketingcloud.MarketingCloudSdk
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import org.apache.http.Header

class MainActivity : MessageBaseActivity() {

    /**
     * Time of the last build or rebuild of the current tab. It is set at the end of onCreate and
     * after each auto refresh, and isAutoRefreshDue measures from it.
     */
    private var refreshTimer: org.joda.time.DateTime? = null
    /**
     * Lets onResume run the intent handlers only on the first resume of this instance; later
     * intents reach the handlers through onNewIntent.
     */
    private var deepLinkHandled = false
    /**
     * Extras from the latest launch intent, read by the tab listener. A missing int key reads as
     * 0, and a null bundle gives null arguments.
     */
    private var tabBundle: Bundle? = null

    // -------------------------------------------------------------------------
    // Bottom nav
    // -------------------------------------------------------------------------

    private val navListener = BottomNavigationView.OnNavigationItemSelectedListener {
        // Also called directly from onResume to rebuild the selected tab. Returning true lets the
        // view mark the item as selected.
        onNavItemSelected(it)
    }

    private fun onNavItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // With no tab bundle, both category ids are null and is_from_search falls back to 0.
        R.id.navigation_gifts -> {
            showFragment(
                GiftLobbyFragment.newInstanceFromSearch(
                    tabBundle?.getInt("auto_category_id"),
                    tabBundle?.getInt("auto_sub_category_id"),
                    tabBundle?.getInt("is_from_search") ?: 0
                ),
                GiftLobbyFragment.TAG
            )
            activityHelper.logEvent("EVENT_NavGifts")
            true
        }

        R.id.navigation_recipes -> {
            showFragment(
                RecipeFilterFragment.newInstanceWithArgs(
                    tabBundle?.getString("args_filter"),
                    tabBundle?.getString("args_property"),
                    tabBundle?.getString("args_query")
                ),
                RecipeFilterFragment.TAG
            )
            activityHelper.logEvent("EVENT_NavRecepie")
            true
        }

        R.id.navigation_home -> {
            showFragment(HomePageFragment.newInstance(), "HomePage")
            activityHelper.logEvent("EVENT_NavHome")
            true
        }

        R.id.navigation_special_offers -> {
            showFragment(
                SpecialOffersFragment.newInstance(tabBundle?.getInt("INITIAL_TAB_INDEX")),
                "SpecialOffers"
            )
            activityHelper.logEvent("EVENT_NavBuyingWorth")
            true
        }

        R.id.navigation_profile -> {
            showFragment(PersonalMenuFragment.newInstance(), PersonalMenuFragment.TAG)
            activityHelper.logEvent("EVENT_NavPersonal")
            true
        }

        else -> false
    }

    // Reselecting the current tab does nothing
    private fun onNavItemReselected(item: MenuItem) {}

    // -------------------------------------------------------------------------
    // Intent handling
    // -------------------------------------------------------------------------

    private fun handleNotificationIntent(): Boolean {
        // Returns true only for a "Deep" payload whose route the launcher accepts. A missing
        // payload and every other type return false, so the caller goes on to the app link.
        val extras: Bundle = intent.extras ?: return false
        val payload = extras.getParcelable<NotificationPayload>("npayload") ?: return false
        // The payload is removed before it is handled, so the same intent is not handled again on
        // a later resume.
        intent.removeExtra("npayload")
        NotificationReporter(this, payload).markPayloadAsRead()

        when (payload.type) {
            "Deep" -> return try {
                // The url extra arrives URL-encoded, so it is decoded as UTF-8 before being parsed
                // into a Uri.
                val url = URLDecoder.decode(payload.getExtra("url"), "UTF-8")
                handleDeepLink(Uri.parse(url))
            } catch (_: UnsupportedEncodingException) {
                false
            }

            "Receipts", "FamilyRRequests" -> {
                return false
            }
        }

        NumberUtils.isNumeric(payload.getExtra("_nid"))
        return false
    }

    /**
     * A "screen" extra of notification_settings (sent by the receipt thank-you banner) opens the
     * notification settings over the current tab. The extra is removed, so it opens only once.
     */
    private fun handleScreenIntent(): Boolean {
        if (intent.getStringExtra(DeepLinkKeys.SCREEN_KEY) != DeepLinkKeys.NOTIFICATION_SETTINGS_SCREEN) return false
        intent.removeExtra(DeepLinkKeys.SCREEN_KEY)
        showFragment(NotificationsSettingsFragment(), DeepLinkKeys.NOTIFICATION_SETTINGS_SCREEN)
        return true
    }

    private fun handleAppLinkIntent(): Boolean {
        val uri = app.links.AppLinks.getLink(this)
        // The stored link is cleared before routing, so a later call does not route the same link
        // again.
        app.links.AppLinks.clearLink(this)
        return handleDeepLink(uri)
    }

    private fun handleDeepLink(uri: Uri?): Boolean {
        if (uri == null) return false
        // A URI with no route returns false without creating a launcher.
        val url = app.links.AppLinks.getRoute(uri) ?: return false
        return DeepLinkLauncher(this).routeDeepLink(url, uri)
    }

    // -------------------------------------------------------------------------
    // Fragment show
    // -------------------------------------------------------------------------

    private fun showFragment(newFragment: Fragment, tag: String) {
        // Every transaction fades in and out, and the tag doubles as the back-stack entry name.
        val tx = supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)

        val backstack = supportFragmentManager.findFragmentByTag(tag)
        var fragment: Fragment = newFragment

        when {
            // A GiftLobbyFragment is always added as a new instance, even when one with the tag
            // exists. Each gift-tab selection therefore pushes a new back-stack entry.
            backstack == null || !backstack.isAdded || backstack is GiftLobbyFragment -> {
                tx.add(R.id.fragment_container, newFragment, tag)
                    .addToBackStack(tag)
            }

            else -> {
                // Reuse the added instance and copy the new arguments into it
                val args = newFragment.arguments
                // Values are copied by runtime class name. An Integer 3 is written back with
                // putInt as 3, and Booleans and Strings are handled the same way. Any other type,
                // such as a Long or a Parcelable, is skipped, and nothing is copied when either
                // instance has no arguments.
                val savedArgs = backstack.arguments
                if (args != null && savedArgs != null) {
                    for (key in args.keySet()) {
                        val value = args[key] ?: continue
                        val typeName = value.javaClass.simpleName
                        when {
                            typeName.contentEquals("Integer") ->
                                savedArgs.putInt(key, value.toString().toInt())

                            typeName.contentEquals("Boolean") ->
                                savedArgs.putBoolean(key, value.toString().toBoolean())

                            typeName.contentEquals("String") ->
                                savedArgs.putString(key, value.toString())
                        }
                    }
                }
                // The reused instance receives the new arguments, which may be null, so it can
                // apply them to its current state.
                if (backstack is GiftLobbyCallbacks) {
                    backstack.onRestoreState(args)
                }
                fragment = backstack
            }
        }

        // Every fragment is hidden first, including the target, so only the target is shown once
        // the transaction commits.
        for (f in supportFragmentManager.fragments) {
            tx.hide(f)
        }
        tx.show(fragment).commit()
    }

    // -------------------------------------------------------------------------
    // Network
    // -------------------------------------------------------------------------

    private fun fetchRemoteData() {
        // Reports the last-seen time to the server; the response goes to ErrorResponseHandler's
        // own handling.
        apiClient.updateLastSeen(object : ErrorResponseHandler(this, false, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)
            }
        })
    }

    private fun startRegistrationService() {
        RegistrationIntentService.enqueueWork(
            this,
            Intent(this, RegistrationIntentService::class.java)
        )
    }

    // -------------------------------------------------------------------------
    // User tracking
    // -------------------------------------------------------------------------

    private fun initUserTracking() {
        // When the stored user has no id, no tracking id is set and the marketing contact is not
        // updated here.
        val user = userSession.getUserInfo()
        user.id?.let { id ->
            AppsFlyerLib.getInstance().setCustomerUserId(id.toInt().toString())
            FirebaseCrashlytics.getInstance().setUserId(id.toInt().toString())
            (CustomApplication.getAppContext() as CustomApplication).getFirebaseAnalytics()
                .setUserId(id.toInt().toString())
            updateMarketingContact(user)
        }
    }

    private fun updateMarketingContact(user: UserInfo?) {
        // requestSdk passes the SDK instance through a callback, so registration happens once the
        // SDK is ready rather than during this call.
        MarketingCloudSdk.requestSdk { sdk -> registerMarketingContact(user, sdk) }
    }

    private fun registerMarketingContact(user: UserInfo?, sdk: MarketingCloudSdk) {
        sdk.registrationManager.apply {
            // The email becomes the contact key. A null user or an empty email leaves the
            // registration untouched and fetches no token.
            if (user != null && !TextUtils.isEmpty(user.email)) {
                edit().setContactKey(user.email).commit()
                // The push token is fetched asynchronously and passed on only on success.
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { instanceIdResult ->
                    setPushToken2(sdk, instanceIdResult)
                }
            }
        }
    }

    private fun setPushToken2(sdk: MarketingCloudSdk, instanceIdResult: InstanceIdResult) {
        val token: String = instanceIdResult.token
        sdk.pushMessageManager.setPushToken(token)
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The tab bar is set up before onResume runs the intent handlers, so the restored or home
        // tab is already showing.
        setupBottomNav(savedInstanceState)

        findViewById<ImageButton>(R.id.imageButton)
            .setOnClickListener { onImageButtonClicked(it) }
        Log.e("JAD", userSession.getUserInfo().id.toString())
        fetchRemoteData()
        startRegistrationService()
        initUserTracking()

        // The refresh clock starts after the first tab has been built.
        refreshTimer = org.joda.time.DateTime()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // -1 means the intent carries no tab id; start() adds this extra only when a tab id is
        // given.
        val tabId = intent!!.getIntExtra(EXTRA_TAB_ITEM_ID, -1)
        tabBundle = intent.getBundleExtra(EXTRA_TAB_BUNDLE)
        // Setting selectedItemId fires navListener, which reads tabBundle, so the bundle must be
        // assigned first.
        if (tabId != -1) {
            findViewById<BottomNavigationView>(R.id.bottom_nav_view)
                .selectedItemId = tabId
        } else if (!handleScreenIntent() && !handleNotificationIntent()) {
            handleAppLinkIntent()
        }
    }

    override fun onResume() {
        super.onResume()

        if (!deepLinkHandled) {
            deepLinkHandled = true
            if (!handleScreenIntent() && !handleNotificationIntent()) {
                handleAppLinkIntent()
            }
        }

        if (isAutoRefreshDue()) {
            // The back stack is popped before the selected item is fed back to navListener, which
            // builds a fresh fragment for it.
            supportFragmentManager.popBackStackImmediate(null, 1)
            val navView = findViewById<BottomNavigationView>(R.id.bottom_nav_view)
            val selectedItem = navView.menu.findItem(navView.selectedItemId)
            navListener.onNavigationItemSelected(selectedItem)
            refreshTimer = org.joda.time.DateTime()
        }
    }

    private fun isAutoRefreshDue(): Boolean {
        val started = refreshTimer ?: return false
        // Elapsed time is counted in whole minutes, rounded down. 1,250,000 ms gives 1250 s, or 20
        // min, which makes a refresh due at the default of 20. 1,199,999 ms gives 19 min, which
        // does not.
        val elapsedMin = ((org.joda.time.DateTime().millis - started.millis) / 1000).toInt() / 60
        // A server-supplied value replaces the 20-minute default when present.
        val configMin = ServerConfigStore.fromActivity(this)
            .getIntOrDefault("AndroidScreenAutoRefreshInMinutes", 20)
        return elapsedMin >= configMin
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the key that setupBottomNav reads, so a recreated activity reopens the last
        // tab.
        outState.putInt(
            "opened_fragment",
            findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId
        )
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Sticky events posted while the activity was stopped are delivered on registration;
        // non-sticky ones posted then are not.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onStop()
    }

    // -------------------------------------------------------------------------
    // Navigation setup
    // -------------------------------------------------------------------------

    private fun setupBottomNav(savedInstanceState: Bundle?) {
        val navView = findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        // The listener is attached before the initial selection, so selecting the tab builds its
        // fragment.
        navView.setOnNavigationItemSelectedListener(navListener)
        val selectedId = if (savedInstanceState != null) {
            savedInstanceState.getInt(OPENED_FRAGMENT_KEY, R.id.navigation_home)
        } else {
            R.id.navigation_home
        }
        navView.selectedItemId = selectedId
        // Attached after the initial selection, so the first selection is not treated as a
        // reselection.
        navView.setOnNavigationItemReselectedListener { onNavItemReselected(it) }
    }

    // -------------------------------------------------------------------------
    // EventBus
    // -------------------------------------------------------------------------

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onHomePageRefresh(event: HomePageRefreshEvent?) {
        event?.let {
            // The sticky event is removed once consumed, so the next registration in onStart does
            // not refresh again.
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event)
            // Every added fragment implementing GiftLobbyCallbacks is refreshed, whether visible
            // or hidden.
            for (fragment in supportFragmentManager.fragments) {
                (fragment as? GiftLobbyCallbacks)?.refresh()
            }
        }
    }

    /**
     * Same refresh as the sticky handler, but the event is not kept for delivery after a later
     * onStart.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onHomePageRefreshNotSticky(event: HomePageRefreshNotStickyEvent?) {
        event?.let {
            for (fragment in supportFragmentManager.fragments) {
                (fragment as? GiftLobbyCallbacks)?.refresh()
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOpenCameraEvent(event: OpenCameraEvent?) {
        event?.let {
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event)
            // The camera opens 500 ms after the event, posted to the main looper.
            Handler(Looper.getMainLooper()).postDelayed({ openCameraDelayed() }, 500L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdate(event: UserUpdateEvent?) {
        event?.let {
            // Re-reads the session user rather than using the event's contents.
            updateMarketingContact(userSession.getUserInfo())
        }
    }

    override fun onBackPressed() {
        val navView = findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        // On any other tab, Back returns to home. Only on the home tab does it close the activity,
        // and the fragment back stack is never popped here.
        if (navView.selectedItemId != R.id.navigation_home) {
            navView.setSelectedItemId(R.id.navigation_home)
        } else {
            finish()
        }
    }

    // -------------------------------------------------------------------------
    // Camera
    // -------------------------------------------------------------------------

    private fun onImageButtonClicked(v: View) {
        // The camera button logs an event; the delayed camera path does not.
        ActivityHelper.openCamera(this)
        activityHelper.logEvent("EVENT_PhotoReciept")
    }

    private fun openCameraDelayed() {
        ActivityHelper.openCamera(this)
    }

    // -------------------------------------------------------------------------
    // Companion
    // -------------------------------------------------------------------------

    companion object LAUNCHER {
        const val OPENED_FRAGMENT_KEY = "opened_fragment"
        const val EXTRA_TAB_BUNDLE = "extra_tab_bundle"
        const val EXTRA_TAB_ITEM_ID = "extra_tab_item_id"

        fun start(
            appContext: Context,
            @IdRes tabItemId: Int? = null,
            tabBundle: Bundle? = null
        ) {
            val intent = Intent(appContext, MainActivity::class.java)
            // Launch flags are set as one raw combined value.
            intent.flags = 603979776
            val extras = Bundle()
            // A null tabBundle is stored as is, so onNewIntent reads null and the tab fragments
            // get null arguments.
            extras.putBundle(EXTRA_TAB_BUNDLE, tabBundle)
            // The tab id extra is left out when null. onNewIntent then reads -1 and runs the
            // intent handlers instead of switching tabs.
            tabItemId?.let { extras.putInt(EXTRA_TAB_ITEM_ID, it) }
            intent.putExtras(extras)
            appContext.startActivity(intent)
        }
    }
}
