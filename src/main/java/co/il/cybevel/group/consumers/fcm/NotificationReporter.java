/*
 * Sends notification read, received and shared reports to the server through ApiService. The
 * payload methods need the two-argument constructor, because the one-argument constructor leaves
 * the payload null. The string-id variants skip the report when the notification id is empty or
 * not numeric, and send a null token id when the token id is unusable.
 */
package co.il.cybevel.group.consumers.fcm;

import android.content.Context;
import android.text.TextUtils;

import app.bundle.NumberUtils;

import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;

public class NotificationReporter {

    private Context context;
    private NotificationPayload payload;
    private ApiService apiService;

    public NotificationReporter(Context context) {
        this.context = context;
        this.apiService = new ApiService(this.context);
    }

    private void markAsReadById(String notificationId, String notificationTokenId) {
        // E.g. _nid "12" with _ntid "" sends (12, null); _nid "abc" sends nothing.
        if (TextUtils.isEmpty(notificationId) || !NumberUtils.isNumeric(notificationId)) return;
        int nid = Integer.parseInt(notificationId);
        Integer tokenId = null;
        if (!TextUtils.isEmpty(notificationTokenId) && NumberUtils.isNumeric(notificationTokenId)) {
            tokenId = Integer.parseInt(notificationTokenId);
        }
        apiService.markNotificationAsRead(nid, tokenId, new ErrorResponseHandler(context, false, true));
    }

    private void markAsReceivedById(String notificationId, String notificationTokenId) {
        if (TextUtils.isEmpty(notificationId) || !NumberUtils.isNumeric(notificationId)) return;
        int nid = Integer.parseInt(notificationId);
        Integer tokenId = null;
        if (!TextUtils.isEmpty(notificationTokenId) && NumberUtils.isNumeric(notificationTokenId)) {
            tokenId = Integer.parseInt(notificationTokenId);
        }
        apiService.markNotificationAsReceived(nid, tokenId, new ErrorResponseHandler(context, false, true));
    }

    public void markAsShared(int notificationTokenId) {
        // Zero and negative ids are not reported, including the -1 that FcmIntentService uses for
        // an unparseable token id.
        if (notificationTokenId <= 0) return;
        apiService.markNotificationAsShared(notificationTokenId, new ErrorResponseHandler(context, false, true));
    }

    public void markPayloadAsRead() {
        markAsReadById(payload.getExtra(NotificationPayload.NOTIFICATION_ID_KEY), payload.getExtra(NotificationPayload.NOTIFICATION_TOKEN_ID_KEY));
    }

    public void markPayloadAsReceived() {
        markAsReceivedById(payload.getExtra(NotificationPayload.NOTIFICATION_ID_KEY), payload.getExtra(NotificationPayload.NOTIFICATION_TOKEN_ID_KEY));
    }

    /**
     * Unlike the string variants, this passes both ids through unchecked and lets the caller's
     * handler see the outcome.
     */
    public void markAsReceived(int notificationId, int notificationTokenId, ErrorResponseHandler responseHandler) {
        apiService.markNotificationAsReceived(notificationId, notificationTokenId, responseHandler);
    }

    public NotificationReporter(Context context, NotificationPayload payload) {
        this.context = context;
        this.payload = payload;
        this.apiService = new ApiService(this.context);
    }
}
