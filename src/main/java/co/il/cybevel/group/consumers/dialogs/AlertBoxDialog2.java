/*
 * Shows a dialog with a title, a message and up to three buttons, and reports which of the two
 * wired buttons was pressed. The factory methods pack the texts, an object id, an optional tag
 * string and an optional Parcelable into the fragment arguments. onCreateDialog reads those
 * arguments into inherited fields, inflates the layout and hides each button whose text is null. A
 * click writes the outcome into the hosting activity's own Intent and dismisses the dialog. It
 * then forwards that Intent to the target fragment and builds a separate Bundle for an activity
 * listener captured in onAttach.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class AlertBoxDialog2 extends AlertBoxDialog {

    // key for receiving result
    public static String ACTION_KEY = "action";
    /**
     * Key for the objectId argument; receivers read it as an int, and it is 0 when the argument
     * was never set.
     */
    public static String ID_KEY = "id";
    /**
     * Key for the tag string; its value is null when the dialog was created without a tag.
     */
    public static String TAG_KEY = "tag";
    /**
     * OK_ACTION and CANCEL_ACTION are the values stored under ACTION_KEY; receivers compare these
     * strings to learn which button was pressed.
     */
    public static String OK_ACTION = "okAction";
    public static String CANCEL_ACTION = "cancelAction";
    /**
     * Key for the label of the pressed button, which is yesText for OK and noText for cancel.
     */
    public static String ACTION_BUTTON_TEXT_KEY = "action_button_text";

    /**
     * The same key names the Parcelable in the fragment arguments and in both result forms, the
     * Intent and the Bundle.
     */
    public static String PARCEL_KEY= "parcel";

    /**
     * Set only in onAttach, when the activity implements AlertBoxListener; while it is null the
     * Bundle callbacks are skipped.
     */
    private AlertBoxListener listener;

    public interface AlertBoxListener {
        void onConfirm(Bundle result);

        void onCancel(Bundle result);
    }

    /**
     * Writes into the activity's existing Intent, so extras stay on it between dialogs. The else
     * branch drops a parcel left by an earlier result, so that a parcel is never reported for a
     * dialog that had none.
     */
    private void handleOkClick(View v) {
        Intent intent = getActivity().getIntent();
        intent.putExtra(ACTION_KEY, OK_ACTION);
        intent.putExtra(ID_KEY, getArguments().getInt("objectId"));
        intent.putExtra(TAG_KEY, getArguments().getString("tag"));
        intent.putExtra(ACTION_BUTTON_TEXT_KEY, yesText);
        if(getArguments().getParcelable(PARCEL_KEY)!=null) {
            intent.putExtra(PARCEL_KEY, (Parcelable) getArguments().getParcelable(PARCEL_KEY));
        } else {
            intent.removeExtra(PARCEL_KEY);
        }
        // The dialog is dismissed before either receiver is notified.
        dismiss();

        if (getTargetFragment() != null) {

            // Both buttons report RESULT_OK to the target fragment, so the fragment tells them
            // apart by ACTION_KEY, not by the result code.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }

        if (listener != null) {
            // A fresh Bundle is built for the listener with the same keys as the Intent.
            // PARCEL_KEY is added only when a parcel exists.
            Bundle arguments = new Bundle();
            arguments.putString(ACTION_KEY, OK_ACTION);
            arguments.putInt(ID_KEY, getArguments().getInt("objectId"));
            arguments.putString(TAG_KEY, getArguments().getString("tag"));
            arguments.putString(ACTION_BUTTON_TEXT_KEY, yesText);
            if(getArguments().getParcelable(PARCEL_KEY)!=null) {
                arguments.putParcelable(PARCEL_KEY, getArguments().getParcelable(PARCEL_KEY));
            }

            listener.onConfirm(arguments);
        }
    }






    /**
     * Create a new alert box dialog, to be shown as a DialogFragment.
     **/

    public static AlertBoxDialog2 newInstance(String title, String content, String yesText, String noText, Object tag, int objectId) {
        // Passes a null parcel, so no PARCEL_KEY entry is written.
        return newInstanceWithParcel(title, content, yesText, noText, tag,objectId, null);
    }

    /**
     * A null yesText or noText later hides that button. The tag is kept only as its toString()
     * form, so an Integer tag of 5 comes back as "5".
     */
    public static AlertBoxDialog2 newInstanceWithParcel(String title, String content, String yesText, String noText, Object tag, int objectId, Parcelable parcelObject) {
        AlertBoxDialog2 frag = new AlertBoxDialog2();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("yesText", yesText);
        args.putString("noText", noText);
        args.putInt("objectId", objectId);
        // A null tag leaves out the key, so later reads of "tag" return null.
        if (tag != null)
            args.putString("tag", tag.toString());

        if(parcelObject!=null)
            args.putParcelable(PARCEL_KEY, parcelObject);

        frag.setArguments(args);
        return frag;


    }

    /**
     * Stores the activity as the context that onCreateDialog later passes to FontsExtractor.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        if (activity instanceof AlertBoxListener) {
            listener = (AlertBoxListener) activity;
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // The texts are copied into inherited fields because the click handlers read yesText and
        // noText from these fields.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        yesText = getArguments().getString("yesText");
        noText = getArguments().getString("noText");


        // The Dialog goes into the inherited field, is configured by setupWindow at the end and is
        // then returned.
        dialog = new Dialog(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_box_dialog, null);

        TextView titleText = layout.findViewById(R.id.title);
        View titleDivider = layout.findViewById(R.id.titledivider);
        TextView contentText = layout.findViewById(R.id.content);
        Button okButton = layout.findViewById(R.id.okButton);
        Button cancelButton = layout.findViewById(R.id.cancelButton);
        Button noActionButton = layout.findViewById(R.id.noActionButton);

        if (yesText == null) {
            okButton.setVisibility(View.GONE);
        }

        // noActionText is not read from the arguments here, so the value used comes from the
        // parent class.
        if (noActionText == null) {
            noActionButton.setVisibility(View.GONE);
        }

        if (noText == null) {
            cancelButton.setVisibility(View.GONE);
        }

        // setupButtons runs before the click listeners are attached.
        setupButtons(okButton, cancelButton);

        okButton.setOnClickListener(v -> handleOkClick(v));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Follows the same steps as handleOkClick, with CANCEL_ACTION and noText, and ends
                // in listener.onCancel.
                Intent intent = getActivity().getIntent();
                intent.putExtra(ACTION_KEY, CANCEL_ACTION);
                intent.putExtra(ID_KEY, getArguments().getInt("objectId"));
                intent.putExtra(TAG_KEY, getArguments().getString("tag"));
                intent.putExtra(ACTION_BUTTON_TEXT_KEY, noText);
                if(getArguments().getParcelable(PARCEL_KEY)!=null) {
                    intent.putExtra(PARCEL_KEY, (Parcelable) getArguments().getParcelable(PARCEL_KEY));
                } else {
                    intent.removeExtra(PARCEL_KEY);
                }
                dismiss();

                if (getTargetFragment() != null)
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

                if (listener != null) {
                    Bundle arguments = new Bundle();
                    arguments.putString(ACTION_KEY, CANCEL_ACTION);
                    arguments.putInt(ID_KEY, getArguments().getInt("objectId"));
                    arguments.putString(TAG_KEY, getArguments().getString("tag"));
                    arguments.putString(ACTION_BUTTON_TEXT_KEY, noText);
                    if(getArguments().getParcelable(PARCEL_KEY)!=null) {
                        arguments.putParcelable(PARCEL_KEY, getArguments().getParcelable(PARCEL_KEY));
                    }

                    listener.onCancel(arguments);
                }


            }
        });

        // A null or empty title hides both the title and its divider.
        if (title != null && !title.isEmpty()) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }
        contentText.setText(content);

        FontsExtractor fontsExtractor = new FontsExtractor(context);

        titleText.setTypeface(fontsExtractor.getTitleTypeface());
        contentText.setTypeface(fontsExtractor.getBodyTypeface());
        // Only the title, the content and the no-action button get typefaces here.
        noActionButton.setTypeface(fontsExtractor.getBodyTypeface());

        setupWindow(layout);
                return dialog;
    }
}
