package co.il.cybevel.group.consumers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.dataInsights.DataInsightsActivity;
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.CameraBottomSheetFragment;
import co.il.cybevel.group.consumers.specialoffers.ui.OffersTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

/** App links reaching the main screen, routed by DeepLinkLauncher. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Every link below uses the app's own scheme, with the host naming the screen.
     */
    private static final String APP = "co.il.cybevel.group.consumers://";

    @Rule
    public final ServerRule server = new ServerRule();

    private ActivityController<MainActivity> main;

    @Before
    public void openMain() throws Exception {
        server.login("0501234567");
        main = HomeScreens.main(null);
        // Waits until the server config has loaded before links are followed.
        ServerRule.waitUntil(() -> ServerConfigStore.fromActivity(main.get()).getString("AppTerms") != null);
        // Drops the activity the main screen started at launch, so follow returns only what a link
        // starts.
        shadowOf(main.get()).getNextStartedActivity();
    }

    @After
    public void close() {
        HomeScreens.close(main);
    }

    /** Opens the link as Android hands an app link to the running main screen; the screen it starts. */
    private Intent follow(String link) {
        // Delivers the link through newIntent to the main screen that is already open, then runs
        // the posted work.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static Predicate<Intent> tab(int tabId) {
        // -1 is the fallback when the intent has no tab extra, so tab(-1) matches an intent that
        // has no tab.
        return i -> i.getIntExtra(MainActivity.EXTRA_TAB_ITEM_ID, -1) == tabId;
    }

    private static Predicate<Intent> tabArg(int tabId, String key, Object value) {
        return i -> {
            Bundle args = i.getBundleExtra(MainActivity.EXTRA_TAB_BUNDLE);
            // Uses equals on the Bundle value, so the type must match as well, for example Integer
            // 7 and not Long 7.
            return tab(tabId).test(i) && args != null && value.equals(args.get(key));
        };
    }

    private static Predicate<Intent> extra(String key, Object value) {
        return i -> i.getExtras() != null && value.equals(i.getExtras().get(key));
    }

    @Test
    public void eachHostOpensItsScreenWithTheIdsFromTheLink() {
        // Each row holds the link path, the short class name of the screen it should start, and a
        // check on that intent.
        Object[][] routes = {
                {"home", "MainActivity", tab(-1)},
                {"couponcode?code=AB12", "CouponCodeActivity", extra("CODE", "AB12")},
                {"addcouponcode?code=CD34", "CouponCodeActivity", extra("CODE", "CD34")},
                {"gifts?id=103", "GiftDetailsActivity", extra("gift_id_extra", 103)},
                {"gifts?category=3&subcategory=7", "MainActivity", tabArg(R.id.navigation_gifts, "auto_sub_category_id", 7)},
                {"gifts", "MainActivity", tab(R.id.navigation_gifts)},
                {"ocrhelp?id=2", "ReceiptHelpScreenActivity", (Predicate<Intent>) i -> true},
                {"lotteries", "MainActivity", tabArg(R.id.navigation_special_offers, "INITIAL_TAB_INDEX", OffersTab.LOTTERIES.ordinal())},
                {"campaigns", "MainActivity", tabArg(R.id.navigation_special_offers, "INITIAL_TAB_INDEX", OffersTab.CAMPAIGNS.ordinal())},
                {"coupons", "MainActivity", tabArg(R.id.navigation_special_offers, "INITIAL_TAB_INDEX", OffersTab.COUPONS.ordinal())},
                {"brands", "MainActivity", tabArg(R.id.navigation_special_offers, "INITIAL_TAB_INDEX", OffersTab.BRANDS_CATEGORIES.ordinal())},
                {"personal", "MainActivity", tab(R.id.navigation_profile)},
                {"recipes?filter=2&property=5&query=cake", "MainActivity", tabArg(R.id.navigation_recipes, "args_query", "cake")},
                {"recipe?id=4", "RecipeExtendedActivity", extra("recipeItemId", 4)},
                {"editprofile", "MyPersonalDetailsActivity", (Predicate<Intent>) i -> true},
                {"myshares", "MySharesLobbyActivity", (Predicate<Intent>) i -> true},
                {"balance", "MyBalanceLobbyActivity", (Predicate<Intent>) i -> true},
                {"summary", "DataInsightsActivity", extra("extra_selected_tab", DataInsightsActivity.Period.Year)},
                {"summarymontly", "DataInsightsActivity", extra("extra_selected_tab", DataInsightsActivity.Period.Month)},
                {"terms", "WebViewActivity", extra("url", server.server.baseUrl().replace("/api/", "/files") + "/pages/terms.html")},
                {"privacy", "WebViewActivity", extra("url", server.server.baseUrl().replace("/api/", "/files") + "/pages/privacy.html")},
                {"whatsnew?id=2", "NewsItemActivity", extra("ITEM_ID", 2)},
                {"whatsnewlobby", "NewsActivity", (Predicate<Intent>) i -> true},
                {"coupon?id=3", "CouponDetailsActivity", extra("ITEM_ID", 3)},
                {"campaign?id=1", "CampaignDetailsActivity", extra("ITEM_ID", 1)},
                {"advertising?id=2", "QuestionnaireActivity", extra("extra_ad_id", 2)},
                {"lottery?id=1", "LotteryDetailsActivity", extra("ITEM_ID", 1)},
                {"promotion?id=2", "PromotionItemActivity", extra("ITEM_ID", 2)},
                {"survey?id=1", "SurveyActivity", extra("extra_s_id", 1)},
                {"historyinvoice", "MyReceiptsLobbyActivity", (Predicate<Intent>) i -> true},
                {"myinvoice", "MyReceiptsLobbyActivity", extra("extra_default_tab", 1)},
                {"contact", "ContactUsActivity", (Predicate<Intent>) i -> true},
        };
        // All links go to the same main screen one after another. Each call to follow removes the
        // intent it returns, so each route sees only its own.
        for (Object[] route : routes) {
            Intent next = follow(APP + route[0]);
            assertNotNull(route[0] + " opened nothing", next);
            // Compares only the part of the class name after the last dot.
            assertEquals((String) route[0], route[1], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            @SuppressWarnings("unchecked")
            Predicate<Intent> check = (Predicate<Intent>) route[2];
            assertTrue(route[0] + " extras " + next.getExtras(), check.test(next));
        }
    }

    @Test
    public void shareAndScanLinksOpenTheChooserAndTheScanSheet() {
        Intent share = follow(APP + "shareapp");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text sent through the chooser must contain NOA100.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("NOA100"));

        // The scan link starts no activity. It adds the scan sheet to the main screen, and the
        // pending transactions are run so the sheet can be found.
        assertNull(follow(APP + "scan"));
        main.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG));
    }

    @Test
    public void unknownWebLinkOpensOutsideAndUnknownAppLinkIsNotRouted() {
        // A web link the app does not route is passed on unchanged as a view intent.
        Intent web = follow("https://example.com/page?x=1");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/page?x=1", web.getDataString());

        // An app-scheme link with an unknown host is refused and starts nothing.
        assertFalse(new DeepLinkLauncher(main.get()).handleDeepLink(Uri.parse(APP + "nosuchscreen")));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void newsletterLinkJoinsTheNewsletter() throws Exception {
        String phone = "0527777777";
        // Tom registers with false and is not subscribed before the link, as the next assert
        // shows.
        HomeScreens.register(server.server, "Tom", phone, false);
        server.login(phone);
        assertFalse(server.server.newsletter(phone));
        follow(APP + "newsletter");
        // The join goes through the server, so the test waits for it instead of checking once.
        ServerRule.waitUntil(() -> server.server.newsletter(phone));
    }
}
