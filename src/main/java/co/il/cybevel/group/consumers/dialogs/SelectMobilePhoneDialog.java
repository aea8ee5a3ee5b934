/*
 * Lets the user pick one entry from a list of strings and reports the pick to the target fragment.
 * newInstance stores the title, the list, the button texts and a Parcelable in the arguments.
 * onCreateDialog builds a ListView over the strings, with an adapter kept in a field for the click
 * handler. A tap sends RESULT_OK with the chosen string, its position and the Parcelable; the
 * cancel button sends RESULT_CANCELED. Both handlers call the target fragment directly, so one
 * must be set before the dialog is shown.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.GenericOptionsAdapter;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import java.util.ArrayList;

public class SelectMobilePhoneDialog extends AlertBoxDialog {

    /**
     * Created in onCreateDialog; onItemClick reads the chosen string from it by position.
     */
    GenericOptionsAdapter adapter;

    private void onCancelClick(View view){
        Intent data = getActivity().getIntent();
        // Cancel sends RESULT_CANCELED with the activity's intent as it stands, with no selection
        // extras added here.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, data);

        dismiss();
    }

    private void onItemClick(AdapterView<?> adapterView, View Item, int position, long id){
        String selectedItem = adapter.getItem(position);
        Intent data = getActivity().getIntent();
        data.putExtra("selectedItem", selectedItem);
        data.putExtra("position", position);

        // The Parcelable given to newInstance is copied into the result unchanged, tying the
        // choice to the object supplied at creation.
        Parcelable parc = getArguments().getParcelable("object");
        data.putExtra("object", parc);

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);

        dismiss();
    }

    public static SelectMobilePhoneDialog newInstance(String title, ArrayList<String> items, String yesTxt, String noTxt, Parcelable obj){
        SelectMobilePhoneDialog f = new SelectMobilePhoneDialog();

        Bundle args = new Bundle();

        args.putStringArrayList("items", items);

        args.putString("title", title);
        args.putString("yesText", yesTxt);
        args.putString("noText", noTxt);

        args.putParcelable("object", obj);

        f.setArguments(args);

        return f;
    }
    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A local variable, so the inherited title field stays unset.
        String title = getArguments().getString("title");
        yesText = getArguments().getString("yesText");
        noText = getArguments().getString("noText");
        dialog = new Dialog(getActivity());

        //Get the inflator
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();

        //Setup the alert box layout
        View inflated = inflater.inflate(R.layout.strauss_select_mobile_phone_dialog, null);

        //Elements on the alert box layout
        final TextView titleTxt = inflated.findViewById(R.id.title);
        titleTxt.setText(title);

        ArrayList<String> items = getArguments().getStringArrayList("items");

        //Setting up button section
        Button okButton = inflated.findViewById(R.id.okButton);
        Button cancelButton = inflated.findViewById(R.id.cancelButton);
        // setupButtons binds texts and fonts first. The OK button is then hidden and the cancel
        // handler replaced, so cancel reports RESULT_CANCELED and dismisses on its own.
        setupButtons(okButton, cancelButton);
        okButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this::onCancelClick);

        ListView listOf = inflated.findViewById(R.id.listView);
        // Uses the context from onAttach, and the stock expandable-list item layout for each row.
        adapter = new GenericOptionsAdapter(context, android.R.layout.simple_expandable_list_item_1, items);
        listOf.setAdapter(adapter);
        listOf.setOnItemClickListener(this::onItemClick);

        //Applying fonts
        titleTxt.setTypeface(new FontsExtractor(context).getHeaderTypeface());

        //Adding content view and setting up the box
        setupWindow(inflated);

        return dialog;
    }
}
