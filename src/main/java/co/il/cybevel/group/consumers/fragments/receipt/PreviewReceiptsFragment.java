/*
 * Shows receipt images stacked in a scroll view, one numbered page per file path, and can animate
 * the scroll to a chosen page. setupImages inflates a page per path, sizes each image to the
 * screen width and loads existing files with Glide. When scrollToIndex is positive, it waits on
 * global layout until every image has a drawable, then scrolls. scrollToView sums the target's
 * offsets up to the scroll view through accumulateOffset and animates scrollY to that sum.
 * Arguments set in newInstance are read in onCreate and used when onCreateView builds the pages.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.io.File;
import java.util.ArrayList;

public class PreviewReceiptsFragment extends BaseFragment
{
    public static final String TAG = "PreviewReceiptsFragment";
    private static final String SCROLL_TO_INDEX_KEY = "scroll_to_index";
    private static final String GRAVITY_KEY = "gravity";
    /**
     * Length of the scroll animation, not a wait before it.
     */
    private static final long SCROLL_DELAY_MS = 1500;

    @BindView(R.id.scrollRootView)
    ScrollView scrollRootView;

    @BindView(R.id.imagesContainer)
    LinearLayout imagesContainer;

    @BindView(R.id.backImageButton)
    ImageButton backImageButton;

    private ArrayList<String> images;
    private boolean backEnabled = false;
    private int scrollToIndex = 0;
    /**
     * Applied to each page's inner container, so it sets where the image sits within its page.
     */
    private int gravity = Gravity.TOP;
    /**
     * Appended to on every setupImages call. It is cleared there along with the container's
     * views.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * Empties the container and the imageViews list first, so repeated calls rebuild the pages
     * instead of stacking duplicates.
     */
    private void setupImages()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager()
            .getDefaultDisplay().getMetrics(displaymetrics);

        // Every image is given the full screen width in pixels, read from the default display.
        final int width = displaymetrics.widthPixels;

        imagesContainer.removeAllViews();
        imageViews.clear();

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup target = null;

        for (int i = 0; i < images.size(); i++)
        {
            // Inflated without a parent, so the page root's own layout attributes are dropped and
            // addView below gives it the container's default layout params.
            View view = inflater.inflate(R.layout.stratuss_zoomable_preview_recipt, null);

            ViewGroup imageContainer = (ViewGroup) view.findViewById(R.id.imageContainer);
            LinearLayout innerImageContainer = (LinearLayout) view.findViewById(R.id.innerImageContainer);
            ImageView sourceImageView = (ImageView)view.findViewById(R.id.sourceImageView);
            TextView pageNumber = (TextView) view.findViewById(R.id.pageNumber);

            Typeface tf = typefaces.getTypeface();
            pageNumber.setTypeface(tf);
            // Page labels are 1-based: the path at index 0 is labelled 1.
            pageNumber.setText(Integer.toString(i + 1));

            sourceImageView.getLayoutParams().width = width;

            imageViews.add(sourceImageView);

            String imagePath = images.get(i);

            File imageFile = new File(imagePath);

            // A path with no file leaves its ImageView without a drawable.
            if (imageFile.exists()) {
                com.bumptech.glide.Glide.with(getContext()).load(imageFile).asBitmap().into(sourceImageView);
            }

            innerImageContainer.setGravity(gravity);

            imagesContainer.addView(view);

            // Remembers the outer container of the requested page as the scroll target.
            if (scrollToIndex == i){
                target = imageContainer;
            }
        }

        // Auto scroll to the requested page once every image has a drawable
        if (scrollToIndex > 0)
        {
            final ViewGroup scrollTarget = target;
            // The listener runs on every layout pass until it removes itself, which happens on the
            // first pass where every ImageView reports a drawable.
            scrollRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    boolean imagesLoaded = true;
                    for (int i = 0; i < imageViews.size(); i++)
                    {
                        ImageView imageView = imageViews.get(i);
                        if (imageView.getDrawable() == null)
                        {
                            imagesLoaded = false;
                        }
                    }

                    if (imagesLoaded)
                    {
                        // Offsets are read 500 ms later inside scrollToGroup, not during this
                        // layout pass.
                        scrollRootView.postDelayed(() -> scrollToGroup(scrollTarget), 500);

                        //remove observer
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            // Below API 16 only the older removeGlobalOnLayoutListener name
                            // exists.
                            scrollRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            scrollRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }

                private void scrollToGroup(ViewGroup target)
                {
                    scrollToView(scrollRootView, target);
                }
            });
        }
    }

    /**
     * Adds the offsets of goalViewItem and its ancestors, up to mainParent, to accOffset.
     *
     * @param viewParent  the parent of goalViewItem
     */
    private void accumulateOffset(final ViewGroup mainParent, final ViewParent viewParent,
                                  final View goalViewItem, final Point accOffset)
    {
        // Each call adds the child's left and top within its parent, then moves one level up until
        // the parent is mainParent. Example: a child at top 120 in a parent at top 800, whose
        // parent is mainParent, gives y = 920.
        ViewGroup parentGroup = (ViewGroup) viewParent;
        accOffset.x += goalViewItem.getLeft();
        accOffset.y += goalViewItem.getTop();

        if (parentGroup.equals(mainParent)) { // You know you counted up everything by now.
            return;
        }

        accumulateOffset(mainParent, parentGroup.getParent(), parentGroup, accOffset);
    }

    public static PreviewReceiptsFragment newInstance(ArrayList<String> list, int scrollToIndex){
        // Defaults gravity to Gravity.TOP.
        return newInstance(list, scrollToIndex, Gravity.TOP);
    }

    public static PreviewReceiptsFragment newInstance(ArrayList<String> list, int scrollToIndex, int gravity){
        PreviewReceiptsFragment fragment = new PreviewReceiptsFragment();

        Bundle args = new Bundle();
        // The list is copied into the bundle, so later changes to the caller's list do not reach
        // the fragment.
        args.putStringArrayList("file_list", new ArrayList<>(list));
        args.putInt(SCROLL_TO_INDEX_KEY, scrollToIndex);
        args.putInt(GRAVITY_KEY, gravity);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Animates rather than jumps: scrollY moves from its current value to the summed top offset
     * over SCROLL_DELAY_MS.
     */
    private void scrollToView(final ScrollView scrollViewParent, final View view)
    {
        final Point childOffset = new Point();
        accumulateOffset(scrollViewParent, view.getParent(), view, childOffset);

        final Runnable scrollerAction = () -> ObjectAnimator.ofInt(
                scrollViewParent, "scrollY", childOffset.y).setDuration(SCROLL_DELAY_MS).start();

        scrollerAction.run();
    }

    /**
     * Null until ButterKnife binds it in onCreateView, and null again after unbind.
     */
    public ScrollView getScrollRootView() {
        return scrollRootView;
    }

    public void setBackEnabled(boolean backEnabled) {
        // Read only in onCreateView, so it must be set before the view is created.
        this.backEnabled = backEnabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        images = getArguments().getStringArrayList("file_list");
        scrollToIndex = getArguments().getInt(SCROLL_TO_INDEX_KEY, 0);
        // Missing keys fall back to index 0 and Gravity.TOP.
        gravity = getArguments().getInt(GRAVITY_KEY, Gravity.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.strauss_capture_preview, container, false);

        ButterKnife.bind(this, view);

        applyFont(view);

        // Needs both the bound views and the arguments read in onCreate, so it runs after bind.
        setupImages();

        if (backEnabled){
            backImageButton.setVisibility(View.VISIBLE);
        } else {
            backImageButton.setVisibility(View.INVISIBLE);
        }

        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onBackClicked();
            }
        });

        // Unlike the online preview, onViewReady here runs after the pages and the back button are
        // set up.
        if (callback != null) callback.onViewReady();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        preferences.trackScreen("ReceiptPreviewScreen");
    }

    /**
     * Optional; every use checks for null, so without a callback, back clicks are ignored.
     */
    protected CreateViewCallback callback = null;

    public void setCallback(CreateViewCallback callback) {
        this.callback = callback;
    }

    public interface CreateViewCallback
    {
        void onViewReady();

        void onBackClicked();
    }
}
