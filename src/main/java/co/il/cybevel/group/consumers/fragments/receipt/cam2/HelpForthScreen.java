/*
 * Plays a four-step receipt demonstration on one help page. The receipt container's top margin
 * slides to a finish value, the header image pulses, the scroll area scrolls down, and then the
 * bottom image pulses. Each step starts from the end callback of the one before, and the callbacks
 * that start a further step return early once idle is true. This lets onReceiptDismissed cut the
 * chain by setting idle and cancelling what is running. Dismiss then restores the scroll position,
 * margin and image visibility so the next accept starts from the initial state.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import app.bundle.DimensionUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.view.LockableScrollView;

import java.util.ArrayList;

public class HelpForthScreen extends BaseFragment implements ReceiptCallback {
    @BindView(R.id.scrollArea)
    LockableScrollView scrollArea;
    @BindView(R.id.bottomReciptImage)
    ImageView bottomReciptImage;
    @BindView(R.id.reciptContainer)
    ViewGroup reciptContainer;
    @BindView(R.id.headerReciptImage)
    ImageView headerReciptImage;

    /**
     * Kept in fields so a dismiss can cancel the scroll and margin animations; the YoYo pulses are
     * tracked in animators instead.
     */
    ObjectAnimator scrollAnimator;
    private ValueAnimator marginAnimator;
    ArrayList<YoYo.YoYoString> animators = new ArrayList<>();
    /**
     * Set on accept and cleared only when the bottom pulse ends or on dismiss; while it is true,
     * further accepts do nothing.
     */
    private boolean animating = false;
    /**
     * True while no demonstration should run. The end callbacks check it before starting the next
     * step.
     */
    private boolean idle = true;

    /**
     * Writes the current animated int into the shared LayoutParams object. Changing the params
     * alone does not lay the view out again, so requestLayout makes the new margin take effect
     * each frame.
     */
    private void updateTopMargin(RelativeLayout.LayoutParams layoutParams, ValueAnimator animation) {
        layoutParams.topMargin = (Integer) animation.getAnimatedValue();
        reciptContainer.requestLayout();
    }

    private void animateHeader() {
        // The same LayoutParams instance is captured by every update, so each frame changes the
        // container's own params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reciptContainer.getLayoutParams();

        // Starts from the current margin, which after a dismiss is the init dimension. For
        // example, with a current 40 px and a finish of 120 px, the listener receives ints from 40
        // up to 120 over 1000 ms.
        ValueAnimator anim = marginAnimator = ValueAnimator.ofInt(layoutParams.topMargin, getResources().getDimensionPixelSize(R.dimen.dimen_help_header_margin_top_finish));
        anim.addUpdateListener(valueAnimator -> updateTopMargin(layoutParams, valueAnimator));

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The end callback also runs when the margin animation is cancelled. A dismiss
                // sets idle first, so the pulse does not start then.
                if (idle) return;
                animators.add(YoYo.with(Techniques.Pulse)
                        .duration(700)
                        .withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                                headerReciptImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                // The scroll starts only after the header pulse ends, which keeps
                                // the steps in order; a dismissed receipt stops here.
                                if (idle) return;
                                animateScroll();
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                            }
                        })
                        .playOn(headerReciptImage));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setDuration(1000);
        anim.start();
    }

    /**
     * Scrolls to the content height minus DimensionUtils.dpToPx(300). For example, if that call
     * gives 900 and the child is 2000 tall, the target is 1100. A child shorter than that value
     * gives a negative target.
     */
    private void animateScroll() {
        // scroll down so the bottom of the receipt comes into view
        scrollAnimator = ObjectAnimator.ofInt(scrollArea, "scrollY", scrollArea.getChildAt(0).getHeight() - DimensionUtils.dpToPx(300));

        AnimatorSet set = new AnimatorSet();
        // The duration set on the AnimatorSet applies to the scroll animator it plays.
        set.setDuration(1000);
        set.play(scrollAnimator);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same guard as the header step: a dismiss during the scroll stops the chain
                // before the bottom pulse.
                if (idle) return;
                animators.add(YoYo.with(Techniques.Pulse)
                        .duration(700)
                        .withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                                bottomReciptImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                // Only this final step ends the demonstration; until then, accepts
                                // are ignored.
                                animating = false;
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                            }
                        })
                        .playOn(bottomReciptImage));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    public static HelpForthScreen newInstance() {
        Bundle args = new Bundle();
        HelpForthScreen fragment = new HelpForthScreen();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRootView(ViewGroup rootView) {
        applyFont(rootView);
    }

    @Override
    public void onReceiptAccepted() {
        // A second accept while the chain runs is ignored.
        if (animating) return;
        animating = true;
        // idle is cleared before the first animation starts, so its end callback will continue the
        // chain.
        idle = false;
        animateHeader();
    }

    @Override
    public void onReceiptDismissed() {
        // idle is set before any cancel, because cancelling fires end callbacks that must see it
        // and stop.
        idle = true;
        // stop running animations and reset the views
        ArrayList<YoYo.YoYoString> copy = new ArrayList<>(animators);
        for (YoYo.YoYoString animator : copy) {
            animator.stop(true);
        }
        // Both animators stay null until the first accept reaches their step, hence the null
        // checks.
        if (scrollAnimator != null)
            scrollAnimator.cancel();
        if (marginAnimator != null)
            marginAnimator.cancel();

        // Undoes each step. The scroll goes back to the top and the margin back to the init
        // dimension, with left, right and bottom set to 0. Both pulsed images are hidden so their
        // start callbacks can show them again.
        scrollArea.setScrollY(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reciptContainer.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dimen_help_header_margin_top_init), 0, 0);
        reciptContainer.setLayoutParams(layoutParams);
        bottomReciptImage.setVisibility(View.INVISIBLE);
        headerReciptImage.setVisibility(View.INVISIBLE);
        animating = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.strauss_cam2_receipt_help_pager_item_4, container, false);
        // Tag 4 marks this page's root, in the same numbering as the other help pages' 1, 2 and 5.
        rootView.setTag(4);

        ButterKnife.bind(this, rootView);
        // With scrolling switched off, the scroll position here changes only through animateScroll
        // and the reset in onReceiptDismissed.
        scrollArea.setScrollingEnabled(false);
        setupRootView(rootView);
        return rootView;
    }
}
