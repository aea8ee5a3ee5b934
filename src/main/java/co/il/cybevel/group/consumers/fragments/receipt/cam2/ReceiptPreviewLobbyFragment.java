/*
 * Shows one receipt segment from a stored scanning session, chosen by the index passed to
 * newInstance, and lets the user set its crop corners before confirming. onCreate reads the
 * session and decodes the cropped and original images. onResume registers one-shot layout
 * listeners, and the first time a segment is shown they start AutoCropTask, which detects corners,
 * saves a cropped file, and writes the updated segment back to the "camera_v2" preferences.
 * Dragging a polygon corner calls onTouch, which draws a magnifier from a snapshot of the frame
 * and sets manualCropRequested. onCropConfirm then runs ManualCropTask, or skips straight to the
 * host callback when no new crop is needed.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.util.DisplayUtils;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptBitmaps;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptEditActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.SessionReceiptFile;
import co.il.cybevel.group.consumers.activities.receipt.shared.ImageProcessor;
import co.il.cybevel.group.consumers.activities.receipt.shared.ScannedDocument;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.view.PolygonView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Receives touches on the polygon corners through onTouch, which drives the magnifier and marks
 * the crop as changed.
 */
public class ReceiptPreviewLobbyFragment extends BaseFragment implements PolygonView.OnTopPointTouchListener {
    private static final String TAG = ReceiptPreviewLobbyFragment.class.toString();
    @BindView(R.id.backImageButton)
    ImageView backImageButton;
    /**
     * Holds the session read from preferences2; it is read again before every write, so it
     * reflects the latest stored state.
     */
    SessionReceiptFile sessionFile;
    /**
     * The segment at fileIndex; both crop tasks and onTouch change it, and storeSegment persists
     * those changes.
     */
    ImageMetaData imageMetaData;
    @BindView(R.id.sourceImageView)
    ImageView sourceImageView;
    @BindView(R.id.sourceFrame)
    FrameLayout sourceFrame;
    @BindView(R.id.fullSourceFrame)
    FrameLayout fullSourceFrame;
    @BindView(R.id.cropImageMagnifier)
    ImageView cropImageMagnifier;
    @BindView(R.id.cropImageMagnifierContainer)
    ViewGroup cropImageMagnifierContainer;
    @BindView(R.id.doManualCrop)
    ImageView doManualCrop;

    @BindView(R.id.progressScanContainer)
    ViewGroup progressScanContainer;
    @BindView(R.id.polygonView)
    PolygonView polygonView;


    private static final String ARG_FILE_INDEX_KEY = "args_recipt_file_index";
    /**
     * Passed to ReceiptEditActivity.startEdit and matched again in onActivityResult to handle the
     * editor's result.
     */
    public static final int REQUEST_CODE_CROP = 1;

    private CropCallbacks cropCallbacks;
    private HandlerThread workerThread;
    private ImageProcessor imageProcessor;
    /**
     * croppedBitmap stretched to the sourceFrame size; the polygon coordinates that ManualCropTask
     * receives are measured against it.
     */
    private Bitmap scaledBitmap;
    private Bitmap originalBitmap;
    /**
     * Decoded in loadBitmaps from the segment's cropped file; it is the source that ManualCropTask
     * crops from.
     */
    private Bitmap croppedBitmap;
    /**
     * Snapshot of fullSourceFrame that the magnifier crops from; it stays null until the first
     * layout pass, and reset clears it so a new snapshot is taken.
     */
    private Bitmap fullSourceBitmap;

    private int fileIndex;

    private AutoCropTask autoCropTask;
    /**
     * Once true, setupLayoutListeners registers nothing, so later resumes do not repeat the auto
     * crop or the point placement.
     */
    private boolean autoCropDone = false;

    private PreferenceStore preferences2;
    private ServerConfigStore scanConfig;
    /**
     * Set after auto crop and on every polygon touch; onCropConfirm crops again only while it is
     * true or no manipulated file exists yet.
     */
    private boolean manualCropRequested = false;

    public static ReceiptPreviewLobbyFragment newInstance(int fileIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_FILE_INDEX_KEY, fileIndex);

