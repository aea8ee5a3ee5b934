/*
 * Holder for a large home page box that adds an expandable layout and a text container and sets
 * the overlay fonts. Taps on the row go to onBoxClick and taps on the overlay button go to
 * onButtonClick. Before each callback the tapped view's tag is set to this holder, so the receiver
 * can reach the holder through the view.
 */
package co.il.cybevel.group.consumers.adapters.homepage;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class LargeBoxViewItemHolder extends BoxBaseViewItemHolder {

    @BindView(R.id.expandableLayout)
    ViewGroup expandableLayout;

    @BindView(R.id.textsContainer)
    ViewGroup textsContainer;

    public LargeBoxViewItemHolder(View itemView, FontsExtractor fontsExtractor, BoxClickCallback callback) {
        super(itemView, fontsExtractor, callback);

        overlayTitle.setTypeface(fontsExtractor.getTitleTypeface());
        overlaySubTitle.setTypeface(fontsExtractor.getBodyTypeface());
        overlayButton.setTypeface(fontsExtractor.getTitleTypeface());

        itemView.setOnClickListener(view -> onItemClicked(view));
        overlayButton.setOnClickListener(view -> onButtonClicked(view));
    }

    private void onItemClicked(View view) {
        view.setTag(this);
        callback.onBoxClick(view, getAdapterPosition());
    }

    private void onButtonClicked(View v) {
        v.setTag(this);
        callback.onButtonClick(overlayButton, getAdapterPosition());
    }
}
