package co.il.cybevel.group.consumers.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.gifts.GiftDetailsActivity;
import co.il.cybevel.group.consumers.activities.gifts.GiftRedeemActivity;
import co.il.cybevel.group.consumers.activities.gifts.GiftSuccessActivity;
import co.il.cybevel.group.consumers.activities.personal.MyGiftsLobbyActivity;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftForFriendFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftOrganizationRedesignFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSelfPickupFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSelfPickupPreview;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSendOptionsFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftVoucherForFriendFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftVoucherForMeFragment;

import co.il.cybevel.group.consumers.entities.gifts.Gift;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.like.LikeButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** A gift's details, and redeeming it: each send option makes its order on the server; the checks before it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftOrderTest {
    /**
     * The user every test here logs in as. The for-me form fills this phone in, and the resend
     * toast names it even when the voucher went to another phone.
     */
    private static final String PHONE = "0501234567";

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * With no gift in the intent, the details screen has only the id and loads the gift itself.
     */
    private Activity details(int giftId) {
        Intent intent = GiftDetailsActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), null, giftId);
        return Robolectric.buildActivity(GiftDetailsActivity.class, intent).setup().get();
    }

    /** The details screen as the lobby opens it, with the gift the lobby already has. */
    private Activity detailsFromTheLobby(int giftId) throws Exception {
        // Fetches the gift as the lobby would and passes it in the intent, so the screen starts
        // with the gift already set. This is the other way the details screen can be opened.
        JsonObject body = server.call(PHONE, "gifts/get?giftId=" + giftId, null).getAsJsonObject("body");
        Gift gift = new Gson().fromJson(body, Gift.class);
        Intent intent = GiftDetailsActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), gift, giftId);
        return Robolectric.buildActivity(GiftDetailsActivity.class, intent).setup().get();
    }

    /** Opens the gift's details anew and tells, once they are shown, whether it is a favourite. */
    private boolean shownAsFavourite(int giftId, String name) {
        // Opens a fresh screen on every call, so the like state comes from the server and not from
        // a button already tapped.
        Activity again = details(giftId);
        GiftsScreens.waitForText(again.getWindow().getDecorView(), name);
        return ((LikeButton) again.findViewById(R.id.like_button)).isLiked();
    }

    private GiftRedeemActivity redeem(int giftId) {
        Intent intent = GiftRedeemActivity.createIntent(RuntimeEnvironment.getApplication(), null, giftId);
        return Robolectric.buildActivity(GiftRedeemActivity.class, intent).setup().get();
    }

    /** Taps continue on the step shown, and Order on the confirmation; returns the success screen's intent. */
    private static Intent confirmOrder(GiftRedeemActivity redeem) {
        View popup = redeem.findViewById(R.id.scan_flow_popup_id);
        // Checks both that the popup exists and that it is visible, because findViewById returns
        // null until the popup is added.
        ServerRule.waitUntil(() -> redeem.findViewById(R.id.scan_flow_popup_id) != null
                && redeem.findViewById(R.id.scan_flow_popup_id).getVisibility() == View.VISIBLE);
        GiftsScreens.tap(redeem.findViewById(R.id.scan_flow_popup_id), "Order");
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array and returned.
        ServerRule.waitUntil(() -> (next[0] = shadowOf(redeem).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Clicks at once without waiting, so the step must already have a view; GiftsScreens.step
     * makes sure of that.
     */
    private static void tapContinue(Fragment step) {
        step.getView().findViewById(R.id.btnContinue).performClick();
    }

    @Test
    public void detailsShowTheGiftItsSectionsAndNextOpensRedeem() throws Exception {
        server.login(PHONE);
        server.server.setFamilyPoints(PHONE, 2000);
        server.login(PHONE);
        Activity details = details(103);
        GiftsScreens.waitForText(details.getWindow().getDecorView(), "Chef knife");
        // The gift's text sections appear under these headers.
        assertTrue(GiftsScreens.texts(details).toString(), GiftsScreens.texts(details).containsAll(java.util.Arrays.asList("About", "Delivery")));
        assertEquals(View.VISIBLE, details.findViewById(R.id.textSection1).getVisibility());
        // Gift 103 has no third section, so its header stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.header_view3).getVisibility());
        Button next = details.findViewById(R.id.next_btn);
        // The listener is attached only once the gift and points have loaded. Without enough
        // points it is never attached, as the next test shows.
        ServerRule.waitUntil(next::hasOnClickListeners);
        assertTrue(next.isEnabled());
        next.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(GiftRedeemActivity.class.getName(), intent.getComponent().getClassName());
        // The redeem screen receives the gift id under this key, the same key the gifts deep link
        // uses.
        assertEquals(103, intent.getIntExtra("gift_id_extra", -1));
    }

    @Test
    public void detailsBlockNextOnTooFewPointsOrAReachedLimit() throws Exception {
        // No points are set here, and the default balance is too low for gift 103.
        server.login(PHONE);
        Activity details = details(103);
        GiftsScreens.waitForText(details.getWindow().getDecorView(), "Chef knife");
        Button next = details.findViewById(R.id.next_btn);
        assertFalse(next.isEnabled());
        assertFalse(next.hasOnClickListeners());

        // A limit of 0 is reached before any order is made. The message shows the number from this
        // setting.
        server.server.setSetting("FamilyMaxOrderPerMonthLimit", "0");
        // Opened the lobby's way, with the gift in the intent, the limit must still block the
        // button.
        Activity limited = detailsFromTheLobby(105);
        GiftsScreens.waitForText(limited.getWindow().getDecorView(), "Your family reached the monthly limit of 0 gifts");
        assertFalse(((Button) limited.findViewById(R.id.next_btn)).hasOnClickListeners());
    }

    @Test
    public void favouriteFromDetailsAndRedeemIsSeenAgain() throws Exception {
        server.login(PHONE);
        Activity details = details(104);
        GiftsScreens.waitForText(details.getWindow().getDecorView(), "Serving bowl");
        details.findViewById(R.id.like_button).performClick();
        // Each poll reopens the details screen, so this passes only once the server holds the
        // favourite.
        ServerRule.waitUntil(() -> shownAsFavourite(104, "Serving bowl"));

        GiftRedeemActivity redeem = redeem(104);
        GiftsScreens.waitForText(redeem.getWindow().getDecorView(), "Serving bowl");
        LikeButton like = redeem.findViewById(R.id.like_button);
        // A favourite set on the details screen must show on the redeem screen for the same gift.
        assertTrue(like.isLiked());
        like.performClick();
        ServerRule.waitUntil(() -> !shownAsFavourite(104, "Serving bowl"));
    }

    @Test
    public void voucherForMeMakesAnOrderSpendingThePoints() throws Exception {
        server.login(PHONE);
        server.server.setFamilyPoints(PHONE, 1000);
        server.login(PHONE);
        GiftRedeemActivity redeem = redeem(102);
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        // the order types the voucher offers, each a titled row
        assertEquals(java.util.Arrays.asList("General", "Gift"), GiftsScreens.texts(options.getView().findViewById(R.id.optionsContainer)));
        // With no row tapped, continue goes to the for-me form.
        tapContinue(options);
        GiftVoucherForMeFragment forMe = GiftsScreens.step(redeem, GiftVoucherForMeFragment.class);
        // The form starts with the logged-in user's phone.
        assertEquals(PHONE, ((EditText) forMe.getView().findViewById(R.id.inputPhone)).getText().toString());
        tapContinue(forMe);
        Intent success = confirmOrder(redeem);
        assertEquals(GiftSuccessActivity.class.getName(), success.getComponent().getClassName());
        // 1000 points before and 550 after, so ordering gift 102 spends 450.
        assertEquals(550, server.server.familyPoints(PHONE));
        // Only prints what the success screen shows; nothing is checked on it.
        Screens(success);
    }

    private static void Screens(Intent success) throws Exception {
        Activity screen = Robolectric.buildActivity(GiftSuccessActivity.class, success).setup().get();
        System.out.println(GiftsScreens.texts(screen));
    }

    @Test
    public void voucherForAFriendMakesAGiftOrder() throws Exception {
        server.login(PHONE);
        server.server.setFamilyPoints(PHONE, 1000);
        server.login(PHONE);
        GiftRedeemActivity redeem = redeem(102);
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        // Picking the "Gift" row before continuing leads to the friend form instead of the for-me
        // form.
        GiftsScreens.tap(options.getView(), "Gift");
        tapContinue(options);
        GiftVoucherForFriendFragment friend = GiftsScreens.step(redeem, GiftVoucherForFriendFragment.class);
        View form = friend.getView();
        ((EditText) form.findViewById(R.id.inputFrom)).setText("Noa");
        ((EditText) form.findViewById(R.id.inputTo)).setText("Dana");
        ((EditText) form.findViewById(R.id.inputPhone)).setText("0527654321");
        ((EditText) form.findViewById(R.id.inputBlessText)).setText("Happy birthday");
        tapContinue(friend);
        Intent success = confirmOrder(redeem);
        assertEquals(GiftSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Sending the voucher to a friend costs the same 450 points as ordering it for oneself.
        assertEquals(550, server.server.familyPoints(PHONE));
    }

    @Test
    public void formsRefuseAnEmptyOrMalformedField() throws Exception {
        server.login(PHONE);
        server.server.setFamilyPoints(PHONE, 1000);
        server.login(PHONE);
        GiftRedeemActivity redeem = redeem(102);
        tapContinue(GiftsScreens.step(redeem, GiftSendOptionsFragment.class));
        GiftVoucherForMeFragment forMe = GiftsScreens.step(redeem, GiftVoucherForMeFragment.class);
        ((EditText) forMe.getView().findViewById(R.id.inputPhone)).setText("12345");
        tapContinue(forMe);
        assertEquals(redeem.getString(R.string.strauss_phone_error), ShadowToast.getTextOfLatestToast());
        ((EditText) forMe.getView().findViewById(R.id.inputPhone)).setText(PHONE);
        ((EditText) forMe.getView().findViewById(R.id.inputEmail)).setText("noa@");
        tapContinue(forMe);
        assertEquals(redeem.getString(R.string.strauss_email_error), ShadowToast.getTextOfLatestToast());
        // After a refused form, the order confirmation must not be offered.
        assertTrue(redeem.findViewById(R.id.scan_flow_popup_id) == null
                || redeem.findViewById(R.id.scan_flow_popup_id).getVisibility() != View.VISIBLE);

        // Goes back to the send options so another order type can be chosen.
        redeem.getSupportFragmentManager().popBackStackImmediate();
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        GiftsScreens.tap(options.getView(), "Gift");
        tapContinue(options);
        GiftVoucherForFriendFragment friend = GiftsScreens.step(redeem, GiftVoucherForFriendFragment.class);
        // With every field empty, the missing receiver name is the error reported.
        tapContinue(friend);
        assertEquals(redeem.getString(R.string.strauss_gift_receiver_name_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooFewPointsBlockTheOptions() throws Exception {
        // No points are set, so the default balance cannot pay for gift 102.
        server.login(PHONE);
        GiftRedeemActivity redeem = redeem(102);
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        assertFalse(options.getView().findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void reachedLimitBlocksTheOptionsWithTheServersMessage() throws Exception {
        // Here the limit is set before login; in the details test it is set after login.
        server.server.setSetting("FamilyMaxOrderPerMonthLimit", "0");
        server.login(PHONE);
        GiftRedeemActivity redeem = redeem(105);
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        GiftsScreens.waitForText(options.getView(), "Your family reached the monthly limit of 0 gifts");
        assertFalse(options.getView().findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void contributionToAnOrganisationMakesItsOrder() throws Exception {
        server.login(PHONE);
        // No points are set. The default balance is enough for gift 105, unlike 102 and 103.
        GiftRedeemActivity redeem = redeem(105);
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        GiftsScreens.tap(options.getView(), "Contribution");
        tapContinue(options);
        GiftOrganizationRedesignFragment org = GiftsScreens.step(redeem, GiftOrganizationRedesignFragment.class);
        tapContinue(org);
        Intent success = confirmOrder(redeem);
        assertEquals(GiftSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The contribution is paid from the default balance, which leaves 50 points.
        assertEquals(50, server.server.familyPoints(PHONE));
    }

    @Test
    public void myOrdersShowTheHistoryAndResendAVoucher() throws Exception {
        // Runs the friend-voucher test first, so the history holds one gift order for "Cinema
        // ticket".
        voucherForAFriendMakesAGiftOrder();
        Activity orders = Robolectric.buildActivity(MyGiftsLobbyActivity.class).setup().get();
        GiftsScreens.waitForText(orders.getWindow().getDecorView(), "Cinema ticket");
        // Only prints the history screen; the resend below is the part that is checked.
        System.out.println(GiftsScreens.texts(orders));
        GiftsScreens.tap(orders.getWindow().getDecorView(), orders.getString(R.string.strauss_gift_voucher_send_again));
        ServerRule.waitUntil(() -> "The voucher was sent again to 0501234567".equals(ShadowToast.getTextOfLatestToast()));
    }
}
