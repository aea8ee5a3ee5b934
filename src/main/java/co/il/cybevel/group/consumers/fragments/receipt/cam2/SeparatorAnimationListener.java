/*
 * Handles the end of a separator scroll in HelpThirdScreen by fading that separator in and making
 * it visible, then passes the fade's end to SeparatorFadeListener.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class SeparatorAnimationListener implements Animator.AnimatorListener {

    final HelpThirdScreen owner;
    final int animationTime;
    /**
     * The separator the scroll targeted; it is compared with the owner's sep1 and sep2 to choose
     * the next step.
     */
    final View sepView;

    SeparatorAnimationListener(HelpThirdScreen owner, int animationTime, View sepView)
    {
        this.owner = owner;
        this.animationTime = animationTime;
        this.sepView = sepView;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // A dismissal sets idle, so a scroll that ends after it shows nothing.
        if (owner.idle) return;
        // Fade the separator in once the scroll has reached it
        owner.fadeAnimators.add(YoYo.with(Techniques.FadeIn).duration(animationTime)
                .withListener(new SeparatorFadeListener(this))
                .playOn(sepView));

        // Made visible as the fade starts, since the dismissal reset leaves both separators
        // invisible.
        if(sepView.equals(owner.sep1))
            owner.sep1.setVisibility(View.VISIBLE);
        else if(sepView.equals(owner.sep2))
            owner.sep2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

}
