package co.il.cybevel.group.consumers.fragments.receipt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.bundle.DateFormatUtils;

import com.common.adapter.items.AdapterItem;
import com.google.gson.Gson;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.CartItemAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.dialogs.StraussReciptPreviewWebDialogFragment;
import co.il.cybevel.group.consumers.entities.ReciptDetails;
import co.il.cybevel.group.consumers.entities.ReciptDetailsRow;
import co.il.cybevel.group.consumers.entities.benefits.CampaignParticipateItem;
import co.il.cybevel.group.consumers.entities.lottery.ParticipateItem;
import co.il.cybevel.group.consumers.entities.message.ReceiptStatusRowMessage;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.listitems.ContactRenderer;
import co.il.cybevel.group.consumers.listitems.HeaderItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes.CartItemType;
import co.il.cybevel.group.consumers.listitems.ReceiptButtonsRenderer;
import co.il.cybevel.group.consumers.listitems.ReceiptDetailsItem;
import co.il.cybevel.group.consumers.listitems.ReceiptTotalRenderer;
import co.il.cybevel.group.consumers.specialoffers.campaigns.CampaignDetailsActivity;
import co.il.cybevel.group.consumers.specialoffers.lotteries.LotteryDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One receipt (receipts/get): its date, its product rows, the points total, the buttons to view
 * the receipt's picture and to approve or reject it
 * (receipts/acceptReceiptWithGreaterThanReceiptTotalStatus), and the contact row. Opening it marks
 * the receipt as read (receipts/markAsRead). A row of a lottery or campaign product opens it.
 */
public class ReceiptDetailsFragment extends BaseFragment implements ReceiptDetailsItem.ReceiptDetailsListener, ReceiptButtonsRenderer.ReceiptButtonsListener {
    private static final String ARG_RECEIPT_ID = "arg_receipt_id";
    private static final String IMAGE_POPUP_TAG = "receiptImagePopup";

    private int receiptId;
    private ReciptDetails details;
    private ListView listView;
    private CartItemAdapter adapter;
    private final List<AdapterItem> items = new ArrayList<>();

    public static ReceiptDetailsFragment newInstance(int receiptId) {
        Bundle args = new Bundle();
        args.putInt(ARG_RECEIPT_ID, receiptId);
        ReceiptDetailsFragment fragment = new ReceiptDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadDetails() {
        // The list stays hidden until the answer arrives, whether it succeeds or not.
        setContentShown(listView, false);
        analytics.getReceipt(receiptId, new ErrorResponseHandler(getActivity(), false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The answer can arrive after the fragment has left its activity; without this
                // check getString and the views would fail.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    // A nonzero errorCode leaves the list empty, and the receipt is not marked as
                    // read.
                    if (response.getInt("errorCode") == 0) {
                        details = new Gson().fromJson(response.getJSONObject("body").toString(), ReciptDetails.class);
                        showDetails();
                        // Marks the receipt as read only after it was loaded and shown.
                        markAsRead();
                    }
                } catch (Exception e) {
                    // an unreadable answer leaves the screen empty
                }
                // Runs after both success and a parse error, so the progress view never stays up.
                setContentShown(listView, true);
            }
        });
    }

    private void markAsRead() {
        analytics.markReceiptAsRead(receiptId, new ErrorResponseHandler(getActivity(), false, true));
    }

    private void showDetails() {
        // Rebuilds the rows from scratch, so a second load never duplicates them.
        items.clear();
        items.add(new HeaderItem(getString(R.string.own8_receipt_details_date, DateFormatUtils.formatDate(details.getDateAndTime(), "dd.MM.yyyy HH:mm")), CartItemType.HEADER.ordinal()));

        for (ReciptDetailsRow row : details.getRows()) {
            ReceiptDetailsItem item = new ReceiptDetailsItem(row);
            item.setListener(this);
            items.add(item);
        }

        // A missing total is shown as 0.
        int totalPoints = details.getTotalPoints() == null ? 0 : details.getTotalPoints();
        items.add(new ReceiptTotalRenderer(totalPoints, details.getCreditPoints(), details.isPointsLimitExceeded(), details.getCalculatedPoints()));

        ReceiptButtonsRenderer buttons = new ReceiptButtonsRenderer(CartItemType.BUTTONS_ITEM.ordinal());
        buttons.setListener(this);
        items.add(buttons);

        // Falls back to the id the screen was opened with when the answer has no id.
        items.add(new ContactRenderer(details.getId() == null ? receiptId : details.getId()));

        adapter.notifyDataSetChanged();
    }

    private void answerReceipt(String status) {
        analytics.acceptReceipt(receiptId, status, new ErrorResponseHandler(getActivity(), true, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (isAdded()) {
                    // The receipt has been answered, so its screen closes; a failed request keeps
                    // it open.
                    getActivity().finish();
                }
            }
        });
    }

    // buttons row

    @Override
    public void onOk() {
        answerReceipt(ReceiptStatusRowMessage.READY);
    }

    @Override
    public void onCancel() {
        answerReceipt(ReceiptStatusRowMessage.ERROR);
    }

    @Override
    public void onViewClick() {
        // Before the details load there is no image address, so the tap does nothing.
        if (details == null) {
            return;
        }
        DialogFragment popup = StraussReciptPreviewWebDialogFragment.newInstance(details.getImageUrl(), receiptId);
        popup.show(getChildFragmentManager(), IMAGE_POPUP_TAG);
    }

    // product rows

    @Override
    public void onReceiptRowClicked(ReciptDetailsRow row) {
    }

    @Override
    public void onCampaignItemClicked(CampaignParticipateItem campaign) {
        CampaignDetailsActivity.CampaignDetailsLauncher.start(getContext(), campaign.getCampaignId());
    }

    @Override
    public void onParticipateItemClicked(ParticipateItem participate) {
        LotteryDetailsActivity.Companion.start(getContext(), participate.getLotteryId());
    }

    @Override
    public String getTitle() {
        return getString(R.string.own8_receipt_details_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when no id was given; newInstance always sets one.
        receiptId = getArguments().getInt(ARG_RECEIPT_ID, -1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.own8_receipt_details, container, false);
        mProgressContainer = view.findViewById(R.id.progressContainer);
        listView = view.findViewById(R.id.own8_receipt_details_list);
        // The adapter holds the same items list that showDetails refills, so notifyDataSetChanged
        // is enough.
        adapter = new CartItemAdapter(getContext(), items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded only after the view exists, because the answer fills listView and adapter.
        loadDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen("ReceiptDetailsScreen");
    }
}
