package co.il.cybevel.group.consumers.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.personal.MyPersonalDetailsActivity;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.feed.FamilyMember;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The family on the personal details screen: invite a contact, cancel the invitation, make another member admin,
 * remove a member, leave; each as the server then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    private static final String NOA = "0501234567";
    private static final String DAN = "0527654321";

    @Rule
    public final ServerRule server = new ServerRule();

    private ActivityController<MyPersonalDetailsActivity> controller;
    private Activity details;

    /** The device's contacts as the contact picker's answer reads them: one contact, Dan, with one mobile number. */
    public static final class Contacts extends ContentProvider {
        /**
         * Static so tests can change it; null stands for a contact without a number.
         */
        static String phone = "+972 52-765-4321";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The app's query for the contact's numbers; any other URI gets the contact row
            // itself.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL});
                // Numbers are returned only for contact id "7", passed as the first selection
                // argument.
                if (phone != null && "7".equals(args[0])) {
                    phones.addRow(new Object[]{phone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // HAS_PHONE_NUMBER is "0" when there is no phone, so the numbers need not be queried.
            contact.addRow(new Object[]{"7", "Dan Levi", phone == null ? "0" : "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The static field outlives a test; reset it so the null set in one test does not leak
        // into the next.
        Contacts.phone = "+972 52-765-4321";
        // Registered under the contacts authority, so the app's contact queries reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granted up front so the app does not stop to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Logs in as the phone's user and opens "My details" from the personal menu, as the app does. */
    private void openDetails(String phone) throws Exception {
        server.login(phone);
        Intent intent = Personal.clickRow(Personal.profileTab(), "My details");
        assertEquals(MyPersonalDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the contact pick can pause and resume the screen.
        controller = Robolectric.buildActivity(MyPersonalDetailsActivity.class, intent).setup();
        details = controller.get();
        // The family loads from the server; wait until at least the user is shown.
        ServerRule.waitUntil(() -> !family().isEmpty());
    }

    /** Dan registers and joins Noa's family: Noa invites him and he accepts, both through the server. */
    private void danJoinsNoasFamily() throws Exception {
        String dan = Personal.joinWithCode(server.server, DAN, "Dan", null);
        String noa = server.server.issueToken(NOA);
        // Noa invites Dan with her token; Dan accepts with his, naming Noa's phone.
        Personal.call(server.server, "family/sendReservation", noa, "{\"mobilePhone\":\"" + DAN + "\",\"name\":\"Dan\",\"status\":\"Pending\"}");
        Personal.call(server.server, "family/replyReservation", dan, "{\"mobilePhone\":\"" + NOA + "\",\"name\":\"Noa\",\"status\":\"Approved\"}");
    }

    /** The members the family pager shows on its pages now, as "name status". */
    private List<String> family() {
        Personal.settle();
        List<String> out = new ArrayList<>();
        for (View member : memberViews()) {
            // Each member view carries its FamilyMember as its tag; the status comes from it.
            FamilyMember m = (FamilyMember) member.getTag();
            out.add(((TextView) member.findViewById(R.id.nameText)).getText() + " " + m.getStatus());
        }
        return out;
    }

    private List<View> memberViews() {
        List<View> out = new ArrayList<>();
        ViewPager pager = details.findViewById(R.id.familyPager);
        // Only the pages the pager holds as children now are read.
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i).getTag() instanceof FamilyMember) {
                    out.add(page.getChildAt(i));
                }
            }
        }
        return out;
    }

    /** The visible add boxes on the pager's pages. */
    private List<View> addBoxes() {
        List<View> out = new ArrayList<>();
        ViewPager pager = details.findViewById(R.id.familyPager);
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                View box = page.getChildAt(i);
                // Any visible child that is not a member counts as an add box.
                if (!(box.getTag() instanceof FamilyMember) && box.getVisibility() == View.VISIBLE) {
                    out.add(box);
                }
            }
        }
        return out;
    }

    private void tapMember(String name) {
        for (View member : memberViews()) {
            if (name.equals(((TextView) member.findViewById(R.id.nameText)).getText().toString())) {
                member.performClick();
                Personal.settle();
                return;
            }
        }
        throw new AssertionError("no member " + name + " in " + family());
    }

    /** Taps a button of the popup on screen: button1 is its left button, button2 its right one. */
    private void popupButton(int id, String expectedText) {
        View popup = details.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id);
        TextView button = popup.findViewById(id);
        assertEquals(expectedText, button.getText().toString());
        button.performClick();
        Personal.settle();
    }

    private String popupText() {
        View popup = details.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id);
        return ((TextView) popup.findViewById(R.id.titleSubText)).getText().toString();
    }

    /** Taps an add box, picks Dan in the contacts and comes back to the screen, as the system would. */
    private void inviteDanFromContacts() {
        addBoxes().get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        controller.pause();
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Pause before the result and resume after, as the screen goes through when the picker
        // returns.
        controller.resume();
    }

    private JsonArray serverFamily(String phone) throws Exception {
        return Personal.call(server.server, "family/getFamilyMembers", server.server.issueToken(phone), null).getAsJsonArray("body");
    }

    private JsonObject serverUser(String phone) throws Exception {
        return Personal.call(server.server, "users/getUserInfo", server.server.issueToken(phone), null).getAsJsonObject("body");
    }

    @Test
    public void anAdminInvitesAContactAndCancelsTheInvitation() throws Exception {
        openDetails(NOA);
        assertEquals(List.of("Noa Cohen Approved"), family());
        // An admin alone sees one member and four add boxes.
        assertEquals(4, addBoxes().size());

        inviteDanFromContacts();
        ServerRule.waitUntil(() -> family().size() == 2);
        assertEquals(List.of("Noa Cohen Approved", "Dan Levi Pending"), family());
        // The pending invitation takes one add box: 4 - 1 = 3.
        assertEquals(3, addBoxes().size());
        JsonObject invited = serverFamily(NOA).get(1).getAsJsonObject();
        assertEquals(DAN, invited.get("mobilePhone").getAsString());
        assertEquals("Pending", invited.get("status").getAsString());

        tapMember("Dan Levi");
        // The question is the cancel text followed by the name and "?".
        assertEquals(details.getString(R.string.strauss_cancel_family_request) + "Dan Levi?", popupText());
        popupButton(R.id.button1, details.getString(R.string.ok_button));
        ServerRule.waitUntil(() -> family().size() == 1);
        assertEquals(List.of("Noa Cohen Approved"), family());
        assertEquals(1, serverFamily(NOA).size());
    }

    @Test
    public void theAdminMakesAnotherMemberAdminAndThenMayNoLongerEditTheFamily() throws Exception {
        danJoinsNoasFamily();
        openDetails(NOA);
        assertEquals(List.of("Noa Cohen Approved", "Dan Levi Approved"), family());
        // The admin has no button to leave the family.
        assertEquals(View.GONE, details.findViewById(R.id.removeMeButton).getVisibility());

        tapMember("Dan Levi");
        assertEquals(details.getString(R.string.strauss_edit_family_title, "Dan Levi"), popupText());
        popupButton(R.id.button2, details.getString(R.string.strauss_edit_make_admin));
        ServerRule.waitUntil(() -> details.findViewById(R.id.removeMeButton).getVisibility() == View.VISIBLE);

        assertTrue(serverUser(DAN).get("isAdmin").getAsBoolean());
        assertFalse(serverUser(NOA).get("isAdmin").getAsBoolean());
        // The stored session is updated too, not only the server.
        assertFalse(new SessionStore(details).getUserInfo().getIsAdmin());
        assertEquals(List.of("Noa Cohen Approved", "Dan Levi Approved"), family());
        // A member who is not admin gets no add boxes.
        assertEquals(0, addBoxes().size());
    }

    @Test
    public void theAdminRemovesAMember() throws Exception {
        danJoinsNoasFamily();
        openDetails(NOA);

        tapMember("Dan Levi");
        popupButton(R.id.button1, details.getString(R.string.strauss_edit_remove_user));
        assertEquals(details.getString(R.string.strauss_edit_remove_me_from_family), popupText());
        // Removing needs a second confirmation after choosing remove.
        popupButton(R.id.button1, details.getString(R.string.ok_button));
        ServerRule.waitUntil(() -> family().size() == 1);

        assertEquals(List.of("Noa Cohen Approved"), family());
        assertEquals(1, serverFamily(NOA).size());
        assertEquals(1, serverFamily(DAN).size());
        // Dan ends in a family of his own, with a different family id from Noa's.
        assertNotEquals(serverUser(NOA).get("familyCRMId"), serverUser(DAN).get("familyCRMId"));
    }

    @Test
    public void aMemberLeavesTheFamilyAndBecomesTheAdminOfTheirOwn() throws Exception {
        danJoinsNoasFamily();
        openDetails(DAN);
        assertEquals(List.of("Noa Cohen Approved", "Dan Levi Approved"), family());
        assertEquals(0, addBoxes().size());
        View leave = details.findViewById(R.id.removeMeButton);
        assertEquals(View.VISIBLE, leave.getVisibility());

        leave.performClick();
        Personal.settle();
        popupButton(R.id.button1, details.getString(R.string.ok_button));
        ServerRule.waitUntil(() -> leave.getVisibility() == View.GONE);

        assertEquals(List.of("Dan Levi Approved"), family());
        // Alone again as admin, Dan has all four add boxes.
        assertEquals(4, addBoxes().size());
        assertEquals(1, serverFamily(NOA).size());
        assertTrue(serverUser(DAN).get("isAdmin").getAsBoolean());
    }

    @Test
    public void refusedInvitationsLeaveTheFamilyAsItWas() throws Exception {
        danJoinsNoasFamily();
        openDetails(NOA);

        // Dan is already in the family: the server's refusal is shown.
        inviteDanFromContacts();
        // The server refuses a member already in the family, and the toast shows its message.
        ServerRule.waitUntil(() -> ShadowToast.showedToast("Already a member of your family"));
        assertEquals(List.of("Noa Cohen Approved", "Dan Levi Approved"), family());

        // A contact without a phone number is not invited.
        Contacts.phone = null;
        inviteDanFromContacts();
        assertTrue(ShadowToast.showedToast(details.getString(R.string.strauss_welcome_invite_user_to_family_number_notfound)));
        // A contact without a number is never sent to the server; the family stays at 2.
        assertEquals(2, serverFamily(NOA).size());
    }
}
