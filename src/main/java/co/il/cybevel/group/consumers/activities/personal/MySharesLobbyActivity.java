/*
 * Shows the user's shares lobby by hosting a single MySharesLobbyFragment in the shared content
 * frame. start launches it, and the fragment is created only when the activity is not being
 * restored.
 */
package co.il.cybevel.group.consumers.activities.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.user.MySharesLobbyFragment;

public class MySharesLobbyActivity extends BaseActivity {

    /**
     * SINGLE_TOP stops a second copy from stacking when this screen is already on top.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MySharesLobbyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.strauss_content_frame);

        // A restored activity already gets its fragment back from the fragment manager, so a
        // second one is not added.
        if (savedInstanceState == null) {
            MySharesLobbyFragment fragment = MySharesLobbyFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow();
        }
    }
}
