/*
 * Runs the SMS verification-code step: it shows the phone number, counts down until a resend is
 * allowed, and sends the entered code to the server. The SmsCodeResult comes from the fragment
 * arguments. Its totalTimeoutInSeconds drives ResendCountDownTimer. A start timestamp kept in
 * default shared preferences lets onResume shorten the remaining timeout by the time already
 * passed. A code can arrive automatically: onCreate starts SmsRetriever, and onSmsResult,
 * subscribed on the EventBus between onStart and onStop, writes the code into the input. The text
 * watcher then enables and submits the host once the code has the full length. verifyCode,
 * resendSmsCode and requestCallMe each parse a JSON envelope with errorCode and body, and pass
 * cases they do not handle to ErrorResponseHandler.onSuccess.
 */
package co.il.cybevel.group.consumers.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bundle.CountdownFormat
import app.bundle.LongPreferences
import com.google.gson.Gson
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ApiService
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup
import co.il.cybevel.group.consumers.core.PopupHelper
import co.il.cybevel.group.consumers.core.ServerConfigStore
import co.il.cybevel.group.consumers.dialogs.ConfirmDialog
import co.il.cybevel.group.consumers.entities.SmsCodeResult
import co.il.cybevel.group.consumers.entities.VerificationCodeCallMeResponse
import co.il.cybevel.group.consumers.entities.busevents.SmsResultEvent
import co.il.cybevel.group.consumers.entities.user.VerifyUserResponse
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.textfield.TextInputEditText
import com.mint.text.TextInputHelper
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

class VerificationCodeFragment : RegistrationStepFragment() {

    /**
     * Assigned in onCreate from the arguments. resendSmsCode later replaces it with the server's
     * new result but keeps the previous phone number.
     */
    private lateinit var smsCodeResult: SmsCodeResult
    private lateinit var sharedPreferencesWrapper: LongPreferences

    /**
     * Starts at 4 and is replaced in configureCodeLength by the server config value or the
     * resource default, before the text watcher compares against it.
     */
    private var codeLength = 4
    /**
     * Null whenever no countdown is running, since cancelCountdown clears it after cancelling.
     */
    private var countDownTimer: ResendCountDownTimer? = null

    /**
     * Inner so it can reach requireView and getString. Its views are looked up when it is
     * constructed, so it may only be created while the fragment view exists.
     */
    private inner class ResendCountDownTimer constructor(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        private val sendingAgainText: TextView = requireView().findViewById(R.id.sending_again_in_text)
        private val sendAgainButton: Button = requireView().findViewById(R.id.send_again_button)

        /**
         * Fires once per second for the interval given in startResendCountdown, rewriting the
         * label with the remaining time.
         */
        override fun onTick(millisUntilFinished: Long) {
            val timeStr = CountdownFormat.minutesSeconds(millisUntilFinished)
            sendingAgainText.text = getString(R.string.registration_code_sending_again_in, timeStr)
        }

        /**
         * INVISIBLE keeps the label's layout space while the resend button appears.
         * startResendCountdown reverses both visibilities.
         */
        override fun onFinish() {
            sendingAgainText.visibility = View.INVISIBLE
            sendAgainButton.visibility = View.VISIBLE
        }
    }

    class FragmentFactory {

