/*
 * Drives the upload of one saved receipt and shows its progress, then a success screen or a retry
 * popup. onCreate loads the receipt record, tries to read the last known location, and then asks
 * the server for pre-signed URLs. Each image is then PUT to its URL one at a time by
 * FileUploadTask, followed by the OCR file. checkUploadsProgress chains these tasks and finally
 * calls uploadImageFile to register the receipt with the server. Shared flags (uploadStarted,
 * uploadInFlight, uploadComplete, errorPending) track the flow, control the back button, decide
 * whether a retry may start, and decide whether the error popup comes back on resume.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;

import app.bundle.DimensionUtils;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.analytics.ServerEventTracker;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.api.ProgressRequestBody;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.core.EventPoster;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.db.ReceiptItem;
import co.il.cybevel.group.consumers.db.ReceiptItemDao;
import co.il.cybevel.group.consumers.entities.receipt.FilesPreSignUrl;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaDataExtractor;
import co.il.cybevel.group.consumers.entities.receipt.PdfDocumentInfo;
import co.il.cybevel.group.consumers.entities.receipt.PostScanReceiptMetaData;
import co.il.cybevel.group.consumers.entities.receipt.Tip;
import co.il.cybevel.group.consumers.entities.receipt.UploadPreSignedUrls;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.mint.text.TextStyler;

import okhttp3.ConnectionSpec;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptUpLoadingActivity extends BaseActivity {

    /**
     * Log tag built from the class's toString, so it holds the "class " prefix plus the fully
     * qualified name.
     */
    protected static final String TAG = ReceiptUpLoadingActivity.class.toString();

    private static final String EXTRA_RECEIPT_ID = "extra_recipt_id";
    private static final String STATE_UPLOAD = "state_upload";

    /**
     * Starts this screen for a receipt row id that ReceiptItemDao can look up. With
     * FLAG_ACTIVITY_SINGLE_TOP, launching again while this screen is already on top reuses it
     * instead of stacking a second uploader.
     */
    public static void launch(Context from, long receiptId) {
        Intent intent = new Intent(from, ReceiptUpLoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_RECEIPT_ID, receiptId);
        from.startActivity(intent);
    }

    @BindView(R.id.upload_success) View upload_success;
    @BindView(R.id.uploadingText) TextView uploadingText;
    @BindView(R.id.uploadingSubText) TextView uploadingSubText;
    @BindView(R.id.reciptNumberSuccessText) TextView reciptNumberSuccessText;
    @BindView(R.id.successDescription24hr) TextView successDescription24hr;
    @BindView(R.id.blueSmiley) ImageView blueSmiley;
    @BindView(R.id.tipSmiley) ImageView tipSmiley;
    @BindView(R.id.thanksButton) Button thanksButton;
    @BindView(R.id.progressText) TextView progressText;
    @BindView(R.id.progressContainer) ViewGroup progressContainer;
    @BindView(R.id.confettiContainer) ViewGroup confettiContainer;
    @BindView(R.id.successOuterContainer) ViewGroup successOuterContainer;
    @BindView(R.id.scan_flow_popup_id) ScanFlowErrorPopup scanPopupError;
    @BindViews({ R.id.progressLine1, R.id.progressLine2, R.id.progressLine3, R.id.progressLine4,
            R.id.progressLine5, R.id.progressLine6, R.id.progressLine7, R.id.progressLine8, }) List<View> progressLineViews;
    @BindView(R.id.play_pause_button) ImageButton play_pause_button;
    @BindView(R.id.tipContainer) ViewGroup tipContainer;
    @BindView(R.id.tipQ) TextView tipQ;
    @BindView(R.id.tipAnswer) TextView tipAnswer;

    /**
     * Image uploads still waiting to run, in image order. It is rebuilt by createImageUploadTasks
     * each time pre-signed URLs arrive.
     */
    private Queue<FileUploadTask> pendingUploads;
    /**
     * The image task that ran most recently. checkUploadsProgress reads its result, including
     * after the OCR task finishes.
     */
    private FileUploadTask currentUpload;
    /**
     * Single task for the OCR file, run only after every image task has succeeded.
     */
    private FileUploadTask ocrUpload;
    /**
     * Stays null when permission is missing or no fix is known; uploadImageFile then sends 0.0 for
     * both coordinates.
     */
    private Location lastLocation;
    /**
     * Guards startUpload against a second concurrent run. It is cleared only by showUploadError,
     * which is what lets the popup's retry button start over.
     */
    private boolean uploadStarted;

    private ArrayList<String> imageFileNames;
    private ArrayList<ImageMetaData> imageMetaDataList;
    private String receiptFileName;

    /**
     * Set once an upload error has been shown. onResume checks it to show the popup again after
     * the screen comes back.
     */
    private boolean errorPending = false;
    /**
     * Starts true so the back button is ignored from the moment the screen opens. It becomes false
     * only after an error.
     */
    private boolean uploadInFlight = true;
    /**
     * Written by a FileUploadTask on its background thread when a PUT throws IOException.
     * showUploadError reads it to pick the more specific message and then clears it.
     */
    private Exception lastError = null;
    private boolean isPlaying = true;
    /**
     * Saved in onSaveInstanceState so a recreated screen goes to the main activity instead of
     * uploading the same receipt again.
     */
    private boolean uploadComplete = false;

    private ReceiptItem receiptEntity;
    private long receiptId;
    /**
     * Comes from the record's getFullPath. It must be non-empty, or startUpload does nothing.
     */
    private String receiptToken;
    /**
     * Comes from the record's getTiffFullPath. It must be non-empty for startUpload, and it is the
     * local file path the OCR task uploads.
     */
    private String receiptSecret;
    private SessionReceiptFile sessionReceiptFile;
    private PostScanReceiptMetaData postScanMetaData;

    private PreferenceStore preferences;
    private ServerEventTracker analytics;
    private ServerConfigStore remoteConfig;

    private FusedLocationProviderClient locationClient;

    /**
     * Last running percentage animation. setProgress cancels it and starts the next one from its
     * current value, so the counter never jumps backwards to zero.
     */
    ValueAnimator progressAnimator;
    int slowVelocity;
    int normalVelocity;

    private ConfettoGenerator confettiBitmapProvider;
    private ConfettiSource confettiSource;
    private ConfettiManager confettiEmitter;

    /**
     * Main-thread handler that owns the repeating progressTicker posts.
     */
    private final Handler handler = new Handler();
    /**
     * Counts ticker runs without wrapping. The modulo in the ticker maps each run onto one of the
     * progress line views.
     */
    private int progressIndex = 0;
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // With 8 line views, runs 0..7 map to index 0..7 and run 8 maps back to 0. At index 0
            // every line is hidden, so the bar restarts empty.
            int index = progressIndex++ % progressLineViews.size();
            if (index == 0) {
                for (View v : progressLineViews) {
                    v.setAlpha(0f);
                }
            }
            for (int i = 0; i <= Math.min(index, progressLineViews.size() - 1); ++i) {
                View v = progressLineViews.get(i);
                if (v.getAlpha() == 0) {
                    v.animate().alpha(1);
                }
            }
            // Reposts itself until stopProgressTicker removes it on success, error, reset or destroy.
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Fills the tip card from server metadata. A non-empty rewarding message wins over tips, and
     * from the tips list only the first entry is used. Without either, the card stays hidden. When
     * there is content, the card bounces in and the smiley swings once the bounce ends.
     */
    private void showTipOrReward() {
        if (postScanMetaData == null) {
            return;
        }
        boolean hasTip = false;
        if (!TextUtils.isEmpty(postScanMetaData.getRewardingMessage())) {
            tipQ.setText(R.string.app_recipt_upload_cam2_receipt_we_large);
            tipQ.setVisibility(View.VISIBLE);
            tipAnswer.setText(postScanMetaData.getRewardingMessage());
            hasTip = true;
        } else if (postScanMetaData.getTips() != null && !postScanMetaData.getTips().isEmpty()) {
            Tip tip = postScanMetaData.getTips().get(0);
            tipQ.setText(R.string.app_recipt_upload_cam2_receipt_did_u_know);
            tipQ.setVisibility(View.VISIBLE);
            tipAnswer.setText(tip.getText());
            hasTip = true;
        }
        if (hasTip) {
            YoYo.with(Techniques.BounceInUp).duration(600)
                .withListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationCancel(@NonNull Animator animator) {}

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        YoYo.with(Techniques.Swing).duration(1700)
                            .interpolate(new OvershootInterpolator())
                            .playOn(tipSmiley);
                    }

                    @Override public void onAnimationStart(@NonNull Animator animator) {}
                    @Override public void onAnimationRepeat(@NonNull Animator animator) {}
                })
                .playOn(tipContainer);
            tipContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Called from onResume so an error that happened while the screen was hidden is shown again
     * when it returns.
     */
    private void showErrorIfPending() {
        if (errorPending) {
            showUploadError();
        }
    }

    /**
     * Decodes six confetti shapes from resources. setupConfetti picks one of them at random for
     * each piece.
     */
    private List<Bitmap> loadConfettiBitmaps() {
        List<Bitmap> resourceBitmaps = new ArrayList<>();
        resourceBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.app_confetti_oval1));
        resourceBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.app_confetti_oval2));
        resourceBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.app_confetti_oval3));
        resourceBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.app_confetti_rectangle1));
        resourceBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.app_confetti_rectangle2));
        resourceBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.app_confetti_rectangle3));
        return resourceBitmaps;
    }

    /**
     * Derives the OCR file name from the receipt file name. For example, "abc.jpg" gives
     * "ocr_abc.tif".
     */
    private String ocrFileName() {
        String baseName = FilenameUtils.removeExtension(receiptFileName);
        return "ocr_" + baseName + ".tif";
    }

    /**
     * Names one upload per image by its position, from 1. With receiptFileName "abc.jpg" and two
     * images, the result is "abc_1.jpg" and "abc_2.jpg". createImageUploadTasks builds the same
     * names, so the names requested here match those registered later.
     */
    private ArrayList<String> buildImageFileNames() {
        ArrayList<String> fileNames = new ArrayList<>();
        ArrayList<String> originalFilePaths = new ArrayList<>();
        for (ImageMetaData meta : imageMetaDataList) {
            originalFilePaths.add(meta.getOriginalFilePath());
        }
        for (int i = 0; i < originalFilePaths.size(); ++i) {
            String baseName = FilenameUtils.removeExtension(receiptFileName);
            fileNames.add(baseName + "_" + (i + 1) + ".jpg");
        }
        return fileNames;
    }

    /**
     * Swaps the uploading views for the success card. The uploading texts fade out, the progress
     * and tip slide away, and the success container slides up, becoming visible as it starts.
     * Confetti then starts, and after 1250 ms focus is announced for accessibility.
     */
    private void showSuccess(int reciptId) {
        YoYo.with(Techniques.FadeOut)
                .playOn(uploadingText);
        YoYo.with(Techniques.FadeOut)
                .playOn(uploadingSubText);
        YoYo.with(Techniques.SlideOutUp)
                .duration(750)
                .playOn(progressContainer);
        YoYo.with(Techniques.SlideOutDown)
                .duration(750)
                .playOn(tipContainer);
        YoYo.with(Techniques.SlideInUp)
                .duration(750)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        YoYo.with(Techniques.Swing).delay(500).duration(1700)
                                .interpolate(new OvershootInterpolator())
                                .playOn(blueSmiley);
                    }
                    @Override
                    public void onAnimationStart(@NonNull Animator animator) {
                        successOuterContainer.setVisibility(View.VISIBLE);
                    }
                    @Override public void onAnimationCancel(@NonNull Animator animator) {}
                    @Override public void onAnimationRepeat(@NonNull Animator animator) {}
                })
                .playOn(successOuterContainer);
        startConfetti();
        upload_success.postDelayed(() -> announceSuccess(), 1250);
    }

    /**
     * Puts the screen into a retryable error state. It stops the ticker, clears uploadInFlight and
     * uploadStarted so back and retry work, zeroes the progress, and marks the stored receipt as
     * "ERROR". The popup's left button goes to the main activity and the right button calls
     * startUpload again.
     */
    private void showUploadError() {
        stopProgressTicker();
        uploadInFlight = false;
        uploadStarted = false;
        setProgress(0f);
        errorPending = true;
        ReceiptItemDao dao = new ReceiptItemDao(this);
        dao.open();
        ReceiptItem receipt = dao.getById(receiptId);
        receipt.setStatus("ERROR");
        dao.updateStatus(receipt, "ERROR");
        dao.close();

        // The generic message is the default. The alternative is used only when a file PUT threw
        // IOException, and lastError is cleared so a later error starts from the default again.
        String errorMessage = getString(R.string.strauss_receipt_uploading_error_inform);
        if (lastError != null) {
            errorMessage = getString(R.string.strauss_receipt_uploading_error_inform_amazon);
            lastError = null;
        }
        scanPopupError.showWithImageResource(
                "",
                errorMessage, R.drawable.app_wondering_face,
                getString(R.string.strauss_receipt_uploading_close),
                getString(R.string.strauss_receipt_uploading_try_again),
                new ScanFlowErrorPopup.PopupButtonsListener() {
                    @Override
                    public void onLeftClick() {
                        openMainActivity();
                    }

                    @Override
                    public void onRightClick() {
                        startUpload();
                    }
                });
        scanPopupError.showAnimated();
    }

    /**
     * The OCR upload fills the last slice of the bar. With 3 images the factor is 1/(3+1) = 0.25
     * and its progress starts at 0.25 * 3 = 0.75. It uploads the file at receiptSecret.
     */
    private void createOcrUploadTask(FilesPreSignUrl fileUrl) {
        float progressFactor = 100.0F / (imageMetaDataList.size() + 1) / 100.0F;
        float initiaProgress = progressFactor * imageMetaDataList.size();
        ocrUpload = new FileUploadTask(
                fileUrl.getPreSignUrl(), receiptSecret, progressFactor, initiaProgress);
    }

    /**
     * Must run before anything reads receiptId or preferences. A missing intent extra gives
     * receiptId -1.
     */
    private void initFields() {
        slowVelocity = (int)getResources().getDimension(R.dimen.default_velocity_slow);
        normalVelocity = (int)getResources().getDimension(R.dimen.default_velocity_normal);
        preferences = new PreferenceStore(getSharedPreferences("camera_v2", Context.MODE_PRIVATE));
        analytics = new ServerEventTracker(this);
        remoteConfig = ServerConfigStore.fromActivity(this);
        receiptId = getIntent().getLongExtra(EXTRA_RECEIPT_ID, -1);
        // Reads the session file object stored in the "camera_v2" preferences under the
        // SessionReceiptFile class name. startUpload takes its session id for the receipt file
        // name.
        sessionReceiptFile = preferences.getObject(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
    }

    /**
     * Builds one task per image, matching the URL list by index, so the server must return at
     * least as many URLs as there are images. Each image gets an equal share of 1/(n+1) of the
     * bar. With 2 images the factor is 1/3 and the offsets are 0 and 1/3, leaving the last third
     * for OCR.
     */
    private void createImageUploadTasks(List<FilesPreSignUrl> filesPreSignUrls) {
        imageFileNames = new ArrayList<>();
        pendingUploads = new LinkedList<>();
        ArrayList<String> originalFilePaths = new ArrayList<>();
        for (ImageMetaData meta : imageMetaDataList) {
            originalFilePaths.add(meta.getOriginalFilePath());
        }
        float progressFactor = 100.0F / (imageMetaDataList.size() + 1) / 100.0F;
        for (int i = 0; i < originalFilePaths.size(); ++i) {
            String filePath = originalFilePaths.get(i);
            String baseName = FilenameUtils.removeExtension(receiptFileName);
            String fileName = baseName + "_" + (i + 1) + ".jpg";
            FileUploadTask uploadTask = new FileUploadTask(
                    filesPreSignUrls.get(i).getPreSignUrl(), filePath, progressFactor, (i) * progressFactor);
            imageFileNames.add(fileName);
            pendingUploads.add(uploadTask);
        }
    }

    /**
     * A location failure is not fatal; the upload simply proceeds without coordinates.
     */
    private void onLocationFailure(Exception e) {
        startUpload();
    }

    /**
     * The fused client can succeed with a null location. uploadImageFile handles null by sending
     * 0.0 coordinates.
     */
    private void onLocationReceived(Location location) {
        lastLocation = location;
        startUpload();
    }

    /**
     * Gives accessibility focus to the success view so a screen reader announces it once the
     * animations have run.
     */
    private void announceSuccess() {
        upload_success.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Reuses onBackPressed. After a completed upload this opens the main activity on a fresh task
     * stack.
     */
    private void onThanksClicked(View view) {
        onBackPressed();
    }

    /**
     * Toggles the confetti. terminate stops it, animate resumes it, and the icon and content
     * description switch to match. isPlaying starts true because startConfetti begins animating at
     * once.
     */
    private void onPlayPauseClicked(View view) {
        if (isPlaying) {
            confettiEmitter.terminate();
            play_pause_button.setImageResource(R.drawable.play);
            play_pause_button.setContentDescription(getString(R.string.strauss_tutorial_play));
        } else {
            confettiEmitter.animate();
            play_pause_button.setImageResource(R.drawable.pause);
            play_pause_button.setContentDescription(getString(R.string.strauss_tutorial_pause));
        }
        isPlaying = !isPlaying;
    }

    /**
     * Shows each animated percentage. The content description changes only on multiples of 20, so
     * a screen reader gets 0, 20, 40 and so on rather than every step.
     */
    private void onProgressAnimated(ValueAnimator animation) {
        int progress = (Integer)animation.getAnimatedValue();
        progressText.setText(progress + "%");
        if (progress % 20 == 0) {
            progressText.setContentDescription(progress + "%");
        }
    }

    /**
     * Must run before requestLocationThenUpload. startUpload checks receiptToken and
     * receiptSecret, and the task builders read imageMetaDataList.
     */
    private void loadReceiptEntity() {
        ReceiptItemDao dao = new ReceiptItemDao(this);
        dao.open();
        receiptEntity = dao.getById(receiptId);
        dao.close();
        receiptToken = receiptEntity.getFullPath();
        receiptSecret = receiptEntity.getTiffFullPath();
        imageMetaDataList = receiptEntity.getImagesMeta();
    }

    /**
     * Clears the stored server id back to -1 and saves it through updateSentDate. It also stops
     * the ticker so the bar animation ends before the screen is left.
     */
    private void resetReceiptStatus() {
        ReceiptItemDao dao = new ReceiptItemDao(this);
        dao.open();
        ReceiptItem receipt = dao.getById(receiptId);
        receipt.setServerId(-1);
        dao.updateSentDate(receipt);
        dao.close();

        stopProgressTicker();
    }

    /**
     * Handles a confirmed server registration. It stores the returned server receipt id on the
     * local row and sets uploadComplete, which changes back-button behaviour and survives
     * recreation. It reports analytics with the session id from preferences ("" if none), shows
     * the success screen, stops the ticker and posts a home-page refresh.
     */
    private void onUploadSuccess(final int reciptId) {
        activityHelper.trackEvent("Receipt", "Event_Uploaded");
        System.gc();

        ReceiptItemDao dao = new ReceiptItemDao(this);
        dao.open();
        ReceiptItem receipt = dao.getById(receiptId);
        receipt.setServerId(reciptId);
        dao.updateSentDate(receipt);
        dao.close();

        uploadComplete = true;

        String sessionId = preferences.getString("sessionId", "");

        Bundle extras = new Bundle();
        extras.putString("sessionId", sessionId);

        extras.putInt("receiptId", reciptId);
        analytics.trackEvent("Receipt", "Uploaded", extras);

        reciptNumberSuccessText.setText(getString(R.string.app_recipt_upload_cam2_receipt_number, Integer.toString(reciptId)));

        activityHelper.trackScreen("ReceiptThanksScreen");
        showSuccess(reciptId);
        stopProgressTicker();

        EventPoster.postHomePageRefresh();
    }

    /**
     * Runs after every FileUploadTask finishes and decides the next step. For example, with 2
     * images: task 1 ends and task 2 starts; task 2 ends and the OCR task starts; OCR ends and, if
     * both task 2 and OCR succeeded, uploadImageFile is scheduled. Any failed result leads to
     * showUploadError.
     */
    private void checkUploadsProgress() {
        FileUploadTask.UploadResult result = null;
        FileUploadTask.UploadResult ocrResult = null;
        // RUNNING is accepted as well as FINISHED because AsyncTask still reports RUNNING while
        // onPostExecute, the caller here, is executing.
        if (currentUpload.getStatus().equals(AsyncTask.Status.RUNNING)
            || currentUpload.getStatus().equals(AsyncTask.Status.FINISHED)) {

            result = currentUpload.getResult();
            // Uploads run one after another: each finished task starts the next queued image, and
            // the method returns right away. A failed image stops the chain and leads to the
            // error popup below.
            if (result != null && result.isSuccessful() && !pendingUploads.isEmpty()) {
                currentUpload = pendingUploads.poll();
                currentUpload.execute();
                return;
            }
            // This is reached only when the queue is empty and the last image succeeded, so OCR
            // starts exactly once, while it is still PENDING.
            if (result != null && result.isSuccessful()
                    && ocrUpload.getStatus().equals(AsyncTask.Status.PENDING)) {
                ocrUpload.execute();
                return;
            }
            // While the OCR task's own onPostExecute runs, this reads its result. currentUpload
            // still holds the last image task.
            if (ocrUpload.getStatus().equals(AsyncTask.Status.RUNNING)
                    || ocrUpload.getStatus().equals(AsyncTask.Status.FINISHED)) {
                ocrResult = ocrUpload.getResult();
            }
        }
        if (result != null && result.isSuccessful()
                && ocrResult != null && ocrResult.isSuccessful()) {

            // The server registration waits for a server-configured number of seconds, 1.0 by
            // default. For example, 2.5 gives a delay of 2500 ms.
            double delayTime = remoteConfig.getDoubleOrDefault("ReceiptsUploadDelay", 1.0);
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> uploadImageFile(), (long)(1000 * delayTime));
        } else {
            showUploadError();
        }
    }

    // binding and UI setup

    private void bindClickListeners() {
        // Must run after ButterKnife.bind, or the bound views are still null.
        thanksButton.setOnClickListener(this::onThanksClicked);
        play_pause_button.setOnClickListener(v -> onPlayPauseClicked(v));
    }

    /**
     * Applies the default typeface to the whole view tree and then to each text view. In the
     * 24-hour description, the bold phrase from resources is highlighted in the turquoise color,
     * and the text can scroll.
     */
    private void setupViews() {
        applyDefaultTypeface(getWindow().getDecorView().getRootView());
        uploadingText.setTypeface(typefaceManager.getDefaultTypeface());
        uploadingSubText.setTypeface(typefaceManager.getDefaultTypeface());
        tipAnswer.setTypeface(typefaceManager.getDefaultTypeface());
        reciptNumberSuccessText.setTypeface(typefaceManager.getDefaultTypeface());
        successDescription24hr.setTypeface(typefaceManager.getDefaultTypeface());
        successDescription24hr.setMovementMethod(new ScrollingMovementMethod());
        thanksButton.setTypeface(typefaceManager.getDefaultTypeface());

        TextView textView = successDescription24hr;
        TextStyler.applyBoldColor(
                textView,
                textView.getText().toString(),
                getString(R.string.app_recipt_upload_cam2_receipt_what_happends_bold),
                ContextCompat.getColor(this, R.color.strauss_new_scan_flow_turquoise_color));
    }

    /**
     * Takes a fraction from 0 to 1 and animates the shown percentage to it over 500 ms, starting
     * from where the previous animation stopped. For example, 0.375 becomes 37. Zero resets the
     * counter, as on error.
     */
    private void setProgress(float progress) {
        int intProgress = (int) (progress * 100F);
        int currentIntProgress = 0;
        if (progressAnimator != null) {
            progressAnimator.cancel();
            currentIntProgress = (int) progressAnimator.getAnimatedValue();
        }
        progressAnimator = new ValueAnimator();
        progressAnimator.setObjectValues(currentIntProgress, intProgress);
        progressAnimator.setDuration(500);
        progressAnimator.addUpdateListener(this::onProgressAnimated);
        progressAnimator.start();
    }

    /**
     * Must run before startConfetti. The generator picks a random bitmap for each piece, and the
     * source line spans the screen width one confetti size above the top edge, so pieces enter
     * from out of view.
     */
    private void setupConfetti() {
        List<Bitmap> bitmaps = loadConfettiBitmaps();
        final int bitmapCount = bitmaps.size();
        confettiBitmapProvider = random -> {
            Bitmap confetti = bitmaps.get(random.nextInt(bitmapCount));
            return new BitmapConfetto(confetti);
        };
        int s = getResources().getDimensionPixelSize(R.dimen.default_confetti_size);
        confettiSource = new ConfettiSource(0, -s, DimensionUtils.getScreenWidth(this), -s);
    }

    /**
     * Starts with no initial pieces and emits at rate 5 for a Long.MAX_VALUE duration, so confetti
     * keeps falling until terminate is called from the toggle or from onDestroy.
     */
    private void startConfetti() {
        confettiEmitter = new ConfettiManager(this, confettiBitmapProvider, confettiSource, confettiContainer)
                .setNumInitialCount(0)
                .setEmissionDuration(Long.MAX_VALUE)
                .setEmissionRate(5)
                .setVelocityX(0, slowVelocity)
                .setVelocityY(normalVelocity, slowVelocity)
                .setRotationalVelocity(180, 180)
                .animate();

        confettiContainer.setAlpha(1);
    }

    /**
     * The first tick comes after 1 s; after that the ticker reposts itself every 500 ms.
     */
    private void startProgressTicker() {
        handler.postDelayed(progressTicker, 1000);
    }

    private void stopProgressTicker() {
        handler.removeCallbacks(progressTicker);
    }

    // uploads

    private void uploadImageFile() {
        // Final step after all files are stored. It registers the receipt with the server, passing
        // the receipt, OCR and image file names, the coordinates and the image metadata.
        Log.i(TAG, "uploading file to app server : " + receiptFileName);

        double latitude = 0.0D;
        double longitude = 0.0D;
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
            AppsFlyerLib.getInstance().logLocation(this, latitude, longitude);
        }

        String baseName = FilenameUtils.removeExtension(receiptFileName);
        // Same name as ocrFileName(), so the server gets the name used when requesting the OCR
        // URL.
        String ocrFileName = "ocr_" + baseName + ".tif";

        // A document JSON that cannot be parsed leaves pdfInfo null and the upload still proceeds.
        PdfDocumentInfo pdfInfo = null;
        try {
            pdfInfo = new Gson().fromJson(receiptEntity.getDocumentJson(), PdfDocumentInfo.class);
        } catch (Exception ignored) {
        }

        ImageMetaDataExtractor imagesMetaData = new ImageMetaDataExtractor(
                this, imageMetaDataList, pdfInfo, receiptEntity.isNarrow()
        );

        apiClient.uploadReceipt(
                receiptFileName,
                "",
                ocrFileName,
                "",
                imageFileNames,
                latitude,
                longitude,
                imagesMetaData.getImagesMetaData(),
                new ErrorResponseHandler(this, false, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            int errorCode = jsonResponse.getInt("errorCode");
                            // Error code 80501 is handled on its own. The server's errorMessage is
                            // shown as a toast, the local server id is reset, and the screen
                            // leaves for the main activity with no error popup.
                            if (errorCode == 80501) {
                                String message = jsonResponse.getString("errorMessage");
                                Toast.makeText(ReceiptUpLoadingActivity.this, message, Toast.LENGTH_LONG).show();

                                resetReceiptStatus();
                                openMainActivity();

                            } else if (errorCode == 0) {
                                int reciptId = jsonResponse.getJSONObject("body").getInt("receiptId");
                                onUploadSuccess(reciptId);
                            } else {
                                // For any other code the base handler runs, the raw response is
                                // sent to the analytics tracker as an exception, and the retry
                                // popup is shown.
                                super.onSuccess(statusCode, headers, responseBody);
                                ((CustomApplication) getApplication())
                                        .getTracker(CustomApplication.TrackerName.APP_TRACKER)
                                        .send(new HitBuilders.ExceptionBuilder()
                                                .setDescription("addReceiptAfterUpload errorCode != 0, server response : " + response)
                                                .build());
                                showUploadError();
                            }
                        } catch (JSONException e) {
                            ((CustomApplication) getApplication())
                                    .getTracker(CustomApplication.TrackerName.APP_TRACKER)
                                    .send(new HitBuilders.ExceptionBuilder()
                                            .setDescription("addReceiptAfterUpload server response : " + response + " " +
                                                    "JSONException = " + e.toString())
                                            .build());
                            showUploadError();
                        } catch (Exception e) {
                            ((CustomApplication) getApplication())
                                    .getTracker(CustomApplication.TrackerName.APP_TRACKER)
                                    .send(new HitBuilders.ExceptionBuilder()
                                            .setDescription("addReceiptAfterUpload server response : " + response + " " +
                                                    "Exception = " + e.toString())
                                            .build());
                            showUploadError();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        String response = "";
                        if (responseBody != null) {
                            response = new String(responseBody);
                        }
                        ((CustomApplication) getApplication())
                                .getTracker(CustomApplication.TrackerName.APP_TRACKER)
                                .send(new HitBuilders.ExceptionBuilder()
                                        .setDescription("addReceiptAfterUpload server onFailure : " + response + " statusCode = " + statusCode + " Throwable = " + error.toString())
                                        .build());
                        showUploadError();
                    }

                    // This request fills the last 10% of the bar. For example, half of the body
                    // sent gives 0.5 * 0.1 + 0.9 = 0.95, or 95%.
                    @Override
                    public void onProgress(long progress, long totalSize) {
                        super.onProgress(progress, totalSize);
                        float val = (float) ((progress * 0.1F) / totalSize + 0.9);
                        setProgress(val);
                    }
                });
    }

    /**
     * Entry point for each attempt, including retries from the error popup. It does nothing while
     * an attempt is already running, and it returns silently if the receipt token or secret is
     * missing. On success it builds the tasks, starts the first image and starts the line ticker.
     */
    private void startUpload() {
        if (uploadStarted) {
            return;
        }

        if (receiptToken == null || receiptToken.isEmpty()
                || receiptSecret == null || receiptSecret.isEmpty()) {
            return;
        }
        uploadInFlight = true;
        uploadStarted = true;

        // Receipt file name is the session id plus ".jpg". For example, "s1" gives "s1.jpg"; the
        // image and OCR names are derived from it.
        receiptFileName = sessionReceiptFile.getSessionId() + ".jpg";

        String ocrFile = ocrFileName();
        ArrayList<String> imageFileNames = buildImageFileNames();

        if (apiClient.getPresignUploadUrls(
                ocrFile, imageFileNames, new ErrorResponseHandler(this, false, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String response = new String(responseBody);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            int errorCode = jsonResponse.getInt("errorCode");

                            if (errorCode == 0) {
                                Gson gson = new Gson();
                                String body = jsonResponse.getJSONObject("body").toString();
                                UploadPreSignedUrls models = gson.fromJson(body, UploadPreSignedUrls.class);
                                createImageUploadTasks(models.getFilesPreSignUrls());
                                createOcrUploadTask(models.getOcrPreSignUrl());
                                // With an empty image list currentUpload stays null and no task
                                // starts; only the ticker runs.
                                currentUpload = pendingUploads.poll();
                                if (currentUpload != null) {
                                    currentUpload.execute();
                                }
                                startProgressTicker();
                            } else {
                                showUploadError();
                            }
                        } catch (Exception e) {
                            showUploadError();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] catchByte, Throwable error) {
                        super.onFailure(statusCode, headers, catchByte, error);
                        showUploadError();
                    }
                }) == null) {
            showUploadError();
        }
    }

    /**
     * Uploads without location when neither fine nor coarse permission is granted. Otherwise the
     * upload starts from either the success or the failure listener of getLastLocation. Both
     * listeners are bound to this activity, so they do not fire after it stops.
     */
    protected synchronized void requestLocationThenUpload() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

            startUpload();
            return;
        }
        Task<Location> task = locationClient.getLastLocation();
        task.addOnFailureListener(this, this::onLocationFailure);
        task.addOnSuccessListener(this, this::onLocationReceived);
    }

    /**
     * Fetches tip and reward text for the card. A non-zero error code or any parse error is
     * ignored and no tip is shown.
     */
    protected void fetchReceiptMetaData() {
        apiClient.getPostScanReceiptMetadata(
                new ErrorResponseHandler(this, false, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String response = new String(responseBody);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            int errorCode = jsonResponse.getInt("errorCode");
                            if (errorCode == 0) {
                                Gson gson = new Gson();
                                String body = jsonResponse.get("body").toString();
                                postScanMetaData = gson.fromJson(body, PostScanReceiptMetaData.class);
                                showTipOrReward();
                            }
                        } catch (Exception e) {}
                    }
                });
    }

    /**
     * Back opens the main activity as a new task stack after success, does nothing while an upload
     * is in flight, and behaves normally after an error.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onBackPressed() {
        if (uploadComplete) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            TaskStackBuilder.create(this)
                    .addNextIntent(mainIntent)
                    .startActivities();
        } else if (uploadInFlight) {
            // NOP
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. Fields and receiptId are set first, then the views are bound, then the
     * receipt is loaded, and only then does the upload start. After recreation, a completed upload
     * goes straight to the main activity instead of uploading again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        setContentView(R.layout.strauss_capture_native_camera_api2_uploading);
        ButterKnife.bind(this);
        bindClickListeners();
        loadReceiptEntity();
        setupViews();
        if (savedInstanceState != null) {
            uploadComplete = savedInstanceState.getBoolean(STATE_UPLOAD);
            if (uploadComplete) {
                openMainActivity();
            } else {
                requestLocationThenUpload();
            }
        } else {
            requestLocationThenUpload();
        }
        setupConfetti();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityHelper.trackScreen("ReceiptLoadingScreen");
        // Runs on every resume, so an error popup that was dismissed by leaving the screen comes
        // back.
        showErrorIfPending();
        if (postScanMetaData == null) {
            fetchReceiptMetaData();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the self-reposting ticker and stops any confetti so neither keeps running
        // against destroyed views.
        stopProgressTicker();
        if (confettiEmitter != null) {
            confettiEmitter.terminate();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_UPLOAD, uploadComplete);
    }

    /**
     * Uploads one local file with an HTTP PUT to a pre-signed URL and maps the file's byte
     * progress onto its own slice of the shared bar. The result is recorded rather than thrown.
     * onPostExecute hands control back to checkUploadsProgress on the main thread.
     */
    private class FileUploadTask extends AsyncTask<String, Integer, String> {
        private String url;
        private String imagePath;
        private float progressScale;
        private float progressOffset;
        /**
         * Starts out unsuccessful and without an error. It stays that way if the task never
         * reaches the response.
         */
        private UploadResult result = new UploadResult();

        public FileUploadTask(String url, String imagePath, float progressScale, float progressOffset) {
            this.url = url;
            this.imagePath = imagePath;
            this.progressScale = progressScale;
            this.progressOffset = progressOffset;
        }

        /**
         * A total of -1 means the body length is unknown, so no progress is published. Otherwise
         * the percentage is computed; for example, 300 of 1200 bytes gives 25.
         */
        private void reportProgress(long progress, long total) {
            if (total == -1) {
                return;
            }
            System.out.format("%d%% done\n", (progress * 100) / total);
            publishProgress((int) ((progress * 100) / total));
        }

        /**
         * Wraps any request body in a ProgressRequestBody that reports bytes written to
         * reportProgress. Requests without a body pass through unchanged.
         */
        private Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            if (original.body() == null) {
                Response response = chain.proceed(original);
                return response;
            }

            Request withProgress = original.newBuilder()
                    .method(original.method(), new ProgressRequestBody(
                                    original.body(),
                                    (progress, total) -> reportProgress(progress, total)))
                    .build();
            Response response = chain.proceed(withProgress);
            return response;
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client is built for each upload, allowing modern TLS or cleartext and using
            // 120 s timeouts. The interceptor is what makes upload progress visible.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(chain -> intercept(chain))
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .put(RequestBody.create(new File(imagePath), null))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                // Success means a 2xx HTTP status. Any other status leaves successful false, and
                // no error is set.
                result.setSuccessful(response.isSuccessful());
            } catch (IOException e) {
                result.setError(e);
                // The exception is also copied to the activity so showUploadError can choose its
                // message.
                lastError = e;
                ((CustomApplication) getApplication())
                        .getTracker(CustomApplication.TrackerName.APP_TRACKER)
                        .send(new HitBuilders.ExceptionBuilder()
                                .setDescription(e.toString())
                                .build());
            }
            return "Executed";
        }

        public UploadResult getResult() {
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            checkUploadsProgress();
        }

        /**
         * Converts this file's percent into overall progress. For example, 50% of the second of 3
         * images (scale 0.25, offset 0.25) gives 0.5 * 0.25 + 0.25 = 0.375. Negative values are
         * clamped to zero.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            float addedProgress = (values[0] / 100F) * progressScale;
            if (addedProgress < 0) {
                addedProgress = 0;
            }
            float progress = addedProgress + progressOffset;
            setProgress(progress);
        }

        /**
         * Outcome of one PUT. successful reflects the HTTP status, and error holds the IOException
         * if the call threw one.
         */
        public class UploadResult {
            boolean successful;
            IOException error;

            public IOException getError() {
                return error;
            }

            public boolean isSuccessful() {
                return successful;
            }

            public void setError(IOException error) {
                this.error = error;
            }

            public void setSuccessful(boolean successful) {
                this.successful = successful;
            }
        }
    }
}
