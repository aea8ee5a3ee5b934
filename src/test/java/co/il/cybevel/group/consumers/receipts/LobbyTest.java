package co.il.cybevel.group.consumers.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.personal.MyReceiptsLobbyActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptUpLoadingActivity;
import co.il.cybevel.group.consumers.db.ReceiptItem;
import co.il.cybevel.group.consumers.dialogs.StraussReciptPreviewWebDialogFragment;
import co.il.cybevel.group.consumers.db.ReceiptItemDao;
import co.il.cybevel.group.consumers.db.ReceiptStatus;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.receipt.ReciptScanLobbyFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The scanned receipts tab: local rows merged with the server's statuses, and each status's popup and action. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    @Rule
    public final ServerRule server = new ServerRule();

    // ---- helpers shared by the receipts tests of this area

    static JsonObject call(StubServer stub, String path, String token, String json) throws Exception {
        // Any error status makes getInputStream throw, so a refused call fails the test instead of
        // returning a body. The request is a GET when json is null; setDoOutput with a body turns
        // it into a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + path).openConnection();
        c.setRequestProperty("AccessToken", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader reader = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Callers read the response's "body" object, so every answer here must be a JSON
            // object.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A receipt scanned as the upload screen sends it (image to its presigned URL, then receipts/add); its id. */
    static int scan(StubServer stub, String token, String name, String barcodes) throws Exception {
        JsonObject urls = call(stub, "receipts/getPresignUploadUrls", token,
                "{\"filesNames\":[\"" + name + ".jpg\"],\"ocrFileName\":\"ocr_" + name + ".tif\"}").getAsJsonObject("body");
        // Only one file name was sent, so the first presigned URL is the only one.
        String url = urls.getAsJsonArray("filesPreSignUrls").get(0).getAsJsonObject().get("preSignUrl").getAsString();
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // getResponseCode is what sends the PUT and reads its status; the image must be stored
        // before receipts/add names it.
        assertEquals(200, put.getResponseCode());
        // receipts/add repeats the presign request's file names and passes the barcodes as
        // validBarcodes metadata; it returns the server's receiptId.
        return call(stub, "receipts/add", token, "{\"filesNames\":[\"" + name + ".jpg\"],\"filesBaseName\":\"" + name
                + "\",\"ocrFileName\":\"ocr_" + name + ".tif\",\"metaData\":[{\"key\":\"scanMode\",\"value\":\"narrow\"},"
                + "{\"key\":\"validBarcodes\",\"value\":\"" + barcodes + "\"}]}").getAsJsonObject("body").get("receiptId").getAsInt();
    }

    /** Sets a receipt's status (and scan date) on the server, as its review there would. */
    @SuppressWarnings("unchecked")
    static void review(StubServer stub, int receiptId, String status, String date) throws Exception {
        // These names ("state", "receipts", "id", "status", "date") must match the stub server's
        // private fields; a rename there throws NoSuchFieldException here.
        Field stateField = StubServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(stub);
        Field receiptsField = state.getClass().getDeclaredField("receipts");
        receiptsField.setAccessible(true);
        for (Object rc : (List<Object>) receiptsField.get(state)) {
            Field id = rc.getClass().getDeclaredField("id");
            id.setAccessible(true);
            // Every receipt with this id is updated. An unknown id changes nothing and raises no
            // error.
            if (id.getInt(rc) == receiptId) {
                Field st = rc.getClass().getDeclaredField("status");
                st.setAccessible(true);
                st.set(rc, status);
                Field at = rc.getClass().getDeclaredField("date");
                at.setAccessible(true);
                at.set(rc, date);
            }
        }
    }

    /** A row in recipts.db as the confirm screen writes it; sent (with the server's id) or failed. */
    static ReceiptItem localRow(UserInfo user, String name, int serverId, String status) {
        ReceiptItemDao dao = new ReceiptItemDao(RuntimeEnvironment.getApplication());
        dao.open();
        String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        // Only paths are recorded under the external files dir; no image or OCR file is written.
        ReceiptItem row = dao.insert(name + ".jpg", dir + "/" + name + ".jpg", dir + "/ocr_" + name + ".tif", user.getId(),
                new ArrayList<ImageMetaData>(), "session-" + name, true, null);
        // A serverId of 0 leaves the row unsent, as a failed send would.
        if (serverId > 0) {
            row.setServerId(serverId);
            row = dao.updateSentDate(row);
        }
        // A null status keeps whatever status insert and updateSentDate left.
        if (status != null) {
            row = dao.updateStatus(row, status);
        }
        dao.close();
        return row;
    }

    static void settle() {
        // Advances the main looper's clock by 100 ms and runs everything due, including short
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so text inside a gone container is
        // never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped. The depth-first walk keeps them in layout
            // order.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static View withText(View view, String text) {
        // Unlike texts(), this ignores visibility. It needs an exact match after trimming, returns
        // the first match depth-first, and returns null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Main's profile tab, its "My receipts" row: the receipts screen it opens. */
    static MyReceiptsLobbyActivity openMyReceipts() {
        return openMyReceiptsScreen().get();
    }

    static ActivityController<MyReceiptsLobbyActivity> openMyReceiptsScreen() {
        // The tests go through Main's profile tab, not straight to the lobby, so the lobby
        // receives the intent that row actually builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<BottomNavigationView>findViewById(R.id.bottom_nav_view).setSelectedItemId(R.id.navigation_profile);
        // The profile list appears only after the tab switch, so the test waits for it.
        ServerRule.waitUntil(() -> main.findViewById(R.id.listContainer) != null);
        ViewGroup rows = main.findViewById(R.id.listContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("My receipts")) {
                rows.getChildAt(i).performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                // The controller is returned so tests can drive the lobby's lifecycle (pause,
                // resume).
                return Robolectric.buildActivity(MyReceiptsLobbyActivity.class, intent).setup();
            }
        }
        throw new AssertionError("no receipts row in " + texts(rows));
    }

    static <T extends Fragment> T child(FragmentActivity activity, Class<T> type) {
        // Only one level is searched: the child fragments of each top-level fragment. A fragment
        // added to the activity itself is not found, and the first match wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return type.cast(c);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---- the scanned receipts tab

    private UserInfo user;

    /** The scanned receipts tab as the user reaches it: "My receipts", then the second tab. */
    private ListView scansTab(MyReceiptsLobbyActivity lobby) {
        ViewPager pager = lobby.findViewById(R.id.own8_receipts_pager);
        // Item 1 is the second tab. settle() lets the pager create its fragment before child()
        // looks for it.
        pager.setCurrentItem(1);
        settle();
        ReciptScanLobbyFragment scans = child(lobby, ReciptScanLobbyFragment.class);
        // The adapter is set only once the rows are loaded, so the test waits until it is
        // non-empty.
        ServerRule.waitUntil(() -> scans.getListView().getAdapter() != null && scans.getListView().getAdapter().getCount() > 0);
        return scans.getListView();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's view is built fresh from the adapter, so every item is read whether or
            // not the list laid it out. The " | " separator is what the tests' startsWith checks
            // rely on.
            out.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static int rowWith(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // This is a substring match, and the first matching row is returned.
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    private static View popup(Activity activity) {
        View[] popup = new View[1];
        // The one-element array lets the lambda keep what it found. The popup must be both
        // attached and VISIBLE.
        ServerRule.waitUntil(() -> (popup[0] = activity.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id)) != null
                && popup[0].getVisibility() == View.VISIBLE);
        return popup[0];
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Lets the work that the click handler posts run before the test checks its effects.
        settle();
    }

    @Test
    public void localRowsAreMergedWithTheServersStatusesNewestFirst() throws Exception {
        String token = server.server.issueToken("0501234567");
        int approved = scan(server.server, token, "a1", "7290000000015");
        int rejected = scan(server.server, token, "a2", "7290000000060");
        // The approved receipt gets the older date, so newest-first order puts the rejected one
        // above it.
        review(server.server, approved, "Approved", "2026-01-05T10:00:00");
        review(server.server, rejected, "Rejected", "2026-02-05T10:00:00");
        user = server.login("0501234567");
        localRow(user, "a1", approved, null);
        localRow(user, "a2", rejected, null);
        // This row has no server id, so it is listed from recipts.db alone, and it is the newest
        // row.
        localRow(user, "failed", 0, ReceiptStatus.STATUS_ERROR);

        ActivityController<MyReceiptsLobbyActivity> screen = openMyReceiptsScreen();
        MyReceiptsLobbyActivity lobby = screen.get();
        ListView list = scansTab(lobby);
        List<String> rows = rows(list);
        assertEquals(3, rows.size());
        // The local failure is the newest; then the server's rows, newest first, with their texts.
        assertTrue(rows.get(0), rows.get(0).startsWith(lobby.getString(R.string.strauss_r_scanned_error_while_send)
                + " | " + lobby.getString(R.string.strauss_r_scanned_error_send_again)));
        assertTrue(rows.get(1), rows.get(1).startsWith("Your receipt was rejected | Please contact us"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Your receipt was approved | You earned 15 points"));

        // a scan that failed meanwhile is listed when the screen comes back
        localRow(user, "later", 0, ReceiptStatus.STATUS_ERROR);
        // Resuming reloads the local rows. The reload may finish later, hence the wait.
        screen.pause().resume();
        ServerRule.waitUntil(() -> rows(list).size() == 4);
    }

    @Test
    public void eachStatusOpensItsPopupAndAction() throws Exception {
        String token = server.server.issueToken("0501234567");
        int approved = scan(server.server, token, "b1", "7290000000015");
        int rejected = scan(server.server, token, "b2", "7290000000060");
        int pending = scan(server.server, token, "b3", "7290000000015");
        review(server.server, rejected, "Rejected", "2026-02-05T10:00:00");
        // The approved receipt is not reviewed: it is left as receipts/add leaves it, and it still
        // lists as approved.
        review(server.server, pending, "Processing", "2026-03-05T10:00:00");
        user = server.login("0501234567");
        localRow(user, "b1", approved, null);
        localRow(user, "b2", rejected, null);
        localRow(user, "b3", pending, null);
        // The failed row's local id is what the resend must carry.
        ReceiptItem failed = localRow(user, "failed", 0, ReceiptStatus.STATUS_ERROR);

        MyReceiptsLobbyActivity lobby = openMyReceipts();
        ListView list = scansTab(lobby);

        // A failed send: the resend popup, whose OK starts the upload of that row again.
        click(list, rowWith(list, lobby.getString(R.string.strauss_r_scanned_error_while_send)));
        View resend = popup(lobby);
        assertTrue(texts(resend).contains(lobby.getString(R.string.strauss_r_popup_send_again)));
        withText(resend, lobby.getString(R.string.ok_button)).performClick();
        Intent upload = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ReceiptUpLoadingActivity.class.getName(), upload.getComponent().getClassName());
        // The upload takes the local row id as a long under "extra_recipt_id". The details screen
        // below takes the server id as an int under "extra_receipt_id". Both keys must stay as
        // spelled.
        assertEquals(failed.getId(), upload.getLongExtra("extra_recipt_id", -1));

        // Approved: "view the items" opens the receipt's details.
        click(list, rowWith(list, "Your receipt was approved"));
        View found = popup(lobby);
        withText(found, lobby.getString(R.string.strauss_r_popup_found_view_recipt_items)).performClick();
        Intent details = shadowOf(lobby).getNextStartedActivity();
        assertEquals("co.il.cybevel.group.consumers.activities.personal.MyReceiptDetailsActivity", details.getComponent().getClassName());
        assertEquals(approved, details.getIntExtra("extra_receipt_id", -1));

        // Rejected: "show the image" opens the receipt's pictures (receipts/getReceiptImages).
        click(list, rowWith(list, "Your receipt was rejected"));
        View error = popup(lobby);
        withText(error, lobby.getString(R.string.strauss_r_popup_show_scan_image)).performClick();
        settle();
        StraussReciptPreviewWebDialogFragment picture = child(lobby, StraussReciptPreviewWebDialogFragment.class);
        // Each scan uploaded one image, so one view in llImages means the pictures loaded.
        ServerRule.waitUntil(() -> ((ViewGroup) picture.getDialog().findViewById(R.id.llImages)).getChildCount() == 1);
        // The dialog is dismissed and settled so the next child() lookup cannot find this dialog
        // again.
        picture.dismiss();
        settle();

        // Still being checked: the row opens the pictures straight away.
        click(list, rowWith(list, "Your receipt is being checked"));
        // A different dialog instance shows that the pending row opened a new preview.
        assertNotSame(picture, child(lobby, StraussReciptPreviewWebDialogFragment.class));
    }

    @Test
    public void aRefusedStatusRequestLeavesTheListHidden() throws Exception {
        user = server.login("0501234567");
        localRow(user, "failed", 0, ReceiptStatus.STATUS_ERROR);
        // Maintenance is switched on only after login, so the login itself still succeeds.
        server.server.setMaintenance(true);

        MyReceiptsLobbyActivity lobby = openMyReceipts();
        ((ViewPager) lobby.findViewById(R.id.own8_receipts_pager)).setCurrentItem(1);
        // Both of the screen's requests (the history list and the statuses) are answered: one maintenance screen each.
        int refused = 0;
        while (refused < 2) {
            ServerRule.waitUntil(() -> shadowOf(lobby).peekNextStartedActivity() != null);
            // Other started activities are consumed and not counted; only MaintenanceActivity
            // starts are counted.
            if (shadowOf(lobby).getNextStartedActivity().getComponent().getClassName().endsWith("MaintenanceActivity")) {
                refused++;
            }
        }
        ReciptScanLobbyFragment scans = child(lobby, ReciptScanLobbyFragment.class);
        // Progress stays up and no adapter is set, so even the local failed row is not listed when
        // the statuses are refused.
        assertEquals(View.VISIBLE, scans.requireView().findViewById(R.id.progressContainer).getVisibility());
        assertNull(scans.getListView().getAdapter());
    }
}
