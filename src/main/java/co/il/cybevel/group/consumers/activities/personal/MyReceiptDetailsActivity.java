/*
 * Shows one receipt's details by passing a receipt id from start, through the intent, into a
 * ReceiptDetailsFragment. The id is read once, on a fresh launch; after recreation the restored
 * fragment keeps its own arguments.
 */
package co.il.cybevel.group.consumers.activities.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.receipt.ReceiptDetailsFragment;

public class MyReceiptDetailsActivity extends BaseActivity {

    /**
     * Intent key shared by start, which writes the id, and onCreate, which reads it back.
     */
    private static String extraReceiptId = "extra_receipt_id";

    public static void start(Context context, int receiptId) {
        Intent intent = new Intent(context, MyReceiptDetailsActivity.class);
        // The id is stored as an int, so it must be read with getIntExtra, as onCreate does.
        intent.putExtra(extraReceiptId, receiptId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strauss_content_frame);

        if (savedInstanceState == null) {
            // A missing extra yields -1; for example start(context, 42) makes the fragment receive
            // 42, while launching without the extra gives -1.
            ReceiptDetailsFragment fragment = ReceiptDetailsFragment.newInstance(getIntent().getIntExtra(extraReceiptId, -1));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow(); // Important! Only create a fragment if the activity state is not being restored.
        }
    }
}
