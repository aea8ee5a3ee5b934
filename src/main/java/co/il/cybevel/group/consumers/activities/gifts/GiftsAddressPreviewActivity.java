package co.il.cybevel.group.consumers.activities.gifts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.entities.gifts.BoxitSearchResult;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSelfPickupPreview;

/**
 * The pick-up point of an ordered gift (from the user's orders): its address and opening hours and
 * the order's pick-up status, read only, under the gift's name.
 */
public class GiftsAddressPreviewActivity extends BaseActivity {
    private static final String EXTRA_LOCATION = "extra_boxit_location";
    private static final String EXTRA_GIFT_NAME = "extra_gift_name";
    private static final String EXTRA_INTERNAL_STATUS = "extra_internal_status";

    /**
     * The location and status go to the preview fragment; the gift name only titles the toolbar.
     */
    public static void start(Activity context, BoxitSearchResult location, String giftName, String internalStatus) {
        Intent intent = new Intent(context, GiftsAddressPreviewActivity.class);
        intent.putExtra(EXTRA_LOCATION, location);
        intent.putExtra(EXTRA_GIFT_NAME, giftName);
        intent.putExtra(EXTRA_INTERNAL_STATUS, internalStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strauss_content_frame_with_toolbar);
        // Set on every creation, restores included; a missing name gives a null title.
        updateToolbar(true, getIntent().getStringExtra(EXTRA_GIFT_NAME));

        // A restored activity keeps its fragment, so the preview is added only on first creation.
        if (savedInstanceState == null) {
            BoxitSearchResult location = getIntent().getParcelableExtra(EXTRA_LOCATION);
            // Unlike commitNow, commit attaches the fragment after onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, GiftSelfPickupPreview.newInstance(location, getIntent().getStringExtra(EXTRA_INTERNAL_STATUS)))
                    .commit();
        }
    }
}
