/*
 * Renders the OK, cancel and view buttons row for receipt history and forwards their taps to a
 * ReceiptButtonsListener. The buttons are looked up with findViewById on each bind rather than
 * through the holder, whose tag holds no fields. The OK and cancel texts and the OK enabled flag
 * come from the inherited ButtonsItem state.
 */
package co.il.cybevel.group.consumers.listitems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ReceiptButtonsRenderer extends ButtonsItem implements AdapterItem {




    /**
     * The view type goes to ButtonsItem and is also stored in viewType, and okEnabled starts true
     * so the OK button is usable until changed.
     */
    public ReceiptButtonsRenderer(int viewType) {
        super(viewType);
        this.viewType = viewType;

        this.okEnabled = true;
    }


    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent,
                  int position, FontsExtractor fontsExtractor) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strauss_recipt_history_buttons_listitem, parent, false);

            ReceiptButtonsViewHolder holder = new ReceiptButtonsViewHolder();
            convertView.setTag(holder);
        }

        final Button okButton = (Button) convertView.findViewById(R.id.okButton);
        final Button cancelButton = (Button) convertView.findViewById(R.id.cancelButton);
        final Button viewButton = (Button) convertView.findViewById(R.id.viewButton);

        // Each handler reads listener3 when tapped, so a listener set after binding still gets the
        // click, and with no listener the tap does nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener3 != null) {
                    listener3.onCancel();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener3 != null) {
                    listener3.onOk();
                }
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener3 != null){
                    listener3.onViewClick();
                }
            }
        });

        // Listeners, text, enabled state and typeface are applied on every bind, so a recycled
        // row shows this item.
        if (okText != null && !okText.isEmpty()) {
            // A null or empty text leaves whatever label the button already shows.
            okButton.setText(okText);
        }

        if (cancelText != null && !cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
        }

        // A disabled OK button is also faded to half opacity, and the else branch restores full
        // opacity and enables it again for recycled rows.
        if (!okEnabled) {
            okButton.setAlpha(0.5f);
            okButton.setEnabled(false);
        } else {
            okButton.setAlpha(1);
            okButton.setEnabled(true);
        }

        okButton.setTypeface(fontsExtractor.getButtonTypeface());
        cancelButton.setTypeface(fontsExtractor.getButtonTypeface());
        viewButton.setTypeface(fontsExtractor.getButtonTypeface());

        ReceiptButtonsViewHolder holder = (ReceiptButtonsViewHolder) convertView.getTag();


        return convertView;
    }



    static class ReceiptButtonsViewHolder {

    }

    /**
     * Adds the view-button callback to the onOk and onCancel callbacks inherited from
     * ButtonsListener.
     */
    public interface ReceiptButtonsListener extends ButtonsListener {
        void onViewClick();
    }

    public void setListener(ReceiptButtonsListener l) {
        listener3 = l;
    }

    private ReceiptButtonsListener listener3;
}
