package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.ReceiptEditFragment;

    /**
    * Receipt segment edit screen activity
    */

public class ReceiptEditActivity extends BaseActivity {
    private static final String segmentIndexKey = "args_recipt_file_index";

    /**
     * The index is stored under the same key string as the preview screen's file index; a missing
     * value reaches the fragment as -1.
     */
    public static void startEdit(Fragment context, int fileIndex, int requestCode) {
        Intent starter = new Intent(context.getContext(), ReceiptEditActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.putExtra(segmentIndexKey, fileIndex);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int segmentIndex = getIntent().getIntExtra(segmentIndexKey,-1);

        setContentView(R.layout.strauss_capture_native_camera_activity_layout);

        // Initializing layout
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, ReceiptEditFragment.newInstance(segmentIndex))
                    .commit();
        }
    }
}
