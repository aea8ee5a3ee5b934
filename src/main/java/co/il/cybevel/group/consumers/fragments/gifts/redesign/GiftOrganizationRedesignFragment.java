/*
 * One step of the gift voucher flow: it shows an organization's description, with links made
 * tappable, and a continue button. The organization arrives as a parcelable argument that onCreate
 * reads back. The host activity, cast to GiftOrderView in onAttach, receives the organization
 * again when continue is pressed. validate accepts every state, so continue goes straight to
 * submit.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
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
import co.il.cybevel.group.consumers.entities.gifts.Orginization;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

public class GiftOrganizationRedesignFragment extends BaseFragment implements GiftVoucherStep {

    public static String TAG = GiftOrganizationRedesignFragment.class.toString();

    /**
     * Key under which newInstance stores the organization and onCreate reads it back.
     */
    private static String ARG_ORGANIZATION = "args_organization";

    private Orginization organization;

    @BindView(R.id.orgText)
    TextView orgText;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    private GiftOrderView listener;

    public static GiftOrganizationRedesignFragment newInstance(Orginization organization) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORGANIZATION, organization);
        GiftOrganizationRedesignFragment fragment = new GiftOrganizationRedesignFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle set in newInstance.
        organization = getArguments().getParcelable(ARG_ORGANIZATION);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_gifts_redesign_gift_organization, container, false);
        ButterKnife.bind(this, view);
        bindListeners();
        // bindOrganization has to run after ButterKnife.bind, because the bind call is what
        // assigns orgText.
        bindOrganization();
        return view;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public Bundle submit() {
        if (listener != null) {
            // Reports the organization to the host. submit returns no bundle.
            listener.showOrganization(organization);
        }
        return null;
    }

    private void bindOrganization() {
        orgText.setText(organization.getDescription());
        // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
        // description into tappable links.
        Linkify.addLinks(orgText, Linkify.ALL);
    }

    private void bindListeners() {
        btnContinue.setOnClickListener(view -> onContinueClicked(view));
    }

    private void onContinueClicked(final View view) {
        if (validate()) {
            submit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // GiftOrderView, so this step works only inside such an activity.
        listener = (GiftOrderView) context;
    }


    @Override
    public void onClear() {

    }



}
