/*
 * Shows a confirm/decline alert with a checkbox, and reads every text and option from the fragment
 * arguments, so they come back when the fragment is re-created. The static factories fill the
 * Bundle, and onCreateDialog reads it back, inflates the layout and wires the checkbox and both
 * buttons. A button press can report in two ways, and both can fire on the same press: to an
 * activity implementing CheckBoxDialogListener, found in onAttach, and to a target fragment
 * through onActivityResult, with an Intent that carries the action, id, tag, button text and an
 * optional Parcelable. When forceCheckBox is set, OK only shows an error toast until the box is
 * ticked.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class CheckBoxAlertDialogFragment extends AlertBoxDialog2{

    /**
     * Callbacks for a hosting activity. From this class onConfirm2 and onDecline always receive
     * null, so implementations get no data through them, and onCheckChanged fires on every toggle
     * of the box.
     */
    public interface CheckBoxDialogListener {
        void onConfirm2(Bundle data);
        void onDecline(Bundle data);

        void onCheckChanged(boolean isChecked);
    }

    protected CheckBox checkBox;
    protected CheckBoxDialogListener listener2;
    /**
     * Initial checked state, applied when the dialog is built. Nothing in this class changes it,
     * so the box starts unchecked unless a subclass sets the field before onCreateDialog.
     */
    protected Boolean checkBoxChecked = false;
    protected String checkBoxText;

    /**
     * Builds a dialog without the force option, tag, id or parcel. In the click handlers those
     * then read back as false, an empty error message, objectId 0, a null tag and no parcel.
     */
    public static CheckBoxAlertDialogFragment newInstance(final String title, final String content, final String okText, final String cancalText, final String checkboxText) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("yesText", okText);
        args.putString("noText", cancalText);
        args.putString("checkBoxText", checkboxText);

        final CheckBoxAlertDialogFragment dialogFragment = new CheckBoxAlertDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * forceCheckBox is unboxed by putBoolean, so passing null throws a NullPointerException. The
     * tag is stored as its toString() text. The parcel is stored only when it is non-null, so the
     * handlers' null check can tell whether one was given.
     */
    public static CheckBoxAlertDialogFragment newInstanceWithOptions(final String title, final String content, final String okText, final String cancalText, final String checkboxText, final Boolean forceCheckBox, final String checkBoxErrorMessage, final Object tag, final int objectId, final Parcelable extra) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("yesText", okText);
        args.putString("noText", cancalText);
        args.putString("checkBoxText", checkboxText);
        args.putBoolean("forceCheckBox", forceCheckBox);
        args.putString("checkBoxErrorMessage", checkBoxErrorMessage);
        args.putInt("objectId", objectId);
        if(tag != null) {
            args.putString("tag",tag.toString());
        }
        if(extra != null) {
            args.putParcelable(AlertBoxDialog2.PARCEL_KEY, extra);
        }

        final CheckBoxAlertDialogFragment dialogFragment = new CheckBoxAlertDialogFragment();
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for the Toast and the FontsExtractor, which both run after attach.
        context = activity;

        // Only an activity that implements the interface becomes listener2. Otherwise results
        // reach only a target fragment, if one is set.
        if (activity instanceof CheckBoxDialogListener) {
            listener2 = (CheckBoxDialogListener) activity;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments are read on every creation, so these fields are filled again from the Bundle
        // after the fragment is re-created.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        yesText = getArguments().getString("yesText");
        noText = getArguments().getString("noText");
        checkBoxText = getArguments().getString("checkBoxText");

        dialog = new Dialog(getActivity());

        View view = null;
        view = getActivity().getLayoutInflater().inflate(R.layout.strauss_checkbox_alert_box_dialog, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        checkBox = (CheckBox) view.findViewById(R.id.chkbox);

        // Applied before the change listener below is attached, so this initial state does not
        // call onCheckChanged.
        checkBox.setChecked(checkBoxChecked);

        TextView checkboxText = (TextView) view.findViewById(R.id.cbText);

        Button okButton = (Button) view.findViewById(R.id.okButton);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);

        checkboxText.setText(checkBoxText);
        title.setText(this.title);
        // A null yesText removes the OK button, which leaves cancel as the only way to answer.
        if(yesText == null) {
            okButton.setVisibility(View.GONE);
        }

        setupButtons(okButton, cancelButton);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                if(listener2 != null) {
                    listener2.onCheckChanged(b);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // See if we force the user to check the checkbox
                boolean forceCheckBoxom = getArguments().getBoolean("forceCheckBox", false);
                // When no message was supplied it defaults to an empty string, so the toast can
                // appear blank.
                String errorMessage = getArguments().getString("checkBoxErrorMessage", "");

                if(forceCheckBoxom && !checkBox.isChecked()) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    // We do nothing
                } else {
                    // An activity listener is told first and the dialog is dismissed. The result
                    // for the target fragment below is still sent if a target is set.
                    if(listener2 != null) {
                        listener2.onConfirm2(null);
                        dialog.dismiss();
                    }
                    // The extras are written into the hosting activity's own Intent, so they stay
                    // there after this click. Removing PARCEL_KEY when none was given stops a
                    // parcel left by an earlier dialog from being passed along.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra(ACTION_KEY, OK_ACTION);
                    intent.putExtra(ID_KEY, getArguments().getInt("objectId"));
                    intent.putExtra(TAG_KEY, getArguments().getString("tag"));
                    intent.putExtra(ACTION_BUTTON_TEXT_KEY, yesText);if(getArguments().getParcelable(PARCEL_KEY) != null) {
                        intent.putExtra(PARCEL_KEY, (Parcelable) getArguments().getParcelable(PARCEL_KEY));
                    } else {
                        intent.removeExtra(PARCEL_KEY);
                    }
                    // When there is neither a listener nor a target fragment, nothing here
                    // dismisses the dialog.
                    if ( getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        dialog.dismiss();
                    }
                }
            }
        });

        // Mirrors OK with CANCEL_ACTION and noText. The target also receives Activity.RESULT_OK
        // here, so only the ACTION_KEY extra tells it which button was pressed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(listener2 != null) {
                    listener2.onDecline(null);
                    dialog.dismiss();
                }
                Intent intent = getActivity().getIntent();
                intent.putExtra(ACTION_KEY, CANCEL_ACTION);
                intent.putExtra(ID_KEY, getArguments().getInt("objectId"));
                intent.putExtra(TAG_KEY, getArguments().getString("tag"));
                intent.putExtra(ACTION_BUTTON_TEXT_KEY, noText);
                if(getArguments().getParcelable(PARCEL_KEY) != null) {
                    intent.putExtra(PARCEL_KEY, (Parcelable) getArguments().getParcelable(PARCEL_KEY));
                } else {
                    intent.removeExtra(PARCEL_KEY);
                }

                if ( getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dialog.dismiss();
                }
            }
        });

        content.setText(this.content);

        // The title gets the header typeface, and the content and the checkbox label get the body
        // typeface.
        final FontsExtractor fontsExtractor = new FontsExtractor(context);
        title.setTypeface(fontsExtractor.getHeaderTypeface());
        content.setTypeface(fontsExtractor.getTextTypeface());
        checkboxText.setTypeface(fontsExtractor.getTextTypeface());

        setupWindow(view);

        return dialog;
    }
}
