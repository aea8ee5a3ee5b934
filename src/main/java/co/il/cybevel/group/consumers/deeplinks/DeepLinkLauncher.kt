/*
 * Routes a URI to an app screen by its host, matched after lowercasing with the default locale.
 * The routing runs from the single activity held by the launcher. handleDeepLink passes the URI's
 * host to routeDeepLink, which reads one optional integer id shared by several hosts. Most known
 * hosts start a screen, share text, open a web view or call the newsletter API, and all known
 * hosts report true. An unknown host falls back to opening links whose scheme starts with http;
 * anything else is logged and reported false.
 */
package co.il.cybevel.group.consumers.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.common.bundle.ParamParser
import app.common.intents.IntentUtils
import co.il.cybevel.group.consumers.MainActivity
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity
import co.il.cybevel.group.consumers.activities.gifts.GiftDetailsActivity
import co.il.cybevel.group.consumers.activities.personal.MyBalanceLobbyActivity
import co.il.cybevel.group.consumers.activities.personal.MyPersonalDetailsActivity
import co.il.cybevel.group.consumers.activities.personal.MyReceiptsLobbyActivity
import co.il.cybevel.group.consumers.activities.personal.MySharesLobbyActivity
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptHelpScreenActivity
import co.il.cybevel.group.consumers.activities.recipe.RecipeExtendedActivity
import co.il.cybevel.group.consumers.ads.QuestionnaireActivity
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.api.ApiService
import co.il.cybevel.group.consumers.core.ServerConfigStore
import co.il.cybevel.group.consumers.core.SessionStore
import co.il.cybevel.group.consumers.couponcode.CouponCodeActivity
import co.il.cybevel.group.consumers.dataInsights.DataInsightsActivity
import co.il.cybevel.group.consumers.news.NewsActivity
import co.il.cybevel.group.consumers.news.NewsItemActivity
import co.il.cybevel.group.consumers.specialoffers.ui.OffersTab
import co.il.cybevel.group.consumers.promotion.PromotionItemActivity
import co.il.cybevel.group.consumers.scanner.openScanner
import co.il.cybevel.group.consumers.specialoffers.campaigns.CampaignDetailsActivity
import co.il.cybevel.group.consumers.specialoffers.coupons.CouponDetailsActivity
import co.il.cybevel.group.consumers.specialoffers.lotteries.LotteryDetailsActivity
import co.il.cybevel.group.consumers.survey.SurveyActivity
import java.util.Locale

/**
 * topActivityProvider serves both as the Context for every intent and as the activity that starts
 * it, so all routes run against that one activity.
 */
class DeepLinkLauncher(private val topActivityProvider: FragmentActivity) {
	fun handleDeepLink(deepLink: Uri) = routeDeepLink(deepLink.host, deepLink)

