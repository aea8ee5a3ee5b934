package co.il.cybevel.group.consumers.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.gifts.GiftRedeemActivity;
import co.il.cybevel.group.consumers.activities.personal.MyGiftsLobbyActivity;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSendOptionsFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** My orders: opening an order's voucher, resending it; a family member who is not the admin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftVoucherTest {
    /**
     * Noa makes the orders; Dan joins Noa's family in the last test.
     */
    private static final String NOA = "0501234567";
    private static final String DAN = "0521111111";

    @Rule
    public final ServerRule server = new ServerRule();

    /** Noa orders the cinema ticket (a voucher) as the redeem screen sends it; the order. */
    private JsonObject order(String fields) throws Exception {
        server.server.setFamilyPoints(NOA, 1000);
        return server.call(NOA, "orders/createOrder", "{\"giftId\":102," + fields + "}").getAsJsonObject("body");
    }

    /**
     * Returns null when no order in the history has this id.
     */
    private JsonObject history(int orderId) throws Exception {
        for (JsonElement o : server.call(NOA, "orders/getAllOrdersHistory", null).getAsJsonArray("body")) {
            if (o.getAsJsonObject().get("id").getAsInt() == orderId) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Logs in before opening the screen, then waits for the gift 102 order to be listed.
     */
    private Activity myOrders() throws Exception {
        server.login(NOA);
        Activity orders = Robolectric.buildActivity(MyGiftsLobbyActivity.class).setup().get();
        GiftsScreens.waitForText(orders.getWindow().getDecorView(), "Cinema ticket");
        return orders;
    }

    @Test
    public void openingAVoucherShowsItsCodeAndOpensItsPage() throws Exception {
        // A type 0 order carries the buyer's own phone and email. The type 1 order below carries a
        // sender, a receiver and a greeting.
        JsonObject order = order("\"type\":0,\"contactPhone\":\"" + NOA + "\",\"email\":\"noa@example.com\"");
        String code = order.getAsJsonObject("vaoucherInfo").get("voucherCode").getAsString();
        Activity orders = myOrders();
        GiftsScreens.waitForText(orders.getWindow().getDecorView(), code);

        // The tap must start the voucher page as a plain view intent.
        GiftsScreens.tap(orders.getWindow().getDecorView(), orders.getString(R.string.strauss_gift_voucher_enter));
        Intent page = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getDataString();
        // The URL comes from the test server's port and the order id. For order 7 the path ends in
        // /files/pages/voucher_7.html.
        assertEquals("http://127.0.0.1:" + server.server.port() + "/files/pages/voucher_" + order.get("id").getAsInt() + ".html", url);
        // Loads the page from the test server to check that the code printed on it matches the
        // order.
        String shown = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("Voucher code: " + code));
    }

    @Test
    public void aVoucherIsResentOnceWhileTheScreenIsOpen() throws Exception {
        int id = order("\"type\":1,\"senderName\":\"Noa\",\"receiverName\":\"Dana\",\"contactPhone\":\"0527654321\","
                + "\"greetingText\":\"Happy birthday\"").get("id").getAsInt();
        Activity orders = myOrders();
        GiftsScreens.waitForText(orders.getWindow().getDecorView(), "Dana");
        // waitForText returns the view that shows the label, which here is the resend button.
        Button resend = (Button) GiftsScreens.waitForText(orders.getWindow().getDecorView(),
                orders.getString(R.string.strauss_gift_voucher_send_again));
        resend.performClick();
        // The toast names Noa's phone, not the receiver's 0527654321.
        ServerRule.waitUntil(() -> ("The voucher was sent again to " + NOA).equals(ShadowToast.getTextOfLatestToast()));
        // After one resend the button is dimmed to half alpha.
        assertEquals(0.5f, resend.getAlpha(), 0.001f);

        // Clears the last toast so that a second toast, if one appeared, could be detected.
        ShadowToast.reset();
        resend.performClick();
        // Lets any work posted by the click run before checking that no toast appeared.
        GiftsScreens.settle(orders);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The server counts only the first resend.
        assertEquals(1, history(id).get("voucherResentCount").getAsInt());
    }

    @Test
    public void anEmptyHistorySendsTheUserToTheGifts() throws Exception {
        server.login(NOA);
        Activity orders = Robolectric.buildActivity(MyGiftsLobbyActivity.class).setup().get();
        View empty = orders.findViewById(R.id.emptyContainer);
        // settle advances the looper by 50 ms on every poll, so the empty state has time to
        // appear.
        ServerRule.waitUntil(() -> GiftsScreens.settle(empty).getVisibility() == View.VISIBLE);
        orders.findViewById(R.id.btnScan).performClick();
        Intent main = shadowOf(orders).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aMemberWhoIsNotTheAdminIsToldToAskTheAdmin() throws Exception {
        // Registers Dan through the verification-code flow, then has Noa invite him and Dan
        // accept. This makes Dan a member who is not the admin.
        server.call(null, "authentication/generateVerificationCode?mobilePhone=" + DAN, null);
        JsonObject verified = server.call(null, "authentication/verifyUser",
                "{\"mobilePhone\":\"" + DAN + "\",\"verificationCode\":\"" + server.server.lastCode(DAN) + "\"}");
        server.call(null, "authentication/register", "{\"firstName\":\"Dan\",\"lastName\":\"Levi\",\"mobilePhone\":\"" + DAN
                + "\",\"email\":\"dan@example.com\",\"verificationToken\":\""
                + verified.getAsJsonObject("body").get("verificationToken").getAsString() + "\"}");
        server.call(NOA, "family/sendReservation", "{\"mobilePhone\":\"" + DAN + "\",\"name\":\"Dan\"}");
        server.call(DAN, "family/replyReservation", "{\"mobilePhone\":\"" + NOA + "\",\"status\":\"Approved\"}");
        // Dan gets enough points, so the block below comes from his role and not from his balance.
        server.server.setFamilyPoints(DAN, 1000);
        server.login(DAN);

        Intent intent = GiftRedeemActivity.createIntent(RuntimeEnvironment.getApplication(), null, 101);
        GiftRedeemActivity redeem = Robolectric.buildActivity(GiftRedeemActivity.class, intent).setup().get();
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        TextView warning = GiftsScreens.waitForText(options.getView(),
                "Only the family admin can order gifts. Send a request to the admin instead.");
        assertFalse(options.getView().findViewById(R.id.btnContinue).isEnabled());
        // Tapping OK on the warning closes the redeem screen, but the warning stays shown while
        // the screen is finishing.
        GiftsScreens.tap(options.getView(), redeem.getString(R.string.strauss_gift_popup_product_request_from_ok_thanks));
        assertTrue(redeem.isFinishing());
        assertTrue(warning.isShown());
    }
}
