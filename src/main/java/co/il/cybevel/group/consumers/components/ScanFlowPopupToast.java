/*
 * A RelativeLayout that inflates a popup layout holding a title and an emoji image, then shows or
 * hides itself on request. Callers set the title with setData, which also applies the title font,
 * and then call show. setAutoDismissAfter schedules a later hide on this view's message queue.
 * Hiding uses INVISIBLE, so the view keeps its space in the parent.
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

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ScanFlowPopupToast extends RelativeLayout {
    @BindView(R.id.emojiImage)
    ImageView emojiImage;
    private LayoutInflater inflater;
    @BindView(R.id.titleText)
    TextView titleText;

    public ScanFlowPopupToast(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // In the layout editor preview nothing is inflated, so the bound fields stay null there.
        if (!isInEditMode()) {
            initViews(null);
        }
    }

    private void autoHide() {
        hide();
    }

    public void hide() {
        setVisibility(4);
    }

    public void initViews(AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view itself, so both the cast and the binding target refer to this.
        ButterKnife.bind(this, (RelativeLayout)this.inflater.inflate(R.layout.app_new_flow_scan_popup, this, true));
    }

    public boolean isVisible() {
        return getVisibility() == 0;
    }

    public void applyTypeface() {
        this.titleText.setTypeface(new FontsExtractor(getContext()).getTitleTypeface());
    }

    public void show() {
        setVisibility(0);
    }

    public void setAutoDismissAfter(int timeInSeconds) {
        // The delay is in milliseconds, so 3 seconds posts the hide 3000 ms later. Earlier posts
        // are not removed, so each of them still hides the view when it fires.
        postDelayed(() -> autoHide(), timeInSeconds * 1000);
    }

    public void setData(String title) {
        this.titleText.setText(title);
        applyTypeface();
    }

    public ScanFlowPopupToast(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }

    public ScanFlowPopupToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }
}
