/*
 * Presents a receipt error with three choices and returns the choice, together with the receipt
 * row and its list position, to the target fragment. newInstance stores the title, message, three
 * button labels, the parcelable row and the position in the arguments; onCreateDialog copies the
 * texts onto inherited fields, builds the view and binds three private click handlers. Every
 * handler sends result code -1, so the receiver tells the choices apart only by the value under
 * actionKey: noActionValue, okActionValue or cancelActionValue.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.message.ReceiptStatusRowMessage;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ReceiptErrorDialog extends AlertBoxDialog {

    /**
     * Extra key the receiver reads to learn which button was pressed; the three values below are
     * the entries it can hold.
     */
    public static String actionKey = "action";

    public static String noActionValue = "noAction";

    public static String okActionValue = "okAction";

    public static String cancelActionValue = "cancelAction";



    /**
     * The three handlers differ only in the action value they put; each re-reads the row and
     * position from the arguments at click time, so they match what newInstance stored even after
     * the fragment is recreated.
     */
    private void onNoClick(View view) {
        Intent answerIntent = getActivity().getIntent();
        answerIntent.putExtra(actionKey, noActionValue);
        ReceiptStatusRowMessage selectedRow = getArguments().getParcelable("selectedRow");
        answerIntent.putExtra("selectedRow", selectedRow);
        int position = getArguments().getInt("position");
        answerIntent.putExtra("position", position);
        // Result code -1 (Activity.RESULT_OK) is used for all three buttons; dismiss comes after,
        // so the target has already received the result when the dialog closes.
        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
        dismiss();
    }

    private void onOkClick(View view) {
        Intent answerIntent = getActivity().getIntent();
        answerIntent.putExtra(actionKey, okActionValue);
        ReceiptStatusRowMessage selectedRow = getArguments().getParcelable("selectedRow");
        answerIntent.putExtra("selectedRow", selectedRow);
        int position = getArguments().getInt("position");
        answerIntent.putExtra("position", position);
        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
        dismiss();
    }

    private void onCancelClick(View view) {

        Intent answerIntent = getActivity().getIntent();
        answerIntent.putExtra(actionKey, cancelActionValue);
        ReceiptStatusRowMessage selectedRow = getArguments().getParcelable("selectedRow");
        answerIntent.putExtra("selectedRow", selectedRow);
        int position = getArguments().getInt("position");
        answerIntent.putExtra("position", position);
        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
        dismiss();
    }

    /**
     * errorMessage is stored under "content", the key onCreateDialog reads it back from.
     */
    public static ReceiptErrorDialog newInstance(String title, String errorMessage, String yesText, String noText, String noActionText,
                                                 ReceiptStatusRowMessage selectedRow, int position){
        ReceiptErrorDialog dialog = new ReceiptErrorDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", errorMessage);
        args.putString("yesText", yesText);
        args.putString("noText", noText);
        args.putString("noActionText", noActionText);
        args.putParcelable("selectedRow", selectedRow);
        args.putInt("position", position);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The texts go onto inherited fields before the helpers below are called, so any helper
        // that reads these fields sees the argument values.
        this.title = getArguments().getString("title");
        this.content = getArguments().getString("content");
        this.yesText = getArguments().getString("yesText");
        this.noText = getArguments().getString("noText");
        this.noActionText = getArguments().getString("noActionText");
        dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_recipt_error_dialog, null);

        TextView dialogTitle = dialogView.findViewById(R.id.title);
        TextView dialogContent = dialogView.findViewById(R.id.nameText);
        Button yesButton = dialogView.findViewById(R.id.okButton);
        Button noButton = dialogView.findViewById(R.id.cancelButton);
        Button noActionButton = dialogView.findViewById(R.id.noActionButton);

        // The setOnClickListener calls further down replace whatever click listener these helper
        // calls attached, because a View keeps only one, so the private handlers are what run.
        setupButton(noActionButton, this.noActionText, this.noActionListener);

        setupButtons(yesButton, noButton);

        dialogTitle.setText(this.title);
        dialogContent.setText(this.content);

        // noActionButton maps to onNoClick, yesButton (the okButton id) to onOkClick, and noButton
        // (the cancelButton id) to onCancelClick.
        noActionButton.setOnClickListener(this::onNoClick);
        yesButton.setOnClickListener(this::onOkClick);
        noButton.setOnClickListener(this::onCancelClick);

        // Title is set bold and the message regular.
        FontsExtractor fontsExtractor = new FontsExtractor(context);
        dialogTitle.setTypeface(fontsExtractor.getBoldTypeface());
        dialogContent.setTypeface(fontsExtractor.getRegularTypeface());

        setupWindow(dialogView);
        return dialog;
    }


}
