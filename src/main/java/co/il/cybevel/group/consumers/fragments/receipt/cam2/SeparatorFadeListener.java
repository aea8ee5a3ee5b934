package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Chains the separator sequence: the end of sep1's fade starts the scroll to sep2, and the end of
 * sep2's fade clears the animating flag.
 */
class SeparatorFadeListener extends AnimatorListenerAdapter {

    final SeparatorAnimationListener listener;

    SeparatorFadeListener(SeparatorAnimationListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A stopped fade also ends here; a dismissed receipt goes no further.
        if (listener.owner.idle) return;

        // After the first separator faded in, continue to the second one
        if (listener.sepView.equals(listener.owner.sep1))
            listener.owner.scrollToSeparator(listener.owner.sep2);
        else if(listener.sepView.equals(listener.owner.sep2))
            listener.owner.animating = false;
    }
}
