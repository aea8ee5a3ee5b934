/*
 * Shows the user's gift orders by hosting one GiftMyOrdersFragment inside the shared content frame
 * layout. The static start method launches it, and onCreate creates the fragment only when no
 * saved state exists.
 */
package co.il.cybevel.group.consumers.activities.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftMyOrdersFragment;

public class MyGiftsLobbyActivity extends BaseActivity {

    /**
     * With SINGLE_TOP, starting this screen while it is already on top delivers the intent to that
     * instance rather than opening a duplicate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyGiftsLobbyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.strauss_content_frame);

        if (savedInstanceState == null) {
            GiftMyOrdersFragment fragment = GiftMyOrdersFragment.newInstance();

            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow();
        }
    }
}
