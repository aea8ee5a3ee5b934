package co.il.cybevel.group.consumers.activities.wizard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity_ViewBinding;
import co.il.cybevel.group.consumers.view.RtlViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.viewpagerindicator.PageIndicator;

/**
 * Binds the eight views for TutorialRedesignActivity from its layout and clears them again in
 * unbind.
 */
public class TutorialRedesignActivity_ViewBinding extends BaseActivity_ViewBinding {

    private TutorialRedesignActivity target;

    @UiThread
    public TutorialRedesignActivity_ViewBinding(TutorialRedesignActivity target) {
        // Uses the window's decor view as the root, so the lookups search the activity's whole
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        final TutorialRedesignActivity target = this.target;
        // Calling unbind a second time is an error rather than a no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before the fields, so any later unbind call fails fast.
            this.target = null;

            target.nextOrFinishText = null;
            target.closeText = null;
            target.mPager = null;
            target.lottieView = null;
            target.mIndicator = null;
            target.confettiContainer = null;
            target.circlePagerContainer = null;
            target.play_pause_button = null;

            super.unbind();
        }
    }

    @UiThread
    public TutorialRedesignActivity_ViewBinding(TutorialRedesignActivity target, View source) {
        // The superclass binds its own views first, then this class binds its fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another type,
        // naming the field in the message.
        target.nextOrFinishText = Utils.findRequiredViewAsType(source, R.id.nextOrFinishText, "field 'nextOrFinishText'", TextView.class);
        target.closeText = Utils.findRequiredViewAsType(source, R.id.closeText, "field 'closeText'", TextView.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", RtlViewPager.class);
        target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'lottieView'", LottieAnimationView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicator.class);
        target.confettiContainer = Utils.findRequiredViewAsType(source, R.id.confettiContainer, "field 'confettiContainer'", ViewGroup.class);
        target.circlePagerContainer = Utils.findRequiredViewAsType(source, R.id.circlePagerContainer, "field 'circlePagerContainer'", ViewGroup.class);
        target.play_pause_button = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'play_pause_button'", ImageButton.class);
    }
}