        /**
         * Arguments survive recreation, so onCreate can read the result again after the system
         * rebuilds the fragment.
         */
        fun newInstance(smsCodeResult: SmsCodeResult): VerificationCodeFragment {
            return VerificationCodeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(RegistrationConstants.SMS_CODE_RESULT_KEY, smsCodeResult)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.registration_fragment_verification_code, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs before watchCodeInput, so the watcher compares against the final codeLength and the
        // input already carries its length filter.
        configureCodeLength()

        // Stamping the time here means the following onResume sees an elapsed time near zero and
        // keeps almost the full timeout.
        sharedPreferencesWrapper.putLong(SMS_START_TIME_KEY, Calendar.getInstance().time.time)

        requireView().findViewById<TextView>(R.id.we_sent_an_sms_text)
            .text = getString(R.string.registration_code_we_sent_an_sms, smsCodeResult.phoneNumber)

        watchCodeInput()

        requireView().findViewById<Button>(R.id.send_again_button).setOnClickListener { v: View -> onResendClicked(v) }
        showKeyboard(requireView().findViewById(R.id.code_input))
        requireView().findViewById<TextView>(R.id.customer_support_text).setOnClickListener { v: View -> onSupportClicked(v) }

        bindImeNextAction(requireView().findViewById(R.id.code_input))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retriever starts before the arguments are read. A message it receives reaches this
        // fragment as an SmsResultEvent handled by onSmsResult.
        startSmsRetriever()
        // If the arguments lack the key, onCreate returns here, and sharedPreferencesWrapper is
        // never assigned.
        smsCodeResult =
            arguments?.getParcelable(RegistrationConstants.SMS_CODE_RESULT_KEY) ?: return

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferencesWrapper = LongPreferences(sharedPreferences)
    }

    private fun configureCodeLength() {
        val serverConfigStore = ServerConfigStore.fromContext(context)
        // The server key overrides the resource integer. The LengthFilter stops the input from
        // growing past codeLength, so the watcher's equality check marks a complete code.
        codeLength = serverConfigStore.getIntOrDefault(
            "VerificationCodeDigitLength",
            resources.getInteger(R.integer.verification_code_length)
        )
        TextInputHelper.addFilter(
            requireView().findViewById<EditText>(R.id.code_input),
            InputFilter.LengthFilter(codeLength)
        )
    }

