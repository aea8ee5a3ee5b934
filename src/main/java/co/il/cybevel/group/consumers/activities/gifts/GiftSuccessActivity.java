package co.il.cybevel.group.consumers.activities.gifts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.bundle.DateFormatUtils;

import com.bumptech.glide.Glide;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.activities.personal.MyGiftsLobbyActivity;
import co.il.cybevel.group.consumers.core.EventPoster;
import co.il.cybevel.group.consumers.entities.gifts.CreateOrderType;
import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.entities.gifts.OrderConfirmation;
import co.il.cybevel.group.consumers.entities.gifts.OrderData;
import co.il.cybevel.group.consumers.entities.gifts.OrderMetaData;

/**
 * Shown after a gift order went through: the gift, the server's confirmation text, to whom it was
 * sent and until when it can be used, with buttons to share the app's promotion text, to open
 * the user's gifts and to go back to the gifts tab. Opening it tells the other screens that a
 * purchase was made (PurchaseCompleteEvent), so the home page reloads the points.
 */
public class GiftSuccessActivity extends BaseActivity {
    private static final String EXTRA_CONFIRMATION = "extra_confirmation";
    private static final String EXTRA_ORDER_TYPE = "extra_order_type";
    private static final String EXTRA_ORDER_META_DATA = "extra_order_meta_data";
    private static final String EXTRA_GIFT = "extra_gift";
    private static final String EXTRA_RECEIVER_NAME = "extra_receiver_name";
    private static final String EXTRA_ORDER_DATA = "extra_order_data";

    /**
     * Any object may be null; bindViews falls back for each missing one.
     */
    public static void launch(Activity context, OrderConfirmation confirm, int orderType, OrderMetaData orderMetaData, Gift gift, String receiverName, OrderData orderData) {
        Intent intent = new Intent(context, GiftSuccessActivity.class);
        intent.putExtra(EXTRA_CONFIRMATION, confirm);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        intent.putExtra(EXTRA_ORDER_META_DATA, orderMetaData);
        intent.putExtra(EXTRA_GIFT, gift);
        intent.putExtra(EXTRA_RECEIVER_NAME, receiverName);
        intent.putExtra(EXTRA_ORDER_DATA, orderData);
        context.startActivity(intent);
    }

    private void bindViews() {
        Intent intent = getIntent();
        OrderConfirmation confirm = intent.getParcelableExtra(EXTRA_CONFIRMATION);
        // A missing type counts as GENERAL, which never shows the "sent to" line.
        int orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, CreateOrderType.GENERAL);
        OrderMetaData orderMetaData = intent.getParcelableExtra(EXTRA_ORDER_META_DATA);
        Gift gift = intent.getParcelableExtra(EXTRA_GIFT);
        String receiverName = intent.getStringExtra(EXTRA_RECEIVER_NAME);
        OrderData orderData = intent.getParcelableExtra(EXTRA_ORDER_DATA);

        ImageView image = findViewById(R.id.own8_success_image);
        TextView title = findViewById(R.id.own8_success_title);
        TextView giftName = findViewById(R.id.own8_success_gift_name);
        TextView details = findViewById(R.id.own8_success_details);
        Button share = findViewById(R.id.own8_success_share);

        // Without a gift the name and image keep what the layout gives them.
        if (gift != null) {
            giftName.setText(gift.getName());
            Glide.with(getApplicationContext()).load(gift.getImageURL()).into(image);
        }

        // The order's own creation text comes first, then the confirmation message.
        String message = orderData != null ? orderData.getNewOrderCreationText() : null;
        if (TextUtils.isEmpty(message) && confirm != null) {
            message = confirm.getMessage();
        }
        // With neither text, the title is the default success string, the same one the toolbar
        // shows.
        title.setText(TextUtils.isEmpty(message) ? getString(R.string.own8_gift_success_title) : message);

        StringBuilder text = new StringBuilder();
        // The recipient line appears only for GIFT orders that carry a name.
        if (orderType == CreateOrderType.GIFT && !TextUtils.isEmpty(receiverName)) {
            text.append(getString(R.string.own8_gift_success_sent_to, receiverName));
        }
        if (orderData != null && !TextUtils.isEmpty(orderData.getExpiredDate())) {
            // A newline only between two lines, so a lone expiry line does not start blank.
            if (text.length() > 0) {
                text.append('\n');
            }
            // The expiry is shown as two-digit day and month and four-digit year, dot-separated.
            text.append(getString(R.string.own8_gift_success_expires, DateFormatUtils.formatDate(orderData.getExpiredDate(), "dd.MM.yyyy")));
        }
        details.setText(text);
        // An empty details block is removed from the layout so it leaves no gap.
        details.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);

        String promotion = orderMetaData != null ? orderMetaData.getShareAppPromotionText() : null;
        // Without promotion text there is nothing to share, so the button is hidden.
        if (TextUtils.isEmpty(promotion)) {
            share.setVisibility(View.GONE);
        } else {
            share.setOnClickListener(v -> sharePromotion(promotion));
        }

        findViewById(R.id.own8_success_my_gifts).setOnClickListener(v -> {
            // Finishing keeps Back from the gifts list from returning to this screen.
            MyGiftsLobbyActivity.start(this);
            finish();
        });
        // Close takes the same route as Back: to the gifts tab.
        findViewById(R.id.own8_success_close).setOnClickListener(v -> onBackPressed());

        applyDefaultTypeface(getWindow().getDecorView().getRootView());
    }

    private void sharePromotion(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // The chooser lets the user pick the sharing app each time.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.own8_gift_success_share)));
    }

    /**
     * Back leads to the gifts tab, not to the finished order screens.
     */
    @Override
    public void onBackPressed() {
        MainActivity.LAUNCHER.start(this, R.id.navigation_gifts, null);
        // This screen is not kept behind the gifts tab.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.own8_gift_success);
        updateToolbar(false, getString(R.string.own8_gift_success_title));
        // Runs on every creation, restores included, since all data comes from the intent.
        bindViews();

        // Only on first creation: a rotation or restore would otherwise report the purchase and
        // the screen again.
        if (savedInstanceState == null) {
            EventPoster.postPurchaseComplete();
            analyticsTracker.trackScreen("GiftsOrderSuccessScreen");
        }
    }
}
