/*
 * Lets the user pick one phone number of a contact from a list and returns that number and the
 * contact name to the target fragment. newInstance stores the contact and two labels;
 * onCreateDialog builds an adapter over the contact's phones, keeps it in phoneAdapter, and routes
 * a row tap to onPhoneSelected, which looks the number up by the tapped position. A selection
 * returns -1 with both extras; cancel returns 0 and adds none.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.ContactPhoneAdapter;
import co.il.cybevel.group.consumers.entities.contact.ContactItem;
import co.il.cybevel.group.consumers.entities.contact.ContactPhone;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class SelectPhoneDialog extends AlertBoxDialog {

    /**
     * Built in onCreateDialog and read in onPhoneSelected, so it holds the phones shown in the
     * current list.
     */
    ContactPhoneAdapter phoneAdapter;

    private void onCancelClick(View view) {

        // No extras are added, but the activity's own Intent may still carry extras put on it
        // earlier.
        Intent answerIntent = getActivity().getIntent();

        getTargetFragment().onActivityResult(getTargetRequestCode(), 0, answerIntent);
        dismiss();
    }

    /**
     * i is the tapped row position, used directly as the adapter index; contactItem is the one
     * captured when the dialog was built.
     */
    private void onPhoneSelected(ContactItem contactItem, AdapterView<?> adapterView, View view, int i, long l) {
        ContactPhone contactPhone = phoneAdapter.getItem(i);

        Intent answerIntent = getActivity().getIntent();
        answerIntent.putExtra("selectedPhone", contactPhone.getPhoneNumber());
        answerIntent.putExtra("selectedName", contactItem.getName());
        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
        dismiss();
    }


    public static SelectPhoneDialog newInstance(ContactItem contactItem, String yesText, String noText){
        SelectPhoneDialog dialog = new SelectPhoneDialog();

        Bundle args = new Bundle();
        args.putParcelable("contactItem", contactItem);
        args.putString("yesText", yesText);
        args.putString("noText", noText);

        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.strauss_select_mobile_phone_dialog, null);

        TextView title = dialogView.findViewById(R.id.title);
        title.setText(R.string.strauss_welcome_invite_user_to_family_choose_number);

        ContactItem contactItem = getArguments().getParcelable("contactItem");

        // The labels go onto inherited fields before setupButtons is called, so the helper sees
        // them if it reads these fields.
        yesText = getArguments().getString("yesText");
        noText = getArguments().getString("noText");

        Button yesButton = dialogView.findViewById(R.id.okButton);
        Button noButton = dialogView.findViewById(R.id.cancelButton);
        setupButtons(yesButton, noButton);

        // With OK hidden, tapping a row is the only way to confirm, and the cancel button the only
        // other way out.
        yesButton.setVisibility(View.GONE);
        noButton.setOnClickListener(this::onCancelClick);

        ListView phoneListView = dialogView.findViewById(R.id.listView);
        // Rows come from contactItem.getContactPhones() and use a platform row layout.
        phoneAdapter = new ContactPhoneAdapter(context, android.R.layout.simple_expandable_list_item_1, contactItem.getContactPhones());
        phoneListView.setAdapter(phoneAdapter);
        phoneListView.setOnItemClickListener((adapterView, view, i, l) -> onPhoneSelected(contactItem, adapterView, view, i, l));

        FontsExtractor fontsExtractor = new FontsExtractor(context);
        title.setTypeface(fontsExtractor.getBoldTypeface());

        setupWindow(dialogView);
        return dialog;
    }


}
