/*
 * Shows a platform alert dialog with a title, a message and a single OK button whose handler comes
 * from the constructor. The three strings are written to the saved state and read back in
 * onCreateDialog, so a recreated dialog keeps its texts. A null OK label falls back to the
 * ok_button string resource.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import co.il.cybevel.group.consumers.R;

public class SimpleOkDialog extends DialogFragment {
    protected String title;
    protected String content;
    protected String okText;

    protected DialogInterface.OnClickListener okListener;

    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On recreation the saved texts replace the fields, which the constructor set only on the
        // first creation.
        if(savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            okText = savedInstanceState.getString("okText");
        }
        if(okText == null)
            okText = getActivity().getString(R.string.ok_button);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(content);
        // Platform alert buttons close the dialog after their listener runs; a null listener makes
        // the button just close it.
        builder.setPositiveButton(okText, okListener);

        //Creating the dialog itself
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
        outState.putString("okText", okText);
    }

    /**
     * The framework recreates the fragment through this constructor; the texts then come from the
     * saved state.
     */
    public SimpleOkDialog(){

    }

    public SimpleOkDialog(String title, String content, String okText, DialogInterface.OnClickListener okHandler){
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.okListener = okHandler;
    }
}