    override fun onPause() {
        // The timer is cancelled so it does not keep ticking while paused. onResume starts a new
        // one from the recomputed timeout.
        cancelCountdown()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // 0 means no stored time. In that case the countdown restarts with the unadjusted timeout.
        val startTimeInMillis = sharedPreferencesWrapper.getLong(SMS_START_TIME_KEY, 0L)

        if (startTimeInMillis != 0L) {
            val startTimeDate = Calendar.getInstance().time
            val renewSmsDate = Date(startTimeInMillis)

            // The elapsed time is truncated to whole seconds; for example 15.9 s counts as 15.
            // With a 60 s timeout stored 15 s ago, 45 s remain. If 70 s passed, max clamps the
            // remainder to 0, and the timer finishes at once and shows the resend button.
            val elapsedTime =
                TimeUnit.MILLISECONDS.toSeconds(startTimeDate.time - renewSmsDate.time)

            // Shorten the resend timeout by the time passed since the stored reference time
            smsCodeResult.setTotalTimeoutInSeconds(
                max(
                    0L, smsCodeResult.totalTimeoutInSeconds!! - elapsedTime
                ).toFloat()
            )
            // Re-stamping means the next resume subtracts only the time since now. For example,
            // pausing for another 10 s turns 45 into 35 rather than subtracting the full 25 s from
            // the already-shortened value.
            sharedPreferencesWrapper.putLong(SMS_START_TIME_KEY, startTimeDate.time)
        }

        // Runs on every resume, even with no stored time. The !! on totalTimeoutInSeconds throws
        // if the result has no timeout.
        startResendCountdown()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so retrieved codes fill the input only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun startResendCountdown() {
        requireView().findViewById<TextView>(R.id.sending_again_in_text).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.send_again_button).visibility = View.GONE

        // For example, 45 s becomes 45000 ms, ticked every 1000 ms by the timer created below.
        val totalTimeoutInMiliseconds = smsCodeResult.totalTimeoutInSeconds!! * 1000L
        // Each call cancels a timer already running before replacing the reference.
        cancelCountdown()
        countDownTimer = ResendCountDownTimer(totalTimeoutInMiliseconds, TimeUnit.SECONDS.toMillis(1))
        countDownTimer?.start()
    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun onResendClicked(view: View) {
        // The event is tracked before the request, so it is recorded even if the resend fails.
        preferences.trackEvent(
            "Login",
            "EVENT_SendValidationNumberAgain"
        )

        resendSmsCode()
    }

    private fun onSupportClicked(view: View) {
        // The call-me request goes out before the analytics action is recorded.
        requestCallMe()
        preferences.trackAction("EVENT_ContactCustomerServiceValidation")
    }

    override fun resetStep() {
    }

    private fun startSmsRetriever() {
        val lifecycleActivity = activity
        val client = SmsRetriever.getClient(lifecycleActivity as Activity)
        client.startSmsRetriever()
    }

    /**
     * Reads whatever the input holds at call time and sends it with the phone number and
     * userStore.fbAccessToken as the device id. The callback fires only for errorCode 0, with the
     * body parsed into VerifyUserResponse. The recognised error codes show popups, and anything
     * else goes to ErrorResponseHandler.
     */
    fun verifyCode(callback: (VerifyUserResponse) -> Unit) {
        val code = requireView().findViewById<TextInputEditText>(R.id.code_input).text.toString()
        val phoneNumber = smsCodeResult.phoneNumber
        val deviceId = userStore.fbAccessToken

        analytics.verifyUser(code, phoneNumber, deviceId, object : ErrorResponseHandler(context) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                val obj = JSONObject(String(response, Charsets.UTF_8))
                when (obj.getInt("errorCode")) {
                    0 -> {
                        val jsonBody = obj.getJSONObject("body")
                        val verifyUserResponse =
                            Gson().fromJson(
                                jsonBody.toString(),
                                VerifyUserResponse::class.java
                            )
                        callback(verifyUserResponse)
                    }

                    // Shows the server's errorMessage through the same-device-login popup in
                    // showErrorDialog.
                    60003 -> {
                        val errorMessage =
                            obj.getString("errorMessage")
                        showErrorDialog(errorMessage)
                    }

                    // Shows the server's errorMessage in a closable confirm dialog with request
                    // code 2.
                    50002 -> {
                        val registeredErrorMessage =
                            obj.getString("errorMessage")
                        showAlreadyRegisteredDialog(registeredErrorMessage)
                    }

                    // Shows the server's errorMessage as an image popup built on the host
                    // activity.
                    10403 -> {
                        val popupHelper = PopupHelper(
                            requireActivity(),
                            analytics,
                            null, null
                        )

                        popupHelper.showImagePopup(
                            obj.getString("errorMessage"),
                            R.drawable.app_wondering_face
                        )
                    }

                    else -> super.onSuccess(statusCode, headers, response)
                }
            }
        })
    }

