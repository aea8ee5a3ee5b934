/*
 * Runs the shared part of a receipt-scanning camera screen. It asks for camera, storage and
 * location permissions and loads a scan configuration from the server. It lets the capture button
 * work only while the orientation sensor reports the phone as held flat enough. After bindViews,
 * control runs as a chain: intro video popup, then configuration fetch, then supported-networks
 * notice, then the help screen. Dialog callbacks move the chain on, and tagged fragments are
 * looked up first so that only one popup shows at a time. The currentMode string, either "again"
 * or "merge_another", sets the header text, the help layout and the preview panel; image lists and
 * help flags live in instance state and a private preferences store.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam1;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.lib.media.SoundPlayer;
import app.bundle.AppInfoProvider;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.YoutubeVideoActivity;
import co.il.cybevel.group.consumers.activities.receipt.shared.CircleDotView;
import co.il.cybevel.group.consumers.activities.receipt.shared.ImageProcessor;
import co.il.cybevel.group.consumers.activities.receipt.shared.OrientationSensor;
import co.il.cybevel.group.consumers.analytics.ServerEventTracker;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.dialogs.AlertBoxDialog2;
import co.il.cybevel.group.consumers.dialogs.CheckBoxAlertDialogFragment;
import co.il.cybevel.group.consumers.dialogs.OcrScribblePopupFragment;
import co.il.cybevel.group.consumers.entities.ServerConfiguration;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.entities.receipt.ReceiptSessionInfo;
import co.il.cybevel.group.consumers.entities.receipt.ScanReceiptConfiguration;
import co.il.cybevel.group.consumers.fragments.receipt.LoadingDialogFragment;
import co.il.cybevel.group.consumers.fragments.receipt.PreviewReceiptsFragment;
import co.il.cybevel.group.consumers.view.HUDCanvasView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mint.view.animation.HelpArrowAnimation;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptCameraBaseActivity extends HelpEnabledActivity implements CheckBoxAlertDialogFragment.CheckBoxDialogListener, ImageProcessor.ImageProcessorListener, OrientationSensor.OrientationListener, OcrScribblePopupFragment.PopupListener, AlertBoxDialog2.AlertBoxListener {
    /**
     * Serves both as the log tag and as the name of the private shared-preferences file that
     * sessionPrefs wraps.
     */
    public final static String RECEIPT_SCREEN_TAG = "ReceiptScreen";
    public static final String CONTINUES_BLUR_KEY = "continues_blur";
    public static final String CAPTURE_COUNT_KEY = "capture_count";
    public final static String CURRENT_MODE_KEY = "Current_mode";
    public final static String IMAGE_LIST_KEY = "Image_List";
    public final static String IMAGE_METADATA_LIST_KEY = "Image_Metadata_List";
    private final static String IMAGE_LIST_STATE_KEY = "ImageListKey";
    public final static String SESSION_ID_KEY = "sessionId";
    public final static String IS_LARGE_SCAN_KEY = "isLargeScan";
    /**
     * These preference keys store "already shown" flags. They are read with a default of true, so
     * a renamed key shows its popup or help screen once more.
     */
    public final static String SHOW_INTRO_VIDEO_KEY = "showIntroVideo_9";
    public final static String SHOW_HELP_SCREEN_KEY = "showHelpScr1_3";
    public final static String SHOW_HELP_REGULAR_RECEIPT_KEY = "showHelpScr1_regular_receipt_3";
    public final static String SHOW_HELP_ONLINE_RECEIPT_KEY = "showHelpScr1_online_recipt_3";
    /**
     * requestCameraPermissions and onRequestPermissionsResult both use the literal 2, which equals
     * this value, so the three must stay in step.
     */
    private final static int PERMISSIONS_REQUEST_CODE = 2;
    private final static int SINGLE_CAPTURE = 1;
    private final static int MULTI_CAPTURE = 2;
    /**
     * onActivityResult acts only on results that carry this request code, and it reads the new
     * mode from the "result" extra.
     */
    static final int REQUEST_CODE_CAPTURE = 651;
    /**
     * These ids go into popup fragments and come back through the listener callbacks (onConfirm,
     * onCancel, onDismissed, onBackPressed2), telling them which popup answered.
     */
    protected final static int POPUP_INTRO_VIDEO = 1;
    protected final static int POPUP_EXIT_CONFIRM = 2;
    protected final static int POPUP_HOLD_STEADY = 3;
    protected final static int POPUP_SCAN_PRECHECK = 4;
    //Constants
    private static final long HELP_DELAY_MS = 1000;
    private static final String NETWORKS_FRAGMENT_TAG = "networksFRAG";
    private static final String BACK_CONFIRM_POPUP_TAG = "showBackConfirmPopup";
    /**
     * Updated only through onBusyChanged, which the image processor listener interface calls.
     */
    protected boolean busy = false;
    //UI Elements
    protected android.view.View rootView;
    protected View cameraContainer;
    protected View boundingBox;
    protected View topSeparator;
    protected View leftSeparator;
    protected View rightSeparator;
    protected RelativeLayout imagePreviewContainer;
    protected Button cameraButton;
    protected ImageView firstHelpArrow;
    protected ImageView secondHelpArrow;
    protected android.view.View lineRight;
    protected android.view.View lineLeft;
    protected RelativeLayout cameraButtonContainer;
    /**
     * Created on the first onResume on the worker thread's looper and kept for the life of the
     * activity.
     */
    protected ImageProcessor blurProcessor;
    protected ServerEventTracker receiptAnalytics;
    /**
     * Mode strings used throughout are "again", "merge_another" and "finish_him". An intent with
     * no mode extra keeps the current mode.
     */
    protected String currentMode = "again";
    /**
     * Not changed in this class; it is only carried through saved instance state.
     */
    protected int captureCount = 0;
    /**
     * Created with the activity on the main looper. It runs the delayed hide of the orientation OK
     * indicator.
     */
    Handler uiHandler = new Handler();
    /**
     * While true, onOrientationChanged shows no hold-steady warning and counts no steady readings.
     * The steady timer's onFinish clears it, and onNewIntent sets it again for a new session.
     */
    protected boolean firstRun = true;
    //State variables
    private boolean captureBlocked = false;
    private CircleDotView ballView;
    protected double pitchDegrees;
    /**
     * A five-second grace period, created in onCreate and onNewIntent but started only after a
     * successful configuration fetch. It is set back to null once it finishes.
     */
    private CountDownTimer steadyTimer;
    /**
     * One reference shared by two timers. It first counts the server idle threshold down to the
     * help-arrow animation, and then counts the ten seconds until the arrows are hidden.
     * hideHelpArrows cancels whichever one it holds.
     */
    private CountDownTimer idleTimer;
    /**
     * Counts readings in a row that are within the angle limit while no popup, open panel or help
     * screen is in the way. Any out-of-range reading sets it back to zero.
     */
    private int steadyFrameCount;
    private TextView pageNumberText;
    private RadioGroup areaRadioGroup;
    private RadioButton wideReceiptRadioButton;
    private View typeToggleContainer;
    /**
     * Also bound to the main looper; onOrientationChanged uses it to post ball redraws.
     */
    Handler mainHandler = new Handler();
    private SlidingUpPanelLayout slidingPanel;
    private ViewGroup listDragger;
    private HUDCanvasView hudView;
    private OrientationSensor gyroSensor;
    /**
     * Started in onResume and stopped in onDestroy. Its looper drives blurProcessor.
     */
    private HandlerThread workerThread;
    private ImageView orientationOkIndicator;
    private SoundPlayer soundPlayer;
    /**
     * Read once in onCreate from the remote flag; a missing value counts as false.
     */
    private boolean gyroDisabled = false;
    /**
     * Set when the instructions video is launched, so that onResume fetches the configuration once
     * on return and then clears the flag.
     */
    private boolean fetchConfigOnResume = false;

    /**
     * Refreshed by checkPermissions and onRequestPermissionsResult. The camera and storage flags
     * gate the intro video, the configuration fetch and the networks notice.
     */
    private boolean cameraPermissionMissing;
    private boolean storagePermissionMissing;
    private boolean locationPermissionMissing;
    protected PreferenceStore sessionPrefs;
    protected ServerConfigStore remoteConfig;
    protected OcrScribblePopupFragment ocrPopup;
    /**
     * Holds the loading dialog from showLoadingDialog. While it is non-null, tilt warnings, steady
     * counting and new OCR popups are all skipped; dismissVideoUpgradePopup sets it back to null.
     */
    protected LoadingDialogFragment videoUpgradePopup;

    /**
     * Built in bindViews. It is removed before every repost so that only one pending hide exists
     * at a time.
     */
    Runnable orientationOkHider;
    /**
     * One instance is kept so that enableCaptureButton can reattach it after disableCaptureButton
     * clears the button's listener.
     */
    private View.OnClickListener cameraButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            onCameraButtonClick();
        }
    };
    protected int screenHeightPx;
    protected int screenWidthPx;
    protected ScanReceiptConfiguration scanConfiguration;

    /**
     * Static, so the value setupBallView reads from remote config carries over to later instances
     * in the same process. The default is 24 degrees.
     */
    private static int captureAngleThreshold = 24;
    private static int orientationOkDelayMs = 1500;
    private static int idleDelayMs = 1500;

    /**
     * Evaluates to 1500 / 50 = 30 readings at class load time. Later changes to
     * orientationOkDelayMs do not update it.
     */
    private static int orientationStableCount = orientationOkDelayMs / 50;
    /**
     * Paths and metadata are kept as parallel lists: a retake result removes the last entry of
     * each together.
     */
    protected ArrayList<String> imagePaths;
    protected ArrayList<ImageMetaData> imageMetaData;


    /**
     * Logs an event, then slides the first arrow for 500 ms. When the slide ends, the second arrow
     * fades in and a ten-second timer hides both arrows.
     */
    private void startHelpArrowAnimation() {
        analyticsTracker.trackEvent("SmartLogics", "Event_HelpArrow");
        // The start and end points are multiples of the one_dp_size dimension, so the motion
        // scales with screen density.
        final Animation animation = new HelpArrowAnimation(firstHelpArrow, 0, getResources().getDimension(R.dimen.one_dp_size) * 102, getResources().getDimension(R.dimen.one_dp_size) * 82, getResources().getDimension(R.dimen.one_dp_size) * 102); //to set animation starting, ending points

        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                firstHelpArrow.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secondHelpArrow.animate().alpha(1).setDuration(400);
                secondHelpArrow.setVisibility(android.view.View.VISIBLE);

                // Replaces the config idle timer in the shared field, so a later hideHelpArrows
                // cancels this hide countdown instead.
                idleTimer = new CountDownTimer(10000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        hideHelpArrows();
                    }
                };

                idleTimer.start();
            }
        });

        firstHelpArrow.startAnimation(animation);
    }


    /**
     * Records all three missing flags, but only camera or storage being missing triggers a
     * request. When the system asks for a camera rationale, the explanation dialog comes first;
     * otherwise the request goes out directly.
     */
    private void checkPermissions() {
        cameraPermissionMissing = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        storagePermissionMissing = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        locationPermissionMissing = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;

        if (storagePermissionMissing || cameraPermissionMissing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionExplanation();
            } else {
                requestCameraPermissions();
            }
        }
    }

    /**
     * Asks only for the permissions flagged as missing. Location rides along with a camera or
     * storage request and is never requested alone from here.
     */
    private void requestCameraPermissions() {

        List<String> permissionsList = new ArrayList<String>();

        if (cameraPermissionMissing) {
            permissionsList.add(Manifest.permission.CAMERA);
        }

        if (storagePermissionMissing) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (locationPermissionMissing) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }


        String[] permissions = permissionsList.toArray(new String[permissionsList.size()]);

        ActivityCompat.requestPermissions(this, permissions, 2);
    }

    //
    // UI operations
    //

    private void disableCaptureButton() {
        // With no listener the button does nothing, and the volume keys do nothing either, because
        // onKeyDown routes them through performClick.
        cameraButton.setBackgroundResource(R.drawable.strauss_ocr_camera_button_disabled);
        cameraButton.setOnClickListener(null);

        // Under a precheck block the sensor is stopped as well; otherwise a later good orientation
        // reading would call enableCaptureButton again.
        if (captureBlocked) {
            gyroSensor.stop();
        }
    }

    private void enableCaptureButton() {
        cameraButton.setBackgroundResource(R.drawable.strauss_ocr_camera_button);
        cameraButton.setOnClickListener(cameraButtonListener);

    }

    /**
     * Because the shared idle timer is cancelled here, tapping the preview, toggling the area,
     * opening help or pausing before the idle threshold passes stops the arrows from ever
     * appearing.
     */
    private void hideHelpArrows() {
        firstHelpArrow.setVisibility(android.view.View.INVISIBLE);
        secondHelpArrow.setVisibility(android.view.View.INVISIBLE);
        if (idleTimer != null) {
            idleTimer.cancel();
        }
    }

    private void setupBallView() {
        // The remote value, if present, replaces the static threshold used by every later
        // orientation check.
        captureAngleThreshold = remoteConfig.getIntOrDefault("AndroidOcrCaptureAngle", captureAngleThreshold);

        int containerWidth = getResources().getDimensionPixelSize(R.dimen.strauss_recipt_camera_ball_container_dimen_width);
        int containerHeight = getResources().getDimensionPixelSize(R.dimen.strauss_recipt_camera_ball_container_dimen_height);
        int circleSize = getResources().getDimensionPixelSize(R.dimen.strauss_recipt_camera_ball_dimen);
        // The dot starts at the centre of the button container, and its radius is half the ball
        // dimension.
        ballView = new CircleDotView(this, containerWidth / 2, containerHeight / 2, circleSize / 2);
        cameraButtonContainer.addView(ballView);
        ballView.invalidate();
        if (Build.VERSION.SDK_INT >= 21) {
            ballView.setElevation(10);
        }
        // Without an orientation sensor, the ball stays hidden from the start.
        if (!gyroSensor.isAvailable()) {
            ballView.setVisibility(android.view.View.INVISIBLE);
        }
    }

    /**
     * Tapping the drag handle expands a collapsed panel. While the panel slides, the handle fades
     * and any OCR popup is closed. Expanding logs an analytics event with the session id, and
     * collapsing scrolls the preview list to its end.
     */
    private void setupSlidingPanel() {
        listDragger.setClickable(true);
        listDragger.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }
        });

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(android.view.View panel, float slideOffset) {
                // The slide offset goes from 0 when collapsed to 1 when expanded, so the handle is
                // fully opaque when closed and invisible when open.
                listDragger.setAlpha(1 - slideOffset);
                dismissOcrPopup();
            }

            @Override
            public void onPanelStateChanged(android.view.View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(RECEIPT_SCREEN_TAG, "onPanelStateChanged " + newState);

                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    Bundle extras = new Bundle();
                    extras.putString(SESSION_ID_KEY, sessionPrefs.getString(SESSION_ID_KEY, ""));
                    analyticsTracker.trackEvent("Receipt", "Event_ViewPreviousShot", extras);
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    PreviewReceiptsFragment f = (PreviewReceiptsFragment) getSupportFragmentManager().findFragmentByTag("PreviewReceiptsFragment");
                    if (f != null) {
                        f.getScrollRootView().fullScroll(android.view.View.FOCUS_DOWN);
                    }
                }
            }
        });
    }

    /**
     * Only builds the timer. The fetch success handler starts it, and onFinish ends the first-run
     * grace by clearing firstRun and closing the precheck popup.
     */
    private void createSteadyTimer() {
        steadyTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissOcrPopup();
                firstRun = false;
                steadyTimer = null;
            }


        };
    }

    /**
     * Opens this app's system details page so that the user can grant permissions there, then
     * finishes the activity.
     */
    private void openAppSettings(android.view.View view) {
        Intent settingsIntent = new Intent();

        settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        settingsIntent.setData(uri);
        startActivity(settingsIntent);

        finish();
    }

    /**
     * Relaunches with the same intent so that setup runs again with the permissions just granted.
     */
    private void restartActivity() {
        finish();
        startActivity(getIntent());
    }

    private void dismissOcrPopup() {
        String popupTag = OcrScribblePopupFragment.TAG;

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment f = fragmentManager.findFragmentByTag(popupTag);

        // Dismisses only when the tagged fragment is a dialog and CustomApplication.isActive()
        // returns true; otherwise the popup is left in place.
        if ((f instanceof DialogFragment) && (CustomApplication.isActive())) {
            ((DialogFragment) f).dismiss();
        }
    }

    /**
     * A new session starts only when the image list exists and is empty, so returning with pages
     * already taken keeps the stored session id.
     */
    private void startNewSession() {
        if (imagePaths != null && imagePaths.size() == 0) {

            String sid = AppInfoProvider.getSessionId(this);

            sessionPrefs.putString(SESSION_ID_KEY, sid);


            Bundle extras = new Bundle();
            extras.putString(SESSION_ID_KEY, sid);
            receiptAnalytics.trackEvent("Receipt", "Start", extras);
        }
    }

    /**
     * Rounds half away from zero through the decimal text of the float, and NaN gives 0. For
     * example, 0.25f with one place goes through "0.25" to 0.3, and -0.25f gives -0.3.
     */
    public static float roundFloat(float f, int decimalPlace) {
        BigDecimal bd = null;
        if (Float.isNaN(f))
            return 0;
        else
            bd = new BigDecimal(Float.toString(f));

        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * A wide receipt uses the full width, so the guide lines get no margins. Otherwise they are
     * inset by the same left and right dimensions that onCaptureAreaToggled uses for the side
     * separators.
     */
    private void updateHelpLineMargins() {
        if (wideReceiptRadioButton.isChecked()) {

            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) lineRight.getLayoutParams();
            lparams.setMargins(0, 0, 0, 0);
            lineRight.setLayoutParams(lparams);

            lparams = (RelativeLayout.LayoutParams) lineLeft.getLayoutParams();
            lparams.setMargins(0, 0, 0, 0);
            lineLeft.setLayoutParams(lparams);
        } else {

            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) lineRight.getLayoutParams();
            lparams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.strauss_recipt_not_capture_area_right), 0);
            lineRight.setLayoutParams(lparams);

            lparams = (RelativeLayout.LayoutParams) lineLeft.getLayoutParams();
            lparams.setMargins(getResources().getDimensionPixelSize(R.dimen.strauss_recipt_not_capture_area_left), 0, 0, 0);
            lineLeft.setLayoutParams(lparams);
        }
    }

    /**
     * The "finish_him" mode changes no layout here. The radio button is then brought into line
     * with the stored large-scan flag.
     */
    private void updateCaptureState() {
        if (currentMode.equals("merge_another")) {
            showMergeAnotherState();
        } else if (currentMode.equals("again")) {
            showAgainState();
        } else if (currentMode.equals("finish_him")) {

        }

        wideReceiptRadioButton.setChecked(isLargeScan());
    }


    /**
     * Confirming sends POPUP_EXIT_CONFIRM back to onConfirm, which finishes the activity;
     * cancelling keeps the scan going.
     */
    private void showExitConfirmation() {
        String msg = getString(R.string.strauss_receipt_exit_are_you_sure);
        String title = getString(R.string.strauss_receipt_exit_are_you_sure_title);

        String negativeText = getString(R.string.cancel_button);
        String positiveText = getString(R.string.ok_button);

        String popupTag = BACK_CONFIRM_POPUP_TAG;

        FragmentTransaction ft2 = beginDialogTransaction(popupTag);
        DialogFragment alertDialogFragment = AlertBoxDialog2.newInstance(title, msg, positiveText, negativeText, null, POPUP_EXIT_CONFIRM);

        alertDialogFragment.setCancelable(true);
        alertDialogFragment.show(ft2, popupTag);
    }

    /**
     * The dialog cannot be cancelled, so the user must either accept, which sends the permission
     * request, or deny, which closes the screen.
     */
    private void showPermissionExplanation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.strauss_permission_camera_explain_title);
        builder.setMessage(R.string.strauss_permission_camera_explain_desc);
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                requestCameraPermissions();
            }
        });
        builder.setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Each help key shows its help at most once, because the flag is cleared before showing. For
     * the main help screen the server configuration can force it, and that force is used up by
     * clearing it on the in-memory configuration. The help opens by simulating a tap on the
     * inherited help image.
     */
    private void showHelpIfNeeded(String helpPref) {
        boolean showHelp = sessionPrefs.getBoolean(helpPref, true);

        if (helpPref.equals(SHOW_HELP_SCREEN_KEY)) {
            showHelp = showHelp || (scanConfiguration != null && scanConfiguration.isShowHelpCaptureScreen());
            if (scanConfiguration != null)
                scanConfiguration.setShowHelpCaptureScreen(false);
        }


        sessionPrefs.putBoolean(helpPref, false);

        if (showHelp) {
            dismissOcrPopup();
            helpImage.performClick();
        }
    }

    /**
     * onDecline and onConfirm2 both go on to the main help check, so the chain continues however
     * that dialog is closed.
     */
    @Override
    public void onDecline(Bundle payload) {
        showHelpIfNeeded(SHOW_HELP_SCREEN_KEY);
    }

    /**
     * The checkbox means "don't show again", so a checked box stores false for
     * showSupportedNetworks.
     */
    @Override
    public void onCheckChanged(boolean checked) {
        sessionPrefs.putBoolean("showSupportedNetworks", !checked);
    }

    /**
     * Cancelling the intro popup skips the video and goes straight to the configuration fetch.
     */
    @Override
    public void onCancel(Bundle payload) {
        int id = payload.getInt(AlertBoxDialog2.ID_KEY, -1);
        if (id == POPUP_INTRO_VIDEO) {
            fetchScanConfiguration();
        }
    }

    /**
     * A dismissed intro popup runs the intro check again. Its flag has already been cleared by
     * then, so that call moves on to the configuration fetch.
     */
    @Override
    public void onDismissed(int payload) {
        if (payload == POPUP_INTRO_VIDEO) {
            showIntroVideoIfNeeded();
        }
    }

    /**
     * The intro popup is stored in ocrPopup under the OCR popup tag. dismissOcrPopup therefore
     * closes it as well, and showOcrMessage does not stack a second popup over it.
     */
    private void showVideoUpgradePopup() {

        String popupTag = OcrScribblePopupFragment.TAG;

        FragmentTransaction ft = beginDialogTransaction(popupTag);

        ocrPopup = OcrScribblePopupFragment.newInstance(getString(R.string.strauss_receipt_show_video_upgrade), true, getString(R.string.strauss_receipt_show_video_upgrade_full_text), false, getString(R.string.strauss_receipt_show_video_text), true, POPUP_INTRO_VIDEO);

        analyticsTracker.trackScreen("ReceiptTutorialWelcome");
        ocrPopup.setCancelable(true);
        ocrPopup.show(ft, popupTag);
    }

    private void showIntroVideoIfNeeded() {


        // Without camera permission nothing happens, and the chain waits for the restart that
        // follows a grant.
        if (!cameraPermissionMissing) {
            boolean showIntro = sessionPrefs.getBoolean(SHOW_INTRO_VIDEO_KEY, true);

            // Cleared before the decision is made, so the intro video is offered only once.
            sessionPrefs.putBoolean(SHOW_INTRO_VIDEO_KEY, false);

            if (showIntro) {
                showVideoUpgradePopup();
            } else {
                fetchScanConfiguration();
            }
        }

    }

    /**
     * Runs only when camera and storage are both granted. On errorCode 0 it parses "body" into the
     * configuration. It then updates the stored session thresholds and either blocks capture or
     * starts the timers and the networks notice. A non-zero errorCode, or any exception other than
     * a JSON one, finishes the activity.
     */
    protected void fetchScanConfiguration() {
        if (!cameraPermissionMissing && !storagePermissionMissing) {
            apiClient.getScanReceiptMetadata(new ErrorResponseHandler(this, true, false) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);

                    String response = new String(responseBody);
                    try {

                        JSONObject j = new JSONObject(response);

                        if (j.getInt("errorCode") == 0) {

                            Gson gson = new Gson();

                            scanConfiguration = gson.fromJson(j.get("body").toString(), ScanReceiptConfiguration.class);

                            // Reads the session info that saveSessionInfo stored under the
                            // class-name key, then writes it back with thresholds taken from the
                            // new configuration.
                            ReceiptSessionInfo receiptSessionInfo = sessionPrefs.getObject(ReceiptSessionInfo.class.toString(), ReceiptSessionInfo.class);

                            receiptSessionInfo.initThresholds(scanConfiguration);

                            sessionPrefs.putObject(ReceiptSessionInfo.class.toString(), receiptSessionInfo);

                            // When scanning is not allowed, the precheck message is shown, and the
                            // block flag is set before the button is disabled so that the sensor
                            // is stopped as well.
                            if (!scanConfiguration.getPrecheck().getScanAllow()) {
                                showOcrMessage(scanConfiguration.getPrecheck().getMessage(), POPUP_SCAN_PRECHECK);

                                captureBlocked = true;
                                disableCaptureButton();
                            } else {

                                String message = scanConfiguration.getPrecheck().getMessage();

                                showOcrMessage(message, POPUP_SCAN_PRECHECK);

                                if (steadyTimer != null) {
                                    steadyTimer.start();
                                }


                                // The threshold is in seconds. For example, 20 gives a 20000 ms
                                // countdown, after which the help arrows animate unless
                                // hideHelpArrows cancelled the timer first.
                                idleTimer = new CountDownTimer(scanConfiguration.getIdleTimeThreshold() * 1000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        startHelpArrowAnimation();
                                    }
                                };

                                idleTimer.start();


                                showSupportedNetworksNotice();
                            }

                        } else {
                            finish();
                        }
                    } catch (JSONException ignored) {


                    } catch (Exception ignored) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Fades the OK indicator in over 200 ms and plays the confirmation sound. Removing the pending
     * hide first makes repeated calls restart the 1500 ms hide delay instead of adding more.
     */
    private void showOrientationOkFeedback() {
        orientationOkIndicator.animate().setDuration(200).alpha(1);

        soundPlayer.play(this, R.raw.device_orientation_ok_sound);

        uiHandler.removeCallbacks(orientationOkHider);
        uiHandler.postDelayed(orientationOkHider, orientationOkDelayMs);
    }

    /**
     * When no SupportedNetworks entry exists in the remote configuration, this shows neither the
     * notice nor the help screen. The notice text ends with that entry's value.
     */
    private void showSupportedNetworksNotice() {
        if (!cameraPermissionMissing && !storagePermissionMissing) {
            ServerConfiguration serverConfiguration = remoteConfig.getConfiguration("SupportedNetworks");
            if (serverConfiguration != null) {
                boolean showSupportedNetworks = sessionPrefs.getBoolean("showSupportedNetworks", true);

                if (showSupportedNetworks) {
                    DialogFragment alert = CheckBoxAlertDialogFragment.newInstance(getString(R.string.strauss_notice), getString(R.string.strauss_receipt_avaliable_network_warn) + " " + serverConfiguration.getValue(), null, getString(R.string.close_text), getString(R.string.strauss_dont_show_again_text));

                    alert.setCancelable(true);
                    alert.show(getSupportFragmentManager(), NETWORKS_FRAGMENT_TAG);

                    analyticsTracker.trackScreen("ReceiptNoticePopup");
                } else {
                    showHelpIfNeeded(SHOW_HELP_SCREEN_KEY);
                }
            }
        }
    }

    /**
     * Shows a non-cancellable OCR popup only when no loading dialog, open panel, tagged popup or
     * visible help screen is in the way. The OK indicator is always cleared, even when the popup
     * is skipped.
     */
    private void showOcrMessage(String message, int popupId) {
        FragmentManager fm = getSupportFragmentManager();
        String popupTag = OcrScribblePopupFragment.TAG;

        Fragment fPopup = fm.findFragmentByTag(popupTag);

        if (fPopup == null) {
            fPopup = fm.findFragmentByTag(NETWORKS_FRAGMENT_TAG);
        }

        if (fPopup == null) {
            fPopup = fm.findFragmentByTag(BACK_CONFIRM_POPUP_TAG);
        }


        if ((videoUpgradePopup == null) && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) && (fPopup == null) && (helpLayout.getVisibility() != android.view.View.VISIBLE)) {

            FragmentTransaction ft = beginDialogTransaction(popupTag);

            // The precheck popup uses the cropping image, and every other id, such as hold-steady,
            // uses the other image.
            int imageId = -1;
            if (popupId == POPUP_SCAN_PRECHECK) {
                imageId = R.drawable.app_bg_cropping;
            } else {
                imageId = R.drawable.app_bg_keepstraignt;
            }

            ocrPopup = OcrScribblePopupFragment.newInstanceWithOptions(message, false, "", true, "", false, false, popupId, imageId, false, false);

            // Because the popup cannot be cancelled, the back button reaches the activity only
            // through onBackPressed2.
            ocrPopup.setCancelable(false);
            ocrPopup.show(ft, popupTag);
        }

        uiHandler.removeCallbacks(orientationOkHider);
        orientationOkIndicator.setAlpha(0);
    }

    //
    // Receipt scan operations
    //

    private void saveSessionInfo() {
        // Overwrites any stored session info with a fresh object. The next configuration fetch
        // then sets its thresholds.
        ReceiptSessionInfo session = new ReceiptSessionInfo();
        sessionPrefs.putObject(ReceiptSessionInfo.class.toString(), session);
    }

    /**
     * Reports an event through the logger that the application object exposes; this runs each time
     * bindViews runs.
     */
    private void logScanShoppingList() {
        ((CustomApplication) getApplication()).getFacebookLogger().logEvent("ScanShoppingList");
    }

    @Override
    public void onBackPressed2(int payload) {
        // Back pressed inside the hold-steady or precheck popup is handled as back on the activity
        // itself.
        if ((payload == POPUP_HOLD_STEADY) || (payload == POPUP_SCAN_PRECHECK)) {
            onBackPressed();
        }
    }

    @Override
    public void onConfirm(Bundle payload) {
        int id = payload.getInt(AlertBoxDialog2.ID_KEY, -1);

        // Confirming the exit popup closes the screen, and confirming the intro popup starts the
        // instructions video.
        if (id == POPUP_EXIT_CONFIRM) {
            finish();
        } else if (id == POPUP_INTRO_VIDEO) {
            playInstructionsVideo();
        }

    }

    public boolean isLargeScan() {
        return sessionPrefs.getBoolean(IS_LARGE_SCAN_KEY, false);
    }

    @Override
    public void onConfirm2(Bundle payload) {
        showHelpIfNeeded(SHOW_HELP_SCREEN_KEY);
    }

    @Override
    public void onShowVideoClicked(int requestCode) {

    }

    /**
     * Without a configured link, the video is skipped and the configuration is fetched at once, so
     * the chain still continues.
     */
    private void playInstructionsVideo() {
        String videoUrl = remoteConfig.getString("ReceiptInstructionsYoutubeLink");

        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = YoutubeVideoActivity.createIntent(this, videoUrl, "intro");
            startActivity(intent);
            // The video pauses this screen, so the configuration is fetched on resume.
            fetchConfigOnResume = true;
        } else {
            fetchScanConfiguration();
        }
    }

    /**
     * Setting the field back to null also lets tilt warnings and steady counting resume.
     */
    protected void dismissVideoUpgradePopup() {
        if (videoUpgradePopup != null) {
            videoUpgradePopup.dismissAllowingStateLoss();
        }

        videoUpgradePopup = null;
    }

    @Override
    public void onBusyChanged(boolean busy) {
        this.busy = busy;
    }

    @Override
    public HUDCanvasView getHudView() {
        return hudView;
    }

    protected void configureWindow() {
        // requestWindowFeature must come before any content is set, which is why onCreate calls
        // this before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.UNKNOWN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and every other code or result besides a successful
        // capture does nothing.
        if (resultCode == RESULT_CANCELED) {

        } else {
            if ((requestCode == REQUEST_CODE_CAPTURE) && (resultCode == RESULT_OK)) {

                // The returned mode replaces currentMode. "again" drops the last image and its
                // metadata so that the retake takes their place, and "finish_him" closes the
                // screen.
                currentMode = data.getStringExtra("result");

                if (currentMode.equals("merge_another")) {
                    showMergeAnotherState();
                } else if (currentMode.equals("again")) {
                    imagePaths.remove(imagePaths.size() - 1);
                    imageMetaData.remove(imageMetaData.size() - 1);
                } else if (currentMode.equals("finish_him")) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: collapse an open panel, close a visible help screen, ask
        // for confirmation while merging pages, and otherwise leave the screen.
        if ((slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) { // collapse if expanded, or anchored
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if ((helpLayout != null) && (helpLayout.getVisibility() == android.view.View.VISIBLE)) {
            toggleHelp(true);
        } else {
            if (currentMode.equals("merge_another")) {
                showExitConfirmation();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be set before the superclass creates content.
        configureWindow();
        super.onCreate(savedInstanceState);

        remoteConfig = ServerConfigStore.fromActivity(this);
        receiptAnalytics = new ServerEventTracker(this);

        Boolean tempDisableGyro = remoteConfig.getBooleanValue("AndroidTempDisableGyro");
        gyroDisabled = tempDisableGyro != null && tempDisableGyro;
        sessionPrefs = new PreferenceStore(getSharedPreferences(RECEIPT_SCREEN_TAG, Context.MODE_PRIVATE));
        // On a fresh start the lists and mode come from the intent, a missing list becomes an
        // empty one, and the session is reset. A restore reads the saved state and keeps the
        // existing session.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            if (intent != null) {
                imagePaths = getIntent().getStringArrayListExtra(IMAGE_LIST_KEY);
                imageMetaData = getIntent().getParcelableArrayListExtra(IMAGE_METADATA_LIST_KEY);
                String mode = getIntent().getStringExtra(CURRENT_MODE_KEY);
                if (mode != null) {
                    currentMode = mode;
                }
            }

            if (imagePaths == null) {
                imagePaths = new ArrayList<String>();
            }
            if (imageMetaData == null) {
                imageMetaData = new ArrayList<ImageMetaData>();
            }

            saveSessionInfo();

            startNewSession();
        } else {
            imageMetaData = savedInstanceState.getParcelableArrayList(IMAGE_METADATA_LIST_KEY);
            imagePaths = savedInstanceState.getStringArrayList(IMAGE_LIST_STATE_KEY);
            currentMode = savedInstanceState.getString(CURRENT_MODE_KEY);
            captureCount = savedInstanceState.getInt(CAPTURE_COUNT_KEY, 0);
        }

        // The permission flags must be set before bindViews, because the intro and configuration
        // steps read them.
        checkPermissions();

        // Created before bindViews because setupBallView checks whether the sensor is available.
        gyroSensor = new OrientationSensor(this);
        createSteadyTimer();

        soundPlayer = new SoundPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While help is hidden, either volume key acts as the camera button. When capture is
        // disabled the button has no listener, so the press does nothing.
        if (helpLayout.getVisibility() != android.view.View.VISIBLE) {
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                cameraButton.performClick();
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
                cameraButton.performClick();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            setIntent(intent);
            // Replaces the image lists and, when given, the mode with the new intent's values
            // before deciding whether a new session starts.
            imagePaths = getIntent().getStringArrayListExtra(IMAGE_LIST_KEY);
            imageMetaData = getIntent().getParcelableArrayListExtra(IMAGE_METADATA_LIST_KEY);
            String mode = getIntent().getStringExtra(CURRENT_MODE_KEY);
            if (mode != null) {
                currentMode = mode;
            }
            if (imagePaths == null) {
                imagePaths = new ArrayList<String>();
            }
            // A new intent with no images starts a new session. It resets firstRun and the steady
            // timer so the tilt warnings are muted again, and it reloads the configuration. A
            // missing list is treated as empty.
            if (imagePaths.size() == 0) {
                saveSessionInfo();
                startNewSession();

                firstRun = true;

                createSteadyTimer();

                fetchScanConfiguration();
            }
        }

        // Refreshes the header, panel and radio button for the mode the new intent set.
        updateCaptureState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pending server requests are dropped, so a configuration fetch cut off by a pause does
        // not finish later.
        apiClient.cancelPendingRequests();

        gyroSensor.stop();

        // The steady timer is cancelled but kept. Only the next successful configuration fetch
        // restarts it, so firstRun can stay true after a pause.
        if (steadyTimer != null) {
            steadyTimer.cancel();
        }

        if (idleTimer != null) {
            idleTimer.cancel();
        }

        hideHelpArrows();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Quitting the thread stops the looper that blurProcessor was built on.
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera and storage results are read, so a denied location permission does not
        // block the scan.
        if (requestCode == 2) {

            if (grantResults.length > 0)
                for (int i = 0; i < permissions.length; i++) {

                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        cameraPermissionMissing = grantResults[i] != PackageManager.PERMISSION_GRANTED;
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        storagePermissionMissing = grantResults[i] != PackageManager.PERMISSION_GRANTED;
                    }
                }

            // With both granted, the activity relaunches so that setup runs again with the new
            // flags.
            if ((storagePermissionMissing == false) && (cameraPermissionMissing == false)) {
                restartActivity();
            } else {
                // When the system no longer asks for a rationale, a lasting snackbar points to app
                // settings and the camera controls are hidden. Otherwise the screen closes.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Snackbar snackbar = Snackbar.make(rootView, getResources().getString(R.string.strauss_permission_camera_storage_must_granted), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(getResources().getString(R.string.settings), view -> openAppSettings(view));
                    snackbar.show();
                    cameraButtonContainer.setVisibility(android.view.View.INVISIBLE);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The worker thread is created once and survives pauses until onDestroy.
        if (workerThread == null) {
            workerThread = new HandlerThread("Worker Thread");
            workerThread.start();
        }


        if (blurProcessor == null) {

            blurProcessor = new ImageProcessor(workerThread.getLooper(), new Handler(), this);


            // -1 marks a missing remote value. The adaptive parameters are applied only when both
            // exist, and they are passed with the block size first and the constant second.
            int intParam1 = remoteConfig.getIntOrDefault("AdaptiveThreshC", -1);
            int intParam2 = remoteConfig.getIntOrDefault("AdaptiveBlockSize", -1);


            if (intParam1 != -1 && intParam2 != -1) {
                blurProcessor.setAdaptiveParams(intParam2, intParam1);
            }
        }


        // With no gyro, or with the gyro disabled remotely, capture is enabled unless blocked. If
        // capture is blocked, the button stays disabled.
        if (!gyroDisabled && (gyroSensor.isAvailable())) {
            if (!captureBlocked) {
                gyroSensor.start(this);
            }
        } else if (!captureBlocked) {
            enableCaptureButton();
        }

        // Runs the fetch deferred by playInstructionsVideo once the user comes back from the
        // video.
        if (fetchConfigOnResume) {
            fetchConfigOnResume = false;
            fetchScanConfiguration();
        }


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // Saved image paths use IMAGE_LIST_STATE_KEY, not the intent's IMAGE_LIST_KEY, and
        // onCreate restores them from that same key.
        outState.putStringArrayList(IMAGE_LIST_STATE_KEY, imagePaths);
        outState.putParcelableArrayList(IMAGE_METADATA_LIST_KEY, imageMetaData);

        outState.putString(CURRENT_MODE_KEY, currentMode);

        outState.putInt(CAPTURE_COUNT_KEY, captureCount);

    }

    // Help handling
    @Override
    protected void onHelpBackPressed() {
        // After the superclass handles back inside help, the activity's own back logic also runs.
        super.onHelpBackPressed();

        onBackPressed();
    }

    @Override
    protected void onHelpOpened() {
        super.onHelpOpened();

        // Opening help closes any OCR popup so that it does not cover the tutorial.
        dismissOcrPopup();
        analyticsTracker.trackScreen("ReceiptTutorialCamera");
    }

    @Override
    protected void onHelpOpening() {
        super.onHelpOpening();

        // Logs the tutorial event with a Camera label and stops the help arrows, since the user
        // has already found help.
        Bundle extra = new Bundle();
        extra.putString("Label", "Camera");

        analyticsTracker.trackEvent("Receipt", "Event_ReceiptTutorialHelp", extra);

        hideHelpArrows();
    }

    // Loading dialog
    protected void showLoadingDialog(String msg) {

        // Stored in videoUpgradePopup, so while it is shown onOrientationChanged and
        // showOcrMessage show no new popups.
        videoUpgradePopup = LoadingDialogFragment.newInstance(msg);

        String popupTag = LoadingDialogFragment.class.toString();

        FragmentTransaction ft2 = beginDialogTransaction(popupTag);

        videoUpgradePopup.setCancelable(false);
        videoUpgradePopup.show(ft2, popupTag);
    }

    @Override
    protected void setupHelpLayout() {
        // Merge mode picks the help layout by scan size; the regular layout also rewires its back
        // button and help icon. A tap on the layout or the selected image closes help. "again"
        // uses the superclass layout.
        if (currentMode.equals("merge_another")) {
            if (isLargeScan()) {
                helpLayout = (ViewGroup) findViewById(R.id.onlineReceiptLayoutHelpMain);
            } else {
                helpLayout = (ViewGroup) findViewById(R.id.regularReceiptLayoutHelpMain);
                helpImage = (ImageView) findViewById(R.id.previewQImage);

                ImageButton back = (ImageButton) findViewById(R.id.previewBackImageButton);
                ImageView helpImage = (ImageView) findViewById(R.id.previewQImage);
                back.setOnClickListener(backClickListener);
                helpImage.setOnClickListener(helpImageClickListener);
            }

            applyTypeface(helpLayout, typefaceManager.getDefaultTypeface());

            helpLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    toggleHelp(true);
                }
            });

            selectedHelpImage = (ImageView) helpLayout.findViewById(R.id.qSelectedImage);

            selectedHelpImage.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    toggleHelp(true);
                }
            });

        } else if (currentMode.equals("again")) {
            super.setupHelpLayout();
        }
    }

    @Override
    public void onCaptureStopped() {
        // Capture no longer depends on tilt after this: the button is enabled, the ball hidden and
        // the sensor stopped.
        enableCaptureButton();
        ballView.setVisibility(android.view.View.INVISIBLE);
        gyroSensor.stop();
    }

    protected void onCameraButtonClick() {
        // Subclasses must override this to take a picture; the base class only throws.
        throw new UnsupportedOperationException("method must be override");
    }

    //
    // UI callbacks
    //

    protected void onCaptureAreaToggled() {
        // A wide receipt collapses the side separators to zero width, widening the capture area.
        // Otherwise they get the fixed side widths. requestLayout is needed because the width
        // fields are changed in place.
        updateHelpLineMargins();
        if (wideReceiptRadioButton.isChecked()) {
            leftSeparator.getLayoutParams().width = 0;
            rightSeparator.getLayoutParams().width = 0;
            subTitleText.setText(R.string.strauss_receipt_large_question_text);
        } else {
            leftSeparator.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.strauss_recipt_not_capture_area_left);
            rightSeparator.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.strauss_recipt_not_capture_area_right);
            subTitleText.setText(R.string.strauss_receipt_question_text);
        }

        rightSeparator.requestLayout();
        leftSeparator.requestLayout();

        Bundle extras = new Bundle();
        extras.putString(SESSION_ID_KEY, sessionPrefs.getString(SESSION_ID_KEY, ""));
        analyticsTracker.trackEvent("Receipt", "EVENT_TOGGLE_CAMERA_MODE", extras);

        // The chosen size is saved so that isLargeScan, the help choice and the merge layout all
        // follow it.
        sessionPrefs.putBoolean(IS_LARGE_SCAN_KEY, wideReceiptRadioButton.isChecked());

        hideHelpArrows();
    }

    protected void showMergeAnotherState() {
        // Merge mode hides the size toggle. A large scan shows the page count, which equals the
        // number of images, and hides the preview. A regular scan shows the image list in the
        // collapsed bottom panel, leaving room for the drag handle.
        typeToggleContainer.setVisibility(android.view.View.GONE);
        setupHelpLayout();
        if (isLargeScan()) {

            subTitleText.setText(getString(R.string.strauss_receipt_large_last_recipt_instructions_text));

            LinearLayout.LayoutParams topSep = (LinearLayout.LayoutParams) topSeparator.getLayoutParams();
            topSep.setMargins(0, 0, 0, 0);
            topSeparator.setLayoutParams(topSep);

            imagePreviewContainer.setVisibility(android.view.View.GONE);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

            warningLayout.setVisibility(android.view.View.VISIBLE);

            pageNumberText.setVisibility(android.view.View.VISIBLE);
            pageNumberText.setText(Integer.toString(imagePaths.size()));

            showHelpIfNeeded(SHOW_HELP_ONLINE_RECEIPT_KEY);
        } else {
            subTitleText.setText(getString(R.string.strauss_receipt_last_recipt_instructions_text));
            LinearLayout.LayoutParams topSep = (LinearLayout.LayoutParams) topSeparator.getLayoutParams();
            topSep.setMargins(0, getResources().getDimensionPixelSize(R.dimen.preview_drag_panel_height), 0, 0);
            topSeparator.setLayoutParams(topSep);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            imagePreviewContainer.setVisibility(android.view.View.VISIBLE);
            warningLayout.setVisibility(android.view.View.GONE);
            pageNumberText.setVisibility(android.view.View.GONE);

            // Replaces any preview already in the frame, so calling this again does not stack
            // fragments.
            FragmentTransaction ft = beginDialogTransaction("PreviewReceiptsFragment");

            PreviewReceiptsFragment preview = PreviewReceiptsFragment.newInstance(imagePaths, -1, Gravity.BOTTOM);

            preview.setBackEnabled(true);

            preview.setCallback(new PreviewReceiptsFragment.CreateViewCallback() {
                @Override
                public void onViewReady() {
                    final ScrollView backend = preview.getScrollRootView();
                    // The scroll is posted so that it runs after layout, which leaves the latest
                    // image in view.
                    backend.post(new Runnable() {
                        @Override
                        public void run() {
                            backend.fullScroll(android.view.View.FOCUS_DOWN);
                        }
                    });

                    // Registering the scroll view lets the panel tell list scrolling apart from
                    // panel dragging.
                    slidingPanel.setScrollableView(backend);
                }


                @Override
                public void onBackClicked() {
                    if ((slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) { // collapse if expanded, or anchored
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
            });

            ft.replace(R.id.previewFrameHosting, preview, "PreviewReceiptsFragment");

            ft.commit();


            showHelpIfNeeded(SHOW_HELP_REGULAR_RECEIPT_KEY);
        }
    }

    protected void showAgainState() {
        // Undoes the merge layout: the page count, preview and panel are hidden, and the top
        // separator loses the margin kept for the drag handle.
        updateHelpLineMargins();

        if (isLargeScan()) {
            subTitleText.setText(getString(R.string.strauss_receipt_large_question_text));
        } else {
            subTitleText.setText(getString(R.string.strauss_receipt_question_text));
        }
        pageNumberText.setVisibility(android.view.View.GONE);
        imagePreviewContainer.setVisibility(android.view.View.GONE);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        warningLayout.setVisibility(android.view.View.VISIBLE);
        LinearLayout.LayoutParams topSep = (LinearLayout.LayoutParams) topSeparator.getLayoutParams();
        topSep.setMargins(0, 0, 0, 0);
        topSeparator.setLayoutParams(topSep);
    }

    @Override
    public void onProcessingUpdated() {
        // Posted to the UI thread because the HUD view must be invalidated there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hudView.invalidate();
            }
        });
    }

    protected void bindViews() {
        // Needs the content layout, remoteConfig and gyroSensor to exist already. It starts with
        // the button disabled, so only a good orientation reading or a missing sensor enables it,
        // and it ends by starting the intro and configuration chain.
        rootView = findViewById(R.id.rootView);

        orientationOkIndicator = (ImageView) findViewById(R.id.orientationOkIndicator);
        orientationOkIndicator.setAlpha(0f);

        orientationOkHider = new Runnable() {
            @Override
            public void run() {
                orientationOkIndicator.setAlpha(0);
            }
        };

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        listDragger = (ViewGroup) findViewById(R.id.listDragger);

        hudView = (HUDCanvasView) findViewById(R.id.hud);

        cameraContainer = findViewById(R.id.cameraContainer);
        cameraContainer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                hideHelpArrows();
            }
        });

        boundingBox = findViewById(R.id.boundingBox);

        leftSeparator = findViewById(R.id.transparetnLeftSep);
        rightSeparator = findViewById(R.id.transparetnRightSep);
        topSeparator = findViewById(R.id.transparetnTopSep);

        areaRadioGroup = (RadioGroup) findViewById(R.id.areaRadioGroup);
        areaRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                onCaptureAreaToggled();
            }
        });

        wideReceiptRadioButton = (RadioButton) findViewById(R.id.wideReceiptRadioButton);
        typeToggleContainer = findViewById(R.id.typeToggleContainer);

        // camera button
        cameraButtonContainer = (RelativeLayout) findViewById(R.id.imgCameraButtonContainer);
        cameraButton = (Button) cameraButtonContainer.findViewById(R.id.cameraButton);
        cameraButton.setOnClickListener(cameraButtonListener);

        // header
        pageNumberText = (TextView) findViewById(R.id.pageNumber);
        // Tapping the page count opens the full-screen list of the captured files.
        pageNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiptCameraBaseActivity.this, ReceiptFullScreenOnlineActivity.class) ;
                intent.putStringArrayListExtra("file_list", imagePaths);
                startActivity(intent);
            }
        });

        imagePreviewContainer = (RelativeLayout) findViewById(R.id.imagePreviewContainer);
        firstHelpArrow = (ImageView) findViewById(R.id.firstHelpArrow);
        secondHelpArrow = (ImageView) findViewById(R.id.secondHelpArrow);


        lineRight = findViewById(R.id.lineRight);
        lineLeft = findViewById(R.id.lineLeft);

        applyDefaultTypeface(getWindow().getDecorView().getRootView());
        pageNumberText.setTypeface(typefaceManager.getDefaultTypeface());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeightPx = metrics.heightPixels;
        screenWidthPx = metrics.widthPixels;

        // The screen stays on while the camera screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        disableCaptureButton();

        logScanShoppingList();

        setupBallView();
        setupSlidingPanel();

        setupWarningHeader();

        updateCaptureState();

        showIntroVideoIfNeeded();

    }

    @Override
    public void onOrientationChanged(float azimuth, float pitch, float roll) {

        // Pitch and roll are in radians; the absolute pitch in degrees is kept for subclasses.
        pitchDegrees = Math.abs(Math.toDegrees(pitch));

        int containerWidth = getResources().getDimensionPixelSize(R.dimen.strauss_recipt_camera_ball_container_dimen_width);
        int containerHeight = getResources().getDimensionPixelSize(R.dimen.strauss_recipt_camera_ball_container_dimen_height);
        float circleSize = getResources().getDimension(R.dimen.strauss_recipt_camera_ball_dimen);


        float padding = circleSize / 2;
        float left_x = (float) (containerWidth / 2) - padding + (float) (getResources().getDimension(R.dimen.one_dp_size) * 7.5);
        float left_y = (float) (containerHeight / 2) - padding + getResources().getDimension(R.dimen.one_dp_size) * 9f;

        // roll moves the ball horizontally, pitch vertically
        float rollFactor = roundFloat(roll, 1);
        // The roll, rounded to 0.1 rad, is divided by π/2 to get a fraction of the travel. For
        // example, with containerHeight 200, left_x 90 and padding 20, the range is 130, and a
        // roll of 0.78 rounds to 0.8, giving a factor of about 0.509 and centerX ≈ 90 − 66.2 =
        // 23.8.
        double factor = rollFactor / (Math.PI / 2);
        double range = containerHeight - left_x + padding;

        ballView.centerX = (float) (factor * range * -1 + left_x);

        float pitchFactor = roundFloat(pitch, 1);
        factor = pitchFactor / (Math.PI / 2);
        ballView.centerY = (float) (factor * range) + left_y;


        // Only the redraw is posted to the main handler; the centre fields are set before it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ballView.invalidate();
            }
        });


        // With the default of 24, a pitch of 30° fails. A roll of 170° passes as badRoll because
        // 180 − 170 = 10 ≤ 24, and in that case the ball is hidden.
        boolean goodPitch = Math.abs(Math.toDegrees(pitch)) <= captureAngleThreshold;

        boolean badRoll = ((Math.toDegrees(Math.PI) - Math.abs(Math.toDegrees(roll))) <= captureAngleThreshold);
        boolean goodRoll = (Math.abs(Math.toDegrees(roll)) <= captureAngleThreshold) || badRoll;

        if (!goodPitch || !goodRoll) {
            ballView.setVisibility(android.view.View.VISIBLE);
            disableCaptureButton();


            // A warning appears only after the first-run grace period and while no loading dialog
            // is shown.
            if ((!firstRun) && (videoUpgradePopup == null)) {
                showOcrMessage(getString(R.string.strauss_receipt_need_phone_steady), POPUP_HOLD_STEADY);
            }


            steadyFrameCount = 0;
        } else {
            if (badRoll) {
                // invert
                ballView.setVisibility(android.view.View.INVISIBLE);
            } else {
                ballView.setVisibility(android.view.View.VISIBLE);
            }

            enableCaptureButton();


            // Each good reading first closes any warning popup, then counts toward steady feedback
            // only when nothing else is on screen.
            if (!firstRun && videoUpgradePopup == null) {
                dismissOcrPopup();

                FragmentManager fm = getSupportFragmentManager();

                String popupTag = OcrScribblePopupFragment.TAG;

                Fragment fPopup = fm.findFragmentByTag(popupTag);

                if (fPopup == null) {
                    fPopup = fm.findFragmentByTag(NETWORKS_FRAGMENT_TAG);
                }

                if (fPopup == null) {
                    fPopup = fm.findFragmentByTag(BACK_CONFIRM_POPUP_TAG);
                }

                if ((slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) && (fPopup == null) && (helpLayout.getVisibility() != android.view.View.VISIBLE)) {
                    steadyFrameCount++;

                    // Using an exact match plays the feedback once per steady run, at the 30th
                    // reading, and not on every reading after it.
                    if (steadyFrameCount == orientationStableCount) {
                        showOrientationOkFeedback();
                    }
                }
            }
        }
    }
}