        ReceiptPreviewLobbyFragment fragment = new ReceiptPreviewLobbyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * An empty or invalid list, for example when no edges were detected, falls back to the four
     * corners of the whole bitmap.
     */
    private Map<Integer, PointF> resolvePoints(Bitmap bitmap, List<PointF> points) {
        Map<Integer, PointF> pointMap = PolygonView.toPointMap(points);
        if (!PolygonView.isValid(pointMap)) {
            pointMap = defaultPoints(bitmap);
        }
        return pointMap;
    }
    /**
     * FILL stretches each axis separately, so the aspect ratio is not kept: a 1000×2000 bitmap
     * drawn into 500×800 scales x by 0.5 and y by 0.4.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Ends the host activity when either file fails to decode, for example when a stored path no
     * longer exists.
     */
    private void loadBitmaps() {
        croppedBitmap = BitmapFactory.decodeFile(imageMetaData.getCroppedFile());
        originalBitmap = BitmapFactory.decodeFile(imageMetaData.getOriginalFilePath());

        if (croppedBitmap == null || originalBitmap == null) {
            getActivity().finish();
        }
    }

    /**
     * Opens the separate crop editor; its changes come back through onActivityResult.
     */
    private void onCropClick(View view) {
        ReceiptEditActivity.startEdit(this, fileIndex, REQUEST_CODE_CROP);
    }

    private void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Safe to call more than once, because each piece is created only while its field is still
     * null.
     */
    private void initImageProcessor() {
        if (this.workerThread == null) {
            this.workerThread = new HandlerThread("Worker Thread");
            workerThread.start();
        }

        if (imageProcessor == null) {
            imageProcessor = new ImageProcessor(workerThread.getLooper(), new Handler(), null);
            int c = scanConfig.getIntOrDefault("AdaptiveThreshC", -1);
            int blockSize = scanConfig.getIntOrDefault("AdaptiveBlockSize", -1);
            // A value of -1 means the setting is missing, so the processor keeps its own defaults
            // unless both settings are present.
            if (c != -1 && blockSize != -1) {
                imageProcessor.setAdaptiveParams(blockSize, c);
            }
        }
    }

