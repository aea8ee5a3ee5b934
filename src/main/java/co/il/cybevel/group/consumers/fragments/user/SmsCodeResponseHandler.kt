/*
 * Handles the reply to an SMS code request made from EditUserDetailsFragment. When the JSON reply
 * has errorCode 0, its body is parsed into an SmsCodeResult, tagged with the phone number that was
 * requested, and the SMS verification screen is opened for a result.
 */
package co.il.cybevel.group.consumers.fragments.user

import android.content.Context

import com.google.gson.Gson

import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.SmsCodeResult
import co.il.cybevel.group.consumers.registration.SmsVerificationActivity

import org.apache.http.Header
import org.json.JSONObject

internal class SmsCodeResponseHandler(private val phoneNumber: String, private val fragment: EditUserDetailsFragment, context: Context?) : ErrorResponseHandler(context) {

    override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
        super.onSuccess(statusCode, headers, responseBody)
        val response = String(responseBody)
        // Malformed JSON or a missing errorCode or body field lands in the empty catch, so nothing
        // opens.
        try {
            val resp = JSONObject(response)
            if (resp.getInt("errorCode") == 0) {
                val gson = Gson()
                val result = gson.fromJson(resp.getJSONObject("body").toString(), SmsCodeResult::class.java)
                result.setPhoneNumber(phoneNumber)
                // The fragment receives the result under request code 11.
                SmsVerificationActivity.INTENT_FACTORY.startForResult(fragment, 11, result)
            }
        } catch (ignored: Exception) {
        }

    }
}
