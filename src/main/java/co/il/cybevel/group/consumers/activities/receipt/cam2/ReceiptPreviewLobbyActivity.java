/*
 * Lobby screen that shows the receipt segments of the current capture session, one per page in a
 * swipe-locked pager, above a horizontal strip of the same segments. onCreate loads the session
 * from the camera_v2 preferences and fills the strip at once, while the pager is built 200 ms
 * later in setupPager, which also binds the buttons and fades them in. The done button asks the
 * visible page's fragment to confirm its crop. The fragment callbacks either move to the next
 * page, open the pre-confirmation screen or show a can't-crop popup. Recapture opens the camera
 * screen, and a sticky bus event later copies the retaken segment from storage into the in-memory
 * session and refreshes the strip and pages.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bundle.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.adapters.receipt.ReceiptSegmentAdapter;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.entities.busevents.ReceiptFileRecapture;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.ReceiptPreviewLobbyFragment;

import com.mint.text.TextStyler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiptPreviewLobbyActivity extends BaseActivity implements ReceiptSegmentAdapter.OnItemClickListener, ReceiptPreviewLobbyFragment.CropCallbacks {
    @BindView(R.id.filesViewpager)
    LockableViewPager filesViewpager;
    @BindView(R.id.filesRecycleView)
    RecyclerView filesRecycleView;
    @BindView(R.id.counterText)
    TextView counterText;
    @BindView(R.id.wideReCaptureText)
    TextView wideReCaptureText;
    @BindView(R.id.doneButton)
    Button doneButton;
    @BindView(R.id.scan_flow_popup_id)
    ScanFlowErrorPopup scanPopupError;
    @BindView(R.id.buttonsContainer)
    ViewGroup buttonsContainer;
    @BindView(R.id.progressScan)
    ProgressBar progressScan;

    /**
     * Wraps the camera_v2 preferences; each session read in this class uses the SessionReceiptFile
     * class string as its key.
     */
    PreferenceStore sessionStore;
    /**
     * Null until setupPager runs from the delayed post scheduled in onCreate.
     */
    PreviewPagerAdapter pagerAdapter;
    /**
     * In-memory session; onEditReturned replaces the whole object from storage, while
     * onReceiptFileRecapture replaces one segment inside it.
     */
    SessionReceiptFile sessionFile;
    ReceiptSegmentAdapter segmentAdapter;

    // finals
    private static final String GROUP_NAME = "Receipt";
    private static final String EVENT_CROP_NEXT = "Event_Crop_Next";
    private static final String EVENT_CROP_BACK = "Event_Crop_Back";
    private static final String EVENT_CROP_PHOTO_AGAIN = "Event_Crop_PhotoAgain";
    private static final String TAG_RECEIPT_CROP_LOBBY_SCREEN = "ReceiptCropLobbyScreen";
    private static final String EVENT_RETAKE_ALL = "Event_Retake_All";

    public static void start2(Context context) {
        Intent intent = new Intent(context, ReceiptPreviewLobbyActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void bindClickListeners() {
        wideReCaptureText.setOnClickListener(this::onRecaptureClick);
        doneButton.setOnClickListener(this::onDoneClick);
    }

    /**
     * Shows a 1-based position: with the pager on index 2 and 5 segments the text is "3/5", and
     * the "/5" tail is passed to TextStyler with a grey color.
     */
    private void updateCounter() {
        int total = sessionFile.getSegments().size();
        int current = filesViewpager.getCurrentItem() + 1;
        String text = current + "/" + total;
        counterText.setText(text);
        TextStyler.applyStyle(counterText, text, "/" + total, ContextCompat.getColor(this, R.color.strauss_grey_text));
    }

    private void setupViews() {
        final View rootView = getWindow().getDecorView().getRootView();
        applyDefaultTypeface(rootView);
        doneButton.setTypeface(typefaceManager.getTypeface());
    }

    private void updateCropState() {
        sessionFile.hasUncroppedSegments();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filesRecycleView.setLayoutManager(layoutManager);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_slide_right);
        filesRecycleView.setLayoutAnimation(controller);

        // The strip adapter gets the session's segment list reference, and later changes are
        // reported to it with notifyItemChanged or replaceItem.
        segmentAdapter = new ReceiptSegmentAdapter(this, sessionFile.getSegments());
        segmentAdapter.setClickListener(this);
        filesRecycleView.setAdapter(segmentAdapter);
    }

    /**
     * Builds the pager 200 ms later, so pagerAdapter stays null until then; a recapture event before
     * that only updates the session and the strip, and setupPager builds the pages from them.
     */
    private void scheduleSetup() {
        filesViewpager.postDelayed(this::setupPager, 200);
    }

    private void showCropErrorPopup() {
        // Left button tracks a retake-all event and returns to the camera through onCropStarted;
        // right button only hides the popup and leaves the current page as it is.
        scanPopupError.showWithImageResource(
                getString(R.string.app_crop_cant_crop_title),
                getString(R.string.app_crop_cant_crop_subtitle),
                R.drawable.app_wondering_face,
                getString(R.string.app_crop_cant_crop_recapture),
                getString(R.string.app_crop_cant_crop_continue),
                new ScanFlowErrorPopup.PopupButtonsListener() {
                    @Override
                    public void onLeftClick() {
                        activityHelper.trackEvent(GROUP_NAME, EVENT_RETAKE_ALL);
                        onCropStarted();
                    }

                    @Override
                    public void onRightClick() {
                        scanPopupError.hide();
                    }
                }
        );
        scanPopupError.showAnimated();
    }

    private void showRecaptureDialog() {
        // Left button sends the current page index to onPointTouched, which opens the camera to
        // retake that segment; both buttons hide the popup.
        scanPopupError.showWithImageResource(
                "",
                getString(R.string.app_recapture_part_again_text),
                R.drawable.app_smile_warn,
                getString(R.string.app_recapture_part_again_yes),
                getString(R.string.app_recapture_part_again_cancel),
                new ScanFlowErrorPopup.PopupButtonsListener() {
                    @Override
                    public void onLeftClick() {
                        int index = filesViewpager.getCurrentItem();
                        onPointTouched(index);
                        scanPopupError.hide();
                    }

                    @Override
                    public void onRightClick() {
                        scanPopupError.hide();
                    }
                }
        );
        scanPopupError.showAnimated();
    }

    /**
     * With 3 segments, item 2 is last and gets the done-here text, while items 0 and 1 get the
     * finish-and-send text; with no segments, total - 1 is -1, so page 0 gets finish-and-send.
     */
    private void updateDoneButton(int currentItem) {

        int total = sessionFile.getSegments().size();
        if (currentItem == total - 1) { // if its last
            doneButton.setText(R.string.app_scan_im_done_here);
        } else {
            doneButton.setText(R.string.app_cam_2_preview_finish_and_send);
        }
    }

    // events
    private void onRecaptureClick(View view) {
        activityHelper.trackEvent(GROUP_NAME, EVENT_CROP_PHOTO_AGAIN);
        showRecaptureDialog();
    }


    /**
     * Listeners are bound only in setupPager, so a click here always has a pagerAdapter; the
     * fragment comes from the adapter's map of instantiated pages.
     */
    private void onDoneClick(View view) {
        activityHelper.trackEvent(GROUP_NAME, EVENT_CROP_NEXT);
        int item = filesViewpager.getCurrentItem();
        ReceiptPreviewLobbyFragment fragment = (ReceiptPreviewLobbyFragment) pagerAdapter.getFragmentAt(item);
        fragment.onCropConfirm();
    }


    /**
     * Uses the segment count read at this moment as the offscreen limit.
     */
    private void setupPager() {
        int count = sessionFile.getSegments().size();
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        filesViewpager.setAdapter(pagerAdapter);
        // With swiping locked, pages change only through the strip, the back key or
        // onCropFinished.
        filesViewpager.setSwipeLocked(true);
        // Keeping as many offscreen pages as there are segments keeps each page's fragment alive,
        // so getFragmentAt can find any of them.
        filesViewpager.setOffscreenPageLimit(count);
        filesViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateDoneButton(i);
                updateCounter();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The done label and counter are also set directly for page 0, so they are correct without
        // relying on the page listener.
        filesViewpager.setCurrentItem(0);
        updateDoneButton(0);
        updateCounter();
        bindClickListeners();
        // The buttons become fully visible only once the pager and click listeners are ready.
        buttonsContainer.animate().alpha(1);
    }

    // File item click from recycler
    @Override
    public void onItemClick(int index) {
        filesViewpager.setCurrentItem(index);
    }


    @Override
    public void onEditReturned(int index) {
        // -1 means no segment changed; otherwise the whole session is reloaded and the strip gets
        // the stored segment at that index, but the pager is not refreshed here.
        if (index != -1) {
            // reload the session from storage and replace the segment
            sessionFile = sessionStore.get(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
            segmentAdapter.replaceItem(index, sessionFile.getSegments().get(index));
            updateCropState();
        }
    }


    @Override
    public void onCropStarted() {
        // Passes the session's wide-scan flag to the camera screen's clear-top start.
        ReceiptCamera2ScreenActivity.startClearTop(this, sessionFile.isWideScan());
    }

    @Override
    public void onBackPressed() {
        // Back steps one page left, for example from page 2 to page 1; only on page 0 does it
        // track the back event and leave the screen.
        int index = filesViewpager.getCurrentItem() - 1;
        if (index >= 0) {
            filesViewpager.setCurrentItem(index);
        } else {
            activityHelper.trackEvent(GROUP_NAME, EVENT_CROP_BACK);
            super.onBackPressed();
        }
    }

    // activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same preferences file and key that onEditReturned and onReceiptFileRecapture
        // read.
        sessionStore = new PreferenceStore(getSharedPreferences(CameraPrefsKeys.PREFS_NAME, MODE_PRIVATE));
        // The session must be loaded before setupRecycler, which reads its segments.
        sessionFile = sessionStore.get(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
        setContentView(R.layout.strauss_capture_native_editor_lobby_activity_layout);
        // Binding must follow setContentView so that the views it looks up exist.
        ButterKnife.bind(this);
        setupRecycler();
        scheduleSetup();
        updateCropState();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityHelper.trackScreen(TAG_RECEIPT_CROP_LOBBY_SCREEN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a sticky recapture event posted while the
        // screen is stopped is delivered on the next onStart.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    // on crop on error state
    @Override
    public void onPointTouched(int index) {
        // -1 is ignored; otherwise the camera opens to retake that index in wide mode when the
        // session is not narrow.
        if (index != -1) {
            ReceiptCamera2ScreenActivity.startWithRecaptureIndex(this,
                    !sessionFile.isScanModeNarrow(), index);
        }
    }


    @Override
    public void onCropSaved() {
        // Responds to this callback by showing the can't-crop popup.
        showCropErrorPopup();
    }

    @Override
    public void onCropFinished() {
        // On the last page, for example index 4 of 5 segments, the flow moves on to the
        // pre-confirmation screen; otherwise it advances one page.
        int index = filesViewpager.getCurrentItem();
        int total = sessionFile.getSegments().size();
        if (index == total - 1) {
            ReceiptPreConfirmationActivity.launch(this);
        } else {
            filesViewpager.setCurrentItem(index + 1);
        }
    }


    // sticky event delivered on the main thread after a segment was recaptured
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptFileRecapture(ReceiptFileRecapture event) {
        // Removing the sticky event first stops it from being delivered again at the next
        // registration in onStart.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        // take the new metadata from storage
        ImageMetaData metaData = sessionStore.get(SessionReceiptFile.class.toString(), SessionReceiptFile.class)
                .getSegments().get(event.getReplaceMetadataIndex());
        // Only the recaptured index is copied from the stored session, so the rest of the
        // in-memory session stays as it is.
        sessionFile.getSegments().set(event.getReplaceMetadataIndex(), metaData);
        segmentAdapter.notifyItemChanged(event.getReplaceMetadataIndex());
        updateCropState();
        // Forces the pages to reload; through getItemPosition each existing crop fragment is reset.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tracks each instantiated fragment by position so the activity can reach the live fragment of
     * a page; entries are added in instantiateItem and removed in destroyItem.
     */
    public class PreviewPagerAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> fragments = new SparseArray<>();

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ReceiptPreviewLobbyFragment fragment = ReceiptPreviewLobbyFragment.newInstance(position);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Called for each live fragment during notifyDataSetChanged, and resets every one of
            // them; the inherited result keeps each page in place rather than recreating it.
            ReceiptPreviewLobbyFragment cropFragment = (ReceiptPreviewLobbyFragment) object;
            cropFragment.reset();

            return super.getItemPosition(object);
        }

        public Fragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reads the current sessionFile on each call, so a session replaced in onEditReturned
            // changes the count at the next refresh.
            return sessionFile.getSegments().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

    }
}
