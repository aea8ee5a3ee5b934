/*
 * Lets the user adjust the four corners of one receipt segment over a scaled preview, then crops
 * the full-size image to that shape. onCreate loads the session from the "camera_v2" preferences
 * and picks the segment by the index argument, and onActivityCreated decodes that segment's
 * cropped file. setupMagnifierLayout waits for layout, stretches the bitmap into sourceFrame,
 * sizes polygonView to the preview plus padding and maps the stored OpenCV corners into view
 * coordinates. While a corner is dragged, onTouch cuts a square from a snapshot of fullSourceFrame
 * and shows it enlarged. Done starts CropTask, which stores the new points and output path on the
 * segment, saves the session and finishes the activity with RESULT_OK.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.bundle.DimensionUtils;
import app.bundle.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.receipt.cam2.SessionReceiptFile;
import co.il.cybevel.group.consumers.activities.receipt.shared.ImageProcessor;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.view.PolygonView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * polygonView is given this fragment as its top-point touch listener in onCreateView, so corner
 * drags arrive in onTouch.
 */
public class ReceiptEditFragment extends BaseFragment implements PolygonView.OnTopPointTouchListener {

    /**
     * toString on a Class adds a "class " prefix to the full name; the tag is used only by the
     * magnifier debug log.
     */
    private static final String logTag = ReceiptEditFragment.class.toString();

    @BindView(R.id.backImageButton) ImageView backImageButton;
    @BindView(R.id.mainHeaderTitle) TextView mainHeaderTitle;
    @BindView(R.id.fullSourceFrame) FrameLayout fullSourceFrame;
    @BindView(R.id.sourceFrame) FrameLayout sourceFrame;
    @BindView(R.id.sourceImageView) ImageView sourceImageView;
    @BindView(R.id.polygonView) PolygonView polygonView;
    @BindView(R.id.cropImageMagnifierContainer) ViewGroup cropImageMagnifierContainer;
    @BindView(R.id.cropImageMagnifier) ImageView cropImageMagnifier;
    @BindView(R.id.numberText) TextView numberText;
    @BindView(R.id.closeText) TextView closeText;
    @BindView(R.id.doneText) TextView doneText;

    /**
     * newInstance stores the segment index under this key, and onCreate reads it back.
     */
    private static final String argsFileIndexKey = "args_recipt_file_index";
    /**
     * onCloseClicked puts the segment index under this key in its result; the CropTask result
     * carries no extras.
     */
    public static final String resultFileIndexKey = "result_file_index";

    private SessionReceiptFile sessionFile;
    private PreferenceStore prefs;
    private ImageMetaData imageMetaData;
    /**
     * Zero-based index into the session's segment list; the screen shows it as fileIndex + 1.
     */
    private int fileIndex;

    /**
     * Pixel sizes read from dimension resources in onCreate: the touch zone near the top-left
     * corner, and the side of the square cut for the magnifier.
     */
    private float magnifierThreshold;
    private int magnifierSize;
    /**
     * Full-size image decoded from the segment's cropped file; CropTask crops from this bitmap.
     */
    private Bitmap originalBitmap;
    /**
     * Snapshot of fullSourceFrame, taken once after layout; every magnifier window is cut from it.
     */
    private Bitmap fullSourceBitmap;
    /**
     * originalBitmap stretched to the size of sourceFrame; polygon points are in this bitmap's
     * coordinates.
     */
    private Bitmap scaledBitmap;

    /**
     * Started once; ImageProcessor is given its looper.
     */
    private HandlerThread workerThread;
    protected ImageProcessor imageProcessor;

    private ServerConfigStore settings;
    /**
     * Lets setupMagnifierLayout run only once, although onCreateView and onResume both call it.
     */
    private boolean initialized = false;

    /**
     * Becomes true once onTouch has seen any corner touch.
     */
    boolean cropTouched = false;

    private void setupHeader(View root) {
        applyFont(root);

        mainHeaderTitle.setTypeface(typefaces.getHeaderTypeface());
    }