    /**
     * Registers three listeners, one each on sourceImageView, fullSourceFrame and sourceFrame.
     * Each removes itself the first time its view has a nonzero size. The sourceFrame listener
     * sets the drawable that the other two wait for.
     */
    private void setupLayoutListeners() {
        if (!autoCropDone) {
            this.sourceImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Skips passes that happen before the sourceFrame listener has set an image,
                    // so the listener stays registered.
                    if (sourceImageView.getDrawable() == null) {
                        return;
                    }
                    if (sourceImageView.getWidth() > 0 && sourceImageView.getHeight() > 0) {
                        sourceImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // OpenCV points are stored only once an auto crop has run, so earlier
                        // passes just hide the progress view.
                        if(imageMetaData.isTriedAutoCrop()) {

                            // Sizes the polygon to the shown bitmap plus padding on every side,
                            // centred, so corners can rest on the image edges.
                            int polygonPadding = (int) getResources().getDimension(R.dimen.scanPaddingPolygon);
                            Bitmap bitmap = ((BitmapDrawable) sourceImageView.getDrawable()).getBitmap();
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    bitmap.getWidth() + 2 * polygonPadding,
                                    bitmap.getHeight() + 2 * polygonPadding);
                            params.gravity = Gravity.CENTER;
                            polygonView.setLayoutParams(params);

                            // touchRange is static on PolygonView, so this value applies to every
                            // instance; with the default 0.4, a 1000 px wide view gets a 400 px
                            // range.
                            double autoCropPercentage = scanConfig.getDoubleOrDefault("ScanReceipts_OcrAutoCropPercentageAndroid", 0.4);
                            PolygonView.touchRange = (int) (sourceImageView.getWidth() *autoCropPercentage);

                            int width = croppedBitmap.getWidth();
                            int height = croppedBitmap.getHeight();

                            // The stored points are divided by the ratio of croppedBitmap size to
                            // view size: with a 2000 px wide bitmap in a 1000 px view, sw is 2 and
                            // x 800 maps to 400.
                            float sw = (float) width / sourceImageView.getWidth();
                            float sh = (float) height / sourceImageView.getHeight();

                            float x1, x2, x3, x4, y1, y2, y3, y4;
                            // Expects at least four stored points, which become polygon indices 0
                            // to 3.
                            x1 = (float) (imageMetaData.getOpenCvPoints()[0].x / sw); y1 = (float) (imageMetaData.getOpenCvPoints()[0].y / sh);
                            x2 = (float) (imageMetaData.getOpenCvPoints()[1].x / sw); y2 = (float) (imageMetaData.getOpenCvPoints()[1].y / sh);
                            x3 = (float) (imageMetaData.getOpenCvPoints()[2].x / sw); y3 = (float) (imageMetaData.getOpenCvPoints()[2].y / sh);
                            x4 = (float) (imageMetaData.getOpenCvPoints()[3].x / sw); y4 = (float) (imageMetaData.getOpenCvPoints()[3].y / sh);
                            Map<Integer, PointF> rectPoints = new HashMap<>();
                            rectPoints.put(0, new PointF(x1, y1));
                            rectPoints.put(1, new PointF(x2, y2));
                            rectPoints.put(2, new PointF(x3, y3));
                            rectPoints.put(3, new PointF(x4, y4));

                            polygonView.setPoints(rectPoints);
                            progressScanContainer.setVisibility(View.GONE);
                        } else {
                            progressScanContainer.setVisibility(View.GONE);
                        }
                    }
                }
                });

                // Takes the magnifier snapshot before the polygon is made visible, and only once
                // the image is drawn.
                fullSourceFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (sourceImageView.getDrawable() == null) {
                            return;
                        }

                        if (fullSourceFrame.getWidth() > 0 && fullSourceFrame.getHeight() > 0) {
                            fullSourceFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // capture bitmap now for easy magnifier
                            if (fullSourceBitmap == null) {
                                // Keeps the first snapshot across passes; reset sets it back to
                                // null so the next layout captures a new one.
                                fullSourceBitmap = captureViewBitmap(fullSourceFrame);
                            }

                            polygonView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Chooses between running detection on the first show and showing the saved crop.
                // Either path sets the drawable that the other two listeners need.
                sourceFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (sourceFrame.getWidth() > 0 && sourceFrame.getHeight() > 0) {
                            if (!imageMetaData.isTriedAutoCrop()) {
                                // Posting delays the task until the current layout pass ends; the
                                // frame size is read when the posted code runs.
                                sourceFrame.post(() -> startAutoCrop());
                            } else {
                                // Detection has already run, so the existing cropped image is
                                // stretched to the frame and marked done without running detection
                                // again.
                                scaledBitmap = scaleBitmap(croppedBitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
                                sourceImageView.setImageBitmap(scaledBitmap);
                                autoCropDone = true;
                            }

                            sourceFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }

                    private void startAutoCrop() {
                        // The frame size is captured here on the main thread and handed to the
                        // background work.
                        autoCropTask = new AutoCropTask(sourceFrame.getWidth(), sourceFrame.getHeight());
                        autoCropTask.execute();
                    }
                });

            }
    }

    /** Writes this segment, as it now stands, into the stored session. */
    private void storeSegment() {
        // Reads the session fresh instead of reusing the field, so changes to other segments
        // stored since the fragment loaded are kept.
        sessionFile = preferences2.get(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
        sessionFile.getSegments().set(fileIndex, imageMetaData);
        preferences2.put(SessionReceiptFile.class.toString(), sessionFile);
    }

    private void loadSessionFile() {
        sessionFile = preferences2.get(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
        // The index comes from the arguments set in newInstance and selects which segment this
        // fragment edits.
        fileIndex = getArguments().getInt(ARG_FILE_INDEX_KEY);
        imageMetaData = sessionFile.getSegments().get(fileIndex);
    }

    /**
     * Runs detection, cropping and storage off the main thread; as an inner class it uses the
     * fragment's bitmaps, processor and metadata directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class AutoCropTask extends AsyncTask<Void, Void, ReceiptBitmaps> {
        private int sourceFrameWidth;
        private int sourceFrameHeight;

        private AutoCropTask(int sourceFrameWidth, int sourceFrameHeight) {
            this.sourceFrameWidth = sourceFrameWidth;
            this.sourceFrameHeight = sourceFrameHeight;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ReceiptBitmaps doInBackground(Void... voids) {
            ReceiptBitmaps multiImageBitmaps = new ReceiptBitmaps();
            // Detection and the chosen points are all in the coordinates of this frame-sized copy
            // of the original.
            multiImageBitmaps.processedBitmap = scaleBitmap(originalBitmap, sourceFrameWidth, sourceFrameHeight);

            // Narrow scan mode is the only case in which detected corners are kept; it detects on
            // a copy with a black band added above and below.
            boolean addPadding = sessionFile.isScanModeNarrow();
            ScannedDocument scannedDocument;
            if (addPadding) {
                int padding = getResources().getDimensionPixelSize(R.dimen.five_dp_size);
                // Height grows by two paddings; the image is drawn offset by one padding, so
                // detected y values are one padding lower than in the unpadded bitmap and are
                // moved up by it.
                Bitmap paddedPbitmap = Bitmap.createBitmap(multiImageBitmaps.processedBitmap.getWidth(), multiImageBitmaps.processedBitmap.getHeight() + padding * 2, multiImageBitmaps.processedBitmap.getConfig());
                Canvas paddedCanvas = new Canvas(paddedPbitmap);
                paddedCanvas.drawColor(Color.BLACK);
                paddedCanvas.drawBitmap(multiImageBitmaps.processedBitmap, 0, padding, null);
                scannedDocument = detectDocument(paddedPbitmap);
                // The padded copy is used only for detection, so it is released right after.
                paddedPbitmap.recycle();
                if (scannedDocument.points != null) {
                    for (org.opencv.core.Point corner : scannedDocument.points) {
                        // With a 15 px padding, a corner found at y 20 becomes y 5.
                        corner.y -= padding;
                    }
                }
            } else {
                scannedDocument = detectDocument(multiImageBitmaps.processedBitmap);
            }
            multiImageBitmaps.cropHelper = scannedDocument;

            Map<Integer, PointF> points;
            if (addPadding) {
                points = pointsFromDocument(multiImageBitmaps.processedBitmap, scannedDocument);
                // Indices 2 and 3 are the bottom corners, as defaultPoints shows, and only these
                // are clamped to the bitmap height.
                PointF bottomLeft = points.get(2);
                PointF bottomRight = points.get(3);

                // Detection on the padded copy can place bottom corners inside the lower band:
                // with a height of 800, a y of 812 becomes 800.
                bottomLeft.set(bottomLeft.x, Math.min(bottomLeft.y, multiImageBitmaps.processedBitmap.getHeight()));
                bottomRight.set(bottomRight.x, Math.min(bottomRight.y, multiImageBitmaps.processedBitmap.getHeight()));

            } else {
                // drop detected corners so the default full-image points are used

                scannedDocument.points = null;
                // With the points removed, pointsFromDocument marks the segment as not
                // auto-cropped and returns the full-image rectangle; cropHelper is the same
                // object, so it loses the points too.
                points = pointsFromDocument(multiImageBitmaps.processedBitmap, scannedDocument);
            }

            // Crops the full original using points measured on the frame-sized copy and returns
            // the path of the saved file.
            String croppedFilePath = imageProcessor.saveCroppedImage(getContext(), imageMetaData.getOriginalFilePath(), originalBitmap, multiImageBitmaps.processedBitmap, points);

            // These are the points the sourceImageView listener reads back to place the polygon.
            imageMetaData.setOpenCvPoints(imageProcessor.computeOpenCvPoints(originalBitmap, multiImageBitmaps.processedBitmap, points));

            File file = new File(croppedFilePath);
            imageMetaData.setManipulatedFilePath(file.toString());
            // Marks the segment so later layout passes show the saved crop instead of running
            // detection again.
            imageMetaData.setTriedAutoCrop(true);
            // stored as the crop task stores it, so the manual crop finds the corners before "done"
            storeSegment();
            // Forces the next confirm to run ManualCropTask even if no corner is touched.
            manualCropRequested = true;

            multiImageBitmaps.pointsByIndex = points;
            return multiImageBitmaps;
        }

        @Override
        protected void onPostExecute(ReceiptBitmaps multiImageBitmaps) {
            super.onPostExecute(multiImageBitmaps);
            // Shows croppedBitmap as decoded in loadBitmaps, stretched to the frame; setting it
            // triggers the other layout listeners.
            scaledBitmap = scaleBitmap(croppedBitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
            sourceImageView.setImageBitmap(scaledBitmap);

            // The frame-sized copies are no longer needed once the file and points are stored.
            multiImageBitmaps.recycleBitmaps();
            System.gc();
            autoCropDone = true;
        }
    }

    /**
     * Copies the bitmap into a four-channel 8-bit Mat, the layout OpenCV's bitmapToMat produces
     * for ARGB_8888 input.
     */
    private ScannedDocument detectDocument(Bitmap bitmap) {
        Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, mat);
        return this.imageProcessor.detect(mat, false, false);
    }

    /**
     * Does nothing if no task has started; cancel(true) also interrupts the running background
     * thread.
     */
    public void cancelAutoCrop() {
        if (autoCropTask != null) {
            autoCropTask.cancel(true);
        }
    }

    /**
     * Crops croppedBitmap with the polygon points, which are measured against scaledBitmap, while
     * a loading dialog is shown, then calls onCropFinished.
     */
    private class ManualCropTask extends AsyncTask<Void,Void,String> {
        private Map<Integer, PointF> points;

        ManualCropTask(Map<Integer, PointF> points) {
            this.points = points;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stores points against the same pair of bitmaps used for display, so the layout
            // listener can map them back into view coordinates.
            imageMetaData.setOpenCvPoints(imageProcessor.computeOpenCvPoints(croppedBitmap, scaledBitmap, points));

            // Crops from the segment's cropped file and records the new file's path as the
            // manipulated path.
            String croppedFilePath = imageProcessor.saveCroppedImage(getContext(), imageMetaData.getCroppedFile(), croppedBitmap, scaledBitmap, points);
            File file = new File(croppedFilePath);
            imageMetaData.setManipulatedFilePath(file.getPath());

            // update session with updated image cropped file
            storeSegment();
            return croppedFilePath;
        }

        @Override
        protected void onPostExecute(String file) {
            super.onPostExecute(file);
            // The dialog is dismissed before the host is notified.
            dismissDialog();
            if (cropCallbacks != null) {
                cropCallbacks.onCropFinished();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(getString(R.string.strauss_receipt_crop_progress));
        }
    }

    /**
     * Paints the background, or a fixed colour when there is none, and then the view itself; the
     * caller makes sure the width and height are positive, because createBitmap throws on zero.
     */
    private Bitmap captureViewBitmap(View view) {
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(viewBitmap);
        Drawable drawable = view.getBackground();

        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.strauss_black_recipt));
        }

        view.draw(canvas);

        return viewBitmap;
    }

    /**
     * Converts the detected corners into PointF and, as a side effect, sets the segment's
     * auto-crop flag and logs when edges were found.
     */
    private Map<Integer, PointF> pointsFromDocument(Bitmap bitmap, ScannedDocument scannedDocument) {
        List <PointF> points = new ArrayList<>();
        if(scannedDocument.points != null) {
            for (int i = 0; i < scannedDocument.points.length; i++) {
                org.opencv.core.Point corner = scannedDocument.points[i];
                points.add(new PointF((float) corner.x, (float) corner.y));
            }
            preferences.logEvent("Receipt", "Event_Crop_EdgeDetected");
            imageMetaData.setAutoCrop(true);
        } else {
            imageMetaData.setAutoCrop(false);

        }
        return resolvePoints(bitmap, points);
    }

    /**
     * Index order is top-left, top-right, bottom-left, bottom-right: for 500×800 that gives (0,0),
     * (500,0), (0,800) and (500,800).
     */
    private Map<Integer, PointF> defaultPoints(Bitmap bitmap) {
        Map<Integer, PointF> pointMap = new HashMap<>();
        pointMap.put(0, new PointF(0, 0));
        pointMap.put(1, new PointF(bitmap.getWidth(), 0));
        pointMap.put(2, new PointF(0, bitmap.getHeight()));
        pointMap.put(3, new PointF(bitmap.getWidth(), bitmap.getHeight()));
        return pointMap;
    }

    /**
     * Returns the view to its pre-layout state so setupLayoutListeners registers again and takes a
     * new snapshot, then reloads the segment and its images from storage.
     */
    public void reset() {
        autoCropDone = false;
        fullSourceBitmap = null;

        sourceImageView.setImageBitmap(null);
        sourceImageView.setImageDrawable(null);

        polygonView.setVisibility(View.INVISIBLE);
        progressScanContainer.setVisibility(View.VISIBLE);

        loadSessionFile();
        loadBitmaps();
    }

    /**
     * An invalid polygon skips cropping and reports onCropSaved at once.
     */
    public void onCropConfirm() {
        Map<Integer, PointF> pointFMap = polygonView.getPoints();
        if (!PolygonView.isValid(pointFMap)) {
            cropCallbacks.onCropSaved();
            return;
        }

        // crop again only when the points were touched or no manipulated file exists yet
        if(manualCropRequested || TextUtils.isEmpty(imageMetaData.getManipulatedFilePath())) {
            // Cleared before the task starts, so a second confirm without new touches does not
            // crop again.
            manualCropRequested = false;
            if (PolygonView.isValid(pointFMap)) {
                preferences.logEvent("Receipt", "Event_Crop_Done");
                new ManualCropTask(pointFMap).execute();
            }
        } else if (cropCallbacks != null) {
            cropCallbacks.onCropFinished();
        }
    }

    private void initViews(View rootView) {
        applyFont(rootView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor writes the session to preferences, so session and bitmaps are reloaded before
        // listeners are registered again, and the frame is laid out on the corners it stored.
        if (requestCode == REQUEST_CODE_CROP) {
            // retrieve session file and set cropped image data; "done" keeps the editor's crop
            // until the frame is dragged here
            reset();
            manualCropRequested = false;

            // reset cleared autoCropDone, so the listeners register again and place the polygon on
            // the reloaded corners.
            setupLayoutListeners();
            if (cropCallbacks != null) {
                // Tells the host which segment came back from the editor.
                cropCallbacks.onEditReturned(fileIndex);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callbacks stay null when the host does not implement CropCallbacks.
        if (context instanceof CropCallbacks) {
            cropCallbacks = (CropCallbacks) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.scanConfig = ServerConfigStore.fromContext(getContext());
        this.preferences2 = new PreferenceStore(getContext().getSharedPreferences("camera_v2", Context.MODE_PRIVATE));

        magnifierSize = getResources().getDimensionPixelSize(R.dimen.magnifier_size);
        magnifierThreshold = getResources().getDimensionPixelSize(R.dimen.magnifier_top_left_threshold_size_twiced);

        initImageProcessor();
        loadSessionFile();
        loadBitmaps();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strauss_capture_native_camera_api2_lobby_preview, container, false);
        // Binding has to happen before the click and touch listeners are set on the bound views.
        ButterKnife.bind(this, view);
        setClickListeners();

        polygonView.setOnTouchTopPointListener(this);
        initViews(view);

        return view;
    }

    private void setClickListeners() {
        doManualCrop.setOnClickListener(this::onCropClick);
        backImageButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running auto crop so it does not continue while the fragment is paused.
        cancelAutoCrop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Has no effect once autoCropDone is true.
        setupLayoutListeners();
    }

    // magnifier
    private int magnifierSize;
    /**
     * Size of the area near the image's top-left corner in which the magnifier moves to the right
     * side.
     */
    private float magnifierThreshold;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(final View v, final MotionEvent evt) {
        int action = evt.getAction();
        manualCropRequested = true;
        imageMetaData.setDoManualCrop(true);
        // Y value on screen where action occured
        float actionY = evt.getRawY();

        // X value on screen will need to be reset to accommodate margins
        final float actionX;

        // X value on screen where left action occurred
        final float actionRawX = evt.getRawX();

        // get absolute X, Y of bitmap on screen to avoid conflicts with action area
        int[] imageLocation = new int[2];
        sourceImageView.getLocationOnScreen(imageLocation);
        final float leftPosition = imageLocation[0];
        final float rightPosition = imageLocation[0] + sourceImageView.getWidth();

        // With the image at x 100 and 600 px wide, the right edge is 700, so a raw x of 50 becomes
        // 100 and 750 becomes 700.
        if (actionRawX < leftPosition) {
            actionX = leftPosition;
        } else if (actionRawX >= rightPosition) {
            actionX = rightPosition;
        } else {
            actionX = actionRawX;
        }

        // how far from the left of image is magnifier action
        float magnifierXdraw = Math.max(0, actionX - magnifierSize / 2);


        final float topPosition = imageLocation[1];
        final float bottomPosition = imageLocation[1] +  sourceImageView.getHeight();

        if (actionY < topPosition) {
            actionY = topPosition;
        } else if (actionY >= bottomPosition) {
            actionY = bottomPosition;
        }

        // how far from the top of image is magnifier action
        float magnifierYdraw = Math.max(0, actionY - DisplayUtils.dpToPx(42) - magnifierSize / 2);

        // if neither mode/action apply, jump out of this.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
            return true;

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Matrix bitmapScaling = new Matrix();
            bitmapScaling.postScale(1.8f, 1.8f);

            Log.d(TAG, "magnifierBitmap size = " + magnifierYdraw + magnifierSize + " when bitmap height is: " + fullSourceBitmap.getHeight());
            // The magnifier is shifted up and left so its square fits inside the snapshot;
            // createBitmap throws if the area goes past the bitmap.
            if ((int) magnifierYdraw + magnifierSize > fullSourceBitmap.getHeight())
                magnifierYdraw = Math.max(0, fullSourceBitmap.getHeight() - magnifierSize);
            // With a snapshot 1080 px wide, a size of 200 and x 950, x is moved to 880 so the
            // square stays inside the bitmap.
            if ((int) magnifierXdraw + magnifierSize > fullSourceBitmap.getWidth())
                magnifierXdraw = Math.max(0, fullSourceBitmap.getWidth() - magnifierSize);

            // The area is scaled by 1.8, so a 200 px source becomes 360 px.
            Bitmap magnifierBitmap = Bitmap.createBitmap(fullSourceBitmap, (int) magnifierXdraw,
                    (int) magnifierYdraw, magnifierSize, magnifierSize, bitmapScaling, true);
            cropImageMagnifier.setImageBitmap(magnifierBitmap);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropImageMagnifierContainer.getLayoutParams();
            // Touches inside the threshold on both axes, near the image's top-left, put the
            // magnifier on the right; all others put it on the left.
            if (evt.getRawX()<((sourceImageView.getX()) + magnifierThreshold)
                    && evt.getRawY()<((sourceImageView.getY()) + magnifierThreshold)) {
                //Move the magnifier container to the right
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            else
            {
                //Move the magnifier container to the left
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            cropImageMagnifierContainer.setLayoutParams(layoutParams);
            cropImageMagnifierContainer.requestLayout();
            cropImageMagnifierContainer.setVisibility(View.VISIBLE);
        }
        else if (action == MotionEvent.ACTION_UP) {
            // Logged once per drag, when the finger lifts.
            preferences.logEvent("Receipt", "Event_Crop_EdgeMove");

            cropImageMagnifier.setImageBitmap(null);
            cropImageMagnifierContainer.setVisibility(View.INVISIBLE);
        }
        else if (action == MotionEvent.ACTION_CANCEL) {
            cropImageMagnifier.setImageBitmap(null);
            cropImageMagnifierContainer.setVisibility(View.INVISIBLE);
        }

        return true;

    }

    /**
     * Implemented by the host activity and attached in onAttach; this fragment calls
     * onEditReturned, onCropSaved and onCropFinished.
     */
    public interface CropCallbacks {
        void onCropStarted();

        /**
         * Called after the editor returns, with the index of the segment that was edited.
         */
        void onEditReturned(int fileIndex);

        void onPointTouched(int selectedIndex);

        /**
         * Called when confirm finds the polygon points invalid and no crop is made.
         */
        void onCropSaved();
        /**
         * Called after a manual crop is saved, or when confirm finds no new crop is needed.
         */
        void onCropFinished();
    }
}
