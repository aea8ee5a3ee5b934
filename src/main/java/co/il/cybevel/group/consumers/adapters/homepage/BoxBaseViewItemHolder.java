/*
 * Base holder for home page box rows: it binds the views every box shares, including the points
 * and overlay views, and sets their fonts. Subclasses add their own views and wire their clicks to
 * the stored callback.
 */
package co.il.cybevel.group.consumers.adapters.homepage;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;
import co.il.cybevel.group.consumers.loadmore.BaseViewHolder;

public class BoxBaseViewItemHolder extends BaseViewHolder {

    @BindView(R.id.mainImage)
    ImageView mainImage;

    @BindView(R.id.iconImage)
    ImageView iconImage;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subTitle)
    TextView subTitle;

    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.defaultPoints)
    TextView defaultPoints;
    @BindView(R.id.disclaimer)
    TextView disclaimer;

    @BindView(R.id.overlayBox)
    ViewGroup overlayBox;
    @BindView(R.id.overlayBackground)
    View overlayBackground;
    @BindView(R.id.overlayTitle)
    TextView overlayTitle;
    @BindView(R.id.overlaySubTitle)
    TextView overlaySubTitle;
    @BindView(R.id.overlayButton)
    Button overlayButton;

    /**
     * Receives box and button clicks from subclasses; this class only stores it.
     */
    protected BoxClickCallback callback;

    public BoxBaseViewItemHolder(View itemView, FontsExtractor fontsExtractor, BoxClickCallback callback) {
        super(itemView);

        this.callback = callback;
        // Binding must come before the typeface calls, since the view fields stay empty until
        // ButterKnife fills them.
        ButterKnife.bind(this, itemView);

        title.setTypeface(fontsExtractor.getTitleTypeface());
        subTitle.setTypeface(fontsExtractor.getBodyTypeface());

        points.setTypeface(fontsExtractor.getTitleTypeface());
        defaultPoints.setTypeface(fontsExtractor.getBodyTypeface());
        disclaimer.setTypeface(fontsExtractor.getBodyTypeface());
        // OR-ing keeps the existing paint flags and adds strike-through, so the default points
        // read as crossed out.
        defaultPoints.setPaintFlags(defaultPoints.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Separates a tap on the whole box from a tap on its button; both pass the clicked view and
     * the row position.
     */
    public interface BoxClickCallback {
        public void onBoxClick(View v, int position);
        public void onButtonClick(View v, int position);
    }
}
