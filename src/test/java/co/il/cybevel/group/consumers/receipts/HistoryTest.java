package co.il.cybevel.group.consumers.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.personal.MyReceiptDetailsActivity;
import co.il.cybevel.group.consumers.activities.personal.MyReceiptsLobbyActivity;
import co.il.cybevel.group.consumers.dialogs.StraussReciptPreviewWebDialogFragment;
import co.il.cybevel.group.consumers.fragments.receipt.ReciptHistoryLobbyFragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The receipts history of "My receipts", a receipt's details, its picture and the answer to it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Builds and binds a holder for every position instead of reading attached children, so every
     * item is read, laid out or not.
     */
    private static List<String> boxes(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Joined with " | ", which is what the point checks below match on.
            out.add(String.join(" | ", LobbyTest.texts(holder.itemView)));
        }
        return out;
    }

    private static View row(ListView list, int position) {
        // No convertView is passed, so each call inflates a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    private MyReceiptDetailsActivity openDetails(MyReceiptsLobbyActivity lobby, int position) throws Exception {
        RecyclerView list = LobbyTest.child(lobby, ReciptHistoryLobbyFragment.class).requireView().findViewById(R.id.boxRecyclerView);
        // Binding attaches the box's click listener, and the click is what starts the details
        // screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.rootView).performClick();
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(MyReceiptDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyReceiptDetailsActivity.class, intent).setup().get();
    }

    private static ListView detailsList(MyReceiptDetailsActivity details) {
        ListView list = details.findViewById(R.id.own8_receipt_details_list);
        // Rows arrive only after the server call returns.
        ServerRule.waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void theHistoryListsTheReceiptsAndABoxOpensItsDetails() throws Exception {
        String token = server.server.issueToken("0501234567");
        // scan returns the new receipt's id. The server gives these receipts 15 and 23 points, as
        // asserted below.
        LobbyTest.scan(server.server, token, "h1", "7290000000015");
        // The second receipt is the newest, so it is the box at position 0 that gets opened.
        int second = LobbyTest.scan(server.server, token, "h2", "7290000000015,7290000000015,7290000000053");
        server.login("0501234567");

        MyReceiptsLobbyActivity lobby = LobbyTest.openMyReceipts();
        ReciptHistoryLobbyFragment history = LobbyTest.child(lobby, ReciptHistoryLobbyFragment.class);
        RecyclerView list = history.requireView().findViewById(R.id.boxRecyclerView);
        // Wait for both receipts before binding, or the list is read half-loaded.
        ServerRule.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        List<String> boxes = boxes(list);
        // Newest first, each with its points.
        assertTrue(boxes.toString(), boxes.get(0).contains(" | 23"));
        assertTrue(boxes.toString(), boxes.get(1).contains(" | 15"));
        // no OK/Cancel buttons on the boxes: the code shows them nowhere
        assertFalse(boxes.toString(), boxes.toString().contains("| OK |"));

        MyReceiptDetailsActivity details = openDetails(lobby, 0);
        ListView rows = detailsList(details);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            texts.add(String.join(" | ", LobbyTest.texts(row(rows, i))));
        }
        String all = texts.toString();
        assertTrue(all, all.contains(details.getString(R.string.strauss_history_recipt_total, "23")));
        // Three barcodes, two of them the same, give exactly two item rows.
        assertEquals(all, 2, texts.stream().filter(t -> t.contains("Milk 3% 1L") || t.contains("Potato chips")).count());
        // Opening the details marks the receipt as read on the server.
        ServerRule.waitUntil(() -> {
            try {
                JsonObject status = LobbyTest.call(server.server, "receipts/getUserReceiptsStatus", token, "[" + second + "]");
                return status.getAsJsonArray("body").get(0).getAsJsonObject().getAsJsonObject("messageObject").get("markedAsRead").getAsBoolean();
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions. Wrapping keeps the cause in the test
                // failure.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theDetailsShowTheReceiptsPicturesAndTakeTheAnswer() throws Exception {
        String token = server.server.issueToken("0501234567");
        int id = LobbyTest.scan(server.server, token, "p1", "7290000000015");
        server.login("0501234567");
        MyReceiptsLobbyActivity lobby = LobbyTest.openMyReceipts();
        RecyclerView list = LobbyTest.child(lobby, ReciptHistoryLobbyFragment.class).requireView().findViewById(R.id.boxRecyclerView);
        ServerRule.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        MyReceiptDetailsActivity details = openDetails(lobby, 0);
        ListView rows = detailsList(details);

        View buttons = null;
        // The row with the buttons is found by content, because its position in the list is not
        // fixed.
        for (int i = 0; i < rows.getAdapter().getCount() && buttons == null; i++) {
            View v = row(rows, i);
            if (v.findViewById(R.id.viewButton) != null) {
                buttons = v;
            }
        }
        // "View": the picture popup loads the receipt's images (receipts/getReceiptImages).
        buttons.findViewById(R.id.viewButton).performClick();
        LobbyTest.settle();
        StraussReciptPreviewWebDialogFragment popup = LobbyTest.child(details, StraussReciptPreviewWebDialogFragment.class);
        // The dialog and its images load asynchronously. One scan gives one image.
        ServerRule.waitUntil(() -> popup.getDialog() != null
                && ((ViewGroup) popup.getDialog().findViewById(R.id.llImages)).getChildCount() == 1);

        // "OK": the answer goes to the server and the screen closes.
        buttons.findViewById(R.id.okButton).performClick();
        ServerRule.waitUntil(details::isFinishing);
        JsonObject status = LobbyTest.call(server.server, "receipts/getUserReceiptsStatus", token, "[" + id + "]");
        // Answering "OK" on the details screen sets the receipt's subStatus to "Approved".
        assertEquals("Approved", status.getAsJsonArray("body").get(0).getAsJsonObject().getAsJsonObject("messageObject").get("subStatus").getAsString());
    }
}
