package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.d.a.a.d_2;
import c.d.a.a.e_2;
import c.m.a.a_2;
import c.m.a.c_2;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.view.LockableScrollView;

import java.util.ArrayList;

/**
 * Second help page. It swings the crumpled image, slides it up and out, then bounces the scroll
 * area in.
 */
public class HelpSecondScreen extends BaseFragment implements ReceiptCallback {
    @BindView(R.id.scrollArea)
    LockableScrollView scrollArea;
    @BindView(R.id.imgCrumpled)
    ImageView imgCrumpled;

    /**
     * Every step's handle is appended here as it starts, so a dismiss can cancel whichever step is
     * running.
     */
    ArrayList<e_2.c_2> animators = new ArrayList<>();
    private boolean animating = false;
    private boolean idle = true;

    public static HelpSecondScreen newInstance() {
        Bundle args = new Bundle();
        HelpSecondScreen fragment = new HelpSecondScreen();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRootView(ViewGroup rootView) {
        initViews(rootView);
    }

    @Override
    public void onReceiptAccepted() {
        // A repeated accept is ignored until the final bounce ends or a dismiss resets the flag.
        if (animating) return;
        animating = true;
        idle = false;
        animators.clear();

        // swing the crumpled image, slide it out, then bounce the content in
        animators.add(e_2.d(d_2.Swing)
                .k(600)
                .s(new c_2(){
                    @Override
                    public void c(a_2 animator) {
                        super.c(animator);
                        imgCrumpled.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void d(a_2 animator) {
                        // Started from the swing's end callback. That callback is also reached
                        // when the swing is cancelled, so the next step may start after a cancel.
                        animators.add(e_2.d(d_2.SlideOutUp)
                                .k(800)
                                .s(new c_2() {
                                    @Override
                                    public void d(a_2 animator) {
                                        super.d(animator);
                                        animators.add(e_2.d(d_2.BounceInUp)
                                                .k(1200)
                                                .s(new c_2() {
                                                    @Override
                                                    public void c(a_2 animator) {
                                                        super.c(animator);
                                                        scrollArea.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void d(a_2 animator) {
                                                        super.d(animator);
                                                        // Only the last of the three steps clears the flag.
                                                        animating = false;
                                                    }
                                                })
                                                .l(new AccelerateDecelerateInterpolator())
                                                .p(scrollArea));
                                    }
                                })
                                .p(imgCrumpled));
                    }
                })
                .l(new AccelerateDecelerateInterpolator())
                .p(imgCrumpled));
    }

    @Override
    public void onReceiptDismissed() {
        idle = true;
        // stop running animations and reset the views
        ArrayList<e_2.c_2> copy = new ArrayList<>(animators);
        for (e_2.c_2 animator : copy) {
            animator.c(true);
        }
        // Both views are hidden again so the next accept starts with them invisible.
        imgCrumpled.setVisibility(View.INVISIBLE);
        scrollArea.setVisibility(View.INVISIBLE);
        animating = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.strauss_cam2_receipt_help_pager_item_2, container, false);
        // The tag is this page's number, 2.
        rootView.setTag(2);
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
