package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.ReceiptCapturePreviewFragment;

    /**
    * Receipt capture preview screen activity
    */

public class ReceiptCapturePreviewActivity extends BaseActivity {
    /**
     * The index key string is also used by ReceiptEditActivity; both read it only from their own
     * intents.
     */
    private static final String fileNameKey = "args_recipt_file_nane";
    private static final String fileIndexKey = "args_recipt_file_index";
    private static final String readOnlyKey = "args_recipt_readonly";

    /**
     * Started for result from a fragment with a scene transition built from that fragment's
     * activity; missing extras fall back to index -1 and read-only false.
     */
    public static void startPreview(Fragment context, String fileName, int fileIndex, boolean isReadOnly, int requestCode) {
        Intent starter = new Intent(context.getContext(), ReceiptCapturePreviewActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra(fileIndexKey, fileIndex);
        starter.putExtra(fileNameKey, fileName);
        starter.putExtra(readOnlyKey, isReadOnly);
        context.startActivityForResult(starter, requestCode, ActivityOptions.makeSceneTransitionAnimation(context.getActivity()).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int fileIndex = getIntent().getIntExtra(fileIndexKey,-1);
        String fileName = getIntent().getStringExtra(fileNameKey);
        boolean isReadonly = getIntent().getBooleanExtra(readOnlyKey,false);
        // Setting main contentview
        setContentView(R.layout.strauss_capture_native_camera_activity_layout);

        // Initializing layout
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, ReceiptCapturePreviewFragment.newInstance(fileName,fileIndex,isReadonly))
                    .commit();
            setupTransitions();
        }
    }

    /**
     * Slides the window in and out from the top over 400 ms, leaving the status and navigation bar
     * backgrounds out of the animation.
     */
    public void setupTransitions() {
        final Slide slide = new Slide();
        slide.excludeTarget(android.R.id.statusBarBackground, true);
        slide.excludeTarget(android.R.id.navigationBarBackground, true);
        slide.setSlideEdge(Gravity.TOP);
        slide.setDuration(400);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());
        getWindow().setExitTransition(slide);
        getWindow().setEnterTransition(slide);
    }
}
