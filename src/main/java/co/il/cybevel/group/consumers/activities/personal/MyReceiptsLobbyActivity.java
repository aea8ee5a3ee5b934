/*
 * Hosts the receipts lobby, a ReceiptScanAndHistoryFragment, opened on a tab chosen by the caller.
 * start puts the tab number into the intent, and onCreate forwards it to the fragment on a fresh
 * launch.
 */
package co.il.cybevel.group.consumers.activities.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.receipt.ReceiptScanAndHistoryFragment;

public class MyReceiptsLobbyActivity extends BaseActivity {

    /**
     * Public so other code can build the same intent key as start.
     */
    public static final String EXTRA_DEFAULT_TAB = "extra_default_tab";

    public static int defaultTab = 1;
    /**
     * Holds 0 until something assigns it; onCreate uses it as the tab when the intent has no tab
     * extra.
     */
    public static int fallbackTab;

    public static void start(Context context, int defaultTab) {
        Intent intent = new Intent(context, MyReceiptsLobbyActivity.class);
        // The parameter, which hides the static field of the same name, is what goes into the
        // intent.
        intent.putExtra(EXTRA_DEFAULT_TAB, defaultTab);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.strauss_content_frame);

        if (savedInstanceState == null) {
            // For example start(context, 2) opens tab 2, and an intent lacking the extra opens
            // fallbackTab.
            ReceiptScanAndHistoryFragment fragment = ReceiptScanAndHistoryFragment.newInstance(getIntent().getIntExtra(EXTRA_DEFAULT_TAB, fallbackTab));

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow();
        }
    }
}
