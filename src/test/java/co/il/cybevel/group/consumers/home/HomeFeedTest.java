package co.il.cybevel.group.consumers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.core.EventPoster;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.dialogs.AppRater;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.CameraBottomSheetFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home feed: the boxes the server sends, their taps, the target-gift header, the reload after a purchase. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Phone of the member every test here logs in as.
     */
    private static final String NOA = "0501234567";

    @Rule
    public final ServerRule server = new ServerRule();

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        // Her messages are marked read before login so that no server message popup opens over the
        // feed and hides the boxes or the rating popup.
        HomeScreens.readAll(server.server, NOA);
        server.login(NOA);
    }

    @After
    public void close() {
        // The controller is still null when a test fails before opening home; close accepts null.
        HomeScreens.close(controller);
    }

    private void openHome() {
        controller = HomeScreens.main(null);
        main = controller.get();
        // Boxes and header arrive separately, so both are awaited; waiting on the boxes alone
        // could read an empty header.
        ServerRule.waitUntil(() -> sections().getChildCount() > 10 && header().startsWith("Only"));
    }

    private LinearLayout sections() {
        return main.findViewById(R.id.sections_container);
    }

    private String header() {
        TextView text = main.findViewById(R.id.more_points_to_get);
        // Returns "" until the header view exists, so waitUntil predicates can call startsWith or
        // equals without a null check.
        return text == null ? "" : text.getText().toString();
    }

    private View ratePopup() {
        // Server messages use the same popup id, so the popup counts only when it is shown and
        // carries the rate-us title.
        View popup = main.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id);
        return popup != null && popup.isShown() && HomeScreens.texts(popup).contains(main.getString(R.string.rate_us_dialog_title)) ? popup : null;
    }

    private Intent tap(View view) {
        view.performClick();
        // Click handlers may post their work; idling runs it before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so null means nothing started since the
        // previous tap.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Explicit intents give the simple class name, e.g. "GiftRedeemActivity"; implicit ones
        // such as the share chooser or a browser link give their action.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void eachBoxShowsItsItemsAndATapOpensItsScreen() {
        openHome();
        // Rows in the server's order: section class, a text it must show (null: not checked), what
        // the first tap opens (null: the scan sheet opens in place).
        Object[][] boxes = {
                {"ScanReminderView", "You can scan 5 more receipts this week", null},
                {"GiftCategoriesView", "For you", "MainActivity"},
                {"CampaignsView", "Double points on salads", "CampaignDetailsActivity"},
                {"CouponsSectionView", "Free delivery online", "CouponDetailsActivity"},
                {"ColoredCardView", "Enter a code from the pack", "CouponCodeActivity"},
                {"LotteriesHomeView", "Win a weekend abroad", "LotteryDetailsActivity"},
                {"NewsSectionView", "New: scan PDF receipts", "NewsItemActivity"},
                {"PromotionsSectionView", "Summer salads", "PromotionItemActivity"},
                {"RecipesView", "Chocolate cake", "RecipeExtendedActivity"},
                {"ColoredCardView", "Share your code NOA100", Intent.ACTION_CHOOSER},
                {"AdsView", "The new coffee", "QuestionnaireActivity"},
                {"SurveyView", "Tell us about your breakfast", "SurveyActivity"},
                {"ExploreBrandsView", null, "MainActivity"},
                {"OnlineProductsSectionView", "Buy Coffee capsules online", Intent.ACTION_VIEW},
        };
        assertEquals(boxes.length, sections().getChildCount());
        for (int i = 0; i < boxes.length; i++) {
            View section = sections().getChildAt(i);
            assertEquals(boxes[i][0], section.getClass().getSimpleName());
            List<String> texts = HomeScreens.texts(section);
            assertTrue(texts.toString(), boxes[i][1] == null || texts.contains(boxes[i][1]));
            // The link button and the search bar are skipped so that the tap lands on an item
            // rather than the box's own controls.
            View item = HomeScreens.find(section, v -> v.hasOnClickListeners()
                    && v.getId() != R.id.deep_link_button && v.getId() != R.id.search_bar);
            Intent next = tap(item);
            if (boxes[i][2] == null) {
                assertNull(next);
                // The scan sheet is a fragment commit; it is only findable by tag after pending
                // transactions run.
                main.getSupportFragmentManager().executePendingTransactions();
                assertNotNull(main.getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG));
                continue;
            }
            assertNotNull(boxes[i][0] + " opened nothing", next);
            assertEquals((String) boxes[i][0], boxes[i][2], target(next));
        }
        // The ids travel with the taps: the first category, the campaign, the first online product.
        Intent category = tap(HomeScreens.find(sections().getChildAt(1), v -> v.hasOnClickListeners() && v.getId() != R.id.search_bar));
        assertEquals(R.id.navigation_gifts, category.getIntExtra(MainActivity.EXTRA_TAB_ITEM_ID, -1));
        assertEquals(57, category.getBundleExtra(MainActivity.EXTRA_TAB_BUNDLE).getInt("auto_category_id"));
        assertEquals(1, tap(HomeScreens.find(sections().getChildAt(2), View::hasOnClickListeners)).getIntExtra("ITEM_ID", -1));
        assertEquals("https://example.com/shop/capsules",
                tap(HomeScreens.find(sections().getChildAt(13), View::hasOnClickListeners)).getDataString());
    }

    @Test
    public void boxLinkButtonOpensTheBoxesFullList() {
        openHome();
        Intent gifts = tap(HomeScreens.withText(sections().getChildAt(1), "All gifts ›"));
        assertEquals(R.id.navigation_gifts, gifts.getIntExtra(MainActivity.EXTRA_TAB_ITEM_ID, -1));
        assertEquals("NewsActivity", target(tap(HomeScreens.withText(sections().getChildAt(6), "All news ›"))));
        // The promotions box has no link button.
        assertNull(HomeScreens.find(sections().getChildAt(7), v -> v.getId() == R.id.deep_link_button));
    }

    @Test
    public void targetGiftHeaderShowsTheFamilysPointsOpensTheRedeemScreenAndCollapses() {
        openHome();
        assertEquals("250", ((TextView) main.findViewById(R.id.user_points_toolbar)).getText().toString());
        // 250 points plus the 50 still missing means this target gift costs 300.
        assertEquals("Only 50 points more to get Coffee shop voucher 30 NIS", header());
        Intent redeem = tap(main.findViewById(R.id.gift_target_image));
        assertEquals("GiftRedeemActivity", target(redeem));
        assertEquals(101, redeem.getIntExtra("gift_id_extra", -1));
        // scrolling the feed collapses the header and brings it back; the expanded header's logo reloads the feed
        drag(main.findViewById(R.id.scroll_view), -300);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.gift_lottie).getVisibility());
        drag(main.findViewById(R.id.scroll_view), 600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.gift_lottie).getVisibility());
        // The server's points change first, so the reload after the logo tap must show 300.
        server.server.setFamilyPoints(NOA, 300);
        main.findViewById(R.id.header_logo_image).performClick();
        ServerRule.waitUntil(() -> "300".contentEquals(((TextView) main.findViewById(R.id.user_points_toolbar)).getText()));
    }

    /** A finger that the feed takes, drawn dy pixels down (up if negative) and held still before it lifts. */
    private static void drag(View feed, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = feed.getWidth() / 2f;
        float y = feed.getHeight() / 2f;
        // Every event shares the down time t, so the view reads them as one gesture.
        feed.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten steps of dy/10 over 100 ms move the finger gradually rather than in one jump.
        for (int i = 1; i <= 10; i++) {
            feed.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The finger rests 900 ms at its end point before the lift, so the lift carries no speed
        // and the feed stops where the finger stopped.
        feed.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        feed.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cachedTargetGiftOnceAffordableShowsItIsReached() {
        openHome();
        server.server.setFamilyPoints(NOA, 300);
        // The target gift kept from the first load now costs exactly the 300 points held, so the
        // header switches to its reached text.
        EventPoster.postHomePageRefresh();
        ServerRule.waitUntil(() -> header().equals("You have enough points for Coffee shop voucher 30 NIS!"));
        assertEquals("300", ((TextView) main.findViewById(R.id.user_points_toolbar)).getText().toString());
    }

    @Test
    public void purchaseReloadsTheFeedAndAsksForARating() throws Exception {
        openHome();
        // Gift 105 is ordered straight on the server: 250 − 50 left means it cost 200, and the
        // next target needs 150 more from those 50.
        ServerRule.call(server.server, server.server.issueToken(NOA), "orders/createOrder", "{\"giftId\":105,\"type\":0}");
        EventPoster.postPurchaseComplete();
        ServerRule.waitUntil(() -> header().equals("Only 150 points more to get Food basket donation"));
        assertEquals("50", ((TextView) main.findViewById(R.id.user_points_toolbar)).getText().toString());
        assertNotNull(ratePopup());
    }

    @Test
    public void storeRatingTurnedOffAsksNothingAfterAPurchase() {
        server.server.setSetting("AppGeneral.EnabledStoreRating", "false");
        openHome();
        // Waits until the fetched setting holds false; the purchase event posted before that would
        // meet the default true.
        ServerRule.waitUntil(() -> !ServerConfigStore.fromActivity(main).getBooleanOrDefault("AppGeneral.EnabledStoreRating", true));
        EventPoster.postPurchaseComplete();
        shadowOf(Looper.getMainLooper()).idle();
        // The absence of a popup is only checked once the feed has reloaded after the purchase.
        ServerRule.waitUntil(() -> sections().getChildCount() > 10);
        assertNull(ratePopup());
    }

    @Test
    public void rateUsOpensTheStoreAndIsNeverAskedAgain() {
        openHome();
        AppRater.onGoalAchieved(main);
        Intent store = tap(HomeScreens.withText(ratePopup(), main.getString(R.string.rate_us_dialog_button_yes)));
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // After a yes, reaching the goal again shows nothing.
        AppRater.onGoalAchieved(main);
        assertNull(ratePopup());
    }

    @Test
    public void notNowWaitsTheReminderIntervalBeforeAskingAgain() {
        openHome();
        AppRater.onGoalAchieved(main);
        // "Not now" starts nothing and the popup stays away on the next goal, yet the never-again
        // flag stays false.
        assertNull(tap(HomeScreens.withText(ratePopup(), main.getString(R.string.rate_us_dialog_button_no))));
        assertNull(ratePopup());
        AppRater.onGoalAchieved(main);
        assertNull(ratePopup());
        assertFalse(main.getSharedPreferences("app_rater", 0).getBoolean("dont_show_again", false));
    }
}
