/*
 * Builds and shows the app's modal popups on top of an activity's window, and sends the server
 * replies and analytics events tied to each button. Every show method gets one ScanFlowErrorPopup
 * through getPopup, sets its cancelable flag where needed, fills it with a title, body, drawable,
 * two button labels and a PopupButtonsListener, then calls showAnimated. Button handlers feed a
 * few private helpers: sendMessageAction marks a message as acted on, while updateGiftStatus,
 * sendFamilyReservationResponse and refreshUserInfo call ApiService and parse its JSON replies.
 * Results reach the host through the optional PopupListener, through new activities or deep links,
 * or through home-page refresh events.
 */
package co.il.cybevel.group.consumers.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.shared.ui.screen.ScreenHost;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftRedeemActivity;
import co.il.cybevel.group.consumers.activities.personal.MyReceiptDetailsActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptUpLoadingActivity;
import co.il.cybevel.group.consumers.analytics.TrackingManager;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher;
import co.il.cybevel.group.consumers.dialogs.StraussReciptPreviewWebDialogFragment;
import co.il.cybevel.group.consumers.entities.message.FamilyReservationMessage;
import co.il.cybevel.group.consumers.entities.message.GiftRequestMessage;
import co.il.cybevel.group.consumers.entities.message.LotteryMessage;
import co.il.cybevel.group.consumers.entities.message.MessageBase;
import co.il.cybevel.group.consumers.entities.message.ReceiptStatusRowMessage;
import co.il.cybevel.group.consumers.entities.user.UserInfo;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Holds no popup state of its own; the popup view lives in the activity's decor view, so separate
 * helpers on the same window can get the same popup from getPopup.
 */
public class PopupHelper {

        /**
         * Category name passed to tracker.trackActionInCategory for receipt and family button
         * events.
         */
        private static String logTag = "Popups";
    private Activity activity;
    private Fragment fragment;
    private ApiService restClient;
    private ScreenHost SwitchContentEntity;
    /**
     * Optional; every call on it is guarded by a null check, so a helper built with a null
     * listener still works.
     */
    private PopupListener popupListener;
    /**
     * Built from the activity in both constructors, so each helper has its own tracker instance.
     */
    private TrackingManager tracker;

    /**
     * onPopupAction runs after the receipt-found "continue" button and after either family
     * reservation answer. onReservationApproved runs only once the server confirms an approval.
     */
    public interface PopupListener {
        void onPopupAction();
        void onReservationApproved();
        void onReceiptAction(long receiptId, int position);
    }

    /**
     * Use this constructor when the popups belong to a fragment; resolveFragmentManager then takes
     * that fragment's manager for the receipt preview dialog.
     */
    public PopupHelper(FragmentActivity activity, Fragment fragment, ApiService restClient, ScreenHost switchContentEntity, PopupListener popupListener) {
        this.activity = activity;
        this.restClient = restClient;
        this.SwitchContentEntity = switchContentEntity;
        this.popupListener = popupListener;
        this.fragment = fragment;
        this.tracker = new TrackingManager(activity);
    }

    /**
     * Leaves fragment null, so resolveFragmentManager falls back to the activity's support
     * fragment manager, which is always available because this parameter is a FragmentActivity.
     */
    public PopupHelper(FragmentActivity activity, ApiService restClient, ScreenHost switchContentEntity, PopupListener popupListener) {
        this.activity = activity;
        this.restClient = restClient;
        this.SwitchContentEntity = switchContentEntity;
        this.popupListener = popupListener;
        this.tracker = new TrackingManager(activity);
    }

