/*
 * Converts a Registration to and from a JSONObject and reads or sets its id, for code inside the
 * library only.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.registration.Registration
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RegistrationBridge {
    companion object {
        /**
         * Builds the object through the Registration constructor; a JSONException thrown while
         * parsing propagates to the caller.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): Registration {
            return Registration(json)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toJson(registration: Registration) : JSONObject{
            return registration.toJson()
        }

        /**
         * Writes the id through setId but reads it through _id, two different members of
         * Registration.
         */
        @JvmStatic
        fun setId(registration: Registration, id: Int) {
            registration.setId(id)

        }

        @JvmStatic
        fun getId(registration: Registration) : Int{
            return registration._id()
        }
    }
}
