/*
 * Shows an information box about an organization, with a title, linkified body text, an optional
 * address section and a close icon. newInstance stores the three texts in the arguments bundle.
 * onCreateDialog reads them back, inflates the layout, applies fonts and passes the view to the
 * inherited setupWindow. It reuses AlertBoxDialog's dialog and context fields, so context must
 * already have been set by onAttach.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class GiftOrganizationDialog extends AlertBoxDialog {
    public static GiftOrganizationDialog newInstance(String title, String content, String address){
        GiftOrganizationDialog f = new GiftOrganizationDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("address", address);
        f.setArguments(args);

        return f;
    }

    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Track when this dialog only comes up
        new TrackingManager(getActivity()).trackScreenView("NGODetailsLightboxs");
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        String address = getArguments().getString("address");


        dialog = new Dialog(getActivity());

        //Get the inflator
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();

        //Setup the alert box layout
        View inflated = inflater.inflate(R.layout.strauss_gift_organization_dialog, null);

        //Elements on the alert box layout
        ImageView closeBtn = inflated.findViewById(R.id.imgClose);
        TextView titleTxt = inflated.findViewById(R.id.title);
        TextView contentTxt = inflated.findViewById(R.id.content);
        TextView addressTitle = inflated.findViewById(R.id.addressTitle);
        TextView addressContent = inflated.findViewById(R.id.addressContent);

        titleTxt.setText(title);
        contentTxt.setText(content);
        // Makes web, email, phone and map-address patterns in the content tappable.
        Linkify.addLinks(contentTxt, Linkify.ALL);

        addressContent.setText(address);

        // INVISIBLE, unlike GONE, keeps the address section's space in the layout.
        if(address == null){
            inflated.findViewById(R.id.adrresssContainer).setVisibility(View.INVISIBLE);
        }

        // The title gets the header font; the content and both address views get the body font.
        FontsExtractor fonter = new FontsExtractor(context);
        titleTxt.setTypeface(fonter.getHeaderTypeface());
        contentTxt.setTypeface(fonter.getBodyTypeface());

        addressTitle.setTypeface(fonter.getBodyTypeface());
        addressContent.setTypeface(fonter.getBodyTypeface());

        //Setting up button section
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses; no result is reported to anyone.
                dismiss();
            }
        });

        //Adding content view and setting up the box
        setupWindow(inflated);

        return dialog;
    }
}
