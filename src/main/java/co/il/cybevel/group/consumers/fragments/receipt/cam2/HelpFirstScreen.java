/*
 * A help page whose scrollable content bounces up into view when a receipt is accepted and is
 * hidden again when it is dismissed. onCreateView inflates the page, binds scrollArea and turns
 * off its scrolling. onReceiptAccepted starts a 1200 ms BounceInUp on scrollArea and records it in
 * animators, and onReceiptDismissed stops every recorded animation and hides the content. The
 * animating flag makes repeated accepts do nothing until the bounce ends or a dismiss resets it.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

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

public class HelpFirstScreen extends BaseFragment implements ReceiptCallback {
    @BindView(R.id.scrollArea)
    LockableScrollView scrollArea;

    /**
     * Animations started by the latest accept, kept so a dismiss can stop them; the list is
     * cleared at each new accept.
     */
    ArrayList<YoYo.YoYoString> animators = new ArrayList<>();
    /**
     * True from the start of an accept until the bounce's end callback or a dismiss.
     */
    private boolean animating = false;
    private boolean idle = true;

    /**
     * The arguments are an empty Bundle; the page takes no parameters.
     */
    public static HelpFirstScreen newInstance() {
        Bundle args = new Bundle();
        HelpFirstScreen fragment = new HelpFirstScreen();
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
        animators.clear();

        animators.add(YoYo.with(Techniques.BounceInUp)
                .duration(1200)
                .withListener(new AnimatorListenerAdapter(){

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Visibility is set in the start callback, so the content appears together
                        // with the bounce.
                        scrollArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                    }
                })
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(scrollArea));
    }

    @Override
    public void onReceiptDismissed() {
        idle = true;
        // stop running animations and reset the views
        ArrayList<YoYo.YoYoString> copy = new ArrayList<>(animators);
        for (YoYo.YoYoString animator : copy) {
            animator.stop(true);
        }
        scrollArea.setVisibility(View.INVISIBLE);
        // Reset here as well so the next accept can start a new bounce.
        animating = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.strauss_cam2_receipt_help_pager_item_1, container, false);
        // Tag 1 marks this page's root; the other help pages use 2, 4 and 5.
        rootView.setTag(1);
        // Binding must come before the next line, since scrollArea is null until ButterKnife fills
        // it.
        ButterKnife.bind(this, rootView);
        scrollArea.setScrollingEnabled(false);
        setupRootView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
