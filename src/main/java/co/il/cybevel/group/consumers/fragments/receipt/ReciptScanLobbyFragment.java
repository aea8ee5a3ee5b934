/*
 * Lists the user's scanned receipts by merging locally stored receipts with statuses from the
 * server, and opens a popup when a row is tapped. On each resume it reads the current user's
 * receipts from the local DAO and asks the server for the status of those that were sent and are
 * waiting. The parsed rows go to a MergeOperation background task, which adds a local error row
 * for each failed send and links server rows to local ids. When the task finishes it sorts the
 * rows and fills or refreshes the adapter. onPause cancels a merge that is still running, and the
 * receipts, statusRows and items fields are shared by all these steps.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.adapters.GenericListItemAdapter;
import co.il.cybevel.group.consumers.core.PopupHelper;
import co.il.cybevel.group.consumers.core.PopupHelper.PopupListener;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.message.ReceiptStatusRowMessage;
import co.il.cybevel.group.consumers.entities.message.ReciptMessageObject;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment;
import co.il.cybevel.group.consumers.listitems.ItemTypes;
import co.il.cybevel.group.consumers.listitems.ReceiptStatusItem;
import co.il.cybevel.group.consumers.db.ReceiptItem;
import co.il.cybevel.group.consumers.db.ReceiptItemDao;
import co.il.cybevel.group.consumers.helpers.ActivityHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.common.adapter.items.AdapterItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReciptScanLobbyFragment extends BaseListFragment implements PopupListener {

    private static final String TAG = "ReciptScanLobbyFragment";
    /**
     * The local receipts of the signed-in user, reloaded in onResume and read by both
     * MergeOperation and onListItemClick.
     */
    private List<ReceiptItem> receipts;
    private ArrayList<AdapterItem> items;
    private GenericListItemAdapter adapter;
    private ReceiptItemDao receiptDatabase;
    private SessionStore userManager;
    /**
     * Starts as the rows parsed from the server response. MergeOperation then adds local error
     * rows to this list and sorts it in place.
     */
    private ArrayList<ReceiptStatusRowMessage> statusRows;
    private PopupHelper actions;
    /**
     * Holds a value only while a merge may still be running, so that onPause can cancel it.
     */
    private MergeOperation mergeOperation;
    /**
     * Set in onActivityCreated, where the DAO and session store are created. onResume skips
     * loading until then.
     */
    private boolean viewCreated = false;
    /**
     * Day/month/year with 24-hour time, used in the date description of local error rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * Creates and returns new instance of the fragment.
     *
     * @return The new instance of {@link ReciptScanLobbyFragment}.
     */
    public static Fragment newInstance() {
        return new ReciptScanLobbyFragment();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();


        this.preferences.logScreen("ReceiptInboxScreen");

    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {

        // The position indexes the adapter items that MergeOperation.onPostExecute built.
        final AdapterItem item = this.adapter.getItem(position);

        if (item instanceof ReceiptStatusItem) {

            final ReceiptStatusRowMessage status = ((ReceiptStatusItem) item).getRow();
            try {


                // Local-only rows are the ones MergeOperation made for failed sends. Their
                // internal id is the DAO id of the receipt.
                if (status.isLocalOnly()) {

                    final long interId = status.getInternalId();
                    ReceiptItem receipt = null;
                    // The scan keeps the last match. If no loaded receipt has this id, no popup is
                    // shown.
                    for (int i = 0; i < receipts.size(); i++) {

                        if (receipts.get(i).getId() == interId) {
                            receipt = receipts.get(i);
                        }

                    }

                    if (receipt != null) {
                        this.actions.showReceiptResendPopup(status, position, receipt.getId(), true);
                    }

                } else {

                    // Server rows pick a popup by their message status. A null message object, or
                    // any other status, shows nothing.
                    if (status.getMessageObject() != null) {
                        if (status.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.ERROR)) {
                            this.actions.showReceiptErrorPopup(status, position, true);
                        } else if (status.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.READY)) {
                            this.actions.showReceiptFoundPopup(status, true);
                            this.preferences.logScreen("ReceiptInboxPopup");
                        } else if(status.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.PENDING)){
                            this.actions.showReceiptPreview(status);
                        }
                    }

                }

            } catch (final Exception e) {
                // Any exception from the popup logic, such as a null status, is only logged.
                Log.e(ReciptScanLobbyFragment.TAG, e.toString());
            }

        }

    }

    @Override
    public String getTitle() {
        return this.getString(R.string.strauss_menu_recipt_only);
    }

    @Override
    public void onPopupAction() {
    }

    @Override
    public void onReservationApproved() {

    }

    @Override
    public void onReceiptAction(final long receiptId, final int position) {

        // The id and position are ignored; the camera opens so the user can scan a receipt again.
        ActivityHelper.openCamera((AppCompatActivity) this.getActivity());

    }

    @Override
    public void onActivityCreated(final Bundle somTagIT) {
        super.onActivityCreated(somTagIT);
        viewCreated = true;
        // Both objects are created here so that onResume, which checks viewCreated, finds them
        // ready.
        this.userManager = new SessionStore(this.getActivity());
        this.receiptDatabase = new ReceiptItemDao(this.getActivity());
    }

    @Override
    public void onActivityResult(final int somTagIT, final int resultCode, final Intent data) {
        super.onActivityResult(somTagIT, resultCode, data);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // This fragment fills two of the helper's parameters. analytics and host are inherited
        // fields.
        this.actions = new PopupHelper(this.getActivity(), this, this.analytics, this.host,
                this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Create the view from Layout
        View view = inflater.inflate(R.layout.strauss_recipt_scan_lobby, container, false);
        // Binds the annotated view fields of this fragment to the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) stops doInBackground at its next isCancelled check, and AsyncTask then
        // skips onPostExecute, so the list is not rebuilt after the pause.
        if (this.mergeOperation != null) {
            Log.d(ReciptScanLobbyFragment.TAG, "CANCEL ASYNC");
            this.mergeOperation.cancel(true);
            this.mergeOperation = null;
        }
        if (this.analytics != null) {
            this.analytics.cancelPendingRequests();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        this.preferences.logScreen("ReceiptInboxScreen");

        // Reloading on every resume picks up receipts that changed while the screen was away. The
        // DAO is opened and closed around the single query.
        if (viewCreated) {
            this.receiptDatabase.open();
            // This requires a signed-in user, because getUserInfo() is dereferenced directly.
            this.receipts = this.receiptDatabase.getByUserId(this.userManager.getUserInfo().getId());
            this.receiptDatabase.close();
            this.fetchStatuses();
        }

    }

    /**
     * Get statuses from the server to merge with local statuses
     */
    private void fetchStatuses() {
        // The list is hidden while the statuses load, and onPostExecute shows it again.
        this.setListShown(false);
        final ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < this.receipts.size(); i++) {
            final ReceiptItem receipt = this.receipts.get(i);
            // Only receipts that were sent, are waiting and have a positive server id are asked
            // about. For example, three waiting receipts with server ids 40, 0 and 55 give ids
            // [40, 55].
            if (receipt.getStatus().equals("SENT_AND_WAITING") && receipt.getServerId() > 0) {
                ids.add(receipt.getServerId());
            }
        }

        // The request is made even when ids is empty, since a successful reply still starts the
        // merge that adds local error rows.
        this.analytics.getReceiptsStatus(ids, new ErrorResponseHandler(this.getActivity(), false, false) {

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
                super.onSuccess(statusCode, headers, response);
                // The bytes are decoded with the platform's default charset.
                final String jsonData = new String(response);
                JSONObject json;

                try {

                    json = new JSONObject(jsonData);

                    // Analyze the result.
                    if (json.getInt("errorCode") == 0) {
                        // Extract the receipt statuses from the response.
                        final Gson gson = new Gson();
                        // The body array replaces any earlier statusRows, so rows do not pile up
                        // across resumes.
                        ReciptScanLobbyFragment.this.statusRows = gson.fromJson(json.getJSONArray("body").toString(),
                                new TypeToken<List<ReceiptStatusRowMessage>>() {
                                }.getType());

                        // A new task is made for each reply, because an AsyncTask instance can run
                        // only once.
                        ReciptScanLobbyFragment.this.mergeOperation = new MergeOperation();
                        ReciptScanLobbyFragment.this.mergeOperation.execute();
                    }
                } catch (final Exception e) {

                }
            }

        });
    }

    /**
     * Merges the locally stored receipts into the statuses received from the server.
     */
    private class MergeOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            Log.d(ReciptScanLobbyFragment.TAG, "MergeOperation doInBackground");
            // This runs off the main thread but reads receipts and statusRows, which fetchStatuses
            // replaces on each reply.
            for (int i = 0; i < ReciptScanLobbyFragment.this.receipts.size(); i++) {
                // Cancellation is checked once per receipt, so a cancelled merge stops partway
                // through.
                if (this.isCancelled()) {
                    break;
                }
                ReceiptItem item = ReciptScanLobbyFragment.this.receipts.get(i);

                // Each failed local send becomes a synthetic row. For example, receipt id 7 with
                // status ERROR gives a localOnly row with internalId 7 and status LOCAL_ERROR,
                // which onListItemClick sends to the resend popup.
                if (item.getStatus().equals("ERROR")) {
                    ReceiptStatusRowMessage statusMessage = new ReceiptStatusRowMessage();

                    statusMessage.setType("Receipts");
                    statusMessage.setMessage("");
                    statusMessage.setTitle(ReciptScanLobbyFragment.this.getString(R.string.strauss_r_scanned_error_while_send));
                    statusMessage.setSubTitle(ReciptScanLobbyFragment.this.getString(R.string.strauss_r_scanned_error_send_again));
                    statusMessage.setLocalOnly(true);
                    statusMessage.setInternalId(item.getId());
                    ReciptMessageObject receiptObject = new ReciptMessageObject();
                    receiptObject.setImageUrl(item.getFullPath());
                    receiptObject.setStatus(ReceiptStatusRowMessage.LOCAL_ERROR);

                    // Without a creation date, the row has no date and no date description.
                    if (item.getDateCreated() != null) {
                        statusMessage.setDate(app.bundle.DateFormatUtils.format(item.getDateCreated()));
                        receiptObject.setDateDescription(getString(R.string.strauss_r_scanned_date_title) + " " + dateFormat.format(item.getDateCreated()));
                    }

                    statusMessage.setMessageObject(receiptObject);
                    // Rows added here are skipped by the inner loop for later receipts, because
                    // they are local-only.
                    statusRows.add(statusMessage);

                } else {
                    // For every other receipt, each server row whose receipt id equals the local
                    // server id gets the local DAO id. For example, local id 3 with server id 55
                    // matches the server row with receiptId 55, which then gets internalId 3.
                    for (int j = 0; j < statusRows.size(); j++) {
                        ReceiptStatusRowMessage statusRow = ReciptScanLobbyFragment.this.statusRows.get(j);
                        if (!statusRow.isLocalOnly()) {
                            if (statusRow.getMessageObject() != null && statusRow.getMessageObject().getReceiptId() == item.getServerId()) {
                                statusRow.setLocalOnly(false);
                                statusRow.setInternalId(item.getId());
                            }
                        }
                    }
                }
            }
            // onPostExecute does not use this result.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // A new list is built on each merge and handed to the adapter below.
            ReciptScanLobbyFragment.this.items = new ArrayList<>();

            // Sorts the rows in the reverse of their natural ordering.
            Collections.sort(statusRows, Collections.reverseOrder());

            for (int i = 0; i < ReciptScanLobbyFragment.this.statusRows.size(); i++) {
                // The second argument is true only for the final row. With 3 rows, only index 2
                // gets true.
                ReceiptStatusItem statusItem = new ReceiptStatusItem(ReciptScanLobbyFragment.this.statusRows.get(i), i == ReciptScanLobbyFragment.this.statusRows.size() - 1);
                ReciptScanLobbyFragment.this.items.add(statusItem);
            }

            // The first merge creates the adapter and attaches it through showContent. Later
            // merges only swap its items.
            if (ReciptScanLobbyFragment.this.adapter == null) {
                ReciptScanLobbyFragment.this.adapter =
                        new GenericListItemAdapter(ReciptScanLobbyFragment.this.getActivity(), ReciptScanLobbyFragment.this.items, ItemTypes.SimpleItemType.values().length);
                ReciptScanLobbyFragment.this.showContent().setAdapter(ReciptScanLobbyFragment.this.adapter);
            } else {
                ReciptScanLobbyFragment.this.adapter.replaceItems(ReciptScanLobbyFragment.this.items);
            }

            // This undoes the setListShown(false) in fetchStatuses.
            ReciptScanLobbyFragment.this.setListShown(true);

        }

        @Override
        protected void onPreExecute() {
            Log.d("TAG", "onPreExecute");
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only logs; doInBackground never calls publishProgress.
            Log.d("TAG", "onProgressUpdate");
        }
    }

}
