/*
 * Shows the captured receipt segments for a final check, then turns them into the files that the
 * upload step needs. onCreate loads the scan session (`receiptSession`) from the "camera_v2"
 * preferences. Every later step reads its segment list and session id from that object. Tapping
 * Done runs `ReceiptSaveTask`, which calls `prepareFiles` off the UI thread: it decodes each
 * segment image, records its crop size, writes a merged preview file and a monochrome TIFF, and
 * sets `previewFile` and `tifFile`. Back on the UI thread, the task stores a receipt row and opens
 * the upload screen, or shows an error. The `processing` flag keeps a second task from starting
 * while one is running.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import lib.image.cache.ImageCache;
import com.tools.system.DeviceInfo;
import app.core.utils.StorageHelper;
import app.bundle.ImageFileHelper;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.db.ReceiptItem;
import co.il.cybevel.group.consumers.db.ReceiptItemDao;
import co.il.cybevel.group.consumers.dialogs.AlertBoxDialog2;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fragments.receipt.LoadingDialogFragment;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.PreviewReceiptsFragment;
import co.il.cybevel.group.consumers.analytics.ServerEventTracker;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.beyka.tiffbitmapfactory.TiffSaver;
import org.beyka.tiffbitmapfactory.exceptions.NoSuchFileException;

public class ReceiptPreConfirmationActivity extends BaseActivity {
	protected static final String logTag = ReceiptPreConfirmationActivity.class.toString();

	@BindView(R.id.backImageButton)
	ImageView backImageButton;

	@BindView(R.id.reCaptureText)
	TextView reCaptureText;

	@BindView(R.id.doneButton)
	Button doneButton;

	@BindView(R.id.previewFrameHosting)
	FrameLayout previewFrameHosting;

	@BindView(R.id.scan_flow_popup_id)
	ScanFlowErrorPopup scanPopupError;

	/**
	 * Set in `startProcessing` and cleared at the end of `onPostExecute`, so repeated Done taps
	 * start only one save task.
	 */
	boolean processing = false;

	/**
	 * Written on the background thread by `saveTiff` and `buildPreviewFile`, then read in
	 * `onPostExecute`, which runs after `doInBackground` has finished.
	 */
	private File tifFile;
	private File previewFile;

	private LoadingDialogFragment progressDialog;
	private ServerEventTracker eventTracker;	
	private PreferenceStore sessionStore;
	SessionReceiptFile receiptSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionStore = new PreferenceStore(getSharedPreferences("camera_v2", Context.MODE_PRIVATE));
		// The key is the class string of `SessionReceiptFile`; the segments, session id, scan mode
		// and PDF info used by every later step come from this object.
		receiptSession = sessionStore.getObject(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
		eventTracker = new ServerEventTracker(this);
		setContentView(R.layout.strauss_capture_native_camera_api2_pre_confirmation);
		ButterKnife.bind(this);
		setupViews();
		bindClickListeners();
		// Posted so the preview fragment transaction runs after `onCreate` returns and the host
		// frame is in place.
		previewFrameHosting.post(this::showPreviews);
	}

	@Override
	protected void onResume() {
		super.onResume();
		analyticsTracker.trackScreen("ReceiptPreUploadScreen");
	}


	private void onDoneClick(View view) {
		startProcessing();
	}


	private void onRecaptureClick(View view) {
		onRecaptureRequested();
	}


	private void onBackClick(View view) {
		onBackPressed();
	}

	private void showConfirmPopup(){

		// The left button confirms a recapture and the right button only hides the popup.
		scanPopupError.showWithImageResource(
				"",
				getString(R.string.app_cam2_are_you_sure_capture),
				R.drawable.app_smile_warn,
				getString(R.string.app_cam2_are_you_sure_capture_yes),
				getString(R.string.app_cam2_are_you_sure_capture_no),
				new ScanFlowErrorPopup.PopupButtonsListener() {
					@Override
					public void onLeftClick() {

						// Returns to the camera screen with clear-top, carrying the session's
						// wide-scan flag.
						ReceiptCamera2ScreenActivity.startClearTop(ReceiptPreConfirmationActivity.this, receiptSession.isWideScan());
					}

					@Override
					public void onRightClick() {

						scanPopupError.hide();
					}
				});
		scanPopupError.showAnimated();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, ReceiptPreConfirmationActivity.class);
		// With `SINGLE_TOP`, an instance already at the top of the stack is reused instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * Names the TIFF after the preview file, so `buildPreviewFile` must run first; for example, a
	 * preview named "a1.jpg" gives "<outputDir>/ocr_a1.tif".
	 */
	private boolean saveTiff(final ArrayList<Bitmap> cropedBitMap) {
		String imgName = FilenameUtils.removeExtension(previewFile.getName());
		String filePath = StorageHelper.getOutputDir(this).getAbsolutePath() + "/ocr_" + imgName + ".tif";

		ArrayList<Bitmap> bm = cropedBitMap;

		boolean saverResult = false;

		try {
			TiffSaver.SaveOptions options = new TiffSaver.SaveOptions();
			// CCITT Group 4 compression works on bilevel images, which is why the bitmaps go
			// through the monochrome saver.
			options.compressionMode = TiffSaver.CompressionMode.COMPRESSION_CCITTFAX4;
			options.orientation = TiffSaver.Orientation.ORIENTATION_TOPLEFT;
			options.author = DeviceInfo.getAuthor();
			options.copyright = "Example Corp.";
			String model;

			model = DeviceInfo.getModel() + " " + DeviceInfo.getModelDetails(this);
			options.model = model;
			saverResult = TiffSaver.saveBitmapsMonochrome(filePath, bm, options);
		} catch (NoSuchFileException e) {
            final HitBuilders.ExceptionBuilder eb = new HitBuilders.ExceptionBuilder()
                    .setDescription("TiffSaver.saveBitmapsMonochrome NoSuchFileException model : "+DeviceInfo
                            .getModel()+","+DeviceInfo.getAuthor());

            ((CustomApplication) this.getApplication()).getTracker(CustomApplication.TrackerName.APP_TRACKER).send(eb.build());
		}
		Log.i(logTag, "tif saved res: " + saverResult);
		// `tifFile` is assigned only on success; `prepareFiles` uses it to decide whether the run
		// succeeded.
		if (saverResult) {
			tifFile = new File(filePath);
		}

		return saverResult;
	}

	private void bindClickListeners() {
		doneButton.setOnClickListener(v -> onDoneClick(v));
		reCaptureText.setOnClickListener(v -> onRecaptureClick(v));
		backImageButton.setOnClickListener(v -> onBackClick(v));
	}

	private void setupViews() {
		View root = getWindow().getDecorView().getRootView();
		applyDefaultTypeface(root);
		doneButton.setTypeface(typefaceManager.getButtonTypeface());
	}

	private void showErrorPopup(String message) {
		String closeText = getString(R.string.close_text);
		//Dismiss previous error
		final FragmentTransaction transaction = removeFragmentByTag("showErrorPopup");

		final DialogFragment resultPopup =
				AlertBoxDialog2.newInstance("", message, null, closeText, null
						, -1);
		resultPopup.setCancelable(true);
		resultPopup.show(transaction, "showErrorPopup");
	}

	private void onRecaptureRequested() {
		runOnUiThread(() -> showConfirmPopup());

	}

	/**
	 * `onPreExecute` shows the progress dialog, `doInBackground` builds the files away from the UI
	 * thread, and `onPostExecute` saves the receipt or reports the error on the UI thread.
	 */
	private class ReceiptSaveTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			return prepareFiles();
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean) {
				// The logged-in user's id becomes the receipt owner.
				int receiptOwner = userSession.getUserInfo().getId();
				logCompletionEvents();
				ReceiptItemDao itemDao = new ReceiptItemDao(ReceiptPreConfirmationActivity.this);
				itemDao.open();
				// The segments now carry the crop sizes set in `prepareFiles`; the new row's id is
				// what the upload screen receives.
				ReceiptItem item = itemDao.insert(previewFile.getName(), previewFile.getAbsolutePath(), tifFile.getAbsolutePath(), receiptOwner, receiptSession.getSegments(), receiptSession.getSessionId(), receiptSession.isScanModeNarrow(), receiptSession.getPdfDocumentInfo());
				itemDao.close();
				dismissProgress();
				ReceiptUpLoadingActivity.launch(ReceiptPreConfirmationActivity.this, item.getId());
			} else {
				dismissProgress();
				showErrorPopup(getString(R.string.strauss_receipt_creating_error_inform));
			}
			// Reset in both branches, so Done works again after a failure.
			processing = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getString(R.string.strauss_receipt_creating_files));
		}
	}

	private void logCompletionEvents() {

		int numOfSegments = receiptSession.getSegments().size();
		Bundle receiptAbandoned = new Bundle();
		receiptAbandoned.putInt("CounterTotal", numOfSegments);
		receiptAbandoned.putString("sessionId", receiptSession.getSessionId());
		Bundle finishedLoadingOcr = new Bundle();
		finishedLoadingOcr.putString("sessionId", receiptSession.getSessionId());

		// The "Receipt"/"Finished" event carries only the session id; two further events go to the
		// application's other loggers.
		eventTracker.trackEvent("Receipt",
                "Finished",
                finishedLoadingOcr);

		((CustomApplication) this.getApplication()).getFacebookLogger().logEvent("fb_mobile_tutorial_completion");
		Bundle fbBundle = new Bundle();
		fbBundle.putString("fb_content_type", "PHOTORECEIPT");

		new co.il.cybevel.group.consumers.analytics.LogEventTracker(this)
                .trackEvent(null, "fb_mobile_content_view", fbBundle);
	}

	private void showPreviews() {
		ArrayList<String> previewFileUrl = new ArrayList<>();
		// One preview path per segment, in segment order.
		for (ImageMetaData metadata : receiptSession.getSegments()) {
			previewFileUrl.add(metadata.getManipulatedFilePath());
		}
		final FragmentTransaction transaction = removeFragmentByTag("PreviewReceiptsFragment");
		transaction.replace(R.id.previewFrameHosting,
                PreviewReceiptsFragment.newInstance(previewFileUrl, true, previewFileUrl.size()-1, 48), "PreviewReceiptsFragment");
		transaction.commit();
	}

	/**
	 * Several bitmaps are merged using the given downscale factor; a single one is saved as is.
	 */
	private void buildPreviewFile(ArrayList<Bitmap> bitmaps, int inSampleSize) {
		Bitmap previewBitmap;

		if (bitmaps.size() > 1) {
			previewBitmap = ImageFileHelper.mergeBitmaps(bitmaps, inSampleSize);
		} else {
			// Only reached with at least one bitmap, because `prepareFiles` returns early on an
			// empty list.
			previewBitmap = bitmaps.get(0);
		}

		previewFile = ImageFileHelper.saveToFile(previewBitmap, this);

		// Only a merged bitmap is recycled here; a single input bitmap is still needed by
		// `saveTiff`, and the caller recycles it later.
		if (previewBitmap != bitmaps.get(0)) {
			previewBitmap.recycle();
		}
	}

	private boolean prepareFiles() {
		// Collects garbage before measuring memory and decoding large images.
		Runtime.getRuntime().gc();
		ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
		// The threshold is in bytes; dividing twice by 1024 gives MB, so 67,108,864 bytes becomes
		// 64.
		int availableMem = (int) (memoryInfo.threshold / 1024L / 1024L);
		int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// decode at half resolution on low-memory devices with many segments
		int divideFactor = memClass <= 128 && receiptSession.getSegments().size() >= 3 && availableMem <= 64 ? 2 : 1;
		// Example: a memory class of 128, three segments and 64 MB give a factor of 2, so each
		// image decodes at half width and half height, a quarter of the pixels.
		ArrayList<Bitmap> bitmaps = decodeBitmaps(divideFactor);
		if (bitmaps.isEmpty()) {
			return false;
		}
		// Bitmap i is matched to segment i, and the stored size is the decoded size, so it shrinks
		// when the factor is 2.
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			ImageMetaData metaData = receiptSession.getSegments().get(i);
			metaData.setCropHeight(bitmap.getHeight());
			metaData.setCropWidth(bitmap.getWidth());
		}
		// The preview merge uses a fixed downscale of 8.
		buildPreviewFile(bitmaps, 8);
		// The returned flag is not checked here; success is read from `tifFile` at the end.
		saveTiff(bitmaps);
		// Bitmaps are recycled only after both output files have been written.
		for (int i = 0; i < bitmaps.size(); i++) {
			bitmaps.get(i).recycle();
		}
		bitmaps.clear();
		Runtime.getRuntime().gc();
		// The run succeeds only when both the preview and the TIFF files exist.
		return previewFile != null && tifFile != null;
	}

	private ActivityManager.MemoryInfo getMemoryInfo() {
		ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	@NonNull
	private ArrayList<Bitmap> decodeBitmaps(int inSampleSize) {
		ArrayList<Bitmap> bitmaps = new ArrayList<>();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// `RGB_565` uses 2 bytes per pixel instead of 4 for `ARGB_8888`, which halves bitmap
		// memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
		options.inSampleSize = inSampleSize;

		for (int i = 0; i < receiptSession.getSegments().size(); i++) {
			ImageMetaData metaData = receiptSession.getSegments().get(i);
			String path = metaData.getManipulatedFilePath();
			File inputFile = new File(path);
			if (inputFile.exists()) {
				bitmaps.add(BitmapFactory.decodeFile(path, options));
			}
		}
		return bitmaps;
	}

	public void startProcessing() {
		if (processing) {
			return;
		}
		processing = true;
		// Empties the image cache's memory before decoding, to leave heap room for the full-size
		// bitmaps.
		ImageCache.with(this).clearMemory();
		new ReceiptSaveTask().execute();
	}

	/**
	 * Dismissing while allowing state loss lets this work even after the activity state has been
	 * saved.
	 */
	protected void dismissProgress() {
		if (progressDialog != null)
			progressDialog.dismissAllowingStateLoss();
	}

	protected void showProgress(String string) {
		progressDialog = LoadingDialogFragment.newInstance(string);
		final String tag = LoadingDialogFragment.class.toString();
		final FragmentTransaction transaction = removeFragmentByTag(tag);
		progressDialog.setCancelable(false);
		// Showing after the state is saved would throw, so the dialog is then skipped;
		// `progressDialog` is still assigned.
		if (!getSupportFragmentManager().isStateSaved()) {
			progressDialog.show(transaction, tag);
		}
	}
}
