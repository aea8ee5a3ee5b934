/*
 * Shows a receipt warning with close and continue text views and reports the choice two ways:
 * through onActivityResult to the target fragment when one is set, and through
 * ReceiptWarningListener when the hosting activity implements it. newInstance passes an empty
 * bundle, so onCreateDialog builds the view from the layout alone and only sets listeners and
 * typefaces. Each handler notifies the fragment first, then the activity callback, then dismisses.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ReceiptWarningDialog extends AlertBoxDialog {

    public static String actionKey = "action";

    public static String okActionValue = "okAction";

    public static String cancelActionValue = "cancelAction";


    /**
     * Null unless the activity given to onAttach implements the interface; both handlers check it
     * before calling.
     */
    private ReceiptWarningListener listener;


    public interface ReceiptWarningListener{
        void onOk();
        void onCancel();
    }

    public static ReceiptWarningDialog newInstance(){
        ReceiptWarningDialog dialog = new ReceiptWarningDialog();

        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Sets the inherited context here, before onCreateDialog passes it to FontsExtractor.
        this.context = activity;
        if (activity instanceof ReceiptWarningListener){
            this.listener = (ReceiptWarningListener)activity;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.strauss_recipt_warning_dialog, null);

        TextView titleText = dialogView.findViewById(R.id.title);
        TextView sumText = dialogView.findViewById(R.id.sumString);
        TextView dateText = dialogView.findViewById(R.id.dateString);
        TextView closeText = dialogView.findViewById(R.id.closeText);
        TextView okText = dialogView.findViewById(R.id.continueText);

        // Text views act as the buttons: the close text cancels and the continue text confirms.
        closeText.setOnClickListener(this::onCancelClick);
        okText.setOnClickListener(this::onOkClick);

        FontsExtractor fontsExtractor = new FontsExtractor(context);
        titleText.setTypeface(fontsExtractor.getRegularTypeface());
        okText.setTypeface(fontsExtractor.getRegularTypeface());
        sumText.setTypeface(fontsExtractor.getRegularTypeface());
        dateText.setTypeface(fontsExtractor.getRegularTypeface());
        closeText.setTypeface(fontsExtractor.getRegularTypeface());


        setupWindow(dialogView);
        return dialog;
    }

    private void onOkClick(View view) {
        Intent answerIntent = getActivity().getIntent();
        answerIntent.putExtra(actionKey, okActionValue);
        // Here a target fragment is optional; when none was set, only the activity listener (if
        // any) is told.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null)
            targetFragment.onActivityResult(getTargetRequestCode(), -1, answerIntent);

        if (this.listener != null){
            this.listener.onOk();
        }

        dismiss();
    }

    private void onCancelClick(View view) {

        // Both handlers report result code -1; the action extra is what tells continue from close.
        Intent answerIntent = getActivity().getIntent();
        answerIntent.putExtra(actionKey, cancelActionValue);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null)
            targetFragment.onActivityResult(getTargetRequestCode(), -1, answerIntent);

        if (this.listener != null){
            this.listener.onCancel();
        }
        dismiss();
    }
}
