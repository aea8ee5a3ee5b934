/*
 * Drives a generic two-button row with an OK and a cancel button, whose view type, labels and OK
 * enabled state are chosen by the caller. Each bind reinstalls click listeners that forward to the
 * item's current ButtonsListener, if one is set, so setListener may be called before or after the
 * row is shown. Labels fall back to the layout's own button texts, which are captured once at
 * inflation and kept in the holder.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ButtonsItem implements AdapterItem {
    /**
     * Taken as given from the caller; getView inflates the same layout whatever its value.
     */
    protected int viewType;
    /**
     * Null or empty means the layout's default label is shown instead.
     */
    protected String okText;
    protected String cancelText;
    /**
     * True unless the four-argument constructor passes false.
     */
    protected boolean okEnabled = true;
    /**
     * Read when a button is clicked, not when the row is bound, so a listener set after binding
     * still receives clicks.
     */
    private ButtonsListener listener;

    public interface ButtonsListener {
        void onCancel();
        void onOk();
    }

    /* setters */
    public void setListener(ButtonsListener listener) {
        this.listener = listener;
    }

    /* constructors */
    public ButtonsItem(int viewType) {
        this.viewType = viewType;
    }

    public ButtonsItem(int viewType, String okText, String cancelText) {
        this.okText = okText;
        this.cancelText = cancelText;
        this.viewType = viewType;
    }

    public ButtonsItem(int viewType, String okText, String cancelText, boolean okEnabled) {
        this.okText = okText;
        this.cancelText = cancelText;
        this.viewType = viewType;
        this.okEnabled = okEnabled;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent, int position, FontsExtractor fontsExtractor) {

        ButtonsViewHolder buttonsViewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_generic_buttons_listitem, parent, false);
            buttonsViewHolder = new ButtonsViewHolder();

            buttonsViewHolder.okButton = (Button) convertView.findViewById(R.id.okButton);
            buttonsViewHolder.cancelButton = (Button) convertView.findViewById(R.id.cancelButton);
            // Captured before any setText call, so the holder keeps the layout's labels even after
            // this row is rebound with custom text.
            buttonsViewHolder.defaultOkText = buttonsViewHolder.okButton.getText();
            buttonsViewHolder.defaultCancelText = buttonsViewHolder.cancelButton.getText();

            convertView.setTag(buttonsViewHolder);
        }
        else {
            buttonsViewHolder = (ButtonsViewHolder) convertView.getTag();
        }

        final Button okButton = buttonsViewHolder.okButton;
        final Button cancelButton = buttonsViewHolder.cancelButton;

        // Listeners are replaced on each bind, so a recycled row calls the listener of the item
        // now bound, not that of the previous one.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        // okText "" or null falls back to defaultOkText, while okText "Save" shows "Save"; the
        // same rule applies to the cancel button below.
        if (okText != null && !okText.isEmpty()) {
            okButton.setText(okText);
        }
        else {
            okButton.setText(buttonsViewHolder.defaultOkText);
        }

        if (cancelText != null && !cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
        }
        else {
            cancelButton.setText(buttonsViewHolder.defaultCancelText);
        }

        // All text and enabled state are applied on every bind, so a recycled view shows this item.
        if (!okEnabled) {
            // Half opacity marks the OK button as disabled; the other branch restores full opacity
            // and enables it again.
            okButton.setAlpha(0.5F);
            okButton.setEnabled(false);
        }
        else {
            okButton.setAlpha(1F);
            okButton.setEnabled(true);
        }

        okButton.setTypeface(fontsExtractor.getSecondaryTypeface());
        cancelButton.setTypeface(fontsExtractor.getSecondaryTypeface());

        return convertView;
    }

    /**
     * defaultOkText and defaultCancelText hold the labels as inflated from the layout, before any
     * item text is applied.
     */
    static class ButtonsViewHolder {
        Button okButton;
        Button cancelButton;
        CharSequence defaultOkText;
        CharSequence defaultCancelText;
    }
}
