/*
 * Shows the outcome of a partially scanned receipt with up to four buttons and forwards each
 * press, with the receipt row and its position, to the target fragment. newInstance puts the
 * title, message, labels, row and position into the arguments; onCreateDialog reads the texts into
 * inherited fields, hides the buttons whose label is null, wires the listeners and hands the view
 * to setupWindow. Every press sends result code -1 and differs only in the value under actionKey.
 * The view-image press leaves the dialog open, while the other three dismiss it.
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

public class ReceiptPartialScanDialog extends AlertBoxDialog {

    /**
     * Receivers compare the action extra against these strings, so changing a value here has to be
     * matched wherever the result is handled.
     */
    public static String actionKey = "action";

    public static String viewImageValue = "viewImage";

    public static String noActionValue = "noAction";

    public static String okActionValue = "okAction";

    public static String cancelActionValue = "cancelAction";

    /**
     * errorMessage is stored under "content"; passing null for yesText or noActionText hides that
     * button in onCreateDialog.
     */
    public static ReceiptPartialScanDialog newInstance(String title,
                                                       String errorMessage, String yesText, String noText, String noActionText, ReceiptStatusRowMessage selectedRow, int position){
        ReceiptPartialScanDialog dialog = new ReceiptPartialScanDialog();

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
        this.title = getArguments().getString("title");
        this.content = getArguments().getString("content");
        this.yesText = getArguments().getString("yesText");
        this.noText = getArguments().getString("noText");
        this.noActionText = getArguments().getString("noActionText");
        dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.strauss_alert_recipt_scanned_ok_partial_scan_dialog, null);

        TextView dialogTitle = dialogView.findViewById(R.id.title);
        TextView dialogContent = dialogView.findViewById(R.id.errorMessage);

        Button showImageButton = dialogView.findViewById(R.id.showImageButton);
        Button yesButton = dialogView.findViewById(R.id.okButton);
        Button noButton = dialogView.findViewById(R.id.cancelButton);
        Button noActionButton = dialogView.findViewById(R.id.noActionButton);

        // A null yes label hides the OK button, and a null no-action label hides the third button,
        // so a caller can offer fewer choices by passing null.
        if (this.yesText == null){
            yesButton.setVisibility(View.GONE);
        }

        if (this.noActionText == null){
            noActionButton.setVisibility(View.GONE);
        }

        // The view-image label comes from a string resource, not from the arguments, so callers
        // cannot change it.
        bindButton(showImageButton, getString(R.string.strauss_r_popup_found_view_recipt_items), false, null);

        // The setOnClickListener calls below replace any click listener these helpers attached,
        // since a View keeps only one.
        setupButton(noActionButton, this.noActionText, this.noActionListener);

        setupButtons(yesButton, noButton);

        dialogTitle.setText(this.title);
        dialogContent.setText(this.content);

        // There is no dismiss here: the dialog stays up, the same activity Intent gets the same
        // extras again on each press, and the target can receive several results from one dialog.
        showImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent answerIntent = getActivity().getIntent();
                answerIntent.putExtra(actionKey, viewImageValue);
                ReceiptStatusRowMessage selectedRow = getArguments().getParcelable("selectedRow");
                answerIntent.putExtra("selectedRow", selectedRow);
                int position = getArguments().getInt("position");
                answerIntent.putExtra("position", position);
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, answerIntent);
            }
        });

        // Each remaining listener re-reads the row and position from the arguments at click time,
        // reports -1 and then dismisses.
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

        // This listener is set even when the button was hidden above; a GONE view is not shown and
        // so cannot be tapped.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

        // Cancel also reports -1, so the receiver has to check for cancelActionValue rather than
        // rely on the result code.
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
