/*
 * Base activity for screens with a warning header whose help icon opens a full-screen help
 * overlay. A subclass calls setupWarningHeader after setting a layout that contains the header and
 * help views; this wires the help and back icons and then the overlay itself. Clicks flow into
 * toggleHelp, which reveals or hides helpLayout with a circular animation on Lollipop and later.
 * Empty hook methods let subclasses react around opening, opening done, closing done and back
 * presses.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam1;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;

public class HelpEnabledActivity extends BaseActivity {

    protected ViewGroup helpLayout;
    protected ImageView selectedHelpImage;
    protected ImageView helpImage;
    /**
     * The reveal is posted to the clicked view so it runs on a later pass of the UI loop, after
     * the current click dispatch has finished.
     */
    protected View.OnClickListener helpImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onHelpOpening();

                    // Passing false only opens the overlay; when it is already visible nothing
                    // changes, yet both hooks still fire.
                    toggleHelp(false);

                    HelpEnabledActivity.this.onHelpOpened();
                }
            });
        }
    };
    /**
     * Routes the header's back icon to onHelpBackPressed, which does nothing unless a subclass
     * overrides it.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onHelpBackPressed();
        }
    };

    protected TextView subTitleText;
    protected RelativeLayout warningLayout;
    protected View warningHeader;

    /**
     * Hook called when the header back icon is clicked; empty here.
     */
    protected void onHelpBackPressed() {
    }

    /**
     * Hook called just before toggleHelp opens the overlay.
     */
    protected void onHelpOpening() {
    }

    /**
     * Hook called right after toggleHelp returns; the reveal animation may still be running.
     */
    protected void onHelpOpened() {
    }

    /**
     * Hook called only when the animated close finishes; the pre-Lollipop close path does not call
     * it.
     */
    protected void onHelpClosed() {
    }

    /**
     * Must run after setContentView; it assumes the layout holds warningLayout, its subtitle, help
     * and back icons, and layoutHelpMain, and a missing one ends in a NullPointerException.
     */
    protected void setupWarningHeader() {
        warningHeader = findViewById(R.id.warningHeaderContainer);

        warningLayout = (RelativeLayout) findViewById(R.id.warningLayout);
        subTitleText = (TextView) warningLayout.findViewById(R.id.subTitleText);
        subTitleText.setTypeface(typefaceManager.getDefaultTypeface());

        helpImage = (ImageView) warningLayout.findViewById(R.id.qImage);
        ImageView backImageButton = (ImageView) warningLayout.findViewById(R.id.backImageButton);

        helpImage.setOnClickListener(helpImageClickListener);
        backImageButton.setOnClickListener(backClickListener);

        // helpImage is assigned above, and toggleHelp reads its position, so this order is needed
        // for the help overlay to work.
        setupHelpLayout();
    }

    /**
     * Clicks on the overlay background or on the selected help image close the overlay, since both
     * pass true to toggleHelp.
     */
    protected void setupHelpLayout() {
        helpLayout = (ViewGroup) findViewById(R.id.layoutHelpMain);

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleHelp(true);
            }
        });

        selectedHelpImage = (ImageView) helpLayout.findViewById(R.id.qSelectedImage);

        selectedHelpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleHelp(true);
            }
        });

        applyTypeface(helpLayout, typefaceManager.getDefaultTypeface());
    }

    /**
     * Reveals the help layout with a circular animation from the help icon; when it is already
     * visible, hides it again only if {@code resetPrevScreen} is set.
     */
    protected void toggleHelp(boolean resetPrevScreen) {
        // Any state other than VISIBLE, including INVISIBLE and GONE, takes the opening path.
        if (helpLayout.getVisibility() != View.VISIBLE) {
            int x = helpImage.getRight();
            int y = helpImage.getTop();

            int startRadius = 0;
            // The end radius is the layout's diagonal so the circle covers it fully; for a 1080 by
            // 1920 layout it is about 2202.
            int endRadius = (int) Math.hypot(helpLayout.getWidth(), helpLayout.getHeight());

            Animator animator = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator = ViewAnimationUtils.createCircularReveal(helpLayout, x, y, startRadius, endRadius);
            }

            // The view is made visible before the animator starts, so the reveal has something to
            // draw; before Lollipop it simply appears.
            helpLayout.setVisibility(View.VISIBLE);

            if (null != animator) {
                animator.start();
            }
        } else if (resetPrevScreen) {
            int x = helpImage.getRight();
            int y = helpImage.getTop();

            // The close starts from the larger side, so a 1080 by 1920 layout shrinks from a
            // radius of 1920 to 0.
            int startRadius = Math.max(helpLayout.getWidth(), helpLayout.getHeight());
            int endRadius = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Animator animator = ViewAnimationUtils.createCircularReveal(helpLayout, x, y, startRadius, endRadius);

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding waits for the end of the animation, otherwise the shrinking
                        // circle would not be seen.
                        helpLayout.setVisibility(View.INVISIBLE);

                        onHelpClosed();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                animator.start();
            } else {
                // Without circular reveal the overlay is hidden at once and onHelpClosed is not
                // called.
                helpLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