	fun routeDeepLink(host: String?, deepLink: Uri?): Boolean {
		// A null or blank host, or a missing URI, returns false at once, so such input never
		// reaches the external URL fallback.
		if(host.isNullOrBlank() || deepLink == null) return false

		// Read once for all hosts. Id-based hosts either return early when it is null or fall back
		// to a default, as ocrhelp does with page 0.
		val id = ParamParser.parseIntOrNull(deepLink.getQueryParameter("id"))

		// Each branch yields whether the link counts as handled. Because the host is lowercased
		// first, Coupons and COUPONS both reach the coupons branch.
		val handled = when (host.lowercase(Locale.getDefault())) {
			"home" -> {
				MainActivity.LAUNCHER.start(topActivityProvider)
				true
			}
			"couponcode" -> {
				// couponcode and addcouponcode behave identically, passing the raw code, which may
				// be null, to the same screen.
				val code = deepLink.getQueryParameter("code")

				CouponCodeActivity.start(topActivityProvider, code)
				true
			}
			"addcouponcode" -> {
				val code = deepLink.getQueryParameter("code")

				CouponCodeActivity.start(topActivityProvider, code)
				true
			}
			"family" -> {
				// Recognized but opens nothing; returning true keeps it out of the URL fallback
				// and the unknown-link log.
				true
			}
			"gifts" -> {
				// With an id, the gift details screen opens directly and any category parameters
				// are ignored.
				if (id != null) {
					val intent = GiftDetailsActivity.createIntent(
						topActivityProvider, null, id)
					topActivityProvider.startActivity(intent)
				} else {
					val category = ParamParser.parseIntOrNull(
						deepLink.getQueryParameter("category"))
					val subcategory = ParamParser.parseIntOrNull(
						deepLink.getQueryParameter("subcategory"))

					val args = Bundle()

					// A subcategory only counts alongside a category. For example,
					// category=3&subcategory=7 puts both ids, while subcategory=7 alone puts only
					// the gifts tab id.
					if (category != null) {
						args.putInt("auto_category_id", category)
						if (subcategory != null) {
							args.putInt("auto_sub_category_id", subcategory)
						}
					} else {
						args.putInt("extra_tab_item_id", R.id.navigation_gifts)
					}

					MainActivity.LAUNCHER.start(
						topActivityProvider, R.id.navigation_gifts, args)
				}
				true
			}
			"ocrhelp" -> {
				ReceiptHelpScreenActivity.startAtPage(topActivityProvider, id ?: 0)
				true
			}
			"lotteries", "campaigns", "coupons", "brands" -> {
				var tabIndex = 0

				// The host is lowercased again because the outer match keeps no lowered copy. Each
				// tab is chosen by its OffersTab ordinal, so reordering that enum changes which
				// tab a link opens.
				tabIndex = when (host.lowercase(Locale.getDefault())) {
					"campaigns" -> OffersTab.CAMPAIGNS.ordinal
					"coupons" -> OffersTab.COUPONS.ordinal
					"lotteries" -> OffersTab.LOTTERIES.ordinal
					"brands" -> OffersTab.BRANDS_CATEGORIES.ordinal
					else -> 0
				}

				val args = Bundle()
				args.putInt("INITIAL_TAB_INDEX", tabIndex)
				MainActivity.LAUNCHER.start(
					topActivityProvider, R.id.navigation_special_offers, args
				)
				true
			}
			"personal" -> {
				MainActivity.LAUNCHER.start(
					topActivityProvider, R.id.navigation_profile
				)
				true
			}
			"shareapp", "joinfriends" -> {
				val userInfo = SessionStore(topActivityProvider).userInfo
				IntentUtils.shareText(
					topActivityProvider,
					userInfo.shareText,
					topActivityProvider.getString(R.string.app_redesign_gift_order_share),
				)
				true
			}
			"editprofile" -> {
				MyPersonalDetailsActivity.start(topActivityProvider)
				true
			}
			"myshares" -> {
				MySharesLobbyActivity.start(topActivityProvider)
				true
			}
			"scan" -> {
				(topActivityProvider as AppCompatActivity).openScanner()
				true
			}
			"recipes" -> {
				val filter = deepLink.getQueryParameter("filter")
				val property = deepLink.getQueryParameter("property")
				val query = deepLink.getQueryParameter("query")

				// Absent parameters are stored as null strings, so the recipes screen always
				// receives all three keys.
				val args = Bundle()
				args.putString("args_filter", filter)
				args.putString("args_property",property)
				args.putString("args_query", query)

				MainActivity.LAUNCHER.start(
					topActivityProvider, R.id.navigation_recipes, args)
				true
			}
			"recipe" -> {
				val intent = Intent(
					topActivityProvider, RecipeExtendedActivity::class.java
				)
				intent.putExtra("recipeItemId", id)
				// FLAG_ACTIVITY_SINGLE_TOP reuses a RecipeExtendedActivity that is already on top
				// instead of stacking a new one.
				intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
				topActivityProvider.startActivity(intent)
				true
			}
			"balance" -> {
				MyBalanceLobbyActivity.start(topActivityProvider)
				true
			}
			"summary" -> {
				DataInsightsActivity.start(
					topActivityProvider, DataInsightsActivity.Period.Year)

				true
			}
			"summarymontly" -> {
				DataInsightsActivity.start(
					topActivityProvider, DataInsightsActivity.Period.Month)

				true
			}
			"terms" -> {
				val serverConfigStore = ServerConfigStore.fromActivity(topActivityProvider)
				// The terms and privacy URLs come from server config keys, never from the link
				// itself.
				val url = serverConfigStore.getString("AppTerms")

				IntentUtils.openInAppWebView(topActivityProvider, url)
				true
			}
			"privacy" -> {
				val serverConfigStore = ServerConfigStore.fromActivity(topActivityProvider)
				val url = serverConfigStore.getString("PrivacyTerms")

				IntentUtils.openInAppWebView(topActivityProvider, url)
				true
			}
			"whatsnew" -> {
				// A missing id makes routeDeepLink return true without opening anything, so the
				// link still counts as handled.
				NewsItemActivity.launch(
					topActivityProvider, id ?: return true)

				true
			}
			"whatsnewlobby" -> {
				NewsActivity.launch(topActivityProvider)
				true
			}
			"coupon" -> {
				// The coupon, campaign, advertising, lottery and promotion hosts share this early
				// return: without an id they are swallowed as handled.
				id ?: return true
				CouponDetailsActivity.start(topActivityProvider, id, autoGenerate = false)
				true
			}
			"campaign" -> {
				id ?: return true
				CampaignDetailsActivity.start(
					topActivityProvider, item = id)

				true
			}
			"advertising" -> {
				id ?: return true
				QuestionnaireActivity.launch(topActivityProvider, id)
				true
			}
			"lottery" -> {
				id ?: return true
				LotteryDetailsActivity.start(topActivityProvider, id)
				true
			}
			"promotion" -> {
				id ?: return true

				PromotionItemActivity.start(topActivityProvider, id)
				true
			}
			"survey" -> {
				// Unlike the hosts above, survey does not return early, but the outcome is the
				// same: no screen without an id, and still true.
				if (id != null) {
					SurveyActivity.launch(topActivityProvider, id)
				}

				true
			}
			"historyinvoice" -> {
				MyReceiptsLobbyActivity.start(
					topActivityProvider, MyReceiptsLobbyActivity.fallbackTab)

				true
			}
			"myinvoice" -> {
				MyReceiptsLobbyActivity.start(
					topActivityProvider, MyReceiptsLobbyActivity.defaultTab)

				true
			}
			"contact" -> {
				ContactUsActivity.startContactUs(topActivityProvider)
				true
			}
			"newsletter" -> {
				val serviceCaller = ApiService(topActivityProvider)
				// Always sets the newsletter status to true; the response goes to
				// NewsletterCallback.
				serviceCaller.updateNewsletterStatus(
					true,
					NewsletterCallback(topActivityProvider)
				)
				true
			}
			else -> false
		}

		if (!handled) {
			val scheme = deepLink.scheme
			return if (scheme?.startsWith("http") == true) {
				IntentUtils.openUrl(topActivityProvider, deepLink.toString())
				true
			} else {
				Log.e(TAG, "Unknown deep link: $deepLink")
				false
			}
		}

		return handled
    }

	/**
	 * Adds no behavior of its own; it only binds ErrorResponseHandler to the launcher's activity
	 * for the newsletter call.
	 */
	class NewsletterCallback(activity: FragmentActivity) : ErrorResponseHandler(activity)

	companion object {
		/**
		 * Class.toString puts a "class " prefix before the qualified name, and the log tag carries
		 * that prefix.
		 */
		private val TAG = DeepLinkLauncher::class.java.toString()

		fun launch(context: Context, deepLink: String) {
			// Any other Context, such as an application context, is ignored without a log, and the
			// handled result is discarded either way.
			if (context !is FragmentActivity) return
			DeepLinkLauncher(context).handleDeepLink(Uri.parse(deepLink))
		}
	}
}
