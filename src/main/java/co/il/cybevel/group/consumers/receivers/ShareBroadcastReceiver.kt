/*
 * Handles a share request sent by broadcast. When the intent has the share action and a data
 * string, it may cancel the notification that sent it, records the share through
 * NotificationReporter, closes system dialogs and opens a plain-text share chooser with the data
 * string as the body. It then sends a deep-link tracking event if the string contains "/share".
 * The companion constants name the action and extras that a sender must set.
 */
package co.il.cybevel.group.consumers.receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.analytics.TrackingManager
import co.il.cybevel.group.consumers.fcm.NotificationReporter

class ShareBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SHARE == intent.action) {
            val message = intent.dataString
            if (message != null) {
                val dismiss = intent.getBooleanExtra(EXTRA_NOTIFICATION_DISMISS, false)
                // Cancels only when dismiss is true and the id is positive; a missing id reads as
                // -1, so nothing is cancelled.
                if (intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1) > 0 && dismiss) {
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    notificationManager?.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1))
                }
                // A missing database id extra is passed on as -1.
                NotificationReporter(context).markAsShared(intent.getIntExtra(EXTRA_NOTIFICATION_DB_ID, -1))
                // Closes system dialogs such as the notification shade, so the chooser is not left
                // behind it.
                context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, message)
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra(EXTRA_NOTIFICATION_SHARE_TEXT))
                val chooser = Intent.createChooser(sharingIntent, context.getString(R.string.share_via))
                // Starting an activity from a receiver's non-activity context needs a new task.
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(chooser)
                try {
                    val uri = Uri.parse(message)
                    // For example, a data string ending in /share?type=post&objectId=7 gives the
                    // event deeplink_share_notification_post with objectId 7. A missing type gives
                    // the suffix null.
                    if (message.contains("/share")) {
                        val type = uri.getQueryParameter("type")
                        val objectId = uri.getQueryParameter("objectId")
                        val bundle = Bundle()
                        bundle.putString("objectId", objectId)
                        TrackingManager(context).dispatchEvent("DeepLink", "deeplink_share_notification_$type", bundle)
                    }
                } catch (e: Exception) {
                    // Tracking failures must not affect sharing
                }
            }
        }
    }

    companion object {
        const val ACTION_SHARE = "action_share"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val EXTRA_NOTIFICATION_DISMISS = "notification_dismiss"
        const val EXTRA_NOTIFICATION_SHARE_TEXT = "notification_share_text"
        const val EXTRA_NOTIFICATION_DB_ID = "notification_db_id"
    }
}
