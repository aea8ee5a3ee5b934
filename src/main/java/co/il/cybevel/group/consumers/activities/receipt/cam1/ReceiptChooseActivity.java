/*
 * Lets the user pick one receipt from history and returns it to the activity that started this
 * one. It hosts a ReciptHistoryLobbyFragment, receives its selection through the
 * ReceiptHistoryListener callback, and ends with RESULT_OK carrying the receipt's id and image
 * URL.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam1;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.entities.HistoryReceiptItem;
import co.il.cybevel.group.consumers.fragments.receipt.ReciptHistoryLobbyFragment;

public class ReceiptChooseActivity extends BaseActivity implements ReciptHistoryLobbyFragment.ReceiptHistoryListener {
    /**
     * Result keys; the caller reads the id as an int and the image as a string using these names.
     */
    public static final String extraReceiptId = "extra_recipt_id";

    public static final String extraReceiptImage = "extra_recipt_image";

    @Override
    public void onReceiptSelected(HistoryReceiptItem receipt) {
        // The id and image URL go into one bundle attached to the result intent, and finish then
        // returns control to the caller.
        Bundle data = new Bundle();
        data.putInt(extraReceiptId, receipt.getId());
        data.putString(extraReceiptImage, receipt.getImageUrl());
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, since it looks up views in the layout just
        // set.
        setContentView(R.layout.strauss_content_frame_with_toolbar);

        ButterKnife.bind(this);

        updateToolbar(true, getString(R.string.strauss_contact_us_recipt_choose));

        if (savedInstanceState == null) {
            // The toolbar title is set on every create, but the history fragment is added only on
            // a fresh launch, opened with the argument 2.
            ReciptHistoryLobbyFragment fragment = ReciptHistoryLobbyFragment.newInstance(2);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow();
        }
    }
}
