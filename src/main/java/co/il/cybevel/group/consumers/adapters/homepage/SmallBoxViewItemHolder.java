/*
 * Holder for a small home page box with two view flippers and an initialized flag for callers.
 * Taps on the row go to onBoxClick, while taps on the overlay box or its button go to
 * onButtonClick. Every callback receives the row's itemView and the current adapter position.
 */
package co.il.cybevel.group.consumers.adapters.homepage;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.BindView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.view.CustomViewFlipper;

public class SmallBoxViewItemHolder extends BoxBaseViewItemHolder {

    @BindView(R.id.view_flipper)
    ViewFlipper view_flipper;
    @BindView(R.id.boxViewFlipper)
    CustomViewFlipper boxViewFlipper;

    /**
     * Starts false; this class only stores it and exposes it through the accessors below.
     */
    private boolean initialized = false;

    public SmallBoxViewItemHolder(final View itemView, FontsExtractor fontsExtractor, BoxClickCallback callback) {
        super(itemView, fontsExtractor, callback);

        overlayTitle.setTypeface(fontsExtractor.getTitleTypeface());
        overlaySubTitle.setTypeface(fontsExtractor.getBodyTypeface());
        overlayButton.setTypeface(fontsExtractor.getTitleTypeface());

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped view, here the row itself, carries this holder as its tag so the
                // receiver can reach it.
                v.setTag(SmallBoxViewItemHolder.this);
                SmallBoxViewItemHolder.this.callback.onBoxClick(itemView, getAdapterPosition());
            }
        });

        overlayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag goes on the overlay box, but the callback is given itemView, not the
                // overlay.
                v.setTag(SmallBoxViewItemHolder.this);
                SmallBoxViewItemHolder.this.callback.onButtonClick(itemView, getAdapterPosition());
            }
        });

        overlayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmallBoxViewItemHolder.this.callback.onButtonClick(itemView, getAdapterPosition());
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initilized) {
        this.initialized = initilized;
    }
}
