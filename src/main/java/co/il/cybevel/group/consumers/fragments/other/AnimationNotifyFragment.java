/*
 * Shows an empty, fixed-size FrameLayout so that a fragment transaction's animation has something
 * to play on, and reports when that animation ends. A caller makes the fragment with newInstance,
 * sets an OnAnimationCompleteListener, then adds or replaces it with a custom animation.
 * onCreateAnimation loads that animation and calls the listener from its end callback.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.R;

public class AnimationNotifyFragment extends Fragment {

    private final static String positionKey = "position";

    /**
     * The position goes into the arguments Bundle, so it is restored with the fragment. The code
     * here never reads it back.
     */
    public static AnimationNotifyFragment newInstance(int position) {
        AnimationNotifyFragment animationNotifyFragment = new AnimationNotifyFragment();

        Bundle args = new Bundle();
        args.putInt(positionKey, position);
        animationNotifyFragment.setArguments(args);

        return animationNotifyFragment;
    }

    /**
     * Call this before the transaction that animates the fragment. If no listener is set when
     * onCreateAnimation runs, the default animation is used and no completion is reported.
     */
    public void setAnimationCompleteListener(OnAnimationCompleteListener completeAnimationListener) {
        this.animationListener = completeAnimationListener;
    }

    /**
     * This is a plain field and is not kept in the arguments, so a fragment the framework
     * re-creates starts with it null.
     */
    private OnAnimationCompleteListener animationListener;

    public interface OnAnimationCompleteListener{
        void onAnimationComplete();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Kept as the result when no listener is set or no animation resource was passed.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // Only a positive nextAnim is loaded as an animation resource. A value of 0 means the
        // transaction gave no animation.
        if(animationListener!=null && nextAnim>0){

            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                   // Checked again at the end, because the listener may have been cleared while
                   // the animation was running.
                   if(animationListener!=null){
                       animationListener.onAnimationComplete();
                   }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Width and height both come from the same dimension resource, converted to whole pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.one_dp_size),
                getResources().getDimensionPixelSize(R.dimen.one_dp_size));

        // The layout has no children, so the fragment shows nothing beyond this small box.
        FrameLayout container1 = new FrameLayout(getActivity());
        container1.setLayoutParams(params);

        return container1;
    }
}
