/*
 * Shows a list of receipt images full screen. The file names arrive as the "file_list" string list
 * extra; once the hosting frame is laid out, a PreviewOnlineReceiptsFragment starting at index 0
 * is placed in it, and its back button goes to the activity's back handling.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam1;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.receipt.PreviewOnlineReceiptsFragment;

import java.util.ArrayList;

public class ReceiptFullScreenOnlineActivity extends BaseActivity {

    /**
     * Read once in onCreate and handed to the fragment; it is null when the intent has no
     * "file_list" extra.
     */
    private ArrayList<String> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fileList = getIntent().getStringArrayListExtra("file_list");

        setContentView(R.layout.strauss_capture_online_recipt_fullscreen);

        FrameLayout previewFrameHosting = (FrameLayout) findViewById(R.id.previewFrameHosting);

        // Posting delays adding the fragment until after the frame has been attached and laid out.
        previewFrameHosting.post(new Runnable() {
            @Override
            public void run() {
                showPreviewFragment();
            }
        });
    }

    private void showPreviewFragment() {
        // The transaction comes from removeFragmentByTag with the same tag used below, so the new
        // fragment is added in the same commit.
        FragmentTransaction transaction = removeFragmentByTag("PreviewOnlineReceiptsFragment");

        PreviewOnlineReceiptsFragment fragment = PreviewOnlineReceiptsFragment.newInstance(fileList, 0);

        // Back is enabled here, and the callback below maps that button to this activity's
        // onBackPressed.
        fragment.setBackEnabled(true);

        fragment.setCallback(new PreviewOnlineReceiptsFragment.CreateViewCallback() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onBackClicked() {
                onBackPressed();
            }
        });

        // The tag lets the next call find and remove this fragment; commit is asynchronous, so the
        // fragment attaches on a later frame.
        transaction.replace(R.id.previewFrameHosting, fragment, "PreviewOnlineReceiptsFragment");
        transaction.commit();
    }

}
