/*
 * Fetches pending server messages for a logged-in user, turns each JSON entry into a typed message
 * object and shows them as popups. onResume calls refreshMessages, which limits how often requests
 * go out by checking lastFetchClock. fetchMessages fills the pendingMessages queue and then calls
 * showNextMessage, which takes the head of the queue and picks a popup from its type. An optional
 * "msgOpenType" intent extra moves the messages that match it to the front of the queue.
 * messagePopups is created in onCreate and must exist before onResume triggers the first fetch.
 */
package co.il.cybevel.group.consumers.activities.common;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.google.gson.Gson;
import app.bundle.NumberUtils;

import co.il.cybevel.group.consumers.core.EventPoster;
import co.il.cybevel.group.consumers.core.PopupHelper;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.message.FamilyReservationMessage;
import co.il.cybevel.group.consumers.entities.message.GeneralMessage;
import co.il.cybevel.group.consumers.entities.message.GiftRequestMessage;
import co.il.cybevel.group.consumers.entities.message.LotteryMessage;
import co.il.cybevel.group.consumers.entities.message.MessageBase;
import co.il.cybevel.group.consumers.entities.message.MessageTypes;
import co.il.cybevel.group.consumers.entities.message.ReceiptStatusRowMessage;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Any activity that requires the display of server messages must extend this class
 *
 */
@SuppressLint("Registered")
public class MessageBaseActivity extends BaseActivity {

    private static final String TAG = MessageBaseActivity.class.toString();

    /**
     * Minimum gap between two fetches, compared in whole elapsed seconds.
     */
    private static final int REFRESH_INTERVAL_SECONDS = 5;

    /**
     * Time of the last successful response; while it is null, the next refreshMessages fetches
     * without checking the interval.
     */
    private DateTime lastFetchClock = null;
    /**
     * Shows every popup kind; it is built in onCreate because it needs this activity and
     * apiClient.
     */
    private PopupHelper messagePopups;

