/*
 * Shows the balance details screen by hosting a single BalanceDetailsFragment in the shared
 * content frame. Callers open it through start, and onCreate adds the fragment only on a fresh
 * launch.
 */
package co.il.cybevel.group.consumers.activities.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.receipt.BalanceDetailsFragment;

public class MyBalanceLobbyActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance that is already on top of the task instead of
     * stacking a second copy of this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyBalanceLobbyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.strauss_content_frame);

        // On recreation the fragment manager restores the earlier fragment by itself, so adding
        // another here would put two in the frame.
        if (savedInstanceState == null) {
            BalanceDetailsFragment fragment = BalanceDetailsFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow();
        }
    }
}
