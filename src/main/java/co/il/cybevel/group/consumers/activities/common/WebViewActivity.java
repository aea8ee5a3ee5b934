/*
 * Hosts one WebPageFragment under a toolbar and chooses its content from a string key passed in
 * the intent. The keys "takanon" and "privacy" load an app content path with a policy icon and set
 * a matching toolbar title. 'furl' takes a url and a title from intent extras and leaves the
 * toolbar unchanged.
 */
package co.il.cybevel.group.consumers.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.config.AppConstants;
import co.il.cybevel.group.consumers.fragments.other.WebPageFragment;

/**
 * Activity for displaying web pages
 *
 */
public class WebViewActivity extends BaseActivity {

    protected static final String TAG = WebViewActivity.class.toString();
    private static String EXTRA_KEY = "key";

    /**
     * Maps the key to fragment arguments; for the two policy keys the path comes from
     * AppConstants.getContentPath with that same key, which is also passed to the fragment.
     */
    private Fragment createContentFragment(String key){
        WebPageFragment fragment = null;

        if (key.equals("takanon")){
            fragment = WebPageFragment.newInstance(
                                                    R.raw.strauss_main_policy_icon,
                                                    getString(R.string.strauss_menu_takanon),
                                                    AppConstants.getContentPath(key),
                                                    key);

            updateToolbar(true, getString(R.string.strauss_menu_takanon));
        } else if (key.equals("privacy")){
            fragment = WebPageFragment.newInstance(
                                                    R.raw.strauss_main_policy_icon,
                                                    getString(R.string.strauss_menu_privacy_and_cond),
                                                    AppConstants.getContentPath(key),
                                                    key);
            updateToolbar(true, getString(R.string.strauss_menu_privacy_and_cond));

        } else if( key.equals("furl")){
            // 'furl' reads 'url' and 'title' extras that start does not set, so callers using this
            // key must add them to the intent themselves.
            String path = getIntent().getStringExtra("url");
            fragment = WebPageFragment.newInstance(
                                                    -1,
                                                    getIntent().getStringExtra("title"),
                                                    path,
                                                    key);
        }


        return fragment;
    }

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        // SINGLE_TOP makes Android deliver the intent to an instance already on top of the stack
        // instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = getIntent().getStringExtra(EXTRA_KEY);
        setContentView(R.layout.strauss_content_frame_with_toolbar);
        ButterKnife.bind(this);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // is skipped.
        if (savedInstanceState == null) {
            Fragment fragment = createContentFragment(key);

            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        }


    }
}