    /**
     * Messages waiting to be shown, one popup at a time
     */
    private Queue<MessageBase> pendingMessages = new LinkedList<>();
    /**
     * Retrieve all available messages from the server
     */
    private void fetchMessages() {
        apiClient.getMessages(new ErrorResponseHandler(this, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Set before parsing, so a response with a nonzero errorCode or a malformed body
                // still holds off the next fetch for the interval.
                lastFetchClock = new DateTime();

                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("errorCode");
                    // Only errorCode 0 replaces the queue; any other code leaves pending messages
                    // as they were, and any exception below is swallowed with the same effect.
                    if (errorCode == 0) {
                        JSONArray messages = jsonObject.getJSONArray("body");
                        Gson gson = new Gson();

                        ArrayList<MessageBase> sortedMessages = new ArrayList<>();
                        String openType = null;
                        if (getIntent() != null) openType = getIntent().getStringExtra("msgOpenType");
                        String openMessage = null;
                        // 'RSend' asks for family reservation messages first and 'ReceiptScaned'
                        // for receipt messages first; any other value leaves openMessage null.
                        if(openType != null) {
                            if(openType.equals("RSend")) openMessage = MessageTypes.FAMILY_RESERVATION_REQUEST;
                            else if (openType.equals("ReceiptScaned")) openMessage = MessageTypes.RECEIPTS;
                        }

                        for (int i = 0; i < messages.length(); i++) {
                            JSONObject msg = messages.getJSONObject(i);
                            String type = msg.getString("type");
                            // The Gson target class is chosen from the type string so that the
                            // casts in showNextMessage hold; unknown types become a plain
                            // MessageBase and are shown as a notification.
                            MessageBase messageBase;
                            if (type.equals(MessageTypes.FAMILY_RESERVATION_REQUEST))
                                messageBase = gson.fromJson(msg.toString(), FamilyReservationMessage.class);
                            else if (type.equals(MessageTypes.RECEIPTS))
                                messageBase = gson.fromJson(msg.toString(), ReceiptStatusRowMessage.class);
                            else if (type.equals(MessageTypes.GIFT_REQUESTS))
                                messageBase = gson.fromJson(msg.toString(), GiftRequestMessage.class);
                            else if (type.equals(MessageTypes.LOTTERY))
                                messageBase = gson.fromJson(msg.toString(), LotteryMessage.class);
                            else if(type.equals(MessageTypes.GENERAL) ||type.equals(MessageTypes.JOIN_NEWSLETTER))
                                messageBase = gson.fromJson(msg.toString(), GeneralMessage.class);
                            else
                                messageBase = gson.fromJson(msg.toString(), MessageBase.class);

                            // Each match is inserted at index 0, so with several matches the last
                            // one in the server's order ends up first; for example, matching
                            // entries at positions 1 and 3 come out as 3, 1, then the rest.
                            if(openMessage != null && openMessage.equals(type))
                                sortedMessages.add(0,messageBase);
                            else if(openType != null && NumberUtils.isNumeric(openType) && ( messageBase.getType().equals(MessageTypes.GENERAL) || messageBase.getType().equals(MessageTypes.JOIN_NEWSLETTER)) ){
                                // A numeric extra is a notification id: the general or newsletter
                                // message carrying that id goes to the front and is tracked, while
                                // general or newsletter messages with another id or none are not
                                // queued; with "42", id 42 leads, id 7 is left out, and a lottery
                                // message is appended as usual.
                                int notificationId  = Integer.parseInt(openType);
                                if(messageBase.getNotificationId() != null && messageBase.getNotificationId() == notificationId) {
                                    sortedMessages.add(0, messageBase);
                                    activityHelper.trackScreenView("PopupAfterNotif");
                                }
                            }
                            else
                                sortedMessages.add(messageBase);
                        }

                        // Clearing first replaces whatever was left from an earlier fetch, so a
                        // refetch does not queue the same messages twice.
                        pendingMessages.clear();
                        pendingMessages.addAll(sortedMessages);

                        // Only the head of the new queue is shown from here.
                        showNextMessage();

                    }
                } catch (Exception e) {
                    // ignore this
                }
            }
        });
    }

    /**
     * Poll the queue of pending popup messages and display the next message
     */
    private void showNextMessage() {
        // Takes one message off the queue per call and does nothing on an empty queue.
        if (this.pendingMessages != null && this.pendingMessages.size() > 0){
            MessageBase message = pendingMessages.poll();
            if (message != null){
                try {
                    // Both home page refresh events are posted before every popup attempt,
                    // including attempts that then fail.
                    EventPoster.postHomePageRefreshNotSticky();
                    EventPoster.postHomePageRefresh();
                    // The casts below rely on fetchMessages having built the matching subclass for
                    // each type; a ClassCastException or any other failure is caught and the next
                    // message is tried instead.
                    if (message.getType().equals(MessageTypes.LOTTERY)) {
                        messagePopups.showLotteryPopup((LotteryMessage) message);
                    } else if (message.getType().equals(MessageTypes.GIFT_REQUESTS)) {
                        messagePopups.showGiftRequestPopup((GiftRequestMessage) message);
                    } else if (message.getType().equals(MessageTypes.FAMILY_RESERVATION_REQUEST)) {
                        messagePopups.showFamilyReservationPopup(message);
                    }  else if (message.getType().equals(MessageTypes.RECEIPTS)) {
                        {
                            ReceiptStatusRowMessage receipt = (ReceiptStatusRowMessage) message;
                            // Receipts with any status other than ERROR or READY show no popup.
                            if (receipt.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.ERROR)) {
                                messagePopups.showReceiptErrorPopup((ReceiptStatusRowMessage) message, -1, false);
                                activityHelper.trackScreenView("NewReceiptErrorPopup");
                            } else if (receipt.getMessageObject().getStatus().equals(ReceiptStatusRowMessage.READY)) {
                                messagePopups.showReceiptFoundPopup((ReceiptStatusRowMessage) message, false);
                                activityHelper.trackScreenView("NewReceiptDetailsPopup");
                            }
                        }

                    }else if(message.getType().equals(MessageTypes.JOIN_NEWSLETTER)){
                        messagePopups.showNewsletterPopup(message);
                    }
                    else
                        messagePopups.showNotificationPopup(message);
                }
                catch (Exception e){
                    // Recursion moves past a message whose popup could not be shown; each call
                    // removes one message, so it stops once the queue is empty.
                    showNextMessage();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messagePopups = new PopupHelper(this, null, apiClient,null,null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the foreground may fetch again, subject to the interval check.
        refreshMessages();
    }

    /**
     * Retrieve all active messages from the server
     */
    protected void refreshMessages(){

        // Logged-out users send no request, and lastFetchClock keeps its value.
        if (!userSession.isLoggedIn()) return;
        // this pulls the messages one time, periodically, and then displays them  one after another,
        // without automatically pulling the messages after that, only if coming back from onPause

        BaseDateTime clock = new DateTime();
        if(lastFetchClock == null) {
            fetchMessages();
        } else {
            // Integer division truncates to whole seconds: with the last fetch 4,900 ms ago, delta
            // is 4, below 5, so nothing is fetched; at 5,000 ms, delta is 5 and a fetch starts.
            int deltaSeconds = (int) ((clock.getMillis() - lastFetchClock.getMillis()) / 1000L);
            if (deltaSeconds >= REFRESH_INTERVAL_SECONDS) {
                fetchMessages();
            }
        }

    }
}
