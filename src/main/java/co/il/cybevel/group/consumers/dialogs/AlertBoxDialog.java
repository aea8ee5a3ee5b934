/*
 * Builds a centered custom alert box with an optional title, a body text and up to three buttons,
 * and serves as a base that other dialogs extend. Texts and click handlers come in through the
 * constructors and are kept in fields. onAttach records the host activity as context.
 * onCreateDialog inflates the layout, binds the buttons through setupButtons and setupButton, then
 * calls setupWindow to install the view in the dialog's window. Subclasses reuse the dialog and
 * context fields and the setup helpers, so onAttach must have run before any helper that builds a
 * FontsExtractor.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class AlertBoxDialog extends DialogFragment {

    /**
     * Set in onAttach; button and body fonts are built from it, so it is null until the fragment
     * is attached.
     */
    protected Context context;
    /**
     * Created in onCreateDialog, here or in a subclass, and used by setupWindow and by the button
     * click wrappers to dismiss.
     */
    protected Dialog dialog;

    protected String title;
    protected String content;
    protected String yesText;
    protected String noText;
    protected View.OnClickListener yesListener;
    protected View.OnClickListener noListener;
    /**
     * When null, the third button is hidden and never bound.
     */
    protected String noActionText;
    protected View.OnClickListener noActionListener;

    public AlertBoxDialog() {
    }

    /**
     * Three-button form: delegates the shared fields to the two-button constructor, then adds the
     * third button's text and handler.
     */
    public AlertBoxDialog(String title, String content, String yesText, String noText, String noActionText, View.OnClickListener yesHand, View.OnClickListener noHand, View.OnClickListener noActionHand) {
        this(title, content, yesText, noText, yesHand, noHand);
        this.noActionText = noActionText;
        noActionListener = noActionHand;
    }

    public AlertBoxDialog(String title, String content, String yesText, String noText, View.OnClickListener yesHand, View.OnClickListener noHand) {
        this.title = title;
        this.content = content;
        this.yesText = yesText;
        this.noText = noText;
        yesListener = yesHand;
        noListener = noHand;
    }

    protected void setupWindow(final View inflatedView)
    {
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the inflated layout's own background is
        // visible around the box.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().setContentView(inflatedView);

        //Setting up the layout params for the box
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Adjusts the window's attribute object so the box sizes to its content and sits in the
        // middle of the screen.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Binds a button that always dismisses the dialog before running the handler.
     */
    protected void setupButton(Button button, String text, View.OnClickListener handler){
        bindButton(button, text, true, handler);
    }

    protected void bindButton(Button button, String text, final boolean dismiss, final View.OnClickListener handler){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the handler runs after the dialog has been asked to
                // close; a null handler makes the button only close the dialog.
                if(dismiss)
                    dialog.dismiss();

                if(handler != null)
                    handler.onClick(view);
            }
        });

        // Needs the context from onAttach; buttons get the header font, while the body text gets
        // the body font.
        FontsExtractor fontHelper = new FontsExtractor(context);
        button.setTypeface(fontHelper.getHeaderTypeface());

        button.setText(text);
    }

    /**
     * Binds OK and cancel from yesText, noText and their listeners; both buttons dismiss on click.
     */
    protected void setupButtons(Button okButton, Button cancelButton)
    {
        setupButton(okButton, yesText, yesListener);
        setupButton(cancelButton, noText, noListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;
    }

    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Creating the dialog itself
        dialog = new Dialog(getActivity());

        //Get the inflator
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();

        //Setup the alert box layout
        View inflated = inflater.inflate(R.layout.strauss_alert_box_dialog, null);

        //Elements on the alert box layout
        TextView titleTxt = inflated.findViewById(R.id.title);
        View titleDivider = inflated.findViewById(R.id.titledivider);
        TextView contentTxt = inflated.findViewById(R.id.content);
        Button okButton = inflated.findViewById(R.id.okButton);
        Button cancelButton = inflated.findViewById(R.id.cancelButton);
        Button noActionButton = inflated.findViewById(R.id.noActionButton);

        // setupButtons below still binds the OK button, but it stays hidden while yesText is null.
        if(yesText == null) {
            okButton.setVisibility(View.GONE);
        }

        // noActionButton is bound only when noActionText is set.
        if(noActionText == null) {
            noActionButton.setVisibility(View.GONE);
        } else {
            setupButton(noActionButton, noActionText, noActionListener);
        }

        //Setting up button section
        setupButtons(okButton, cancelButton);

        //Show the title and its divider only when the title text is not null or empty
        if(title != null && !title.isEmpty()) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            titleTxt.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }
        //Setting up content
        contentTxt.setText(content);
        // The body text uses the body font, while the buttons bound above use the header font.
        FontsExtractor fontER = new FontsExtractor(context);
        contentTxt.setTypeface(fontER.getBodyTypeface());

        //Adding content view and setting up the box
        setupWindow(inflated);

        return dialog;
    }
}
