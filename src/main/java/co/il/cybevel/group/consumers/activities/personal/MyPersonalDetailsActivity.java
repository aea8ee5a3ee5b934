/*
 * Hosts the user-details editing screen, an EditUserDetailsFragment placed in the shared content
 * frame. start launches it with no extras, and onCreate builds the fragment only on a first
 * launch.
 */
package co.il.cybevel.group.consumers.activities.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.user.EditUserDetailsFragment;

public class MyPersonalDetailsActivity extends BaseActivity {

    /**
     * SINGLE_TOP means a repeated start while this screen is on top reuses it instead of creating
     * a new one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyPersonalDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strauss_content_frame);

        if (savedInstanceState == null) {
            // The fragment is built through its Companion object, so its factory is a companion
            // member rather than a plain static method.
            EditUserDetailsFragment fragment = EditUserDetailsFragment.Companion.newInstance();
            // commitNow attaches the fragment synchronously, before the activity moves on to
            // start.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow(); // Important! Only create a fragment if the activity state is not being restored.
        }
    }
}
