/*
 * Creates NotificationMessage instances for library code, either from a Message with its Region or
 * from a map of strings, and sets a notification's id.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.messages.Message
import com.salesforce.marketingcloud.messages.Region
import com.salesforce.marketingcloud.notifications.NotificationMessage

@RestrictTo(RestrictTo.Scope.LIBRARY)
class NotificationMessageBridge {
    companion object {
        @JvmStatic
        fun fromMessage(message: Message, region: Region): NotificationMessage {
            return NotificationMessage.create(message, region)
        }

        /**
         * The mutable map of string keys and values goes to NotificationMessage.create unchanged.
         */
        @JvmStatic
        fun fromData(data: MutableMap<String, String>): NotificationMessage {
            return NotificationMessage.create(data)
        }

        /**
         * Calls the message's own setter rather than an underscore-named member, as the other
         * bridges do.
         */
        @JvmStatic
        fun setNotificationId(message: NotificationMessage, notificationId: Int) {
            message.setNotificationId(notificationId)
        }
    }
}
