/*
 * Plays a scripted tutorial page: when a receipt is accepted, it scrolls to the first separator
 * and fades it in, then does the same for the second; on dismissal it stops everything and resets.
 * scrollToSeparator starts a scroll whose end is handled by SeparatorAnimationListener. That
 * listener starts a fade, and the fade's end goes to SeparatorFadeListener, which calls
 * scrollToSeparator again for the second separator. The listeners read idle to decide whether to
 * go on, and the fade listener clears animating after the second separator.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.YoYo;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.view.LockableScrollView;

import java.util.ArrayList;

public class HelpThirdScreen extends BaseFragment implements ReceiptCallback
{
    @BindView(R.id.scrollArea)
    LockableScrollView scrollArea;
    @BindView(R.id.sep1)
    View sep1;
    @BindView(R.id.sep2)
    View sep2;

    ViewGroup rootView;

    /**
     * Kept so onReceiptDismissed can cancel a scroll still in progress.
     */
    ObjectAnimator _sep_animator;

    /**
     * Fades started by SeparatorAnimationListener, collected so a dismissal can stop them.
     */
    ArrayList<YoYo.YoYoString> fadeAnimators = new ArrayList<>();
    boolean animating = false;

    /**
     * Set on dismissal so any animation end that still fires stops the chain there.
     */
    boolean idle = true;

    final void scrollToSeparator(View sepView)
    {
        // The target scrollY places the separator half the root height below the top edge: a top
        // of 1400 and a root height of 1000 give 900.
        final int currentY = (sepView.getTop() - rootView.getHeight()/2);
        _sep_animator = ObjectAnimator.ofInt(scrollArea, "scrollY", currentY);
        AnimatorSet scrollAnimator = new AnimatorSet();
        // The scroll lasts 1000 ms; animationTime is the length of the later fade, handed to the
        // listener.
        scrollAnimator.setDuration(1000);
        scrollAnimator.play(_sep_animator);
        final int animationTime = 1500;
        scrollAnimator.addListener(new SeparatorAnimationListener(this, animationTime, sepView));
        scrollAnimator.start();
    }

    public static HelpThirdScreen newInstance()
    {
        Bundle args = new Bundle();
        HelpThirdScreen fragment = new HelpThirdScreen();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindRootView(ViewGroup rootView)
    {
        applyFont(rootView);
    }

    @Override
    public void onReceiptAccepted()
    {
        // Ignored while a sequence runs, so repeated accepts start only one.
        if (animating) return;
        animating = true;
        idle = false;

        scrollToSeparator(sep1);
    }

    @Override
    public void onReceiptDismissed()
    {
        // Set before stopping anything, so end callbacks fired by the stops return early.
        idle = true;

        ArrayList<YoYo.YoYoString> animators = new ArrayList<>(fadeAnimators);
        for (YoYo.YoYoString animator : animators) {
            animator.stop(true);
        }

        if (_sep_animator != null) {
            _sep_animator.cancel();
        }

        scrollArea.setScrollY(0);
        sep1.setVisibility(View.INVISIBLE);
        sep2.setVisibility(View.INVISIBLE);

        animating = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.strauss_cam2_receipt_help_pager_item_3, container, false);
        rootView.setTag(3);
        ButterKnife.bind(this, rootView);
        // With scrolling disabled, the area moves only through the animated scrollY.
        scrollArea.setScrollingEnabled(false);
        bindRootView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen("ReceiptTutorialCamera");
    }

}
