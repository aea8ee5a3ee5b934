package co.il.cybevel.group.consumers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.CameraBottomSheetFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Server messages: MessageBaseActivity fetches them on resume, PopupHelper shows each by its type. */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {
    private static final String NOA = "0501234567";
    private static final String DAN = "0521111111";

    @Rule
    public final ServerRule server = new ServerRule();

    private ActivityController<MainActivity> main;

    @After
    public void realClock() {
        // main is still null when a test fails before opening it.
        HomeScreens.close(main);
        DateTimeUtils.setCurrentMillisSystem();
    }

    private String token(String phone) {
        return server.server.issueToken(phone);
    }

    /** The titles of the user's unread messages on the server. */
    private List<String> unread(String phone) throws Exception {
        List<String> titles = new ArrayList<>();
        for (JsonElement m : ServerRule.call(server.server, token(phone), "messages/get", "{}").getAsJsonArray("body")) {
            titles.add(m.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    private void readAll(String phone) throws Exception {
        HomeScreens.readAll(server.server, phone);
    }

    /** Opens main (as a notification with this msgOpenType would) and waits for its popup. */
    private View popup(String openType) {
        // Without an open type main opens as from the launcher; with one it opens as its
        // notification would.
        Intent intent = new Intent();
        if (openType != null) {
            intent.putExtra("msgOpenType", openType);
        }
        main = HomeScreens.main(intent);
        return waitForPopup();
    }

    private View waitForPopup() {
        View[] popup = new View[1];
        // The popup lives in the decor view; it counts only once it is visible.
        ServerRule.waitUntil(() -> (popup[0] = main.get().getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id)) != null
                && popup[0].getVisibility() == View.VISIBLE);
        return popup[0];
    }

    private void tap(View popup, String text) {
        View button = HomeScreens.withText(popup, text);
        // On failure the message lists the popup's texts.
        assertNotNull(text + " in " + HomeScreens.texts(popup), button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dan joins Noa's family and asks her for the coffee voucher; Noa is the family admin. */
    private void danAsksForTheVoucher() throws Exception {
        String dan = HomeScreens.register(server.server, "Dan", DAN, true);
        ServerRule.call(server.server, token(NOA), "family/sendReservation", "{\"mobilePhone\":\"" + DAN + "\",\"name\":\"Dan\"}");
        ServerRule.call(server.server, dan, "family/replyReservation", "{\"mobilePhone\":\"" + NOA + "\",\"status\":\"Approved\"}");
        // Her family messages are read first so that Dan's request is the popup she gets.
        readAll(NOA);
        ServerRule.call(server.server, dan, "orders/createGiftRequest?giftId=101", "{}");
        // Dan's messages are read so that the only one he gets next is the answer.
        readAll(DAN);
        server.login(NOA);
    }

    @Test
    public void generalMessageShowsAndItsActionOpensItsLinkAndIsMarkedRead() throws Exception {
        server.login(NOA);
        View popup = popup(null);
        assertEquals(List.of("Welcome to the club!", "Scan your first receipt and start earning points.", "Scan now", "Later"),
                HomeScreens.texts(popup));
        tap(popup, "Scan now");
        main.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG));
        // The predicate cannot throw a checked exception, so a failed call becomes an
        // AssertionError that fails the test.
        ServerRule.waitUntil(() -> {
            try {
                return !unread(NOA).contains("Welcome to the club!");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(popup.isShown());
    }

    @Test
    public void giftRequestApprovedOpensTheRedeemScreenAndAnswersTheAsker() throws Exception {
        danAsksForTheVoucher();
        View popup = popup(null);
        assertTrue(HomeScreens.texts(popup).contains("Dan asks you to order Coffee shop voucher 30 NIS"));
        tap(popup, main.get().getString(R.string.ok_button));
        Intent redeem = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("co.il.cybevel.group.consumers.activities.gifts.GiftRedeemActivity", redeem.getComponent().getClassName());
        assertEquals(101, redeem.getIntExtra("gift_id_extra", -1));
        ServerRule.waitUntil(() -> {
            try {
                return unread(DAN).contains("Your gift request");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Dan's first message is the answer, as his earlier ones were read.
        JsonObject answer = ServerRule.call(server.server, token(DAN), "messages/get", "{}").getAsJsonArray("body").get(0).getAsJsonObject();
        assertTrue(answer.get("message").getAsString().contains("approved"));
    }

    @Test
    public void giftRequestRejectedAnswersTheAskerAndOpensNothing() throws Exception {
        danAsksForTheVoucher();
        tap(popup(null), main.get().getString(R.string.cancel_button));
        ServerRule.waitUntil(() -> {
            try {
                return unread(DAN).contains("Your gift request");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonObject answer = ServerRule.call(server.server, token(DAN), "messages/get", "{}").getAsJsonArray("body").get(0).getAsJsonObject();
        assertTrue(answer.get("message").getAsString().contains("declined"));
        // Declining starts no screen.
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
    }

    /** Dan, admin of his own family, invites Noa; the invitation's notification opens main with RSend. */
    private void danInvitesNoa() throws Exception {
        String dan = HomeScreens.register(server.server, "Dan", DAN, true);
        ServerRule.call(server.server, dan, "family/sendReservation", "{\"mobilePhone\":\"" + NOA + "\",\"name\":\"Noa\"}");
        server.login(NOA);
    }

    private String familyName(String phone) throws Exception {
        return ServerRule.call(server.server, token(phone), "users/getUserInfo", null).getAsJsonObject("body").get("familyName").getAsString();
    }

    @Test
    public void familyInvitationApprovedMovesTheUserToTheFamily() throws Exception {
        danInvitesNoa();
        // The RSend open type brings the invitation popup.
        View popup = popup("RSend");
        assertEquals(List.of("Join a family", "Dan Levi invites you to join the Levi family", "Join", "No thanks"), HomeScreens.texts(popup));
        tap(popup, "Join");
        ServerRule.waitUntil(() -> {
            try {
                return familyName(NOA).equals(familyName(DAN));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void familyInvitationRejectedLeavesTheFamilyAsItWas() throws Exception {
        danInvitesNoa();
        String before = familyName(NOA);
        tap(popup("RSend"), "No thanks");
        ServerRule.waitUntil(() -> {
            try {
                JsonArray members = ServerRule.call(server.server, token(DAN), "family/getFamilyMembers", "{}").getAsJsonArray("body");
                // After a decline Dan's family holds only Dan.
                return members.size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(before, familyName(NOA));
    }

    @Test
    public void notificationIdPutsItsMessageFirstAndNewsletterJoinAnswersTheServer() throws Exception {
        String tom = "0527777777";
        // Registered without the newsletter, so the newsletter message is waiting.
        HomeScreens.register(server.server, "Tom", tom, false);
        server.login(tom);
        // With open type "2" the newsletter message is the first popup.
        View popup = popup("2");
        assertEquals("Join our newsletter", HomeScreens.texts(popup).get(0));
        tap(popup, main.get().getString(R.string.strauss_join_newsletter_ok));
        String joined = main.get().getString(R.string.newsletter_agreement_toast);
        // The toast shows only after the server accepted the join.
        ServerRule.waitUntil(() -> joined.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.server.newsletter(tom));
        ServerRule.waitUntil(() -> {
            try {
                return !unread(tom).contains("Join our newsletter");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void receiptAndDrawMessagesShowOneAfterTheOtherAcrossResumes() throws Exception {
        readAll(NOA);
        HomeScreens.addReceipt(server.server, token(NOA), "7290000000060");
        server.login(NOA);
        long start = System.currentTimeMillis();
        // The clock is pinned so the 5 s gap between fetches is measured exactly.
        DateTimeUtils.setCurrentMillisFixed(start);
        View popup = popup(null);
        assertEquals("Your receipt was approved", HomeScreens.texts(popup).get(0));
        tap(popup, main.get().getString(R.string.strauss_r_popup_found_view_recipt_items));
        Intent details = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("co.il.cybevel.group.consumers.activities.personal.MyReceiptDetailsActivity", details.getComponent().getClassName());

        // Within 5 s of the last fetch a resume asks nothing; after it, the draw's message shows.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The receipt popup is closed by its action, and no new one opens.
        assertFalse(popup.isShown());
        ServerRule.waitUntil(() -> {
            try {
                return !unread(NOA).contains("Your receipt was approved");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Exactly 5000 ms after the last fetch, a resume fetches again.
        DateTimeUtils.setCurrentMillisFixed(start + 5000);
        main.pause().resume();
        popup = waitForPopup();
        assertEquals(List.of("You are in the draw", "Win a weekend abroad", main.get().getString(R.string.strauss_lottery_to),
                main.get().getString(R.string.close_text)), HomeScreens.texts(popup));
        tap(popup, main.get().getString(R.string.close_text));
        ServerRule.waitUntil(() -> {
            try {
                return unread(NOA).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