    /**
     * Popup asking the user to approve or reject a gift request.
     * @param giftRequest - Gift Request Message
     */
    public void showGiftRequestPopup(final GiftRequestMessage giftRequest) {
        // The popup cannot be dismissed, so the user must answer with approve or reject.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(giftRequest.getTitle(), giftRequest.getMessage(), R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.ok_button), activity.getString(R.string.cancel_button), new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                // The status request is asynchronous and its reply is not awaited, so the redeem
                // screen opens at once without waiting for the server.
                updateGiftStatus(giftRequest.getMessageObject().getGiftId(), "Approved");
                // The int gift id is boxed with Integer.valueOf because createIntent takes it as
                // an object; the second argument is passed as null.
                activity.startActivity(GiftRedeemActivity.createIntent(activity, null, Integer.valueOf(giftRequest.getMessageObject().getGiftId())));
            }

            @Override
            public void onRightClick() {
                updateGiftStatus(giftRequest.getMessageObject().getGiftId(), "Rejected");
            }
        });
        popup.showAnimated();
    }

    /**
     * Special popup to be shown when a receipt was found
     * @param message receipt status message
     */
    public void showReceiptFoundPopup(final ReceiptStatusRowMessage message, boolean isSticky) {
        // Left button opens the receipt's details and right button continues, and both first
        // report the message to the server with an empty action type.
        String leftBtn = activity.getString(R.string.strauss_r_popup_found_view_recipt_items);
        String rightBtn = activity.getString(R.string.strauss_r_popup_found_view_recipt_items_continue);
        ScanFlowErrorPopup popup = getPopup();
        // isSticky is passed directly to setCancelable.
        popup.setCancelable(isSticky);
        popup.showWithImageResource(message.getTitle(), message.getMessage(), R.drawable.app_helpn_smiley_yellow, leftBtn, rightBtn, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                tracker.trackActionInCategory(logTag, "EVENT_RECEIPT_OK_RECEIPT_VIEW");
                sendMessageAction(message.getId(), "");
                MyReceiptDetailsActivity.start(activity,message.getMessageObject().getReceiptId());
            }

            @Override
            public void onRightClick() {
                tracker.trackActionInCategory(logTag, "EVENT_RECEIPT_OK_CONTINUE");
                sendMessageAction(message.getId(), "");
                // Only the continue path notifies the host, since the view path leaves for
                // MyReceiptDetailsActivity instead.
                if (popupListener != null) {
                    popupListener.onPopupAction();
                }
            }
        });
        popup.showAnimated();
    }

    /**
     * Special popup to be shown on receipt errors
     * @param message receipt status message
     */
    public void showReceiptErrorPopup(final ReceiptStatusRowMessage message, final int position, boolean isSticky) {
        // Left button ("scan again") only reports the message and tracks the tap, while the right
        // button also opens the image preview dialog.
        final String textMessage = message.getMessage();
        String textTitle = message.getTitle();
        String leftBtn = activity.getString(R.string.strauss_r_popup_scan_again);
        String rightBtn = activity.getString(R.string.strauss_r_popup_show_scan_image);

        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(isSticky);
        popup.showWithImageResource(textTitle, textMessage, R.drawable.app_wondering_face, leftBtn, rightBtn, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                tracker.trackActionInCategory(logTag, "EVENT_RECEIPT_ERROR_SCAN_AGAIN");
                sendMessageAction(message.getId(), "");
            }

            @Override
            public void onRightClick() {
                tracker.trackActionInCategory(logTag, "EVENT_RECEIPT_ERROR_RECEPIT_VIEW");
                sendMessageAction(message.getId(), "");
                showReceiptPreview(message);
            }
        });
        // The close icon sends the action type "X" through onReceiptRowAction, so the server can
        // tell a close from the two buttons, which send an empty string.
        popup.setIconCloseListener(view -> onReceiptRowAction(message, view));
        popup.showAnimated();
    }

    /**
     * Opens the receipt image preview dialog
     * @param message receipt status message
     */
    public void showReceiptPreview(final ReceiptStatusRowMessage message) {
        // Any earlier dialog with the same tag is removed inside the transaction that show then
        // commits, so at most one receipt preview stays attached.
        FragmentTransaction ft = removeFragmentByTag("ReceiptViewLightbox");
        // The dialog gets both the image URL and the receipt id from the message's inner object.
        DialogFragment dialogFragment = StraussReciptPreviewWebDialogFragment.newInstance(message.getMessageObject().getImageUrl(), message.getMessageObject().getReceiptId());
        dialogFragment.setCancelable(true);
        dialogFragment.show(ft, "ReceiptViewLightbox");
        tracker.trackScreenView("ReceiptViewLightbox");
    }

    /**
     * Special popup to be shown when receipt user needs to send receipt again
     * @param requestId id of the upload request to resend
     */
    public void showReceiptResendPopup(ReceiptStatusRowMessage message, int position, final long requestId, boolean isSticky) {
        String textMessage = activity.getString(R.string.strauss_r_popup_send_again);
        String leftBtn = activity.getString(R.string.ok_button);
        String rightBtn = activity.getString(R.string.cancel_button);

        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(isSticky);
        // Title is an empty string, so only the fixed "send again" text appears as the body.
        popup.showWithImageResource("", textMessage, R.drawable.app_helpn_smiley_yellow, leftBtn, rightBtn, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                // Starts the upload screen for this requestId. The message and position parameters
                // are not read in this method.
                ReceiptUpLoadingActivity.launch(activity, requestId);
            }

            // Cancel does no work here beyond what the popup itself does on a tap.
            @Override
            public void onRightClick() {

            }
        });
        popup.showAnimated();
    }

    public void showErrorPopup(String contactMessage, String contactDetails, String buttonText, ScanFlowErrorPopup.PopupButtonsListener popupButtonsListener) {
        // An empty or null label falls back to the "got it" string; for example, a null buttonText
        // still gets a visible left button.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = activity.getString(R.string.got_it_thanks);
        }
        // Without a caller listener, the left button calls onBackPressed, closing the error
        // screen, and the right button does nothing.
        if (popupButtonsListener == null) {
            popupButtonsListener = new ScanFlowErrorPopup.PopupButtonsListener() {
                @Override
                public void onLeftClick() {
                    activity.onBackPressed();
                }

                @Override
                public void onRightClick() {

                }
            };
        }
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        // contactDetails is passed in the right-button slot and buttonText in the left, with no
        // title.
        popup.showWithImageResource(null, contactMessage, R.drawable.app_smile_warn, buttonText, contactDetails, popupButtonsListener);
        popup.showAnimated();
    }

    /**
     * Popup to show when rating us from the app
     * @param popupButtonsListener listener for the popup buttons
     */
    public void showRateUsPopup(ScanFlowErrorPopup.PopupButtonsListener popupButtonsListener) {
        // No setCancelable call here: when getPopup returns an existing popup, it keeps whatever
        // setting an earlier popup left. The same holds for showActionPopup,
        // showPointsBenefitPopup and showSameDeviceLoginPopup.
        ScanFlowErrorPopup popup = getPopup();
        popup.showWithImageResource(activity.getString(R.string.rate_us_dialog_title), activity.getString(R.string.rate_us_dialog_text), R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.rate_us_dialog_button_yes), activity.getString(R.string.rate_us_dialog_button_no), popupButtonsListener);
        popup.showAnimated();
    }

    /**
     * Generic popups for notifications
     * @param message   Message object to be used
     */
    public void showNotificationPopup(final MessageBase message) {
        // Button labels come from the message: the right label starts as "thanks", is replaced by
        // cancelDeepLinkTitle if set, else by cancelTitle. The left stays null unless
        // deepLinkTitle is set. For example, an empty deepLinkTitle and a cancelTitle of "Later"
        // give a null left label and a right label of "Later".
        String rightBtn = activity.getString(R.string.thanks);
        String leftBtn = null;
        if (!TextUtils.isEmpty(message.getDeepLinkTitle())) {
            leftBtn = message.getDeepLinkTitle();
        }
        if (!TextUtils.isEmpty(message.getCancelDeepLinkTitle())) {
            rightBtn = message.getCancelDeepLinkTitle();
        } else if (!TextUtils.isEmpty(message.getCancelTitle())) {
            rightBtn = message.getCancelTitle();
        }
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(message.getTitle(), message.getMessage(), R.drawable.app_helpn_smiley_yellow, leftBtn, rightBtn, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                // The left path marks the message, sends a call-to-action event keyed by
                // MessageId, and only then follows the deep link, so the event is sent before
                // navigation.
                int id = message.getId();
                sendMessageAction(id, "");

                Bundle bundle = new Bundle();
                bundle.putInt("MessageId", id);
                tracker.dispatchEvent("Extended Notif","EVENT_NOTIF_CALL_TO_ACTION",bundle);

                if (message.getDeepLink() != null && !message.getDeepLink().isEmpty()) {
                    // The cast holds because both constructors accept only a FragmentActivity.
                    new DeepLinkLauncher((FragmentActivity) activity).handleDeepLink(Uri.parse(message.getDeepLink()));
                }
            }

            @Override
            public void onRightClick() {
                // Mirrors the left path, but sends a close event and follows the cancel deep link
                // when it is non-empty.
                int id = message.getId();
                sendMessageAction(id, "");

                Bundle bundle = new Bundle();
                bundle.putInt("MessageId", id);
                tracker.dispatchEvent("Extended Notif","EVENT_NOTIF_CLOSE",bundle);

                if (message.getCancelDeepLink() != null && !message.getCancelDeepLink().isEmpty()) {
                    new DeepLinkLauncher((FragmentActivity) activity).handleDeepLink(Uri.parse(message.getCancelDeepLink()));
                }
            }
        });
        popup.showAnimated();
    }

    /**
     * Sends the user's answer to a family reservation request
     * @param message Family Reservation Object
     * @param status  "Approved" or "Rejected"
     */
    private void sendFamilyReservationResponse(FamilyReservationMessage message, final String status) {
        // Sends the invitee's phone, name and the chosen status; the listener is told about an
        // approval only after the reply succeeds.
        restClient.replyReservationStatus(message.getMessageObject().getMobilePhone(), message.getMessageObject().getName(), status, new ErrorResponseHandler(activity, true, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                // The reply is decoded with the platform default charset and must hold an integer
                // errorCode; a missing field or non-JSON body ends in the catch, and no callback
                // fires.
                String json = new String(response);
                boolean isApproved = false;
                try {
                    JSONObject item = new JSONObject(json);
                    // errorCode 0 means success; for example, a successful reply to "Rejected"
                    // leaves isApproved false, so onReservationApproved is not called.
                    if (item.getInt("errorCode") == 0) {
                        if (status.equals("Approved")) {
                            isApproved = true;
                        }
                        if (isApproved && popupListener != null) {
                            popupListener.onReservationApproved();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });

    }

    /**
     * Family reservation popups
     *
     * @param message Family Reservation Object
     */
    public void showFamilyReservationPopup(final MessageBase message) {
        // Default labels are the accept and reject strings, and the message's deep-link titles
        // replace them when set; unlike the notification popup there is no cancelTitle fallback.
        String acceptButton = activity.getString(R.string.strauss_family_reservation_accept);
        String rejectButton = activity.getString(R.string.strauss_family_reservation_reject);
        if (!TextUtils.isEmpty(message.getDeepLinkTitle())) {
            acceptButton = message.getDeepLinkTitle();
        }
        if (!TextUtils.isEmpty(message.getCancelDeepLinkTitle())) {
            rejectButton = message.getCancelDeepLinkTitle();
        }
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(message.getTitle(), message.getMessage(), R.drawable.app_helpn_smiley_yellow, acceptButton, rejectButton, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                tracker.trackActionInCategory(logTag,"EVENT_FAMILY_ACCEPT_INVITATION");
                // The message must really be a FamilyReservationMessage, since the cast inside the
                // click handler would otherwise throw when a button is tapped.
                sendFamilyReservationResponse((FamilyReservationMessage)message, "Approved");
                if (popupListener != null) {
                    popupListener.onPopupAction();
                }
                // The user info reload runs one second later, on a Handler for the looper of the
                // thread running the click. Only the accept path reloads.
                new Handler().postDelayed(() -> refreshUserInfo(), 1000);
            }

            @Override
            public void onRightClick() {
                tracker.trackActionInCategory(logTag,"EVENT_FAMILY_REJECT_INVITATION");
                sendFamilyReservationResponse((FamilyReservationMessage)message, "Rejected");
                if (popupListener != null) {
                    popupListener.onPopupAction();
                }
            }
        });
        popup.showAnimated();

        // The screen view is tracked right after showing, whichever button is later tapped.
        tracker.trackScreenView("FamilyReservationRequestPopup");
    }

    /**
     * Popup with a close button and an action button
     * @param title     Text for title
     * @param message   Text for body
     * @param buttonText text for the action button
     * @param listener  listener for the popup buttons
     */
    public void showActionPopup(String title, String message, String buttonText, ScanFlowErrorPopup.PopupButtonsListener listener) {
        // Left button is always the close label and the caller's text goes on the right, so the
        // caller's action belongs in onRightClick.
        ScanFlowErrorPopup popup = getPopup();
        popup.showWithImageResource(title, message, R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.ads_close), buttonText, listener);
        popup.showAnimated();
    }

    /**
     * Popup for family information
     */
    public void showFamilyInfoPopup() {
        // Single button with a null listener, so a tap runs no code in this class.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(activity.getString(R.string.strauss_my_family_i_title), activity.getString(R.string.strauss_my_family_i_text), R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.strauss_my_family_i_ok), null, null);
        popup.showAnimated();
    }

    /**
     * Simple popup with ok/cancel
     * @param title    Text for title
     * @param message  Text for body
     * @param listener listener for the popup buttons
     */
    public void showOkCancelPopup(String title, String message, ScanFlowErrorPopup.PopupButtonsListener listener) {
        // Same layout as showConfirmPopup: ok on the left, cancel on the right, warning face.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(title, message, R.drawable.app_smile_warn, activity.getString(R.string.ok_button), activity.getString(R.string.cancel_button), listener);
        popup.showAnimated();
    }

    /**
     * Show dialog to notify user on updating newsletter agreement
     */
    public void showNewsletterAgreementPopup() {
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(activity.getString(R.string.strauss_register_newsletter_net_agreement), activity.getString(R.string.strauss_register_network_law), R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.close_text), null, null);
        popup.showAnimated();
    }

    /**
     * Displays a popup when trying to redeem a gift
     * @param message   Text for body
     * @param listener  listener for the popup buttons
     */
    public void showGiftConfirmationPopup(String message, ScanFlowErrorPopup.PopupButtonsListener listener) {
        // The "no" label is the left button and "yes" the right, so the caller's confirmation
        // handling belongs in onRightClick.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(null, message, R.drawable.app_helpn_smiley_yellow,
                activity.getString(R.string.strauss_gift_confirmation_no), activity.getString(R.string.strauss_gift_confirmation_yes),
                listener);
        popup.showAnimated();
    }

    /**
     * Displays a popup for newsletter related notification
     * @param message   Notification message object
     */
    public void showNewsletterPopup(final MessageBase message) {
        // Uses showPopup, which takes extra label arguments beyond showWithImageResource,
        // including the join-error text as its last label.
        String cancelBtn = activity.getString(R.string.strauss_join_newsletter_error);
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showPopup(message.getTitle(), message.getMessage(), R.drawable.app_helpn_smiley_yellow, null, activity.getString(R.string.strauss_join_newsletter_close),
                activity.getString(R.string.strauss_join_newsletter_ok), "", cancelBtn, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                // Left path reports the message and sends a call-to-action event with the
                // MessageId.
                int id = message.getId();
                sendMessageAction(id, "");
                Bundle bundle = new Bundle();
                bundle.putInt("MessageId", id);
                tracker.dispatchEvent("Extended Notif","EVENT_NOTIF_CALL_TO_ACTION",bundle);
                if (message.getDeepLink() != null && !message.getDeepLink().isEmpty()) {

                }
            }

            @Override
            public void onRightClick() {
                // Right path reports the message, asks the server to turn the newsletter on, and
                // shows a toast only if that request succeeds; the close event is sent right away
                // without waiting.
                int id = message.getId();
                sendMessageAction(id, "");
                restClient.updateNewsletterStatus(true, new ErrorResponseHandler(activity) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        Toast.makeText(activity, R.string.newsletter_agreement_toast, Toast.LENGTH_SHORT).show();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("MessageId", id);
                tracker.dispatchEvent("Extended Notif","EVENT_NOTIF_CLOSE",bundle);
            }
        });
        popup.showAnimated();
    }

    /**
     * LOTTERY
     * Special popup for Lottery dialog
     * @param lotteryMessage lottery message object
     */
    public void showLotteryPopup(final LotteryMessage lotteryMessage) {
        // Both buttons only report the message id to the server; the screen view is tracked once
        // the popup is shown.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(lotteryMessage.getTitle(), lotteryMessage.getMessage(), R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.strauss_lottery_to),
                activity.getString(R.string.close_text), new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                int id = lotteryMessage.getId();
                sendMessageAction(id, "");
                lotteryMessage.getMessageObject().getId();
            }

            @Override
            public void onRightClick() {
                int id = lotteryMessage.getId();
                sendMessageAction(id, "");
            }
        });
        popup.showAnimated();
        tracker.trackScreenView("LotteryProductsLightbox");
    }

    /**
     * Simple popus that can be used to notify user
     * @param title   Text for title
     * @param message Text for body
     */
    public void showSimplePopup(String title, String message) {
        // Single close button with an empty listener, and the popup is not cancelable.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(title, message, R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.close_text), null, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        popup.showAnimated();
    }

    /**
     * Special popup to be shown on first visit on a special offer detail view
     * @param popupListener listener for the popup buttons
     */
    public void showFirstVisitPopup(ScanFlowErrorPopup.PopupButtonsListener popupListener) {
        // Uses the "smart" smiley drawable and a single button; the parameter shadows the
        // popupListener field, so the field is not touched here.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(activity.getString(R.string.special_offers_first_visit_popup_title), activity.getString(R.string.special_offers_first_visit_popup_text), R.drawable.app_smiley_face_smart, activity.getString(R.string.special_offers_first_visit_popup_button), null, popupListener);
        popup.showAnimated();
    }

    /**
     * Show up a message when trying to register with a coupon code.
     * @param message       Text for body
     * @param popupListener listener for the popup buttons
     */
    public void showSuccessPopup(String message, ScanFlowErrorPopup.PopupButtonsListener popupListener) {
        // Single button wired to the caller's listener and no title, while the body is the
        // caller's message.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(null, message, R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.registration_coupon_code_success_popup_button), null, popupListener);
        popup.showAnimated();
    }

    /**
     * Ask points benefit dialog
     * @param errorMessage Text for body
     * @param listener     listener for the popup buttons
     */
    public void showPointsBenefitPopup(String errorMessage, ScanFlowErrorPopup.PopupButtonsListener listener) {
        // Empty title; the "don't" label is on the left and the "ok" label on the right.
        ScanFlowErrorPopup popup = getPopup();
        popup.showWithImageResource("", errorMessage, R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.strauss_edit_details_points_benefit_message_dont), activity.getString(R.string.strauss_edit_details_points_benefit_message_ok), listener);
        popup.showAnimated();
    }

    /**
     * Popup shown when logging in on the same device
     * @param message Text for body
     */
    public void showSameDeviceLoginPopup(String message, ScanFlowErrorPopup.PopupButtonsListener popupListener) {
        // showWithImageResource returns the popup, which lets showAnimated be chained here.
        ScanFlowErrorPopup popup = getPopup();
        popup.showWithImageResource(activity.getString(R.string.login_same_device_title), message, R.drawable.app_wondering_face,
                activity.getString(R.string.login_same_device_button_yes),
                null, popupListener).showAnimated();
    }

    /**
     * Simple popup with ok/cancel
     * @param title    Text for title
     * @param message  Text for body
     * @param listener listener for the popup buttons
     */
    public void showConfirmPopup(String title, String message, ScanFlowErrorPopup.PopupButtonsListener listener) {
        // Same arguments as showOkCancelPopup, so the two give identical popups.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(title, message, R.drawable.app_smile_warn, activity.getString(R.string.ok_button), activity.getString(R.string.cancel_button), listener);
        popup.showAnimated();
    }

    /**
     * Show up popup for logout confirmation
     * @param listener listener for the popup buttons
     */
    public void showLogoutPopup(ScanFlowErrorPopup.PopupButtonsListener listener) {
        // Not cancelable, so the user must choose yes or no.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(activity.getString(R.string.strauss_logout), activity.getString(R.string.strauss_logout_confirmation), R.drawable.app_smile_warn, activity.getString(R.string.strauss_logout_yes), activity.getString(R.string.strauss_logout_no), listener);
        popup.showAnimated();
    }

    /**
     * Shows a message with a single close button
     * @param message Text for body
     */
    public void showCloseMessage(String message) {
        // Null listener, so the close button runs no code in this class.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(null, message, R.drawable.app_wondering_face, activity.getString(R.string.close_text), null, null);
        popup.showAnimated();
    }

    /**
     * Admin popup with a profile image and two action buttons
     * @param title           Text for title
     * @param changer         Text for body
     * @param addedUsersNames text for the make-admin button
     * @param removed         text for the remove button
     * @param imageProfileUrl url of the profile image
     * @param listener        listener for the popup buttons
     */
    public void showAdminPopup(String title, String changer, String addedUsersNames, String removed, String imageProfileUrl, ScanFlowErrorPopup.PopupButtonsListener listener) {
        // showWithImageUrl loads the profile image from imageProfileUrl and still receives the
        // warning drawable. removed and addedUsersNames follow the URL in that order.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageUrl(title, changer, R.drawable.app_smile_warn, imageProfileUrl, removed, addedUsersNames, listener);
        // A no-op lambda replaces any close-icon listener an earlier popup left on the same view,
        // such as the receipt-error one that sends "X".
        popup.setIconCloseListener(v -> {});
        popup.showAnimated();
    }

    /**
     * Simple popup that has only 1 button, which navigates back
     * @param contactMessage Text for body
     */
    public void showContactPopup(String contactMessage) {
        // The only button calls onBackPressed, so the screen behind the popup is closed as well.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(false);
        popup.showWithImageResource(null, contactMessage, R.drawable.app_helpn_smiley_yellow, activity.getString(R.string.thanks), null, new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                activity.onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        popup.showAnimated();
    }

    /**
     * Displays an image popup
     * @param contactMessage Text for body
     * @param resId          drawable to show
     */
    public void showImagePopup(String contactMessage, int resId) {
        // The caller picks the drawable; the single close button has a null listener.
        ScanFlowErrorPopup popup = getPopup();
        popup.setCancelable(true);
        popup.showWithImageResource(null, contactMessage, resId, activity.getString(R.string.close), null, null);
        popup.showAnimated();
    }

    /**
     * Small helper to set up and attach the ScanFlowErrorPopup
     * @return the popup attached to the window's decor view
     */
    private ScanFlowErrorPopup getPopup() {
        // Looks up the popup by id in the decor view so repeated calls can reuse one view instead
        // of stacking new ones.
        View rootView = this.activity.getWindow().getDecorView();
        ScanFlowErrorPopup scanFlowErrorPopup = (ScanFlowErrorPopup) rootView.findViewById(R.id.scan_flow_popup_id);
        // When none is found, a new popup is made and added to the decor view if it is a
        // ViewGroup.
        if (scanFlowErrorPopup == null) {
            scanFlowErrorPopup = new ScanFlowErrorPopup(this.activity);
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(scanFlowErrorPopup);
            }
        }
        return scanFlowErrorPopup;
    }

    private void onReceiptRowAction(ReceiptStatusRowMessage recipt_message, View view) {
        // The view argument is not read; only the message id and the "X" action type reach the
        // server.
        sendMessageAction(recipt_message.getId(), "X");
    }

    /**
     * Reloads the user info and refreshes the home page
     */
    private void refreshUserInfo() {
        // Runs from the delayed handler after a family acceptance and reloads the current user
        // from the server.
        restClient.getUserInfo(new ErrorResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String json = new String(response);
                try {
                    JSONObject item = new JSONObject(json);
                    // Only errorCode 0 leads to an update; the "body" object is mapped to UserInfo
                    // with Gson.
                    int errorCode = item.getInt("errorCode");
                    if (errorCode == 0) {
                        UserInfo userInfo = new com.google.gson.Gson().fromJson(item.getJSONObject("body").toString(), UserInfo.class);
                        SessionStore sessionStore = new SessionStore(activity);
                        // The new info is stored before the two refresh events are posted, so any
                        // receiver that reads the stored info sees the new data.
                        sessionStore.saveUserInfo(userInfo);
                        EventPoster.postHomePageRefresh();
                        EventPoster.postHomePageRefreshNotSticky();
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Notifies the server about an action taken on a message
     * @param messageId  id of the message, ignored when not positive
     * @param actionType action text sent with the message id
     */
    private void sendMessageAction(int messageId, String actionType) {
        // Ids of zero or below make no request; for example, a message with id 0 is still shown,
        // but nothing is sent when its buttons are tapped.
        if (messageId <= 0) {
            return;
        }
        // Sends the id with the action type: an empty string from button handlers and "X" from the
        // receipt close icon.
        restClient.markMessageAsRead(messageId, actionType, new ErrorResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    /**
     * Used for notify API on user selection on gift
     * @param giftId id of the gift
     * @param status "Approved" or "Rejected"
     */
    private void updateGiftStatus(int giftId, final String status) {
        // Sends "Approved" or "Rejected" for the gift. Its result does not gate the redeem screen
        // that showGiftRequestPopup opens right after the call.
        restClient.changeGiftRequestStatus(giftId, status, new ErrorResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String json = new String(response);
                try {
                    JSONObject item = new JSONObject(json);
                    item.getInt("errorCode");
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Helper to remove fragments
     * @param tag tag of the fragment to remove
     * @return a transaction with the fragment removed, if one was found
     */
    private FragmentTransaction removeFragmentByTag(String tag) {
        // The returned transaction is not committed here; showReceiptPreview passes it to
        // DialogFragment.show, which adds the dialog and commits.
        FragmentManager fManager = resolveFragmentManager();
        FragmentTransaction ft = fManager.beginTransaction();
        Fragment prev = fManager.findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        return ft;
    }

    // Prefers the hosting fragment's manager, then the activity's, else null.
    public FragmentManager resolveFragmentManager() {
        // A fragment's own manager takes priority, so the preview dialog is placed in the manager
        // that the fragment belongs to.
        if (fragment != null) {
            return fragment.getFragmentManager();
        }
        // Reached whenever fragment is null; both constructors pass a FragmentActivity, so this
        // branch returns a manager for helpers built without a fragment.
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return null;
    }
}
