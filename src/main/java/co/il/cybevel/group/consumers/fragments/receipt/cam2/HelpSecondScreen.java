/*
 * A help page that, on an accepted receipt, swings the crumpled image into view, slides it out
 * upward, and then bounces the scroll area's content in. Each step is a YoYo animation started
 * from the previous step's end callback and added to animators, so onReceiptDismissed can stop
 * whichever one is running. The idle flag keeps a stopped step from starting the next. Left alone,
 * the chain takes 600 + 800 + 1200 = 2600 ms, and animating makes further accepts do nothing until
 * it ends or a dismiss resets it.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.view.LockableScrollView;

import java.util.ArrayList;

public class HelpSecondScreen extends BaseFragment implements ReceiptCallback {
    @BindView(R.id.scrollArea)
    LockableScrollView scrollArea;
    @BindView(R.id.imgCrumpled)
    ImageView imgCrumpled;

    /**
     * Cleared at each accept, then given one entry per step as the chain advances, up to three.
     */
    ArrayList<YoYo.YoYoString> animators = new ArrayList<>();
    private boolean animating = false;
    /**
     * Set on dismiss and read by both end callbacks that would start a further step.
     */
    private boolean idle = true;

    public static HelpSecondScreen newInstance() {
        Bundle args = new Bundle();
        HelpSecondScreen fragment = new HelpSecondScreen();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRootView(ViewGroup rootView) {
        applyFont(rootView);
    }

    @Override
    public void onReceiptAccepted() {
        if (animating) return;
        animating = true;
        idle = false;
        // The previous run's entries are dropped before the first step is added, so a dismiss
        // stops only this run's animations.
        animators.clear();

        // swing the crumpled image, slide it out, then bounce the content in
        animators.add(YoYo.with(Techniques.Swing)
                .duration(600)
                .withListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        // The crumpled image is shown when the swing starts, since a dismiss
                        // leaves it invisible.
                        imgCrumpled.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Started from the swing's end callback. That callback is also reached
                        // when the swing is cancelled, so a dismissed receipt stops here.
                        if (idle) return;
                        animators.add(YoYo.with(Techniques.SlideOutUp)
                                .duration(800)
                                .withListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        super.onAnimationEnd(animator);
                                        // Second guard of the chain: a dismiss during the
                                        // slide-out keeps the bounce-in from starting.
                                        if (idle) return;
                                        animators.add(YoYo.with(Techniques.BounceInUp)
                                                .duration(1200)
                                                .withListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationStart(Animator animator) {
                                                        super.onAnimationStart(animator);
                                                        // The content appears as the bounce begins, after
                                                        // the crumpled image has slid out.
                                                        scrollArea.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animator) {
                                                        super.onAnimationEnd(animator);
                                                        // Only the end of the last step clears animating,
                                                        // which lets accepts work again.
                                                        animating = false;
                                                    }
                                                })
                                                .interpolate(new AccelerateDecelerateInterpolator())
                                                .playOn(scrollArea));
                                    }
                                })
                                .playOn(imgCrumpled));
                    }
                })
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(imgCrumpled));
    }

    @Override
    public void onReceiptDismissed() {
        // Set before stopping, so any end callback reached by a stop sees idle and returns.
        idle = true;
        // stop running animations and reset the views
        ArrayList<YoYo.YoYoString> copy = new ArrayList<>(animators);
        for (YoYo.YoYoString animator : copy) {
            animator.stop(true);
        }
        // Both views end invisible, and the start callbacks rely on this to reveal them on the
        // next accept.
        imgCrumpled.setVisibility(View.INVISIBLE);
        scrollArea.setVisibility(View.INVISIBLE);
        animating = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.strauss_cam2_receipt_help_pager_item_2, container, false);
        // Tag 2 marks this page's root, matching the number of its layout.
        rootView.setTag(2);
        ButterKnife.bind(this, rootView);
        // Requires the bind above, which fills scrollArea and imgCrumpled.
        scrollArea.setScrollingEnabled(false);
        setupRootView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
