package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.Camera2BasicFragment;

public class ReceiptCamera2ScreenActivity extends BaseActivity {

    private static final String wideModeKey = "extra_wide_mode";
    private static final String frameIndexKey = "extra_recpture_frame_index";

    /**
     * Clear-top with single-top reuses an existing instance of this screen and drops the
     * activities above it, so the new mode arrives through onNewIntent.
     */
    public static void startClearTop(Context context, boolean scanModeWide) {
        Intent starter = new Intent(context, ReceiptCamera2ScreenActivity.class);
        starter.putExtra(wideModeKey,scanModeWide);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    public static void start(Context context, boolean isWideMode) {
        startWithRecaptureIndex(context, isWideMode, null);
    }

    /**
     * A null recaptureIndex puts no usable int extra, so onCreate falls back to -1.
     */
    public static void startWithRecaptureIndex(Context context, boolean isWideMode, Integer recaptureIndex) {
        Intent starter = new Intent(context, ReceiptCamera2ScreenActivity.class);
        starter.setFlags(Intent. FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra(wideModeKey,isWideMode);
        starter.putExtra(frameIndexKey,recaptureIndex);
        context.startActivity(starter);
    }

    /**
     * Replaces whatever fragment is in content_frame, so each call starts a fresh camera fragment
     * in the given mode.
     */
    private void showCameraFragment(boolean isWide, int recaptureIndex) {
        if (isWide)
            activityHelper.trackEvent("Receipt","EVENT_TOGGLE_CAMERA_MODE_WIDE");
        else
            activityHelper.trackEvent("Receipt","EVENT_TOGGLE_CAMERA_MODE_NARROW");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, Camera2BasicFragment.newInstance(isWide ?
                        Camera2BasicFragment.SCAN_MODE_WIDE :
                        Camera2BasicFragment.SCAN_MODE_NARROW,
                        recaptureIndex))
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment f = getCurrentFragment();
        // Back press goes to the current fragment first, which is cast to Camera2BasicFragment;
        // the activity only handles back itself when no fragment is shown.
        if (f != null) {
            ((Camera2BasicFragment) f).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting main contentview
        setContentView(R.layout.strauss_capture_native_camera_activity_layout);

        // Initializing layout
        if (savedInstanceState == null) {
            showCameraFragment(getIntent().getBooleanExtra(wideModeKey, false),getIntent().getIntExtra(frameIndexKey,-1));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance always restarts without a recapture index (-1), whatever index the new
        // intent carried.
        showCameraFragment(intent.getBooleanExtra(wideModeKey, false),-1);
    }
}
