/*
 * Shows the phone-number registration step and requests a verification SMS for the entered number.
 * A text watcher enables the host's Next button only while the input matches
 * PhoneValidator.phoneRegex, and the starting number comes from the fragment arguments. When the
 * host calls sendSmsCode, the number and the app signatures go to analytics.sendVerificationCode,
 * and SmsCodeCallback turns a successful reply into an SmsCodeResult for the caller.
 */
package co.il.cybevel.group.consumers.registration

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.SmsCodeResult
import co.il.cybevel.group.consumers.receivers.AppSignatureHelper
import com.google.gson.Gson
import org.apache.http.Header
import org.json.JSONObject

internal class PhoneNumberFragment : RegistrationStepFragment() {

    private fun setupPhoneValidation() {
        view!!.findViewById<TextView>(R.id.phone_input).addTextChangedListener(
            object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Regex.matches needs the whole string to match, so a number with extra
                    // characters or spaces fails and keeps Next disabled.
                    val validationResult = PhoneValidator.phoneRegex.matches(s.toString())
                    registrationActivity.setNextEnabled(validationResult)
                }
            }
        )
    }

    /**
     * Reads the input at call time; the callback runs later, from SmsCodeCallback, and only when
     * the reply reports errorCode 0.
     */
    fun sendSmsCode(callback: (result: SmsCodeResult) -> Unit) {
        val phoneNumber = view!!.findViewById<EditText>(R.id.phone_input).text.toString()
        val appSignatures = AppSignatureHelper(context).getAppSignatures()
        analytics.sendVerificationCode(
            phoneNumber,
            appSignatures,
            SmsCodeCallback(
                phoneNumber,
                callback,
                context
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Watcher first, then setText, so a number passed in through newInstance is checked
        // against the regex straight away.
        setupPhoneValidation()
        arguments?.let {
            view!!.findViewById<EditText>(R.id.phone_input).setText(
                it.getString(PhoneValidator.PHONE_NUMBER, "")
            )
        }

        bindImeNextAction(view!!.findViewById<EditText>(R.id.phone_input))

        showKeyboardDelayed(view!!.findViewById(R.id.phone_input))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.registration_fragment_phone, container, false)

    override fun resetStep() {
    }

    companion object {
        fun newInstance(phoneNumber: String) = PhoneNumberFragment().apply {
            arguments = bundleOf(PhoneValidator.PHONE_NUMBER to phoneNumber)
        }
    }

    /**
     * A nested, not inner, class: it keeps no reference to the fragment, only the typed number,
     * the callback and the context given to ErrorResponseHandler.
     */
    class SmsCodeCallback(
        private val phoneNumber: String,
        private val callback: (result: SmsCodeResult) -> Unit,
        context: Context?
    ): ErrorResponseHandler(context) {
        override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
            super.onSuccess(statusCode, headers, response)
            JSONObject(String(response, Charsets.UTF_8)).run {
                // A non-zero errorCode leaves the callback uncalled, while the parent onSuccess
                // above has already run for every reply.
                if (getInt("errorCode") == 0) {
                    Gson().fromJson(
                        getJSONObject("body").toString(),
                        SmsCodeResult::class.java
                    ).apply {
                        // The number comes from the input rather than the server body, so the
                        // result carries what the user typed.
                        this@apply.phoneNumber = this@SmsCodeCallback.phoneNumber
                        callback(this)
                    }
                }
            }
        }
    }
}