    private void bindClickListeners() {
        closeText.setOnClickListener(this::onCloseClicked);
        doneText.setOnClickListener(this::onDoneClicked);
        backImageButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Creates the thread and processor lazily, so later calls reuse them.
     */
    private void initProcessor() {
        if (workerThread == null) {
            workerThread = new HandlerThread("Worker Thread");
            workerThread.start();
        }

        // new Handler() binds to the calling thread's looper, which is the main thread when this
        // runs from onCreate.
        if (imageProcessor == null) {
            // Use default handler
            imageProcessor = new ImageProcessor(workerThread.getLooper(), new Handler(), null);

            // -1 means the server setting is missing; setAdaptiveParams is called only when both
            // values are present.
            int adaptiveThresh = settings.getIntOrDefault("AdaptiveThreshC", -1);
            int adaptiveBlockSize = settings.getIntOrDefault("AdaptiveBlockSize", -1);

            if (adaptiveThresh != -1 && adaptiveBlockSize != -1) {
                imageProcessor.setAdaptiveParams(adaptiveBlockSize, adaptiveThresh);
            }
        }
    }

    /**
     * Finishes without cropping. Nothing is written to preferences on this path, so corner edits
     * from this screen are not saved.
     */
    private void onCloseClicked(View view) {
        final Intent data = new Intent();
        data.putExtra(resultFileIndexKey, fileIndex);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * The crop runs asynchronously, and the event is recorded even when cropImage rejects the
     * shape.
     */
    private void onDoneClicked(View view) {
        cropImage();
        preferences.trackEvent("Receipt", "Event_Crop_Done");
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Runs through sourceFrame.post, after the frame has a measured size. FILL stretches each axis
     * on its own, so x and y scale factors can differ.
     */
    private void scaleSourceImage() {
        scaledBitmap = scaleBitmap(originalBitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
        sourceImageView.setImageBitmap(scaledBitmap);
    }

    /**
     * Both layout listeners return early until scaleSourceImage has set a drawable. Each removes
     * itself only after that, so each runs its work once.
     */
    private void setupMagnifierLayout() {
        if (!initialized) {
            numberText.setText(Integer.toString(fileIndex + 1));
            sourceImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (sourceImageView.getDrawable() == null) {
                        return;
                    }

                    sourceImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // polygonView gets padding on every side so the corner handles can reach the
                    // image edges. For example, a 600x800 preview with 20 px padding gives a
                    // 640x840 view.
                    int padding = (int) getResources().getDimension(R.dimen.scanPaddingPolygon);
                    final Bitmap drawable = ((BitmapDrawable) sourceImageView.getDrawable()).getBitmap();

                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(drawable.getWidth() + 2 * padding, drawable.getHeight() + 2 * padding);
                    layoutParams.gravity = Gravity.CENTER;

                    polygonView.setLayoutParams(layoutParams);

                    final int oWidth = originalBitmap.getWidth();
                    final int oHeight = originalBitmap.getHeight();

                    // The ratio maps original pixels to view pixels. For example, 3000 px wide
                    // shown at 600 px gives 5, so a stored x of 1500 becomes 300.
                    final float xScaleFactor = (float) oWidth / sourceImageView.getWidth();
                    final float yScaleFactor = (float) oHeight / sourceImageView.getHeight();

                    final float x1 = (float) (imageMetaData.getOpenCvPoints()[0].x / xScaleFactor);
                    final float x2 = (float) (imageMetaData.getOpenCvPoints()[1].x / xScaleFactor);
                    final float x3 = (float) (imageMetaData.getOpenCvPoints()[2].x / xScaleFactor);
                    final float x4 = (float) (imageMetaData.getOpenCvPoints()[3].x / xScaleFactor);

                    final float y1 = (float) (imageMetaData.getOpenCvPoints()[0].y / yScaleFactor);
                    final float y2 = (float) (imageMetaData.getOpenCvPoints()[1].y / yScaleFactor);
                    final float y3 = (float) (imageMetaData.getOpenCvPoints()[2].y / yScaleFactor);
                    final float y4 = (float) (imageMetaData.getOpenCvPoints()[3].y / yScaleFactor);

                    // Keys 0 to 3 follow the order of getOpenCvPoints, which is the order CropTask
                    // later passes to computeOpenCvPoints.
                    Map<Integer, PointF> pointFMap = new HashMap<>();
                    pointFMap.put(0, new PointF(x1, y1));
                    pointFMap.put(1, new PointF(x2, y2));
                    pointFMap.put(2, new PointF(x3, y3));
                    pointFMap.put(3, new PointF(x4, y4));
                    polygonView.setPoints(pointFMap);
                }
            });

            fullSourceFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (sourceImageView.getDrawable()  == null) {
                        return;
                    }

                    fullSourceFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The snapshot is taken only once per fragment instance, with the image
                    // already drawn. polygonView becomes visible only after the snapshot, so the
                    // snapshot has no corner handles in it.
                    if (fullSourceBitmap == null) {
                        fullSourceBitmap = captureViewBitmap(fullSourceFrame);
                    }
                    polygonView.setVisibility(View.VISIBLE);
                }
            });

