package co.il.cybevel.group.consumers.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam1.ReceiptChooseActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Contact us: the subjects from the server, a ticket, a receipt ticket with its missing items, and what is refused. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private Activity contact;

    @Before
    public void setUp() throws Exception {
        // A receipt is scanned for this user before login, so the receipt chooser later lists
        // exactly one.
        DataInsightsTest.scan(server.server, server.server.issueToken("0501234567"), "c1", "file", "7290000000015");
        server.login("0501234567");
        Intent intent = Personal.clickRow(Personal.profileTab(), "Contact us");
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());
        contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        // The subjects load from the server; the spinner has no adapter until they arrive.
        ServerRule.waitUntil(() -> subjects().getAdapter() != null);
    }

    private Spinner subjects() {
        return contact.findViewById(R.id.spinnerSub);
    }

    private void pickSubject(int position) {
        subjects().setSelection(position);
        Personal.settle();
    }

    private void type(int id, String text) {
        ((TextView) contact.findViewById(id)).setText(text);
    }

    private void send() {
        contact.findViewById(R.id.sendButton).performClick();
        Personal.settle();
    }

    private String popupText() {
        View popup = contact.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id);
        // Null while the popup is absent or hidden, so waiting for non-null waits for it to
        // appear.
        return popup == null || popup.getVisibility() != View.VISIBLE ? null
                : String.join(" | ", Personal.texts(popup));
    }

    /** The missing-item rows of the receipt form. */
    private List<View> rows() {
        List<View> out = new ArrayList<>();
        ViewGroup rows = contact.findViewById(R.id.dynamicContent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(rows.getChildAt(i));
        }
        return out;
    }

    private static void fill(View row, String description, String quantity, String points) {
        ((TextView) row.findViewById(R.id.productDescInput)).setText(description);
        ((TextView) row.findViewById(R.id.fillProductQuantityInput)).setText(quantity);
        ((TextView) row.findViewById(R.id.missingPointsInput)).setText(points);
    }

    /** Picks the receipts subject: the chooser opens the receipt history, a tap on the receipt returns it. */
    private int pickReceiptSubjectAndTheReceipt() throws Exception {
        // Position 2 is "Missing points on a receipt"; 0 is the app's own prompt.
        pickSubject(2);
        // Picking the receipt subject first opens the receipt chooser for a result.
        ShadowActivity.IntentForResult choose = shadowOf(contact).getNextStartedActivityForResult();
        assertEquals(ReceiptChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
        ReceiptChooseActivity chooser = Robolectric.buildActivity(ReceiptChooseActivity.class, choose.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.boxRecyclerView);
        ServerRule.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The chooser's list is not laid out in the test, so its only row is created and bound by
        // hand.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.rootView).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Hand the chooser's result back to the contact screen as the system would.
        shadowOf(contact).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // -1 when the result carries no receipt id.
        return shadowOf(chooser).getResultIntent().getIntExtra(ReceiptChooseActivity.extraReceiptId, -1);
    }

    @Test
    public void theSubjectsComeFromTheServerAndAQuestionOpensATicket() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < subjects().getAdapter().getCount(); i++) {
            shown.add(subjects().getAdapter().getItem(i).toString());
        }
        // The app's own prompt comes first, then the server's subjects in their order.
        assertEquals(List.of(contact.getString(R.string.strauss_contact_us_choose_subject), "General question",
                "Missing points on a receipt", "Gift order"), shown);
        // Send stays hidden until a subject is picked.
        assertEquals(View.GONE, contact.findViewById(R.id.sendButton).getVisibility());

        pickSubject(1);
        assertEquals(View.VISIBLE, contact.findViewById(R.id.contactContentArea).getVisibility());
        type(R.id.contactContent, "  When does the summer lottery end?  ");
        send();
        ServerRule.waitUntil(() -> popupText() != null);

        List<JsonObject> tickets = server.server.tickets();
        assertEquals(1, tickets.size());
        // Type "1" is a general question; a receipt ticket is sent as "2".
        assertEquals("1", tickets.get(0).get("type").getAsString());
        // The surrounding spaces are trimmed before sending.
        assertEquals("When does the summer lottery end?", tickets.get(0).get("description").getAsString());
        String crm = tickets.get(0).get("ticketCrmId").getAsString();
        // The popup names the ticket id the server gave it.
        assertEquals("Thanks, ticket " + crm + " was opened. We will answer within 3 business days. | "
                + contact.getString(R.string.thanks), popupText());
        // The text field is cleared after a successful send.
        assertEquals("", ((TextView) contact.findViewById(R.id.contactContent)).getText().toString());
    }

    @Test
    public void aReceiptTicketValidatesThePickedReceiptAndSendsItsMissingItems() throws Exception {
        int receiptId = pickReceiptSubjectAndTheReceipt();
        assertTrue(receiptId > 0);
        ServerRule.waitUntil(() -> rows().size() == 1);
        assertEquals(View.VISIBLE, contact.findViewById(R.id.missingPointsContainer).getVisibility());
        // The subject spinner hides once the receipt form shows.
        assertEquals(View.GONE, contact.findViewById(R.id.spinnerSubContainer).getVisibility());

        fill(rows().get(0), "Milk 3% 1L", "2", "10");
        contact.findViewById(R.id.addMoreButton).performClick();
        assertEquals(2, rows().size());
        // a number too long to be points counts as none
        fill(rows().get(1), "Potato chips", "1", "99999999999");
        // The total is 10: the second row's overlong points count as 0.
        assertEquals(contact.getString(R.string.strauss_history_item_recipt_total, "10"),
                ((TextView) contact.findViewById(R.id.missingPointsText)).getText().toString());
        fill(rows().get(1), "Potato chips", "1", "5");
        // 10 + 5 = 15.
        assertEquals(contact.getString(R.string.strauss_history_item_recipt_total, "15"),
                ((TextView) contact.findViewById(R.id.missingPointsText)).getText().toString());
        send();
        ServerRule.waitUntil(() -> popupText() != null);

        JsonObject ticket = server.server.tickets().get(0);
        assertEquals("2", ticket.get("type").getAsString());
        JsonObject receipt = ticket.getAsJsonObject("receiptTypeRequest");
        assertEquals(receiptId, receipt.get("receiptId").getAsInt());
        assertEquals(15, receipt.get("missingPoints").getAsInt());
        // missingItems counts the rows, not the quantities: 2 rows, though the quantities add up
        // to 3.
        assertEquals(2, receipt.get("missingItems").getAsInt());
        JsonObject first = receipt.getAsJsonArray("missingItemsRows").get(0).getAsJsonObject();
        assertEquals("Milk 3% 1L", first.get("description").getAsString());
        assertEquals(2, first.get("quantity").getAsInt());
        assertEquals(10, first.get("points").getAsInt());
    }

    @Test
    public void anEmptyDescriptionNoSubjectAndAnUnfinishedItemRowAreRefused() throws Exception {
        // With no subject picked, the send is refused with the subject error.
        contact.findViewById(R.id.sendButton).performClick();
        assertTrue(ShadowToast.showedToast(contact.getString(R.string.strauss_contact_us_subject_validation_error)));

        pickSubject(1);
        type(R.id.contactContent, "   ");
        send();
        assertTrue(ShadowToast.showedToast(contact.getString(R.string.strauss_contact_us_content_validation_error)));
        // A blank text is refused and the field is left empty.
        assertEquals("", ((TextView) contact.findViewById(R.id.contactContent)).getText().toString());

        // A question that reads like a receipt complaint under another subject: the popup offers to pick again.
        type(R.id.contactContent, "The product I bought was not counted");
        send();
        assertEquals(contact.getString(R.string.strauss_contact_us_subject_not_matched), Personal.texts(
                contact.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id)).get(0));
        // The popup's right button clears the subject back to the prompt at position 0.
        contact.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id).findViewById(R.id.button2).performClick();
        Personal.settle();
        assertEquals(0, subjects().getSelectedItemPosition());

        // The receipt form: a row without its quantity and points neither adds another row nor sends.
        pickReceiptSubjectAndTheReceipt();
        ServerRule.waitUntil(() -> rows().size() == 1);
        fill(rows().get(0), "Milk 3% 1L", "", "");
        contact.findViewById(R.id.addMoreButton).performClick();
        assertEquals(1, rows().size());
        send();
        Personal.settle();
        // No ticket is sent for the receipt form with its unfinished row.
        assertEquals(0, server.server.tickets().size());
    }
}