    private fun watchCodeInput() {
        requireView().findViewById<TextView>(R.id.code_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val length = editable.toString().length
                val registrationActivity = registrationActivity
                // Enable and submit automatically once the full code is entered
                registrationActivity.setNextEnabled(length == codeLength)
                if (length == codeLength) {
                    registrationActivity.onSubmit()
                }
            }
        })
    }

    private fun resendSmsCode() {
        // On errorCode 0 this replaces smsCodeResult, restamps the start time and restarts the
        // countdown with the new timeout. Other codes go to ErrorResponseHandler, and the old
        // result stays in place.
        val phoneNumber = smsCodeResult.phoneNumber

        analytics.sendVerificationCode(
            phoneNumber,
            null,
            object : ErrorResponseHandler(context) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                    val obj = JSONObject(String(response, Charsets.UTF_8))
                    if (obj.getInt("errorCode") == 0) {
                        val prevCodeResult = smsCodeResult
                        val prevPhoneNumber = prevCodeResult.phoneNumber

                        val jsonBody = obj.getJSONObject("body")
                        smsCodeResult =
                            Gson().fromJson(
                                jsonBody.toString(),
                                SmsCodeResult::class.java
                            )
                        // Copying the previous number keeps later verify and resend calls on the
                        // same number, whatever the body held.
                        smsCodeResult.phoneNumber = prevPhoneNumber

                        sharedPreferencesWrapper.putLong(
                            SMS_START_TIME_KEY,
                            Calendar.getInstance().time.time
                        )

                        // The response can arrive after the view is destroyed, and
                        // startResendCountdown calls requireView, which would throw.
                        if (view != null) {
                            startResendCountdown()
                        }
                    } else {
                        super.onSuccess(statusCode, headers, response)
                    }
                }
            })
    }

    private fun requestCallMe() {
        val phoneNumber = smsCodeResult.phoneNumber

        analytics.callMe(
            phoneNumber,
            object : ErrorResponseHandler(context) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                    val obj = JSONObject(String(response, Charsets.UTF_8))
                    // Any nonzero errorCode goes to the default handler and skips body parsing.
                    if (obj.getInt("errorCode") != 0) {
                        super.onSuccess(statusCode, headers, response)
                        return
                    }

                    val jsonBody = obj.getJSONObject("body")
                    val verificationCodeCallMeResponse =
                        Gson().fromJson(
                            jsonBody.toString(),
                            VerificationCodeCallMeResponse::class.java
                        )

                    // A non-empty contact phone opens the dialer prefilled with that number.
                    // ACTION_DIAL does not place the call itself. Otherwise the server message is
                    // shown in a dialog.
                    if (!TextUtils.isEmpty(verificationCodeCallMeResponse.callMeContactPhone)) {
                        val dial = Intent(Intent.ACTION_DIAL)
                        dial.data = Uri.parse("tel:" + verificationCodeCallMeResponse.callMeContactPhone)
                        startActivity(dial)
                    } else {
                        showCallMeDialog(verificationCodeCallMeResponse.message)
                    }
                }
            })
    }

    private fun showCallMeDialog(message: String) {
        var fragmentTransaction = removeFragmentTransaction("CallMeDialog")

        // Request code 1 separates this dialog from the already-registered dialog, which uses 2.
        val callMeDialog =
            ConfirmDialog.newInstanceWithRequestCode("", message, getString(R.string.confirm_text), null, 1)
        callMeDialog.isCancelable = true
        callMeDialog.show(fragmentTransaction, "CallMeDialog")
    }

    private fun showAlreadyRegisteredDialog(errorMessage: String) {
        var fragmentTransaction = removeFragmentTransaction("AlreadyRegDialog")

        val callMeDialog =
            ConfirmDialog.newInstanceWithRequestCode(
                "",
                errorMessage,
                getString(R.string.close),
                null,
                2
            )
        callMeDialog.isCancelable = true
        callMeDialog.show(fragmentTransaction, "AlreadyRegDialog")
    }

    /**
     * Both handlers are empty, so the popup's buttons trigger nothing further in this fragment.
     */
    private class ErrorPopupListener : ScanFlowErrorPopup.PopupButtonsListener {
        override fun onLeftClick() {}
        override fun onRightClick() {}
    }

    private fun showErrorDialog(errorMessage: String?) {
        // Builds its own ApiService from the context instead of reusing analytics. The cast
        // assumes the context is a FragmentActivity.
        val popupHelper = PopupHelper(
            context as FragmentActivity?,
            ApiService(
                context
            ),
            null, null
        )

        popupHelper.showSameDeviceLoginPopup(errorMessage, ErrorPopupListener())
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Delivered on the main thread because it writes to a view. An empty code is ignored. Setting
     * the text fires the watcher, which submits when the code has the full length.
     */
    fun onSmsResult(smsResultEvent: SmsResultEvent?) {
        smsResultEvent?.let { event ->
            if (!TextUtils.isEmpty(event.smsCode)) {
                requireView().findViewById<TextInputEditText>(R.id.code_input).setText(event.smsCode)
            }
        }
    }

    companion object {
        /**
         * Stored in default shared preferences, so the start time survives recreation of the
         * fragment.
         */
        private const val SMS_START_TIME_KEY = "sms_start_time"

        val FRAGMENT_FACTORY = FragmentFactory()
    }
}
