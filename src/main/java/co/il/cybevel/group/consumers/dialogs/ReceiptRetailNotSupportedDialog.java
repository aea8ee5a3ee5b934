/*
 * Shows a receipt message with a title, text and three buttons, and returns the chosen action
 * together with the receipt row and its list position to the target fragment. newInstance stores
 * the texts, row and position in the arguments; onCreateDialog copies the texts onto inherited
 * fields, inflates the layout and binds three anonymous listeners. Each listener re-reads the row
 * and position from the arguments, reports result code -1 with its own value under actionKey, and
 * dismisses the dialog.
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

public class ReceiptRetailNotSupportedDialog extends AlertBoxDialog {

    /**
     * Key and values of the action extra the receiver compares against; the result code alone does
     * not tell the buttons apart.
     */
    public static String actionKey = "action";

    public static String noActionValue = "noAction";

    public static String okActionValue = "okAction";

    public static String cancelActionValue = "cancelAction";

    /**
     * errorMessage is stored under "content", the key onCreateDialog reads back.
     */
    public static ReceiptRetailNotSupportedDialog newInstance(String title, String errorMessage, String yesText, String noText, String noActionText,
                                                           ReceiptStatusRowMessage selectedRow, int position){
        ReceiptRetailNotSupportedDialog dialog = new ReceiptRetailNotSupportedDialog();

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
        // The texts go onto inherited fields before the helpers below run, so any helper that
        // reads these fields sees the argument values.
        this.title = getArguments().getString("title");
        this.content = getArguments().getString("content");
        this.yesText = getArguments().getString("yesText");
        this.noText = getArguments().getString("noText");
        this.noActionText = getArguments().getString("noActionText");
        dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_recipt_retail_not_support_dialog, null);

        TextView dialogTitle = dialogView.findViewById(R.id.title);
        TextView dialogContent = dialogView.findViewById(R.id.nameText);
        Button yesButton = dialogView.findViewById(R.id.okButton);
        Button noButton = dialogView.findViewById(R.id.cancelButton);
        Button noActionButton = dialogView.findViewById(R.id.noActionButton);

        // The setOnClickListener calls further down replace any click listener these helpers
        // attached, because a View keeps only one.
        setupButton(noActionButton, this.noActionText, this.noActionListener);

        setupButtons(yesButton, noButton);

        dialogTitle.setText(this.title);
        dialogContent.setText(this.content);

        // Third button: reports noActionValue.
        noActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent answerIntent = getActivity().getIntent();
                answerIntent.putExtra(actionKey, noActionValue);
                ReceiptStatusRowMessage selectedRow = getArguments().getParcelable("selectedRow");
                answerIntent.putExtra("selectedRow", selectedRow);
                int position = getArguments().getInt("position");
                answerIntent.putExtra("position", position);
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
                dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If newInstance was given a null row, getParcelable returns null and that null is
                // what goes into the extra.
                Intent answerIntent = getActivity().getIntent();
                answerIntent.putExtra(actionKey, okActionValue);
                ReceiptStatusRowMessage selectedRow = getArguments().getParcelable("selectedRow");
                answerIntent.putExtra("selectedRow", selectedRow);
                int position = getArguments().getInt("position");
                answerIntent.putExtra("position", position);
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
                dismiss();
            }
        });

        // Cancel also reports -1; only cancelActionValue marks it as a cancel.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent answerIntent = getActivity().getIntent();
                answerIntent.putExtra(actionKey, cancelActionValue);
                ReceiptStatusRowMessage selectedRow = getArguments().getParcelable("selectedRow");
                answerIntent.putExtra("selectedRow", selectedRow);
                int position = getArguments().getInt("position");
                answerIntent.putExtra("position", position);
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
                dismiss();
            }
        });

        // Title is set bold and the message regular.
        FontsExtractor fontsExtractor = new FontsExtractor(context);
        dialogTitle.setTypeface(fontsExtractor.getBoldTypeface());
        dialogContent.setTypeface(fontsExtractor.getRegularTypeface());

        setupWindow(dialogView);
        return dialog;
    }
}
