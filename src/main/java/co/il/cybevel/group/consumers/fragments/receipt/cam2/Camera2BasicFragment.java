package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import app.bundle.AppInfoProvider;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.receipt.cam2.AutoFitTextureView;
import co.il.cybevel.group.consumers.activities.receipt.cam2.CameraPrefsKeys;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ImageSaver;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptCapturePreviewActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptHelpScreenActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptImageFiles;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptPreviewLobbyActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.SessionReceiptFile;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopupFullScreen;
import co.il.cybevel.group.consumers.components.ScanFlowPopupToast;
import co.il.cybevel.group.consumers.components.ScanFlowToast;
import co.il.cybevel.group.consumers.components.SegmentFile;
import co.il.cybevel.group.consumers.core.EventPoster;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Receipt camera on the Camera2 API. The preview runs in the texture view; each shot goes through
 * an ImageReader to ImageSaver, which keeps only the part inside the bounding box, and becomes a
 * segment of the SessionReceiptFile stored in the camera_v2 preferences. Narrow mode narrows the
 * box with the side separators and shows the bottom of the last part at the top, so a long receipt
 * is shot in overlapping parts; wide mode uses the whole frame. With a recapture index the new shot
 * replaces that segment and the screen closes.
 */
public class Camera2BasicFragment extends BaseFragment implements ImageSaver.ImageSaverCallback {
    public static final int SCAN_MODE_NARROW = 0;
    public static final int SCAN_MODE_WIDE = 1;

    private static final String ARG_SCAN_MODE = "arg_scan_mode";
    private static final String ARG_RECAPTURE_INDEX = "arg_recapture_index";
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_SEGMENT_PREVIEW = 2;
    /**
     * Height of the strip of the last part shown at the top in narrow mode, as a part of its
     * height.
     */
    private static final float PREVIEW_STRIP_RATIO = 0.15f;
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    ImageView helpIcon;
    ImageView leftIndicator;
    ImageView rightIndicator;
    View boundingBoxArea;
    ViewGroup rootView;
    ImageView backImageButton;
    AutoFitTextureView mTextureView;
    ViewGroup scanOverlay;
    FrameLayout sourceFrame;
    ImageView imageView;
    ImageView imageView2;
    Button pictureButton;
    Button continueButton;
    SegmentFile segmentFile;
    ProgressBar progressScan;
    ScanFlowToast scanToast;
    ScanFlowPopupToast scanPopupToast;
    ScanFlowErrorPopup scanPopupError;
    ScanFlowErrorPopupFullScreen scanFlowErrorPopupFullScreen;
    ImageView previewHeaderImage;
    ImageView previewBottomImage;
    View transparetnLeftSep;
    View transparetnRightSep;
    ViewGroup imgCameraButtonContainer;

    private int scanMode;
    private int recaptureIndex;
    private PreferenceStore sessionStore;
    private SessionReceiptFile sessionFile;
    private int maxSegments;

    private String cameraId;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder previewRequestBuilder;
    private ImageReader imageReader;
    private Size previewSize;
    private int sensorOrientation;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private final Semaphore cameraOpenCloseLock = new Semaphore(1);
    private boolean capturing = false;

    private File pendingFile;
    private ImageMetaData pendingMetaData;

