/*
 * Shows a standard two-button confirmation dialog and reports the choice in two ways: to a target
 * fragment through onActivityResult, and to the host activity when it implements ConfirmListener.
 * Texts come from the arguments bundle built by the factory methods, unless the fields were
 * already set. onCreateDialog fills them in and wires the default click handlers. Both buttons
 * report RESULT_OK; the action extra, okAction or cancelAction, is what tells them apart.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialog extends DialogFragment{
    /**
     * Callback for the host activity; this class always passes data as null, and requestCode is
     * the value stored in the arguments, or 0 when absent.
     */
    public static interface ConfirmListener{
        public void onPositive(Bundle data, int requestCode);
        public void onNegative(Bundle data, int requestCode);
    }

    public static String actionKey = "action";
    public static String okActionKey = "okAction";
    public static String cancelActionKey = "cancelAction";

    /**
     * Only newInstanceWithRequestCode stores this key, so dialogs made with newInstance report
     * request code 0.
     */
    private static String requestCodeKey = "requestCode";

    protected String title;
    protected String content;
    protected String yesText;
    protected String noText;
    private ConfirmListener listener;

    /**
     * These are replaced by the default handlers only while still null, so a preset listener takes
     * the place of the result reporting below.
     */
    protected DialogInterface.OnClickListener positiveListener;
    protected DialogInterface.OnClickListener negativeListener;

    private void onPositiveClick(DialogInterface dialog, int which) {
        // The extra is written into the hosting activity's own intent, which is then passed to the
        // target fragment.
        Intent data = getActivity().getIntent();
        data.putExtra(actionKey, okActionKey);

        if(getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);

        if(listener != null)
            listener.onPositive(null, getArguments().getInt(requestCodeKey, 0));

        dismiss();
    }

    /**
     * Mirrors onPositiveClick but tags the intent with cancelAction and calls onNegative; the
     * result code is still RESULT_OK.
     */
    private void onNegativeClick(DialogInterface dialog, int which) {
        Intent data = getActivity().getIntent();
        data.putExtra(actionKey, cancelActionKey);
        if(getTargetFragment() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        if(listener != null)
            listener.onNegative(null, getArguments().getInt(requestCodeKey, 0));

        dismiss();
    }

    public static ConfirmDialog newInstance(String title, String content, String yesTxt, String noTxt){
        ConfirmDialog f = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("yesText", yesTxt);
        args.putString("noText", noTxt);

        f.setArguments(args);

        return f;
    }

    public static ConfirmDialog newInstanceWithRequestCode(String title, String content, String yesTxt, String noTxt, int requestCode){
        ConfirmDialog f = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("yesText", yesTxt);
        args.putString("noText", noTxt);
        args.putInt(requestCodeKey, requestCode);
        f.setArguments(args);

        return f;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity that implements ConfirmListener receives callbacks; otherwise listener
        // stays null and only the target fragment hears of the choice.
        if(activity instanceof ConfirmListener)
            listener = (ConfirmListener) activity;
    }
    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if(title == null)
            title = getArguments().getString("title");
        if(content == null)
            content = getArguments().getString("content");
        if(yesText == null)
            yesText = getArguments().getString("yesText");
        if(noText == null)
            noText = getArguments().getString("noText");

        if(positiveListener == null)
            positiveListener = (DialogInterface dialog, int which) -> onPositiveClick(dialog, which);

        if(negativeListener == null)
            negativeListener = (DialogInterface dialog, int which) -> onNegativeClick(dialog, which);

        // A null button text leaves that button out of the dialog entirely.
        if(yesText != null)
            builder.setPositiveButton(yesText, positiveListener);
        if(noText != null)
            builder.setNegativeButton(noText, negativeListener);

        builder.setTitle(title);
        builder.setMessage(content);
        //Creating the dialog itself
        return builder.create();
    }
}
