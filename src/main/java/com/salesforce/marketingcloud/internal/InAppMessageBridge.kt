/*
 * Gives code inside the library static access to an InAppMessage's activity instance id and JSON
 * form, and to the default close button, each through a single delegating call.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.messages.iam.InAppMessage
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InAppMessageBridge {
    companion object {
        @JvmStatic
        fun getActivityInstanceId(message: InAppMessage): String {
            return message._activityInstanceId()
        }

        @JvmStatic
        fun getDefaultCloseButton(): InAppMessage.CloseButton {
            return InAppMessage.CloseButton.createDefault();
        }

        /**
         * Any JSONException thrown by _toJson is passed on to the caller.
         */
        @Throws(JSONException::class)
        @JvmStatic
        fun toJson(message: InAppMessage): JSONObject {
            return message._toJson()
        }
    }
}
