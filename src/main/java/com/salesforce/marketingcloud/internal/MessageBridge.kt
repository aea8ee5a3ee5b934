/*
 * Lets library code get and set a Message's display bookkeeping: the notification id, the total
 * and per-period show counts, the last shown date and the next allowed show date. Each setter
 * calls the underscore-named member on the message with a value, and its matching getter calls the
 * same member with no argument.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.messages.Message
import java.util.Date

@RestrictTo(RestrictTo.Scope.LIBRARY)
class MessageBridge {

    companion object {

        @JvmStatic
        fun setNotificationId(message: Message, notificationId: Int) {
            message._notificationId(notificationId)
        }

        @JvmStatic
        fun getNotificationId(message: Message): Int {
            return message._notificationId()
        }

        @JvmStatic
        fun setShowCount(message: Message, showCount: Int) {
            message._showCount(showCount)
        }

        @JvmStatic
        fun getShowCount(message: Message): Int {
            return message._showCount()
        }

        /**
         * The per-period count is stored separately from the total show count; this bridge does
         * not keep the two in step.
         */
        @JvmStatic
        fun setPeriodShowCount(message: Message, periodShowCount: Int) {
            message._periodShowCount(periodShowCount)
        }

        @JvmStatic
        fun getPeriodShowCount(message: Message): Int {
            return message._periodShowCount()
        }

        /**
         * Both date setters accept null, and both date getters may return null.
         */
        @JvmStatic
        fun setLastShownDate(message: Message, lastShownDate: Date?) {
            message._lastShownDate(lastShownDate)
        }

        @JvmStatic
        fun getLastShownDate(message: Message): Date? {
            return message._lastShownDate()
        }

        @JvmStatic
        fun setNextAllowedShow(message: Message, nextAllowedShow: Date?) {
            message._nextAllowedShow(nextAllowedShow)
        }

        @JvmStatic
        fun getNextAllowedShow(message: Message): Date? {
            return message._nextAllowedShow()
        }
    }
}
