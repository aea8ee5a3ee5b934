/*
 * Shows the coupon step of registration: on resume it fetches a points value once and puts it into
 * the title text, and when the host asks, it submits the typed coupon for validation. The host
 * drives submission through submitCouponCode and passes the callback that moves the flow on. The
 * callback runs at once for an empty code, only after the success popup's left button for an
 * accepted code, and never for a rejected one.
 */
package co.il.cybevel.group.consumers.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.core.PopupHelper
import com.google.android.material.textfield.TextInputEditText
import org.apache.http.Header
import org.json.JSONObject

class CouponCodeFragment : RegistrationStepFragment() {

    companion object CouponCodeFragmentFactory {
        fun create() : CouponCodeFragment {
            return CouponCodeFragment()
        }
    }

    /**
     * Holds the fetched points value, where 0 means not fetched yet, so each onResume retries
     * until a non-zero body arrives.
     */
    private var couponCodeValue = 0

    private fun fetchCouponCode() {
        // Only a reply with errorCode 0 updates the value and title. Any other code, or a body
        // that cannot be parsed with those keys, leaves couponCodeValue at 0, so the next onResume
        // asks again.
        analytics.getPointsByType(1, object : ErrorResponseHandler(context, false, true) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)

                val json = String(response)

                try {
                    val resp = JSONObject(json)

                    val errorCode = resp.getInt("errorCode")

                    if (errorCode == 0) {
                        couponCodeValue = resp.getInt("body")

                        // view is null-checked because the reply comes back later and the view may
                        // be gone by then. For example, a body of 50 formats the title string with
                        // "50".
                        view?.findViewById<TextView>(R.id.title)?.text = getString(
                            R.string.registration_coupon_code_title,
                            couponCodeValue.toString()
                        )
                    }
                } catch (exception: Exception) {}
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Done on the keyboard submits through the host and returns its result as the handled
        // flag; other actions return false so default handling runs.
        requireView().findViewById<TextInputEditText>(R.id.coupon_code_input).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    registrationActivity.onSubmit()
                }
                else -> {
                    false
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.registration_fragment_coupon_code, container, false
        )
    }

    override fun resetStep() { }

    override fun onResume() {
        super.onResume()

        if (couponCodeValue == 0) {
            fetchCouponCode()
        }
    }

    fun submitCouponCode(callback: () -> Unit) {
        val couponCode = requireView()
                .findViewById<TextInputEditText>(R.id.coupon_code_input)
                .text
                .toString()
                .trim()

        // The input is trimmed first, so a code of only spaces counts as blank and sends no
        // request.
        if (couponCode.isBlank()) {
            callback()
        } else {
            analytics.validateRegistrationCoupon(couponCode, object : ErrorResponseHandler(context) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                    val respString = String(response)
                    val respJson = JSONObject(respString)
                    val popupHelper: PopupHelper =
                            PopupHelper(activity, null, analytics,
                                    null, null)
                    // Code 0 shows the body text in a success popup whose left button runs
                    // callback; any other code shows errorMessage and leaves the step where it is.
                    when (val errorCode: Int = respJson.getInt("errorCode")) {
                        0 -> {
                            popupHelper.showSuccessPopup(
                                respJson.getString("body"),
                                CouponErrorCallback(callback)
                            )
                        }
                        else-> {
                            popupHelper.showCloseMessage(
                                respJson.getString("errorMessage"))
                            hideKeyboard()
                            // Only the invalid-coupon code clears the field; other errors keep the
                            // typed code in place.
                            if (errorCode == CouponErrorConstants.couponInvalidErrorCode) {
                                requireView()
                                        .findViewById<TextInputEditText>(R.id.coupon_code_input)
                                        .setText("")
                            }
                        }
                    }
                }
            })
        }
    }
}
