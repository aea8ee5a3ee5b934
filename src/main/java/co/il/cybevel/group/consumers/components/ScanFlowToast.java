/*
 * A RelativeLayout toast with a title and an emoji image that swings when a changed title is
 * shown. setData records whether the new title differs from the one on screen and applies the
 * title font. show then replays the swing only in that case, stopping any earlier swing first.
 * Each hide path clears the title: clearAndHide directly, the delayed call from
 * setAutoDismissAfter, and hideIfTextMatches when the shown title equals the given one.
 */
package co.il.cybevel.group.consumers.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ScanFlowToast extends RelativeLayout {
    /**
     * True when the latest setData changed the title. show reads it but does not reset it, so
     * repeated show calls after one change each replay the swing.
     */
    private boolean animate;
    YoYo.YoYoString animator;
    @BindView(R.id.emojiImage)
    ImageView emojiImage;
    private LayoutInflater inflater;
    @BindView(R.id.titleText)
    TextView titleText;

    public ScanFlowToast(Context context) {
        super(context);
        this.animate = false;
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(null);
        }
    }

    private void autoHide() {
        clearAndHide();
    }

    public void clearAndHide() {
        // Emptying the text means the next setData with any non-empty title counts as a change and
        // animates.
        this.titleText.setText("");
        setVisibility(4);
    }

    public void hideIfTextMatches(String msg) {
        // Only a toast still showing msg is hidden, so a request tied to an older message leaves a
        // newer one on screen.
        if (this.titleText.getText().toString().equals(msg)) {
            clearAndHide();
        }
    }

    public void initViews(AttributeSet attrs) {
        ButterKnife.bind(this, (RelativeLayout)this.inflater.inflate(R.layout.app_new_flow_scan_toast, this, true));
    }

    public boolean isVisible() {
        return getVisibility() == 0;
    }

    public void applyTypeface() {
        this.titleText.setTypeface(new FontsExtractor(getContext()).getTitleTypeface());
    }

    public void show() {
        // Replay the swing animation only when the text has changed
        if (this.animate) {
            YoYo.YoYoString previousAnimator = this.animator;
            if (previousAnimator != null) {
                previousAnimator.stop(true);
            }
            this.animator = YoYo.with(Techniques.Swing).delay(500L).duration(1700L).interpolate(new OvershootInterpolator()).playOn(this.emojiImage);
        }
        setVisibility(0);
    }

    public void setAutoDismissAfter(int timeInSeconds) {
        postDelayed(() -> autoHide(), timeInSeconds * 1000);
    }

    public void setData(String title) {
        this.animate = !this.titleText.getText().toString().equals(title);
        this.titleText.setText(title);
        applyTypeface();
    }

    public ScanFlowToast(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.animate = false;
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }

    public ScanFlowToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animate = false;
        this.inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }
}