            sourceFrame.post(() -> scaleSourceImage());
            initialized = true;
        }
    }

    /**
     * segmentIndex selects an entry in the session's segment list.
     */
    public static ReceiptEditFragment newInstance(int segmentIndex) {
        Bundle args = new Bundle();
        args.putInt(argsFileIndexKey, segmentIndex);

        ReceiptEditFragment fragment = new ReceiptEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only a quadrilateral that passes PolygonView.isValidShape starts CropTask; otherwise a toast
     * is shown.
     */
    private void cropImage() {
        Map<Integer, PointF> points = polygonView.getPoints();
        if (PolygonView.isValidShape(points)) {
            new CropTask(points).execute();
        } else {
            showCropError();
        }
    }

    private void showCropError() {
        Toast.makeText(getContext(), getString(R.string.strauss_receipt_cant_crop), Toast.LENGTH_LONG).show();
    }

    /**
     * setRectToRect with FILL maps the source rectangle exactly onto the target. For example,
     * 3000x4000 into 600x900 scales x by 0.2 and y by 0.225, and filtering smooths the result.
     */
    private Bitmap scaleBitmap(Bitmap source, int width, int height) {
        Matrix m = new Matrix();
        RectF sourceRect = new RectF(0, 0, source.getWidth(), source.getHeight());
        RectF targetRect = new RectF(0, 0, width, height);
        m.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.FILL);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Draws into an ARGB_8888 bitmap the size of the view: first its background, or a solid color
     * when it has none, then the view itself.
     */
    public Bitmap captureViewBitmap(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)  {
            bgDrawable.draw(canvas);
        }   else  {
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.strauss_black_recipt));
        }

        view.draw(canvas);
        return bmp;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getCroppedFile is the segment's current image, and it is the base for any new crop. If
        // it can't be decoded, the activity is finished.
        originalBitmap = BitmapFactory.decodeFile(imageMetaData.getCroppedFile());

        if (originalBitmap == null) {
            getActivity().finish();
        }
    }

    /**
     * settings must be loaded before initProcessor, which reads the adaptive parameters from them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = ServerConfigStore.fromContext(getContext());
        prefs = new PreferenceStore(getContext().getSharedPreferences("camera_v2", Context.MODE_PRIVATE));
        sessionFile =  prefs.getObject(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
        Bundle args = getArguments();
        fileIndex = args.getInt(argsFileIndexKey);
        // imageMetaData is the segment object that CropTask changes, and sessionFile is what it
        // writes back.
        imageMetaData = sessionFile.getSegments().get(fileIndex);
        magnifierSize = getResources().getDimensionPixelSize(R.dimen.magnifier_size);
        magnifierThreshold = getResources().getDimensionPixelSize(R.dimen.magnifier_top_left_threshold_size);

        initProcessor();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.strauss_capture_native_camera_api2_crop, container, false);
        // Binding has to come before the listener and layout setup, because those use the bound
        // fields.
        ButterKnife.bind(this, root);

        bindClickListeners();

        polygonView.setOnTouchTopPointListener(this);
        setupMagnifierLayout();
        setupHeader(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen("ReceiptCropScreen");
        System.gc();
        // After the first run this call does nothing, because initialized is already true.
        setupMagnifierLayout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        // Any corner touch marks the segment for manual crop.
        cropTouched = true;
        imageMetaData.setDoManualCrop(true);

        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();

        // calc image layout position
        int[] location = new int[2];
        sourceImageView.getLocationOnScreen(location);

        int left = location[0];
        int right = left + sourceImageView.getWidth();
        // x is kept inside the image's screen span, then moved left by half the magnifier so the
        // touch sits at the window's centre. For example, with size 200, left 30 and a touch at
        // 50, x goes 50 → -50 → 0.
        if (x < left) {
            x = left;
        } else {
            if (x >= right) {
                x = right;
            }
        }
        x = Math.max(0, x - magnifierSize / 2);

        // y gets the same clamp, then a fixed 93 dp is taken off before centring.
        int top = location[1];
        int bottom = location[1] + sourceImageView.getHeight();
        if (y < top) {
            y = top;
        } else {
            if (y >= bottom) {
                y = bottom;
            }
        }
        y -= DimensionUtils.dpToPx(93);
        y = Math.max(0, y - magnifierSize / 2);

        // switch touch events
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Matrix matrix = new Matrix();
                // The cut square is enlarged 1.8 times, so a 200 px window becomes a 360 px
                // magnifier image.
                matrix.postScale(1.8f, 1.8f);
                Log.d(logTag, "magnifierBitmap size = " + y + magnifierSize + " when bitmap height is: " + fullSourceBitmap.getHeight());
                // The window is shifted up and left to fit inside the snapshot, or createBitmap
                // throws.
                if (((int) y + magnifierSize) > fullSourceBitmap.getHeight()) {
                    y = fullSourceBitmap.getHeight() - magnifierSize;
                }
                if (((int) x + magnifierSize) > fullSourceBitmap.getWidth()) {
                    x = Math.max(0, fullSourceBitmap.getWidth() - magnifierSize);
                }
                Bitmap magnifierBitmap = Bitmap.createBitmap(fullSourceBitmap, (int) x, (int) y, magnifierSize, magnifierSize, matrix, true);
                cropImageMagnifier.setImageBitmap(magnifierBitmap);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropImageMagnifierContainer.getLayoutParams();
                // move the magnifier to the right when the touch is near the top-left corner
                if (motionEvent.getRawX() < sourceImageView.getX() + magnifierThreshold &&
                        motionEvent.getRawY() < sourceImageView.getY() + magnifierThreshold) {
                    // addRule with 0 removes a rule, so only one side alignment is active at a
                    // time.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                cropImageMagnifierContainer.setLayoutParams(layoutParams);
                cropImageMagnifierContainer.requestLayout();
                cropImageMagnifierContainer.setVisibility(View.VISIBLE);
                break;
            // On release or cancel the magnifier is cleared and hidden, and each corner move is
            // recorded.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cropImageMagnifier.setImageBitmap(null);
                cropImageMagnifierContainer.setVisibility(View.INVISIBLE);
                preferences.trackEvent("Receipt", "Event_Crop_EdgeMove");
                break;
        }
        // Returning true consumes every event, so the down, move and up events of a gesture all
        // arrive here.
        return true;
    }

    /**
     * Runs the crop off the main thread, with the loading dialog shown from onPreExecute until
     * onPostExecute.
     */
    private class CropTask extends AsyncTask<Void, Void, String> {

        private Map<Integer, PointF> points;

        CropTask(Map<Integer, PointF> points) {
            this.points = points;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(getString(R.string.strauss_receipt_crop_progress));
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Points in scaled-preview coordinates are converted back to original-image
            // coordinates, so a later visit can map them again in setupMagnifierLayout.
            imageMetaData.setOpenCvPoints(imageProcessor.computeOpenCvPoints(originalBitmap, scaledBitmap, points));

            // The source file stays unchanged; the crop goes to a new path, which is recorded as
            // the manipulated file.
            String filepath = imageProcessor.saveCroppedImage(getContext(), imageMetaData.getCroppedFile(), originalBitmap, scaledBitmap, points);
            File manipulatedFile = new File(filepath);
            imageMetaData.setManipulatedFilePath(manipulatedFile.getPath());
            // The whole session is saved again. This relies on imageMetaData being the object held
            // in sessionFile's segment list.
            prefs.putObject(SessionReceiptFile.class.toString(), sessionFile);

            return filepath;
        }

        @Override
        protected void onPostExecute(String filepath) {
            super.onPostExecute(filepath);
            dismissDialog();
            // The fragment can be detached by the time the task ends; then no result is set.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        }
    }

}
