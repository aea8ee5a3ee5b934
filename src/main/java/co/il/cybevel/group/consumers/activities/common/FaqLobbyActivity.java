package co.il.cybevel.group.consumers.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.other.FaqFragment;

/**
 * Hosts the FAQ list.
 */
public class FaqLobbyActivity extends BaseActivity {

    public static void startFaqLobby(Context context) {
        Intent intent = new Intent(context, FaqLobbyActivity.class);
        // SINGLE_TOP keeps a second tap from stacking another FAQ screen on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strauss_content_frame);

        // A restored activity keeps its fragment, so the list is added only on first creation.
        if (savedInstanceState == null) {
            // commitNow attaches the list before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, FaqFragment.newInstance())
                    .commitNow();
        }
    }
}
