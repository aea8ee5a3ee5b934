/*
 * A RelativeLayout showing a number with a warning icon beside it. setNumber writes the text,
 * plays a pulse on it, shows or hides the warning and applies the number font. show and hide
 * switch the whole view between VISIBLE and INVISIBLE, so it keeps its space in the layout either
 * way.
 */
package co.il.cybevel.group.consumers.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class SegmentFile extends RelativeLayout {
    private LayoutInflater inflater;
    @BindView(R.id.numberText)
    TextView numberText;
    @BindView(R.id.warningImage)
    ImageView warningImage;

    public SegmentFile(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // This step is skipped in the layout editor preview, so the bound fields stay null there.
        if (!isInEditMode()) {
            initViews(null);
        }
    }

    public void hide() {
        setVisibility(4);
    }

    public void initViews(AttributeSet attrs) {
        // attachToRoot true adds the inflated children to this view and returns this view, so the
        // cast and the binding both refer to this.
        ButterKnife.bind(this, (RelativeLayout)this.inflater.inflate(R.layout.strauss_capture_segment_file, this, true));
    }

    public boolean isVisible() {
        return getVisibility() == 0;
    }

    public void setNumber(String text, boolean showWarning) {
        this.numberText.setText(text);
        YoYo.with(Techniques.Pulse).playOn(this.numberText);
        // INVISIBLE rather than GONE keeps the icon's space when there is no warning.
        if (showWarning) {
            this.warningImage.setVisibility(0);
        } else {
            this.warningImage.setVisibility(4);
        }
        applyTypeface();
    }

    public void applyTypeface() {
        this.numberText.setTypeface(new FontsExtractor(getContext()).getNumberTypeface());
    }

    public void show() {
        setVisibility(0);
    }

    public SegmentFile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }

    public SegmentFile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }
}
