/*
 * Screen where the user highlights parts of receipt pages that the server returns for a URL passed
 * in the launch intent. onCreate binds the views and sets up the brush, touch handlers, seek bar,
 * action bar and a one-time intro popup; onResume fetches the page list until one fetch has
 * succeeded, and populateImages stacks one row per page in a scroll view and loads each with
 * Glide. Until Mark is pressed, a touch-blocking container turns every touch into a tooltip that
 * points at the Mark button. Both back and the end menu item return a result, with a snapshot file
 * of the page content only when something was drawn.
 */
package co.il.cybevel.group.consumers.activities.receipt.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import app.bundle.DimensionUtils;
import app.bundle.ImageFileHelper;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.dialogs.OcrScribblePopupFragment;
import co.il.cybevel.group.consumers.entities.receipt.ReceiptImagesReponse;
import co.il.cybevel.group.consumers.view.BrushDrawingView;
import co.il.cybevel.group.consumers.view.BrushViewChangeListener;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReceiptImageEditorActivity extends BaseActivity implements BrushViewChangeListener, OcrScribblePopupFragment.PopupListener {

	/**
	 * Intent extra holding the value passed to getReceiptImages to look up the page images.
	 */
	public static final String EXTRA_IMAGE_URL = "extra_image_url";
	private String imageUrl;
	private static final String TAG = ReceiptImageEditorActivity.class.toString();
	/**
	 * Result extras: the EXTRA_DRAW_SOMETHING boolean is always set, while the EXTRA_FILE snapshot
	 * is added only when that boolean is true.
	 */
	public static final String EXTRA_FILE = "extra_file";
	public static final String EXTRA_DRAW_SOMETHING = "extra_draw_something";

	/**
	 * Tooltip steps: when the mark tooltip closes, the scroll tooltip is shown next, and closing
	 * the scroll tooltip ends the chain.
	 */
	private static final int TOOLTIP_STEP_MARK = 1;
	private static final int TOOLTIP_STEP_SCROLL = 2;


	/**
	 * Until onMarkClicked runs, this container takes every touch and answers with the mark
	 * tooltip.
	 */
	@BindView(R.id.captureClickContainer)
	ViewGroup captureClickContainer;
	@BindView(R.id.progressContainer)
	ViewGroup progressContainer;
	@BindView(R.id.imagesScrollView)
	ScrollView imagesScrollView;
	@BindView(R.id.thumbAnchor)
	ImageView thumbAnchor;
	@BindView(R.id.frameLayoutSeekBar)
	FrameLayout frameLayoutSeekBar;
	@BindView(R.id.seekBar)
	SeekBar seekBar;
	@BindView(R.id.markButton)
	androidx.appcompat.widget.AppCompatButton markButton;
	@BindView(R.id.undoButton)
	androidx.appcompat.widget.AppCompatButton undoButton;
	@BindView(R.id.llImages)
	LinearLayout llImages;
	@BindView(R.id.drawingView)
	BrushDrawingView brushDrawingView;
	private Tooltip.TooltipView tooltipView;

	/**
	 * Stays null until a fetch returns errorCode 0, and onResume keeps fetching again while it is
	 * null.
	 */
	private ReceiptImagesReponse receiptImages;

	private PreferenceStore preferences;
	/**
	 * Read with a default of true from the "camera_v2" preferences; while it reads true, the intro
	 * popup is shown on each onCreate.
	 */
	private static final String FIRST_TIME_PREF_KEY = "receipt_editor_first_time_18";

	private void fetchReceiptImages() {
		apiClient.getReceiptImages(imageUrl, new ErrorResponseHandler(this, false, false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject response = new JSONObject(new String(responseBody));

					// Any other error code leaves receiptImages null, so the next onResume fetches
					// again; a parse exception is caught with the same result.
					if(response.getInt("errorCode") == 0) {
						Gson gson = new Gson();
						receiptImages = gson.fromJson(response.getJSONObject("body").toString(), ReceiptImagesReponse.class);

						populateImages();
					}

				} catch (Exception e) {
				}
			}
		});
	}

	private void finishWithResult() {
		// The brush state decides whether a snapshot is taken at all, so finishing with no drawing
		// writes no file.
		boolean drawSomething = brushDrawingView.hasDrawing();

		Bundle conData = new Bundle();
		conData.putBoolean(EXTRA_DRAW_SOMETHING, drawSomething);
		if(drawSomething) {
			// File is Serializable, which lets it travel in the result Bundle.
			conData.putSerializable(EXTRA_FILE, captureScrollToFile());
		}

		Intent intent = new Intent();
		intent.putExtras(conData);
		setResult(RESULT_OK, intent);
		finish();
	}

	public static void start(Context current, String imageUrl) {
		Intent intent = new Intent(current, ReceiptImageEditorActivity.class);
		intent.putExtra(ReceiptImageEditorActivity.EXTRA_IMAGE_URL, imageUrl);
		current.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView and ButterKnife.bind must run before the setup calls below, since each of
		// them uses bound view fields.
		imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		preferences = new PreferenceStore(getSharedPreferences("camera_v2", Context.MODE_PRIVATE));
		setContentView(R.layout.strauss_contact_image_editor_layout);
		ButterKnife.bind(this);
		initLayout();
		configureBrushView();
		bindClickListeners();
		setupSeekBar();
		setupWindowDecor();
		setupActionBar();
		showFirstTimeHint();
	}

	@Override
	public void onLoadStarted() {

	}

	@Override
	public void onLoadFinished() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_contact_image, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Only the end item is handled here; any other item returns false so default menu handling
		// can process it.
		if(itemId == R.id.contact_menu_end) {
			finishWithResult();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(receiptImages == null) {
			fetchReceiptImages();
		}
	}

	private void dismissTooltip() {
		if (tooltipView != null) {
			tooltipView.remove();
			tooltipView = null;
		}
	}

	/**
	 * Dismissing the intro popup, like backing out of it in onBackPressed2, starts the tooltip
	 * chain at the mark step; the request code is ignored.
	 */
	@Override
	public void onDismissed(int requestCode) {
		showTooltip(getString(R.string.strauss_recipt_contact_mark_first), TOOLTIP_STEP_MARK, markButton);
	}

	/**
	 * Back does not cancel; it returns a result just like the end menu item.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onBackPressed2(int requestCode) {
		showTooltip(getString(R.string.strauss_recipt_contact_mark_first), TOOLTIP_STEP_MARK, markButton);
	}

	private void initLayout() {
	}

	/**
	 * Captures the scroll view's only child, the column that holds the image rows, and recycles
	 * the bitmap right after saveBitmap returns, so saving must be finished with it by then.
	 */
	private File captureScrollToFile() {
		View view = imagesScrollView.getChildAt(0);
		Bitmap bitmap = com.mint.view.ViewSnapshot.capture(view);
		File result = ImageFileHelper.saveBitmap(bitmap, this, "contact_receipt");
		bitmap.recycle();
		return result;
	}

	private void configureBrushView() {
		brushDrawingView.setBrushDrawingMode(true);
		brushDrawingView.setBrushSize(30);
		brushDrawingView.setBrushColor(ContextCompat.getColor(this, R.color.strauss_yellow));
		brushDrawingView.setOpacity(80);
		// Registering the listener makes onBrushDrawn and onBrushCleared drive the undo button's
		// alpha.
		brushDrawingView.setBrushViewChangeListener(this);

	}

	private void setupWindowDecor() {
		View rootView = this.getWindow().getDecorView().getRootView();
		applyDefaultTypeface(rootView);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindClickListeners() {
		undoButton.setOnClickListener(this::onUndoClicked);
		// Undo starts dimmed; onBrushDrawn raises it to full alpha, and onBrushCleared dims it to
		// 0.5 once no strokes remain.
		undoButton.setAlpha(0.6f);
		markButton.setOnClickListener(this::onMarkClicked);
		// Returning true consumes each touch on the container, so nothing reaches the views
		// beneath it until Mark removes this listener.
		captureClickContainer.setOnTouchListener((view, motionEvent) -> onCaptureTouched(view, motionEvent));
	}

	private void setupSeekBar() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// diff is the scrollable range, and the formula treats progress as 0–100 with 100
				// at the top; e.g. content 3000 px in a 1000 px view gives diff 2000, and progress
				// 25 scrolls to 0.75 × 2000 = 1500.
				int diff = imagesScrollView.getChildAt(0).getHeight() - imagesScrollView.getHeight();
				Log.d(TAG, "imagesScrollView.getHeight() = " + imagesScrollView.getHeight() + "  imagesScrollView.getScrollY()=" + imagesScrollView.getScrollY());
				imagesScrollView.smoothScrollTo(0, (int) ((((100-progress) / 100.0) * diff)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	private void showFirstTimeHint() {
		if (!preferences.getBoolean(FIRST_TIME_PREF_KEY, Boolean.TRUE))
			return;

		String popupTag = OcrScribblePopupFragment.TAG;
		// The popup is shown in the transaction returned by removeFragmentByTag under the same
		// tag.
		FragmentTransaction ft = removeFragmentByTag(popupTag);

		DialogFragment popup =
				OcrScribblePopupFragment.newInstanceWithOptions(getString(R.string.app_contact_editor_first_time_desc),
						false, "",
						false, "",
						false, false,
						1, R.drawable.app_bg_notfocused, true, true);
		// Because it cannot be cancelled, the popup leaves the screen only through its own
		// controls, and both listener callbacks above then start the mark tooltip.
		popup.setCancelable(false);
		popup.show(ft, popupTag);
	}

	private void showTooltip(String text, int step, View anchorView) {
		// Only one tooltip exists at a time; tooltipView tracks the current one so dismissTooltip
		// and the next call can remove it.
		dismissTooltip();
		tooltipView = Tooltip.make(this,
				new Tooltip.Builder(101)
						.anchor(anchorView, Tooltip.Gravity.RIGHT)
						.closePolicy(Tooltip.ClosePolicy.TOUCH_OUTSIDE_NO_CONSUME, 5000)
						.text(text)
						.maxWidth(getResources(), R.dimen.tooltip_max_width)
						.withArrow(true)
						.withOverlay(false)
						.typeface(typefaceManager.getTypeface())
						.floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
						.withStyleId(R.style.ToolTipLayoutCustomStyle)
						.withCallback(new Tooltip.Callback() {
							@Override
							public void onTooltipFailed(Tooltip.TooltipView view) {
							}

							@Override
							public void onTooltipClose(Tooltip.TooltipView t, boolean fromUser, boolean containsTouch) {
								if (step == TOOLTIP_STEP_MARK)
									showTooltip(getString(R.string.strauss_recipt_contact_scroll_with_thumb), TOOLTIP_STEP_SCROLL, thumbAnchor);
							}

							@Override
							public void onTooltipHidden(Tooltip.TooltipView view) {
							}

							@Override
							public void onTooltipShown(Tooltip.TooltipView view) {
							}
						}).build())
				.show();
	}

	private void populateImages() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int originalWidth = metrics.widthPixels;
		// Each image is as wide as the screen minus the seek bar column, so the images and the bar
		// sit side by side.
		int width = originalWidth - getResources().getDimensionPixelSize(R.dimen.contact_scroll_width_dimen);
		int height = metrics.heightPixels;

		FrameLayout.LayoutParams seekBarLayoutParams = (FrameLayout.LayoutParams) seekBar.getLayoutParams();
		// The seek bar's length comes from the screen height less 190 dp, and its thickness from
		// the same column width.
		seekBarLayoutParams.width = height - DimensionUtils.dpToPx(190);
		seekBarLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.contact_scroll_width_dimen);
		seekBar.setLayoutParams(seekBarLayoutParams);
		seekBar.requestLayout();
		// One row is inflated and added for each URL, in list order.
		for (int i = 0; i < receiptImages.getFilesUrls().size(); i++) {
			String url = (String) receiptImages.getFilesUrls().get(i);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View scrollerView = inflater.inflate(R.layout.stratuss_zoomable_preview_recipt, llImages, false);

			LinearLayout innerContainer = scrollerView.findViewById(R.id.innerImageContainer);
			ImageView imageView = scrollerView.findViewById(R.id.sourceImageView);
			TextView textView = scrollerView.findViewById(R.id.pageNumber);
			textView.setVisibility(View.INVISIBLE);
			imageView.getLayoutParams().width = width;
			innerContainer.setGravity(Gravity.TOP);

			llImages.addView(scrollerView);
			// Only the first image has a listener, so the progress container hides once the first
			// page loads or fails, whichever comes first; returning false lets Glide carry on with
			// its usual display.
			if(i == 0) {
				Glide.with(this).load(url).listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						progressContainer.setVisibility(View.GONE);
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						progressContainer.setVisibility(View.GONE);
						return false;
					}
				}).into(imageView);
			} else {
				Glide.with(this).load(url).into(imageView);
			}
		}
	}

	private void onUndoClicked(View view) {
		brushDrawingView.undo();
	}

	private void onMarkClicked(View view) {
		// With no touch listener and not clickable, the container no longer consumes touches, so
		// drawing can reach the brush view.
		captureClickContainer.setOnTouchListener(null);
		captureClickContainer.setClickable(false);
		markButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_contact_recipt_mark_on, 0, 0);
		markButton.setTextColor(ContextCompat.getColor(this, R.color.strauss_orange));
		dismissTooltip();
	}

	/**
	 * Always consumes the touch and restarts the tooltip chain at the mark step.
	 */
	private boolean onCaptureTouched(View view, MotionEvent motionEvent) {
		showTooltip(getString(R.string.strauss_recipt_contact_mark_first), TOOLTIP_STEP_MARK, markButton);
		return true;
	}

	@Override
	public void onBrushDrawn(BrushDrawingView brushDrawingView) {
		undoButton.setAlpha(1.0f);
	}

	@Override
	public void onBrushCleared(BrushDrawingView brushDrawingView) {
		// A partial undo keeps full alpha; the button dims only once hasDrawing reports no strokes
		// left.
		if(!brushDrawingView.hasDrawing())
			undoButton.setAlpha(0.5f);
	}

	@Override
	public void onShowVideoClicked(int requestCode) {

	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		setBackButtonEnabledAnimated(true, false);
		setToolbarTitle(getString(R.string.strauss_contact_us_recipt_mark_products));
		TextView title = getSupportActionBar().getCustomView().findViewById(R.id.absTitle);
		// A 50 dp left padding on the custom title's text view.
		title.setPadding(DimensionUtils.dpToPx(50), 0, 0,0);
		setLogoVisible(false);
	}
}
