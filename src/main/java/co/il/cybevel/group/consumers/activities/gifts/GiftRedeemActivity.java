/*
 * Shows one gift's details and takes the user through ordering it with points. The gift comes from
 * the launching Intent or is fetched by id, and the order metadata is always fetched. Once both
 * have arrived, the send-options fragment fills the content frame. Fragments call back through the
 * GiftOrderView methods, which either swap in the next fragment or build an order request. Each
 * request passes through requestContactOrder or requestAddressOrder, which share the
 * orderInProgress and confirmShown flags; on success the activity opens the success screen and
 * finishes.
 */
package co.il.cybevel.group.consumers.activities.gifts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.common.browser.BrowserUtils;
import app.bundle.DateFormatUtils;
import app.bundle.DimensionUtils;
import app.bundle.utils.NumberFormatUtils;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.BaseActivity;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.core.EventPoster;
import co.il.cybevel.group.consumers.core.PopupHelper;
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher;
import co.il.cybevel.group.consumers.entities.gifts.Address;
import co.il.cybevel.group.consumers.entities.gifts.BlessCardOptions;
import co.il.cybevel.group.consumers.entities.gifts.BoxitSearchResult;
import co.il.cybevel.group.consumers.entities.gifts.CreateOrderType;
import co.il.cybevel.group.consumers.entities.gifts.Gift;
import co.il.cybevel.group.consumers.entities.gifts.GiftTypes;
import co.il.cybevel.group.consumers.entities.gifts.OrderConfirmation;
import co.il.cybevel.group.consumers.entities.gifts.OrderData;
import co.il.cybevel.group.consumers.entities.gifts.OrderMetaData;
import co.il.cybevel.group.consumers.entities.gifts.Orginization;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftAddressLobbyRedesignFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftForFriendFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftOrganizationRedesignFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSelfPickupFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSelfPickupPreview;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSendOptionsFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftVoucherForFriendFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftVoucherForMeFragment;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.math.BigDecimal;
import java.util.Currency;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftRedeemActivity extends BaseActivity implements
        GiftOrderView {

    /**
     * Bundle keys shared by createIntent and onCreate; the two must use the same strings for the
     * gift and its id to survive the launch.
     */
    private static String EXTRA_GIFT = "gift_extra";
    private static String EXTRA_GIFT_ID = "gift_id_extra";
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.moreInfoButton)
    Button moreInfoButton;
    @BindView(R.id.like_button)
    LikeButton likeButton;
    @BindView(R.id.textSection1)
    WebView textSection1;
    @BindView(R.id.textHeader2)
    TextView textHeader2;
    @BindView(R.id.textSection2)
    TextView textSection2;
    @BindView(R.id.textHeader3)
    TextView textHeader3;
    @BindView(R.id.textSection3)
    TextView textSection3;
    @BindView(R.id.giftDetails)
    ViewGroup giftDetails;
    @BindView(R.id.giftTitle)
    TextView giftTitle;
    @BindView(R.id.points_text)
    TextView points_text;
    @BindView(R.id.expired_date)
    TextView expired_date;
    @BindView(R.id.points_desc)
    TextView points_desc;
    @BindView(R.id.clock_icon)
    ImageView clockIcon;
    @BindView(R.id.giftImage)
    ImageView giftImage;
    @BindView(R.id.points_suffix)
    TextView points_suffix;
    /**
     * Filled only by fetchOrderMetaData; showSendOptions and clearSelection read it, and it stays
     * null until the server answers with errorCode 0.
     */
    private OrderMetaData orderMetaData;
    /**
     * Comes from the Intent extra or from fetchGift; most GiftOrderView callbacks dereference it,
     * so they assume it has been loaded.
     */
    private Gift gift;
    /**
     * Guards both order paths: set when a create-order request is sent, cleared in the handler's
     * onCancel.
     */
    private boolean orderInProgress;
    /**
     * Id sent to every API call; it is -1 when the Intent carries no id, and it is overwritten by
     * the parcelled gift's own id when that gift is present.
     */
    private int giftId;
    /**
     * Becomes true after the first confirmation popup is accepted; later submissions from either
     * order path skip the popup and go straight to the request.
     */
    private boolean confirmShown = false;

    /**
     * Copies the gift into the header views, the description WebView and the optional text
     * sections; it does nothing while the gift is still null, so onCreate can call it safely and
     * fetchGift calls it again once the gift arrives.
     */
    private void bindGiftDetails() {
        if (gift == null) {
            return;
        }
        giftTitle.setText(gift.getName());
        com.bumptech.glide.Glide.with(this)
                .load(gift.getBigImageURL())
                .into(giftImage);
        giftImage.setContentDescription(gift.getBigImageAlt());
        points_text.setText(NumberFormatUtils.formatNumber(gift.getPoints()));
        points_desc.setVisibility(View.GONE);
        // The heart state and its accessibility text are set from the server flag before the
        // listener is attached, so the initial state does not trigger a toggle.
        likeButton.setLiked(gift.getFavorite());
        updateLikeDescription(gift.getFavorite());
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                final Gift gift1 = gift;
                // The request asks for the opposite of the current flag, and the local flag is
                // flipped right away without waiting for the server's answer.
                updateFavorite(gift1.getId(), !gift1.getFavorite());
                gift1.setFavorite(!gift1.getFavorite());
                updateLikeDescription(gift1.getFavorite());

                // Checked after the flip, so EVENT_LikeGift is logged when the gift becomes a
                // favorite.
                if (gift1.getFavorite()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("GiftId", gift1.getId());
                    activityHelper.logEvent("EVENT_LikeGift", bundle);
                }

                EventPoster.postGiftFavToggle(gift1.getId(), gift1.getFavorite());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Both directions of the button run the same toggle, because the new state is
                // taken from the gift's own flag and not from which callback fired.
                liked(likeButton);
            }
        });

        // Both expiry views start hidden and reappear only when the gift has an expiry date, so a
        // gift without one shows no clock icon.
        expired_date.setVisibility(View.GONE);
        clockIcon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(gift.getExpiredDate())) {
            String date = DateFormatUtils.formatDate(gift.getExpiredDate(), "dd.MM.yyyy");
            String prefix = getString(R.string.strauss_gift_my_orders_date_expiration_prefix);
            SpannableString string = new SpannableString(prefix + " " + date);
            // The bold span starts at the prefix length, so it covers the separating space and the
            // date but not the prefix; with a 5-character prefix and a date of "31.12.2024",
            // characters 5 through 15 are bold.
            string.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            expired_date.setText(string);
            expired_date.setVisibility(View.VISIBLE);
            clockIcon.setVisibility(View.VISIBLE);
        }

        // The description is inserted into an HTML wrapper string resource; the asset base URL
        // lets relative references in that wrapper resolve to files in the app's assets.
        String html = getString(R.string.app_gift_html_wrapper, gift.getDescription());
        textSection1.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
        textSection1.setWebViewClient(new WebViewClient() {

            // Sends a tapped link outside the WebView: mailto: opens a compose intent, tel: opens
            // the dialer with the number filled in, and any other scheme goes to
            // BrowserUtils.openUrl.
            private void openLink(WebView view, Uri uri) {
                if (uri.toString().startsWith("mailto:")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                } else if (uri.toString().startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, uri));
                } else {
                    BrowserUtils.openUrl(GiftRedeemActivity.this, uri.toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning true stops the WebView from navigating, so the description page stays
            // loaded whatever link is tapped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLink(view, Uri.parse(url));
                return true;
            }


            // The same handling for the WebResourceRequest overload, which is only called from API
            // level N; older devices use the String overload above.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                openLink(view, request.getUrl());
                return true;
            }

        });

        textHeader2.setText(gift.getDescriptionTitle2());
        textSection2.setText(gift.getDescription2());

        textHeader3.setText(gift.getDescriptionTitle3());
        textSection3.setText(gift.getDescription3());

        // Each heading and body is hidden on its own, so a gift can show a section body without
        // its title, or the other way round.
        if (TextUtils.isEmpty(gift.getDescriptionTitle2())) {
            textHeader2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(gift.getDescription2())) {
            textSection2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(gift.getDescriptionTitle3())) {
            textHeader3.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(gift.getDescription3())) {
            textSection3.setVisibility(View.GONE);
        }


        // The button is shown when either link is set; its label falls back to the
        // strauss_more_info string when the gift gives no name of its own.
        if (TextUtils.isEmpty(gift.getMoreInfoLink()) && TextUtils.isEmpty(gift.getMoreInfoDeepLink())) {
            moreInfoButton.setVisibility(View.GONE);
        } else {
            String moreInfoText = getResources().getString(R.string.strauss_more_info);
            if (!TextUtils.isEmpty(gift.getMoreInfoName())) {
                moreInfoText = gift.getMoreInfoName();
            }
            moreInfoButton.setText(moreInfoText);
            String prefix = getString(R.string.strauss_more_info_desc, gift.getName());
            moreInfoButton.setContentDescription(getString(R.string.external_link_desc, prefix));
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * A deep link takes priority over the plain link; both are opened through DeepLinkLauncher,
     * and a more-info event carrying the gift id is then logged.
     */
    private void onMoreInfoClicked(View view) {
        if (TextUtils.isEmpty(gift.getMoreInfoDeepLink())) {
            new DeepLinkLauncher(this).handleDeepLink(Uri.parse(gift.getMoreInfoLink()));
        } else {
            new DeepLinkLauncher(this).handleDeepLink(Uri.parse(gift.getMoreInfoDeepLink()));
        }

        Bundle bundle = new Bundle();
        bundle.putInt("GiftId", gift.getId());
        activityHelper.logEvent("EVENT_OrderGiftMoreInfo", bundle);
    }

    /**
     * Loads the gift by giftId; onResume calls it only when no gift was passed in. On errorCode 0
     * it binds the views and tries to show the send options, which succeeds only if the metadata
     * has already arrived.
     */
    private void fetchGift() {
        apiClient.getGift(giftId, new ErrorResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                String response = new String(responseBytes);
                try {
                    JSONObject res = new JSONObject(response);
                    int errorCode = res.getInt("errorCode");
                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        // Only the "body" object of the response envelope is mapped onto Gift; any
                        // other errorCode leaves the gift null and the screen unbound.
                        gift = gson.fromJson(res.getJSONObject("body").toString(), Gift.class);
                        bindGiftDetails();
                        showSendOptions();
                    }
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Loads the order metadata for this gift. It and fetchGift can finish in either order, so each
     * calls showSendOptions, and whichever arrives second actually shows the fragment.
     */
    private void fetchOrderMetaData() {
        apiClient.getCreateOrderMetaData(giftId, new ErrorResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                String response = new String(responseBytes);
                try {
                    JSONObject res = new JSONObject(response);
                    int errorCode = res.getInt("errorCode");
                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        orderMetaData = gson.fromJson(res.getJSONObject("body").toString(), OrderMetaData.class);
                        showSendOptions();
                    }
                } catch (Exception e) {

                }
            }

        });
    }


    /**
     * Picks the add or the remove endpoint from the requested state; the callbacks only run the
     * base handler, and the local flag is never rolled back.
     */
    private void updateFavorite(int giftId, boolean isFavorite) {
        if (isFavorite) {
            apiClient.addFavoriteGift(giftId, new ErrorResponseHandler(this, false, true) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                    super.onSuccess(statusCode, headers, responseBytes);
                }
            });
        } else {
            apiClient.removeFavoriteGift(giftId, new ErrorResponseHandler(this, false, true) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                    super.onSuccess(statusCode, headers, responseBytes);
                }
            });
        }
    }

    /**
     * Builds the launch Intent; the gift may be null so that the screen fetches it by id, but
     * giftId must not be null because putInt takes a primitive and unboxes it.
     */
    public static Intent createIntent(Context context, Gift gift, Integer giftId) {
        Intent intent = new Intent(context, GiftRedeemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_GIFT, gift);
        bundle.putInt(EXTRA_GIFT_ID, giftId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Needs both the gift and the metadata. It replaces the content frame without adding to the
     * back stack, so this fragment becomes the base that back presses return to.
     */
    private void showSendOptions() {
        if (gift == null || orderMetaData == null) {
            return;
        }

        GiftSendOptionsFragment giftSendOptionsFragment = GiftSendOptionsFragment.newInstance(gift, orderMetaData);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, giftSendOptionsFragment, GiftSendOptionsFragment.TAG);
        transaction.commit();
    }

    /**
     * Reloads the user profile after an order and stores it in the session, presumably so the
     * points balance shown elsewhere is current; failures are ignored.
     */
    private void fetchUserInfo() {
        apiClient.getUserInfo(new ErrorResponseHandler(this, false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                String response = new String(responseBytes);
                try {
                    JSONObject res = new JSONObject(response);
                    int errorCode = res.getInt("errorCode");
                    if (errorCode == 0) {
                        UserInfo user = new Gson().fromJson(res.getJSONObject("body").toString(), UserInfo.class);
                        userSession.saveUserInfo(user);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The back button and the more-info button get their click handlers here, which happens after
     * ButterKnife.bind in onCreate, so the views are already bound.
     */
    private void setupListeners() {
        backButton.setOnClickListener(view -> onBackClicked(view));

        giftDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered: the panel grows when the gift's image and texts
                // arrive after the first layout.
                // Once laid out, move the details panel up out of view
                giftDetails.setTranslationY(-giftDetails.getBottom());
            }
        });
        moreInfoButton.setOnClickListener(view -> onMoreInfoClicked(view));
    }

    /**
     * The description tells the user what a tap will do: the add-to-favorites text while the gift
     * is not a favorite, the remove text while it is.
     */
    private void updateLikeDescription(boolean isInFavorites) {
        int id = R.string.strauss_accessibility_content_add_to_fav;
        if (isInFavorites) {
            id = R.string.strauss_accessibility_content_remove_from_fav;
        }
        likeButton.setContentDescription(getString(id));
    }

    /**
     * Hands the confirmation, the metadata, the gift and the order data to the success screen,
     * then finishes this activity so back does not return to a completed order.
     */
    private void openSuccessScreen(OrderConfirmation confirm, int orderType, String receiverName, OrderData orderData) {
        GiftSuccessActivity.launch(this, confirm, orderType, orderMetaData, gift, receiverName, orderData);
        finish();
    }

    /**
     * Sends a contact-style order, where the receiver is described by name, email and phone rather
     * than by a delivery address. giftPoints is used only to log the purchase.
     */
    private void submitContactOrder(final int giftId,
                                    final int giftPoints,
                                    final int orderType,
                                    String userFirstName,
                                    String userLastName,
                                    String userPhoneNumber,
                                    String cardMessage,
                                    String receiverName,
                                    String senderName,
                                    String receiverEmail,
                                    String receiverBirthDate,
                                    Integer receiverGender) {
        // Set before the call so that requestContactOrder rejects repeat submissions until the
        // request ends: ErrorResponseHandler.onFinish calls onCancel.
        orderInProgress = true;
        apiClient.createOrder(giftId, orderType, userFirstName,
                userLastName,
                userPhoneNumber,
                cardMessage,
                receiverName,
                senderName,
                receiverEmail,
                receiverBirthDate,
                receiverGender,
                new ErrorResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        String response = new String(responseBytes);
                        try {
                            JSONObject res = new JSONObject(response);
                            int errorCode = res.getInt("errorCode");
                            if (errorCode == 0) {
                                Gson gson = new Gson();
                                // The same body is parsed twice, into OrderData and into
                                // OrderConfirmation, because the success screen takes both.
                                OrderData data = gson.fromJson(res.optJSONObject("body").toString(), OrderData.class);
                                OrderConfirmation confirm = gson.fromJson(res.getJSONObject("body").toString(), OrderConfirmation.class);
                                // On success the purchase is logged, the success screen opens
                                // (which finishes this activity), and the profile is then
                                // refreshed.
                                logPurchase2(giftId, giftPoints);
                                openSuccessScreen(confirm, orderType, receiverName, data);
                                fetchUserInfo();
                            } else if (res.getInt("errorCode") == 10405) {
                                new PopupHelper(GiftRedeemActivity.this, apiClient, null, null).showImagePopup(res.getString(
                                            "errorMessage"), R.drawable.app_wondering_face);
                            } else {
                                super.onSuccess(statusCode, headers, responseBytes);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        orderInProgress = false;
                    }
                });

    }

    /**
     * Sends an order that carries an Address, and optionally a Boxit shop id and bless-card
     * options; it is used for delivery, pickup and contribution orders.
     */
    private void submitAddressOrder(final int giftId,
                                    final int giftPoints,
                                    final int orderType,
                                    Address selectedAddress,
                                    Integer boxitShopId,
                                    BlessCardOptions blessCardOptions) {
        orderInProgress = true;
        apiClient.createGiftOrder(giftId,
                orderType,
                selectedAddress,
                blessCardOptions,
                boxitShopId,
                new ErrorResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        String response = new String(responseBytes);
                        try {
                            JSONObject res = new JSONObject(response);
                            int errorCode = res.getInt("errorCode");
                            if (errorCode == 0) {
                                Gson gson = new Gson();
                                OrderConfirmation confirm = gson.fromJson(res.getJSONObject("body").toString(), OrderConfirmation.class);
                                OrderData data = gson.fromJson(res.getJSONObject("body").toString(), OrderData.class);

                                logPurchase2(giftId, giftPoints);
                                fetchUserInfo();
                                openSuccessScreen(confirm, orderType, "", data);
                            } else if (res.getInt("errorCode") == 10405) {
                                new PopupHelper(GiftRedeemActivity.this, apiClient, null, null).showImagePopup(res.getString(
                                            "errorMessage"), R.drawable.app_wondering_face);
                            } else {
                                super.onSuccess(statusCode, headers, responseBytes);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        orderInProgress = false;
                    }
                });

        // This event is logged as soon as the request is sent, before the server answers, so it
        // counts attempts whether or not they succeed.
        Bundle bundle = new Bundle();
        bundle.putInt("GiftId", giftId);
        activityHelper.logEvent("EVENT_SUBMIT_ORDER", bundle);
    }

    @Override
    public void showBoxitResult(BoxitSearchResult result) {
        showFragment(GiftSelfPickupPreview.newInstance(result), GiftSelfPickupPreview.TAG, true);
    }

    @Override
    public void updatePoints(Integer points, Integer deliveryPoints) {
        if (gift.getType().equals(GiftTypes.VOUCHER)) {
            points_desc.setVisibility(View.GONE);
        } else if (gift.getType().equals(GiftTypes.PACKAGE) && points == -1) {
            points_desc.setVisibility(View.GONE);
        } else {
            if (deliveryPoints == null) {
                points_desc.setText(R.string.strauss_gift_package_self_delivery_points);
            } else {
                points_desc.setText(getString(R.string.app_redesign_gift_order_delivery_gift_on_header, NumberFormatUtils.formatNumber(deliveryPoints)));
            }
            points_desc.setVisibility(View.VISIBLE);
            points_text.setText(NumberFormatUtils.formatNumber(points));
        }
    }

    /**
     * Shared fragment swap into content_frame. On devices that support transitions the fragment
     * slides in from the left over 300 ms; when addToTop is true the swap joins the back stack, so
     * a back press returns to the previous fragment.
     */
    protected void showFragment(Fragment frag, String TAG, boolean addToTop) {
        if (DimensionUtils.supportsTransitions()) {
            Slide transition = new Slide(Gravity.LEFT);
            transition.setDuration(300);
            frag.setEnterTransition(transition);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, frag, TAG);
        if (addToTop) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void showBlessCardOptions(BlessCardOptions blessCardOptions) {
        showFragment(GiftAddressLobbyRedesignFragment.newInstance(blessCardOptions), GiftAddressLobbyRedesignFragment.TAG, true);
    }

    /**
     * Entry point for contact orders. It drops calls while a request is running, asks for
     * confirmation once per activity, and then delegates to submitContactOrder.
     */
    protected void requestContactOrder(final int giftId,
                                       final int giftPoints,
                                       final int orderType,
                                       String userFirstName,
                                       String userLastName,
                                       String userPhoneNumber,
                                       String cardMessage,
                                       String receiverName,
                                       String senderName,
                                       String receiverEmail,
                                       String receiverBirthDate,
                                       Integer receiverGender) {
        // orderInProgress is set before the request is sent and cleared in onCancel, which also
        // runs when the request finishes. A second tap while a request is outstanding is dropped,
        // so the same order is not sent twice.
        if (orderInProgress) {
            return; // Order is in progress ignore
        }
        // The popup's right button confirms and submits. Its left button does nothing, so that
        // order is dropped and the next request shows the popup again.
        if (!confirmShown) {
            new PopupHelper(this, null, apiClient, null, null).showGiftConfirmationPopup(getString(
                    R.string.strauss_gift_confirmation_text, gift.getName()), new ScanFlowErrorPopup.PopupButtonsListener() {
                @Override
                public void onRightClick() {
                    confirmShown = true;

                    submitContactOrder(giftId,
                            giftPoints,
                            orderType,
                            userFirstName,
                            userLastName,
                            userPhoneNumber,
                            cardMessage,
                            receiverName,
                            senderName,
                            receiverEmail,
                            receiverBirthDate,
                            receiverGender);
                }

                @Override
                public void onLeftClick() {

                }
            });
        } else {
            submitContactOrder(giftId,
                    giftPoints,
                    orderType,
                    userFirstName,
                    userLastName,
                    userPhoneNumber,
                    cardMessage,
                    receiverName,
                    senderName,
                    receiverEmail,
                    receiverBirthDate,
                    receiverGender);
        }


    }

    @Override
    public void clearForm() {
        showFragment(GiftVoucherForMeFragment.newInstance(), GiftVoucherForMeFragment.TAG, true);
    }

    /**
     * Entry point for address orders, with the same in-progress guard and one-time confirmation as
     * requestContactOrder, shared through the same two flags.
     */
    protected void requestAddressOrder(final int giftId,
                                       final int giftPoints,
                                       final int orderType,
                                       Address address,
                                       Integer boxitShopId,
                                       BlessCardOptions blessCardOptions) {
        if (orderInProgress) {
            return; // Order is in progress ignore
        }
        if (!confirmShown) {
            new PopupHelper(this, null, apiClient, null, null).showGiftConfirmationPopup(getString(R.string.strauss_gift_confirmation_text, gift.getName()), new ScanFlowErrorPopup.PopupButtonsListener() {
                @Override
                public void onRightClick() {
                    confirmShown = true;
                    submitAddressOrder(giftId,
                            giftPoints,
                            orderType,
                            address,
                            boxitShopId,
                            blessCardOptions);
                }

                @Override
                public void onLeftClick() {

                }
            });
        } else {
            submitAddressOrder(giftId,
                    giftPoints,
                    orderType,
                    address,
                    boxitShopId,
                    blessCardOptions);
        }
    }

    @Override
    public void submitOrderDetails(String senderName, String receiverName, String userPhoneNumber, String receiverEmail, String cardMessage) {
        // This assumes a UserInfo is already stored in the session; a null user would fail on
        // getFirstName.
        UserInfo user = userSession.getUserInfo();
        requestContactOrder(giftId, gift.getPoints(),
                CreateOrderType.GIFT,
                user.getFirstName(),
                user.getLastName(),
                userPhoneNumber,
                cardMessage,
                receiverName,
                senderName,
                receiverEmail,
                null,
                null);
    }

    /**
     * Reports the purchase to the Facebook logger, with the gift's points as the amount in the ILS
     * currency and the gift id as the content id. It then broadcasts the reload_feed_homepage
     * action, which receivers of that action can use to refresh their feed.
     */
    protected void logPurchase2(int giftId, int points) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", Integer.toString(giftId));
        ((CustomApplication) getApplication()).getFacebookLogger().logPurchase(BigDecimal.valueOf(points), Currency.getInstance("ILS"),
                parameters);

        Intent intent = new Intent();
        intent.setAction("reload_feed_homepage");
        sendBroadcast(intent);
    }

    @Override
    public void confirmBlessCardAddress(BlessCardOptions blessCardOptions, Address selectedAddress) {
        int type = blessCardOptions == null ? CreateOrderType.GENERAL : CreateOrderType.GIFT;
        requestAddressOrder(
                giftId,
                gift.getDeliveryPoints(),
                type,
                selectedAddress,
                null,
                blessCardOptions);
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {

    }

    @Override
    protected void setBackButtonEnabled(boolean canback) {
        if (canback) {
            super.setBackButtonEnabled(canback);
        }
    }

    @Override
    protected void setBackButtonEnabledAnimated(boolean canback, boolean animate) {
        if (canback) {
            super.setBackButtonEnabledAnimated(canback, animate);
        }
    }

    @Override
    public void showOrganization(Orginization org) {
        Address address = new Address();
        address.setTitle(org.getTitle());
        address.setAddressDescription(org.getAddress());
        address.setCityId(org.getCityId());
        address.setEntrence(org.getEntrence());
        address.setFloor(org.getFloor());
        address.setHouseNumber(org.getHouseNumber());
        address.setStreetId(org.getStreetId());
        address.setNotes(org.getNotes());
        address.setZipCode(org.getZipCode());
        address.setMobilePhone(org.getContactPhone());
        address.setFirstName(org.getContactFirstName());
        address.setLastName(org.getContactLastName());


        BlessCardOptions bco = new BlessCardOptions();
        bco.setOrganizationId(org.getId());
        bco.setCoverId(-1);
        requestAddressOrder(
                giftId,
                gift.getPoints(),
                CreateOrderType.CONTRIBUTION,
                address,
                null,
                bco);
    }

    @Override
    public void clearSelection() {
        showFragment(GiftOrganizationRedesignFragment.newInstance(orderMetaData.getOrginizations().get(0)), GiftOrganizationRedesignFragment.TAG, true);
    }

    @Override
    public void showEmptyState() {
        showFragment(GiftSelfPickupFragment.newInstance(), GiftSelfPickupFragment.TAG, true);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        int colorValue;
        if (refresh) {
            colorValue = R.color.redesign_text_secondary;
            points_text.setTextColor(ContextCompat.getColor(this, colorValue));
            points_suffix.setTextColor(ContextCompat.getColor(this, colorValue));
        } else {
            colorValue = R.color.redesign_blue;
            points_text.setTextColor(ContextCompat.getColor(this, colorValue));
            points_suffix.setTextColor(ContextCompat.getColor(this, colorValue));
        }
    }

    @Override
    public void showError(String userPhoneNumber, String receiverEmail) {
        UserInfo user = userSession.getUserInfo();
        requestContactOrder(giftId, gift.getPoints(),
                CreateOrderType.GENERAL,
                user.getFirstName(),
                user.getLastName(),
                userPhoneNumber,
                "",
                user.getFirstName(),
                user.getFirstName(),
                receiverEmail,
                null,
                null);

    }

    @Override
    public void showProgress() {
        showFragment(GiftAddressLobbyRedesignFragment.newInstance(null), GiftAddressLobbyRedesignFragment.TAG, true);
    }

    /**
     * The gift is read from the Intent before the layout is bound, so bindGiftDetails can fill the
     * views at once when the gift came with the Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gift = getIntent().getParcelableExtra(EXTRA_GIFT);
        giftId = getIntent().getIntExtra(EXTRA_GIFT_ID, -1);
        if (gift != null) {
            giftId = gift.getId();
        }
        setContentView(R.layout.app_gifts_redesign_redeem);
        ButterKnife.bind(this);
        bindGiftDetails();
        setupListeners();
        setupUserToolbar(false, true);
    }

    /**
     * The fetches run only for data still missing, so returning to the screen after both have
     * loaded does not reload them or replace the current fragment.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (orderMetaData == null) {
            fetchOrderMetaData();
        }

        if (gift == null) {
            fetchGift();
        }
    }

    @Override
    public void hideProgress() {
        showFragment(GiftVoucherForFriendFragment.newInstance(gift.getType()), GiftVoucherForFriendFragment.TAG, true);
    }

    @Override
    public void navigateBack() {
        showFragment(GiftForFriendFragment.newInstance(orderMetaData, gift.getType()), GiftForFriendFragment.TAG, true);
    }

    @Override
    public void showBoxitPreview(BoxitSearchResult boxitSearchResult) {
        UserInfo user = userSession.getUserInfo();
        Address selectedAddress = new Address();
        selectedAddress.setFirstName(user.getFirstName());
        selectedAddress.setLastName(user.getLastName());
        selectedAddress.setMobilePhone(user.getMobilePhone());
        selectedAddress.setType(3);
        requestAddressOrder(
                giftId, gift.getPoints(), CreateOrderType.PICK_UP, selectedAddress, boxitSearchResult.getId(), null);
    }
}