    public static Camera2BasicFragment newInstance(int scanMode, int recaptureIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_SCAN_MODE, scanMode);
        args.putInt(ARG_RECAPTURE_INDEX, recaptureIndex);
        Camera2BasicFragment fragment = new Camera2BasicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    };

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraOpenCloseLock.release();
            cameraDevice = camera;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            cameraOpenCloseLock.release();
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            cameraOpenCloseLock.release();
            camera.close();
            cameraDevice = null;
            runOnUi(Camera2BasicFragment.this::showCameraError);
        }
    };

    private final ImageReader.OnImageAvailableListener onImageAvailableListener = reader -> {
        float[] box = boundingBoxInTexture();
        backgroundHandler.post(new ImageSaver(reader.acquireNextImage(), pendingFile, displayRotation(), sensorOrientation,
                box[0], box[1], box[2], box[3], mTextureView, this));
    };

    // session

    private boolean isRecapture() {
        return recaptureIndex >= 0;
    }

    /**
     * A recapture, or a screen recreated by the system, keeps the stored session; otherwise a new
     * one starts in this screen's mode.
     */
    private void loadSession(boolean recreated) {
        if (isRecapture() || recreated) {
            sessionFile = sessionStore.get(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
        }
        if (sessionFile == null || sessionFile.getSegments() == null || recaptureIndex >= sessionFile.getSegments().size()) {
            sessionFile = new SessionReceiptFile();
            sessionFile.setSessionId(AppInfoProvider.getSessionId(getContext()));
            sessionFile.setScanModeNarrow(scanMode == SCAN_MODE_NARROW);
            recaptureIndex = -1;
            sessionStore.putString(CameraPrefsKeys.SESSION_ID_KEY, sessionFile.getSessionId());
            saveSession();
        }
    }

    private void saveSession() {
        sessionStore.put(SessionReceiptFile.class.toString(), sessionFile);
    }

    // views

    private void bindClickListeners() {
        pictureButton.setOnClickListener(this::onPictureClicked);
        continueButton.setOnClickListener(this::onContinueClicked);
        helpIcon.setOnClickListener(v -> ReceiptHelpScreenActivity.start(getContext()));
        backImageButton.setOnClickListener(v -> handleBackPress());
        segmentFile.setOnClickListener(this::onSegmentFileClicked);
    }

    private void setupScanMode() {
        boolean narrow = sessionFile.isScanModeNarrow();
        int side = narrow ? getResources().getDimensionPixelSize(R.dimen.own8_camera_narrow_side) : 0;
        transparetnLeftSep.getLayoutParams().width = side;
        transparetnRightSep.getLayoutParams().width = side;
        transparetnLeftSep.requestLayout();
        transparetnRightSep.requestLayout();
        leftIndicator.setVisibility(narrow ? View.VISIBLE : View.INVISIBLE);
        rightIndicator.setVisibility(narrow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the number of parts and the continue button once there is one, and in narrow mode the
     * bottom of the last part at the top of the frame.
     */
    private void updateSegmentsState() {
        int count = sessionFile.getSegments().size();
        if (count > 0 && !isRecapture()) {
            segmentFile.setNumber(Integer.toString(count), false);
            segmentFile.show();
            continueButton.setVisibility(View.VISIBLE);
        } else {
            segmentFile.hide();
            continueButton.setVisibility(View.INVISIBLE);
        }

        Bitmap strip = count > 0 ? sessionFile.getSegments().get(count - 1).getSampleBottomBitmap() : null;
        if (sessionFile.isScanModeNarrow() && strip != null && !isRecapture()) {
            previewHeaderImage.setImageBitmap(strip);
            previewHeaderImage.setVisibility(View.VISIBLE);
        } else {
            previewHeaderImage.setImageDrawable(null);
            previewHeaderImage.setVisibility(View.GONE);
        }
        previewBottomImage.setVisibility(View.GONE);

        pictureButton.setEnabled(isRecapture() || count < maxSegments);
    }

    private void showCameraError() {
        scanFlowErrorPopupFullScreen.showWithDefaultTextSize(
                getString(R.string.own8_camera_error_title),
                getString(R.string.own8_camera_error_subtitle),
                R.drawable.app_wondering_face,
                getString(R.string.own8_camera_error_close),
                null,
                new ScanFlowErrorPopupFullScreen.FullScreenButtonsListener() {
                    @Override
                    public void onLeftClick() {
                        getActivity().finish();
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
        scanFlowErrorPopupFullScreen.show();
    }

    /**
     * The bounding box in texture view pixels: left, top, width, height.
     */
    private float[] boundingBoxInTexture() {
        int[] box = new int[2];
        int[] texture = new int[2];
        boundingBoxArea.getLocationOnScreen(box);
        mTextureView.getLocationOnScreen(texture);
        return new float[]{box[0] - texture[0], box[1] - texture[1], boundingBoxArea.getWidth(), boundingBoxArea.getHeight()};
    }

    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    // events

    private void onPictureClicked(View view) {
        if (capturing || cameraDevice == null || captureSession == null) {
            return;
        }
        capturing = true;
        progressScan.setVisibility(View.VISIBLE);
        pendingFile = ReceiptImageFiles.newImageFile(getContext());
        pendingMetaData = new ImageMetaData();
        captureStillPicture();
    }

    private void onContinueClicked(View view) {
        ReceiptPreviewLobbyActivity.start2(getContext());
    }

    private void onSegmentFileClicked(View view) {
        int last = sessionFile.getSegments().size() - 1;
        if (last >= 0) {
            ReceiptCapturePreviewActivity.startPreview(this, sessionFile.getSegments().get(last).getCroppedFile(), last, false, REQUEST_SEGMENT_PREVIEW);
        }
    }

    /**
     * Back closes an open popup first, then the camera screen.
     */
    public void handleBackPress() {
        if (scanPopupError.isShowing()) {
            scanPopupError.hide();
        } else {
            getActivity().finish();
        }
    }

    // ImageSaver callbacks, on the background thread

    @Override
    public void onCropBoundsCalculated(int width, int height, int orientatedLeft, int orientatedTop, int orientatedWidth, int orientatedHeight) {
        pendingMetaData.setOriginalWidth(width);
        pendingMetaData.setOriginalHeight(height);
        pendingMetaData.setFrameWidth(mTextureView.getWidth());
        pendingMetaData.setFrameHeight(mTextureView.getHeight());
        pendingMetaData.setCropWidth(orientatedWidth);
        pendingMetaData.setCropHeight(orientatedHeight);
    }

    @Override
    public void onImageSaved(Bitmap croppedBitmap) {
        ImageMetaData metaData = pendingMetaData;
        metaData.setOriginalFilePath(pendingFile.getAbsolutePath());
        metaData.setCroppedFile(pendingFile.getAbsolutePath());

        int stripHeight = Math.max(1, (int) (croppedBitmap.getHeight() * PREVIEW_STRIP_RATIO));
        metaData.setPreviewBitmap(Bitmap.createBitmap(croppedBitmap, 0, croppedBitmap.getHeight() - stripHeight, croppedBitmap.getWidth(), stripHeight));
        croppedBitmap.recycle();

        runOnUi(() -> onSegmentCaptured(metaData));
    }

    @Override
    public void onError() {
        runOnUi(() -> {
            capturing = false;
            progressScan.setVisibility(View.GONE);
            scanToast.setData(getString(R.string.own8_camera_save_error));
            scanToast.show();
            scanToast.setAutoDismissAfter(3);
        });
    }

    private void onSegmentCaptured(ImageMetaData metaData) {
        capturing = false;
        if (!isAdded()) {
            return;
        }
        progressScan.setVisibility(View.GONE);

        if (isRecapture()) {
            sessionFile.getSegments().set(recaptureIndex, metaData);
            saveSession();
            EventPoster.postReceiptFileRecapture(getContext(), recaptureIndex);
            getActivity().finish();
            return;
        }

        sessionFile.getSegments().add(metaData);
        saveSession();
        updateSegmentsState();

        // The last part allowed goes straight on to the crop screen.
        if (sessionFile.getSegments().size() >= maxSegments) {
            ReceiptPreviewLobbyActivity.start2(getContext());
        }
    }

    // camera

    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (backgroundThread == null) {
            return;
        }
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        backgroundThread = null;
        backgroundHandler = null;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks the first back camera, the largest JPEG size for the reader and a preview size of the
     * same aspect ratio that fits the view.
     */
    private void setUpCameraOutputs(CameraManager manager, int width, int height) throws CameraAccessException {
        for (String id : manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                continue;
            }
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                continue;
            }

            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareSizesByArea());
            imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            sensorOrientation = orientation == null ? 0 : orientation;
            // The sensor is landscape; in a portrait display the preview is rotated by 90 or 270.
            boolean swapped = sensorOrientation == 90 || sensorOrientation == 270;
            int viewWidth = swapped ? height : width;
            int viewHeight = swapped ? width : height;

            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), viewWidth, viewHeight,
                    MAX_PREVIEW_WIDTH, MAX_PREVIEW_HEIGHT, largest);

            if (swapped) {
                mTextureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
            } else {
                mTextureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
            }
            cameraId = id;
            return;
        }
    }

    @SuppressLint("MissingPermission")
    private void openCamera(int width, int height) {
        if (!hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            setUpCameraOutputs(manager, width, height);
            if (cameraId == null) {
                showCameraError();
                return;
            }
            configureTransform(width, height);
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            showCameraError();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    private void closeCamera() {
        try {
            cameraOpenCloseLock.acquire();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);

            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = session;
                            try {
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
                            } catch (CameraAccessException e) {
                                runOnUi(Camera2BasicFragment.this::showCameraError);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            runOnUi(Camera2BasicFragment.this::showCameraError);
                        }
                    }, null);
        } catch (CameraAccessException e) {
            runOnUi(this::showCameraError);
        }
    }

    private void captureStillPicture() {
        try {
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // ImageSaver turns the picture upright itself, so the JPEG keeps the sensor orientation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, 0);
            captureSession.capture(captureBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            onError();
        }
    }

    private int displayRotation() {
        return getActivity().getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Rotates the preview in the texture view to the display rotation, for landscape displays.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (mTextureView == null || previewSize == null || getActivity() == null) {
            return;
        }
        int rotation = displayRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (rotation == Surface.ROTATION_180) {
            matrix.postRotate(180, centerX, centerY);
        }
        mTextureView.setTransform(matrix);
    }

    /**
     * The smallest size at least as big as the view, with the aspect ratio of the picture; else
     * the largest smaller one; else the first size offered.
     */
    private static Size chooseOptimalSize(Size[] choices, int viewWidth, int viewHeight, int maxWidth, int maxHeight, Size aspectRatio) {
        java.util.List<Size> bigEnough = new java.util.ArrayList<>();
        java.util.List<Size> notBigEnough = new java.util.ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= viewWidth && option.getHeight() >= viewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (!bigEnough.isEmpty()) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (!notBigEnough.isEmpty()) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        }
        return choices[0];
    }

    static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    // fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanMode = getArguments().getInt(ARG_SCAN_MODE, SCAN_MODE_NARROW);
        recaptureIndex = getArguments().getInt(ARG_RECAPTURE_INDEX, -1);
        sessionStore = new PreferenceStore(getContext().getSharedPreferences(CameraPrefsKeys.PREFS_NAME, Context.MODE_PRIVATE));
        maxSegments = ServerConfigStore.fromContext(getContext()).getIntOrDefault("MaxContinueImageCapute", 7);
        loadSession(savedInstanceState != null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.own8_camera2_basic_fragment, container, false);
        ButterKnife.bind(this, view);
        bindClickListeners();
        setupScanMode();
        updateSegmentsState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen(sessionFile.isScanModeNarrow() ? "ReceiptCameraNarrowScreen" : "ReceiptCameraWideScreen");
        startBackgroundThread();
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        stopBackgroundThread();
        capturing = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mTextureView.isAvailable()) {
                    openCamera(mTextureView.getWidth(), mTextureView.getHeight());
                }
            } else {
                showCameraError();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Choosing to recapture the previewed part drops it from the session, to be shot again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEGMENT_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            int index = data.getIntExtra(ReceiptCapturePreviewFragment.RESULT_FILE_INDEX, -1);
            if (index >= 0 && index < sessionFile.getSegments().size()) {
                sessionFile.getSegments().remove(index);
                saveSession();
                updateSegmentsState();
            }
        }
    }
}
