/*
 * Shows an indeterminate progress dialog that blocks the screen while work runs, with a message
 * passed in the arguments. newInstance stores the message under "message", onCreate copies it into
 * the field, and onCreateDialog builds the dialog from that field.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.il.cybevel.group.consumers.R;

public class LoadingDialogFragment extends DialogFragment {

    public String message;


    public static LoadingDialogFragment newInstance(String message) {

        Bundle args = new Bundle();
        args.putString("message", message);
        LoadingDialogFragment details = new LoadingDialogFragment();
        details.setArguments(args);

        return details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This needs the arguments Bundle that newInstance sets; without it getArguments() returns
        // null.
        message = getArguments().getString("message");

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.NewAppDialogStyle);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        // With the next line and the key listener below, the dialog can only be closed by code
        // that dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Swallow the back key so the dialog stays open.
        dialog.setOnKeyListener((dialogInterface, i1, keyEvent) -> i1 == KeyEvent.KEYCODE_BACK);


        return dialog;

    }

}
