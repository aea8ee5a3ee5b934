package co.il.cybevel.group.consumers.activities.recipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeFamilyLobbyFragment;

/**
 * Hosts the recipe family lobby fragment in a single content frame.
 */
public class RecipeFamilyActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, RecipeFamilyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.strauss_content_frame);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            RecipeFamilyLobbyFragment fragment = RecipeFamilyLobbyFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitNow();
        }
    }
}
