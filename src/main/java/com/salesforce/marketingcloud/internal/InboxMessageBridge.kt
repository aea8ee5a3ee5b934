/*
 * Lets code inside the library read an InboxMessage's request id, view count and message hash, and
 * set its read, dirty and deleted flags, each through one call on the message.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.messages.inbox.InboxMessage

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InboxMessageBridge {
    companion object {

        @JvmStatic
        fun getRequestId(message: InboxMessage): String? {
            return message._requestId()
        }

        @JvmStatic
        fun getViewCount(message: InboxMessage): Int {
            return message._viewCount()
        }

        @JvmStatic
        fun getMessageHash(message: InboxMessage): String? {
            return message._messageHash()
        }

        /**
         * Each setter passes the flag straight to the message; no check against the message's
         * current state is made here.
         */
        @JvmStatic
        fun setRead(message: InboxMessage, b: Boolean) {
            message._read(b)
        }

        @JvmStatic
        fun setDirty(message: InboxMessage, b: Boolean) {
            message._dirty(b)
        }

        @JvmStatic
        fun setDeleted(message: InboxMessage, b: Boolean) {
            message._deleted(b)
        }
    }
}
