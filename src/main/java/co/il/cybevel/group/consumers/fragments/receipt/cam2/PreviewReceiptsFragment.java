/*
 * Shows a vertical strip of captured receipt images loaded from file paths, then animates a scroll
 * to the bottom once all of them have loaded, with pinch zoom on the scroll area. onCreate reads
 * the arguments set by newInstance. onCreateView binds the views, keeps the image container
 * hidden, fills it through populateImages and sets up zoom. populateImages registers a layout
 * listener that waits until every tracked image has a drawable, then scrolls and reveals the
 * container, unless a negative scroll index asks for no scroll.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.io.File;
import java.util.ArrayList;

public class PreviewReceiptsFragment extends BaseFragment {

    public static final String TAG = "PreviewReceiptsFragment";
    private static final String ARG_SEPARATE_IMAGES = "enable_images_sep";
    private static final String ARG_FILE_LIST = "file_list";
    private static final String ARG_SCROLL_TO_INDEX = "scroll_to_index";
    private static final String ARG_GRAVITY = "gravity";

    /**
     * Static, so it is shared by all instances; onCreate overwrites it with 1000 ms per file, so
     * three files give 3000 ms.
     */
    private static long scrollDuration = 1500;

    public interface OnFinishListener {
        public void onFinish();
    }

    @BindView(R.id.imagesContainer)
    LinearLayout imagesContainer;
    @BindView(R.id.scrollRootView)
    ScrollView scrollRootView;
    @BindView(R.id.progressScan)
    ProgressBar progressScan;
    private ArrayList<String> fileList;
    /**
     * Only the sign is used: a negative value skips the auto-scroll, and any other value scrolls
     * to the bottom.
     */
    private int scrollToIndex = 0;
    private int gravity = Gravity.TOP;
    /**
     * Views whose file exists; the layout listener waits until each of these has a drawable.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Current zoom level, kept between 0.6 and 1.0; the view is drawn at 1/zoomScale, so 1.0 means
     * unzoomed.
     */
    private float zoomScale = 1;
    private OnFinishListener finishListener = null;

    private void populateImages() {

        // Clears earlier rows so each call rebuilds the strip from fileList.
        imagesContainer.removeAllViews();

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < fileList.size(); i++) {

            // Each path gets its own inflated row, which is added even when the file is missing.
            View sourceImageView = vi.inflate(R.layout.strauss_capture_native_camera_api2_preview_recipt, null);

            ImageView imageView = sourceImageView.findViewById(R.id.sourceImageView);

            String file = fileList.get(i);

            File imgFile = new File(file);
            if (imgFile.exists()) {
                // Only views whose file exists are tracked, so the load check does not wait on a
                // missing file; a file that fails to load gets a transparent drawable.
                imageViews.add(imageView);
                // Glide loads off the main thread and bypasses both its memory and disk caches, so
                // each load reads the file again.
                com.bumptech.glide.Glide.with(getContext())
                        .load(imgFile)
                        .asBitmap()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(new ColorDrawable(Color.TRANSPARENT))
                        .into(imageView);
            }

            imagesContainer.setGravity(gravity);
            imagesContainer.addView(sourceImageView);

        }
        // A negative index skips auto-scroll, so the container is made visible here directly.
        if (scrollToIndex < 0) {
            imagesContainer.setVisibility(View.VISIBLE);
            progressScan.setVisibility(View.GONE);
            return;
        }

        // Scroll only after every image has received its drawable
        scrollRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Also true when the list is empty, so with no existing files the scroll is
                // scheduled on the first layout pass.
                boolean allLoaded = true;
                for (int i = 0; i < imageViews.size(); i++) {
                    ImageView aView = imageViews.get(i);
                    if (aView.getDrawable() == null) {
                        allLoaded = false;
                    }
                }
                if (allLoaded) {
                   scrollRootView.postDelayed(()->{
                       scrollToBottom();
                   }, 850) ;
                    // Removed once everything has loaded, so the scroll is scheduled only once.
                    scrollRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

            private void scrollToBottom() {
                // The target scrollY is the content height minus the viewport height, which is the
                // bottom: a 3000 px container in a 1200 px scroll view gives 1800.
                int startY = imagesContainer.getHeight()-scrollRootView.getHeight();
                ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(scrollRootView, "scrollY", startY);
                scrollAnimator.setDuration(scrollDuration);
                scrollAnimator.start();
                // The container and progress bar switch when the scroll starts, not when it ends.
                imagesContainer.setVisibility(View.VISIBLE);
                progressScan.setVisibility(View.GONE);

            }
        });

    }

    public static PreviewReceiptsFragment newInstance(ArrayList<String> images, boolean separateImages, int scrollToIndex, int gravity) {
        PreviewReceiptsFragment fragment = new PreviewReceiptsFragment();
        Bundle args = new Bundle();
        // The list is copied, so later changes to the caller's list do not reach the fragment.
        args.putStringArrayList(ARG_FILE_LIST, new ArrayList<>(images));
        args.putInt(ARG_SCROLL_TO_INDEX, scrollToIndex);
        args.putInt(ARG_GRAVITY, gravity);
        args.putBoolean(ARG_SEPARATE_IMAGES, separateImages);
        fragment.setArguments(args);
        return fragment;
    }

    private void invokeFinishListener() {
        // Does nothing when no listener has been set.
        if (this.finishListener != null) {
            this.finishListener.onFinish();
        }
    }

    private void setupPinchZoom() {
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers gives a scale factor above 1, which lowers zoomScale and
                // enlarges the view: from 1.0, a factor of 1.1 gives 0.9, and the view scales from
                // 1.0 to about 1.11.
                float factor = 1.0f - detector.getScaleFactor();
                float prevScale = zoomScale;
                zoomScale += factor;
                if (zoomScale < 0.6f) {
                    zoomScale = 0.6f;
                }
                if (zoomScale > 1.0f) {
                    zoomScale = 1.0f;
                }
                // Scales from the previous level to the new one around the gesture focus; zero
                // duration and fill-after make the change immediate and keep it.
                ScaleAnimation scale = new ScaleAnimation((1 / prevScale), (1 / zoomScale), (1 / prevScale),
                        (1 / zoomScale), detector.getFocusX(), detector.getFocusY());
                scale.setDuration(0);
                scale.setFillAfter(true);
                scrollRootView.startAnimation(scale);
                return true;

            }
        });
        scrollRootView.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            // Returning false lets the scroll view still handle the same touches for scrolling.
            return false;
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fileList must be present, since its size is read just below; newInstance always supplies
        // it.
        fileList = getArguments().getStringArrayList(ARG_FILE_LIST);
        scrollToIndex = getArguments().getInt(ARG_SCROLL_TO_INDEX, 0);
        gravity = getArguments().getInt(ARG_GRAVITY, Gravity.TOP);
        scrollDuration = fileList.size()* 1000;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.strauss_capture_native_camera_api2_capture_preview, container, false);
        ButterKnife.bind(this, mainView);
        // Stays hidden until the scroll starts, or until populateImages shows it for a negative
        // index.
        imagesContainer.setVisibility(View.INVISIBLE);
        applyFont(mainView);
        populateImages();
        // Called right after the image loads are requested, not when they finish.
        invokeFinishListener();
        setupPinchZoom();
        return mainView;
    }
}
