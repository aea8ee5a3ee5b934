/*
 * Thank-you screen shown after a receipt is sent. onCreate sets the layout, binds views, sets up
 * the toolbar and background, shows the receipt number from the "reciptId" extra, wires the action
 * buttons and applies the typeface, then broadcasts a request to reload the home page feed. The
 * camera and home buttons both close this screen, and back always goes to the main activity. Each
 * resume records a screen view.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.helpers.ActivityHelper;

public class ReceiptThankYouActivity extends BaseActivity {
    protected static final String TAG = "ReceiptLoadingActivity";

    /**
     * These fields are set by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.notificationContainer)
    RelativeLayout notificationContainer;

    @BindView(R.id.contentTitle)
    TextView contentTitle;

    @BindView(R.id.reciptNumberText)
    TextView reciptNumberText;

    @BindView(R.id.notificationSettingsButton)
    TextView notificationSettingsButton;

    @BindView(R.id.giftButton)
    Button giftButton;

    @BindView(R.id.cameraButton)
    Button cameraButton;

    @BindView(R.id.homePageButton)
    Button homePageButton;

    private void setupNotificationBanner() {
        SessionStore sessionStore = new SessionStore(this);

        boolean showNotificationBanner = (sessionStore.getUserInfo() != null && (!sessionStore.getUserInfo().getSettings().getReciveNotification() || !sessionStore.getUserInfo().getSettings().getReciveReciptNotifications()));

        if (showNotificationBanner) {
            notificationContainer.setVisibility(View.VISIBLE);

            notificationSettingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToNotificationSettings = new Intent(ReceiptThankYouActivity.this, MainActivity.class);

                    goToNotificationSettings.putExtra("screen", "notification_settings");
                    goToNotificationSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivity(goToNotificationSettings);

                    finish();
                }
            });
        } else {
            notificationContainer.setVisibility(View.GONE);
        }
    }

    private void setupButtons() {
        // The camera is opened before finish, so this screen leaves the stack and the camera takes
        // its place.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.openCamera(ReceiptThankYouActivity.this);

                finish();
            }
        });

        // The gift button only closes this screen, returning to whatever activity is below it.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The main activity opens first, then this screen is closed so going back does not return
        // to it.
        homePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();

                finish();
            }
        });
    }

    private void applyTypeface() {
        // The default typeface is applied to the whole view tree first, then set again on each
        // bound view.
        applyDefaultTypeface(getWindow().getDecorView().getRootView());

        contentTitle.setTypeface(typefaceManager.getDefaultTypeface());
        reciptNumberText.setTypeface(typefaceManager.getDefaultTypeface());
        notificationSettingsButton.setTypeface(typefaceManager.getDefaultTypeface());
        cameraButton.setTypeface(typefaceManager.getDefaultTypeface());
        giftButton.setTypeface(typefaceManager.getDefaultTypeface());
        homePageButton.setTypeface(typefaceManager.getDefaultTypeface());
    }

    private void showReceiptNumber() {
        if (getIntent() != null) {
            // -1 marks a missing extra; then the text keeps its layout value.
            int reciptId = getIntent().getIntExtra("reciptId", -1);

            if (reciptId != -1) {
                // For receipt 1234 the text is the label string, a space, and 1234.
                reciptNumberText.setText(getString(R.string.strauss_receipt_thank_you_recipt_number) + " " + reciptId);
            }
        }
    }

    /**
     * Back never simply closes this screen; it opens the main activity, and super.onBackPressed is
     * not called.
     */
    @Override
    public void onBackPressed() {
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.strauss_recipt_thank_you);

        // Binding must come after setContentView, because the views are found in the window's
        // decor view.
        ButterKnife.bind(this);

        setupActionBar();
        setBackButtonEnabledAnimated(true, false);
        setToolbarTitle(getString(R.string.strauss_receipt_thank_you_actionbar_title));

        ImageView backgroundImage = (ImageView) findViewById(R.id.imgView);

        // Glide loads the background as a bitmap off the main thread and sets it when ready.
        Glide.with(this).load(R.drawable.strauss_login_bg_2).asBitmap().into(backgroundImage);

        showReceiptNumber();

        setupButtons();

        applyTypeface();

        // reload the home page feed
        Intent i = new Intent();
        // An implicit broadcast with only this action, so only receivers registered for
        // "reload_feed_homepage" react.
        i.setAction("reload_feed_homepage");
        sendBroadcast(i);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracked on each resume, so returning to this screen counts again.
        activityHelper.trackScreen("ReceiptThanksScreen");
    }
}
