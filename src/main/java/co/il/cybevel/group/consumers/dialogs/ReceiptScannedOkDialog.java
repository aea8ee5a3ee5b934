/*
 * Confirms a scanned receipt with two buttons and reports the choice and the receipt row to the
 * target fragment. newInstance stores the title, message, two labels and the row in the arguments;
 * onCreateDialog reads the texts into inherited fields, wires the buttons and passes the view to
 * setupWindow. Both buttons send result code -1 and are told apart by okActionValue or
 * cancelActionValue under actionKey.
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

public class ReceiptScannedOkDialog extends AlertBoxDialog {

    /**
     * Receivers compare the action extra against these strings; changing one needs the handling
     * code changed to match.
     */
    public static String actionKey = "action";

    public static String okActionValue = "okAction";

    public static String cancelActionValue = "cancelAction";

    /**
     * Takes no no-action label, so the dialog has only the OK and cancel buttons; errorMessage is
     * stored under "content".
     */
    public static ReceiptScannedOkDialog newInstance(String title,
                                           String errorMessage, String yesText, String noText, ReceiptStatusRowMessage selectedRow){
        ReceiptScannedOkDialog dialog = new ReceiptScannedOkDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", errorMessage);
        args.putString("yesText", yesText);
        args.putString("noText", noText);
        args.putParcelable("selectedRow", selectedRow);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The texts go onto inherited fields before setupButtons is called, so the helper sees the
        // argument values if it reads them.
        this.title = getArguments().getString("title");
        this.content = getArguments().getString("content");
        this.yesText = getArguments().getString("yesText");
        this.noText = getArguments().getString("noText");
        dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_recipt_scanned_ok_dialog, null);

        TextView dialogTitle = dialogView.findViewById(R.id.title);
        TextView dialogContent = dialogView.findViewById(R.id.errorMessage);
        Button yesButton = dialogView.findViewById(R.id.okButton);
        Button noButton = dialogView.findViewById(R.id.cancelButton);

        // The listeners set below replace any click listener setupButtons attached, because a View
        // keeps only one.
        setupButtons(yesButton, noButton);

        dialogTitle.setText(this.title);
        dialogContent.setText(this.content);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Extras go onto the activity's own launching Intent, so they remain there after
                // the dialog closes.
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
