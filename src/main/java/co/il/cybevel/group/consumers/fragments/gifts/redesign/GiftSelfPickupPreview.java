/*
 * Shows one pickup location's address, opening hours and a status line, either as a confirm step
 * in the voucher flow or as a read-only view of an existing order. newInstance stores the location
 * and an optional internal status in the arguments, onCreate reads them back, and bindViews
 * formats the texts. With no internal status the continue button shows and submit hands the
 * location to the host GiftOrderView. With a status the button is removed, and the status text may
 * switch to a ready message.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftOrderView;
import co.il.cybevel.group.consumers.entities.gifts.BoxitSearchResult;
import co.il.cybevel.group.consumers.entities.gifts.OrderStatusType;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import com.mint.text.TextStyler;

public class GiftSelfPickupPreview extends BaseFragment implements GiftVoucherStep {

    public static final String TAG = GiftSelfPickupPreview.class.toString();

    private static String ARG_LOCATION = "args_boxit_location";
    private static String ARG_INTERNAL = "args_internal";

    private BoxitSearchResult location;

    @BindView(R.id.addressText)
    TextView addressText;

    @BindView(R.id.openHours)
    TextView openHours;

    @BindView(R.id.statusText)
    TextView statusText;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    private String internalStatus;

    private GiftOrderView listener;

    /**
     * The one-argument form passes a null status, which selects the confirm-step presentation.
     */
    public static GiftSelfPickupPreview newInstance(BoxitSearchResult location) {
        return newInstance(location, null);
    }

    public static GiftSelfPickupPreview newInstance(BoxitSearchResult location, String internalStatus) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOCATION, location);
        args.putString(ARG_INTERNAL, internalStatus);
        GiftSelfPickupPreview fragment = new GiftSelfPickupPreview();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_gift_pickup_header);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location = getArguments().getParcelable(ARG_LOCATION);
        internalStatus = getArguments().getString(ARG_INTERNAL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strauss_gift_self_pickup_preview, container, false);
        ButterKnife.bind(this, view);
        bindListeners();
        bindViews();
        return view;
    }

    private void bindViews() {
        // Opening hours arrive as one string separated by semicolons, and each part gets its own
        // line. For example, "Sun-Thu 8-20;Fri 8-14" shows as two lines inside the hours format
        // string.
        openHours.setText(getString(R.string.strauss_gift_pickup_hours, location.getOpeningHours().replace(";", "\n")));
        addressText.setText(getString(R.string.strauss_gift_pickup_address, location.getFullAddress()));
        // Applies the highlight font only to the part of the label that equals the address, so the
        // surrounding template text keeps the default font.
        TextStyler.applyFontToPart(addressText, addressText.getText().toString(), location.getFullAddress(), new FontsExtractor(getContext()).getHighlightFont());

        // TextUtils.isEmpty treats null and "" alike, so both mean that no status was given.
        if (TextUtils.isEmpty(internalStatus)) {
            btnContinue.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        }
        else {
            // contains matches the ready marker anywhere in the status string. Any other status
            // leaves statusText as the layout defines it.
            if (internalStatus.contains(OrderStatusType.INTERNAL_READY_FOR_PICKUP)) {
                statusText.setText(R.string.strauss_gift_pickup_ready_title);
            }
            // GONE also removes the button's space from the layout, and no continue is offered for
            // an existing order.
            btnContinue.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        btnContinue.setOnClickListener(v -> onContinueClicked(v));
    }

    private void onContinueClicked(final View v) {
        if (validate()) {
            submit();
        }
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public Bundle submit() {
        if (listener != null) {
            listener.showBoxitPreview(location);
        }
        return null;
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that is not a GiftOrderView is accepted here. listener then stays null and submit
        // does nothing.
        if (context instanceof GiftOrderView) {
            listener = (GiftOrderView) context;
        }

    }


}
