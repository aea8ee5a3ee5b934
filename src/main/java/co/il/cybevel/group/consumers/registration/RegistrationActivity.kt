/*
 * Runs a step-by-step sign-up flow in which each step is a fragment swapped into one content frame
 * and a single continue button moves the flow forward. The click handler asks the current fragment
 * for its result through a callback, stores that result in this activity's fields, and calls
 * showStep for the next step. showStep records the new step in currentStep, which both the click
 * handler and back handling read. An existing user goes from phone and code straight to email and
 * is authenticated, while a new user enters names and email and an account is created; a coupon
 * step or the main screen follows.
 */
package co.il.cybevel.group.consumers.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.Transition
import com.google.gson.Gson
import co.il.cybevel.group.consumers.MainActivity
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.wizard.BaseAccountActivity
import co.il.cybevel.group.consumers.api.ApiService
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup
import co.il.cybevel.group.consumers.core.PopupHelper
import co.il.cybevel.group.consumers.core.ServerConfigStore
import co.il.cybevel.group.consumers.entities.SmsCodeResult
import co.il.cybevel.group.consumers.entities.user.UserInfo
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import org.apache.http.Header
import org.json.JSONObject

/** Guides the user through registration steps and then into the main app. */
class RegistrationActivity : BaseAccountActivity(), RegistrationHost {

    companion object {

        /** Launches the registration screen. */
        fun start(context: Context) {
            // The intent carries no extras, so every launch starts from the empty field values and
            // onCreate shows the PHONE step.
            context.startActivity(Intent(context, RegistrationActivity::class.java))
        }
    }
    /** Steps users move through during registration. */
    private enum class RegistrationStep {
        PHONE,
        CODE,
        FIRST_NAME,
        LAST_NAME,
        EMAIL,
        COUPON_CODE
    }

    /**
     * Set only when the PHONE step succeeds and read only when building the CODE fragment, so
     * showing CODE before that would throw on the uninitialized lateinit.
     */
    private lateinit var smsCodeResult: SmsCodeResult
    /**
     * Holds a real value only when existingUser is true; for new users it stays 0 and is still
     * passed to authenticate.
     */
    private var userId: Int = 0
    private var existingUser: Boolean = false
    private var subscribeToEmails = false
    /**
     * Counts email-mismatch responses (60001) for the life of this activity and is never reset.
     */
    private var failedAttempts = 0
    /**
     * Assigned at the end of showStep; onCreate calls showStep(PHONE) before installing the click
     * listener, so later reads find it initialized.
     */
    private lateinit var currentStep: RegistrationStep

    // Save registration info until the final API call.
    private var phoneNumber: String = ""
    /**
     * Comes from the code step and is sent with both authenticate and registerUser.
     */
    private var verificationToken: String = ""
    private var firstName: String = ""
    private var lastName: String = ""
    /**
     * May be filled early by the Facebook callback, and EmailFragment receives it as its initial
     * value.
     */
    private var email: String = ""

    /**
     * Returns at once when the session holds no token string; the request itself uses the SDK's
     * current AccessToken, not that string.
     */
    private fun requestFacebookProfile() {
        val accessToken: String = userSession.fbAccessToken
        if (accessToken.isEmpty()) {
            return
        }

        // Get profile info from Facebook. This will cause the first_name and last_name fields to be
        // prefilled, when moving to the screen to register, but the info will still have to be
        // approved by the user before registration information is submitted.
        val parameters = Bundle()
        parameters.putString("fields", "email,first_name,last_name")
        val request = GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me",
                parameters,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    try {
                        // getString throws on a missing key, so fields are set in order until the
                        // first missing one, e.g. first_name present but last_name absent leaves
                        // lastName and email unchanged; the exception is swallowed. Fragments read
                        // these fields only when showStep builds them, so a late response affects
                        // only steps shown afterwards.
                        val objectData: JSONObject? = response.jsonObject
                        if (objectData != null) {
                            firstName = objectData.getString("first_name")
                            lastName = objectData.getString("last_name")
                            email = objectData.getString("email")
                        }
                    }
                    catch (ignored: Exception) {
                    }
                },
                null)
        // Runs in the background, and the callback may fire after the user has already moved past
        // some steps.
        request.executeAsync()
    }

    /**
     * finish() removes this screen so it is not left beneath MainActivity.
     */
    private fun openMainAndFinish() {
        hideKeyboard()
        MainActivity.LAUNCHER.start(this)
        finish()
    }

    /**
     * Used only for existing users, chosen in the EMAIL branch of the continue handler.
     */
    private fun verifyEmail() {
        apiClient.authenticate(verificationToken, phoneNumber, email, userId, userSession.fbAccessToken,
                object : ErrorResponseHandler(this@RegistrationActivity) {
                    override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
                        val jsonObject = JSONObject(String(response))
                        when (jsonObject.getInt("errorCode")) {
                            // handleAccountResponse is supplied by the base class and receives
                            // null as its second argument.
                            0 -> handleAccountResponse(jsonObject, null)
                            // Email does not match the phone number
                            60001 -> {
                                // Trace: failedAttempts is 0, 1 and 2 on the first three
                                // mismatches, so each is counted and passed to the base handler;
                                // on the fourth mismatch the count is 3 and the dedicated dialog
                                // is shown instead.
                                if (failedAttempts >= 3) {
                                    showErrorDialog(getString(R.string.strauss_email_not_match_phone))
                                } else {
                                    failedAttempts++
                                    super.onSuccess(statusCode, headers, response)
                                }
                            }
                            // Shows the server's own message in a popup whose buttons do nothing.
                            60003 -> {
                                val errorMessage = jsonObject.getString("errorMessage")
                                showErrorDialogWithCallback(errorMessage)
                            }
                            else -> super.onSuccess(statusCode, headers, response)
                        }
                    }
                })
    }

    /**
     * Used only for new users; it sends the names, email and subscription choice gathered in
     * earlier steps.
     */
    private fun createAccount() {
        apiClient.registerUser(firstName, lastName, phoneNumber, email, userSession.fbAccessToken,
            verificationToken, subscribeToEmails, object : ErrorResponseHandler(this@RegistrationActivity) {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
                    val jsonObject = JSONObject(String(response))
                    when (jsonObject.getInt("errorCode")) {
                        0 -> {
                            // The body object is serialized back to a string so Gson can map it
                            // onto UserInfo.
                            val str = jsonObject.getJSONObject("body").toString()
                            val userInfo = Gson().fromJson<UserInfo>(str,
                                    UserInfo::class.java)
                            saveUserInfo(jsonObject, userInfo)
                            activityHelper.trackAction("EVENT_SignUpComplete")
                            val serverConfig = ServerConfigStore.fromActivity(this@RegistrationActivity)
                            // The default of true means the coupon step is shown unless the server
                            // config explicitly turns the flag off.
                            if (serverConfig.getBooleanOrDefault("GotFrindCouponFeatureOn", true)) {
                                showStep(RegistrationStep.COUPON_CODE)
                            }
                            else {
                                openMainAndFinish()
                            }
                        }
                        60003 -> {
                            val errorMessage = jsonObject.getString("errorMessage")
                            showErrorDialogWithCallback(errorMessage)
                        }
                        else -> super.onSuccess(statusCode, headers, response)
                    }
                }
            })
    }

    /**
     * Slides the new fragment in from the end edge over 400 ms and tags it with the step name. The
     * transaction is not added to the back stack, so back presses reach onBackPressed rather than
     * popping fragments.
     */
    private fun replaceFragment(target: Fragment, tagName: String) {
        val fade: Transition = Slide(Gravity.END)
        fade.setDuration(400)
        target.setEnterTransition(fade)
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, target, tagName)
                .commit()
    }

    /**
     * Each branch casts currentFragment to the class showStep created for currentStep, so these
     * casts hold only while the two mappings agree. Each callback runs only when its fragment
     * reports a result, and only then does the flow advance.
     */
    private fun setupContinueButton() {
        findViewById<Button>(R.id.continue_button).setOnClickListener { _ ->
            when (currentStep) {
                RegistrationStep.PHONE -> {
                    val fragment = currentFragment as PhoneNumberFragment
                    fragment.sendSmsCode {
                        this.smsCodeResult = it
                        this.phoneNumber = it.phoneNumber
                        showStep(RegistrationStep.CODE)
                        activityHelper.trackAction("EVENT_PHONEVALIDATION")
                    }
                }
                RegistrationStep.CODE -> {
                    val fragment = currentFragment as VerificationCodeFragment
                    fragment.verifyCode {
                        this.verificationToken = it.verificationToken
                        // A non-null userId from the verification result marks the number as
                        // belonging to an existing account.
                        this.existingUser = (it.userId != null)
                        if (existingUser) {
                            // For an existing user the name steps are skipped entirely.
                            this.userId = it.userId
                            showStep(RegistrationStep.EMAIL)
                        }
                        else {
                            showStep(RegistrationStep.FIRST_NAME)
                        }
                        activityHelper.trackAction("EVENT_SendValidationNumber")
                    }
                }
                RegistrationStep.FIRST_NAME -> {
                    val fragment = currentFragment as FirstNameFragment
                    fragment.readFirstName {
                        // Names and email are trimmed before storage, so surrounding spaces never
                        // reach the server.
                        this.firstName = it.trim()
                        showStep(RegistrationStep.LAST_NAME)
                    }
                }
                RegistrationStep.LAST_NAME -> {
                    val fragment = currentFragment as LastNameFragment
                    fragment.readLastName {
                        this.lastName = it.trim()
                        showStep(RegistrationStep.EMAIL)
                    }
                }
                RegistrationStep.EMAIL -> {
                    val fragment = currentFragment as EmailFragment
                    fragment.provideFormData { newEmail, subscribe ->
                        this.email = newEmail.trim()
                        this.subscribeToEmails = subscribe
                        // existingUser, set at the CODE step, decides which endpoint is called for
                        // the same form data.
                        if (existingUser) {
                            verifyEmail()
                        }
                        else {
                            createAccount()
                        }
                    }
                }
                RegistrationStep.COUPON_CODE -> {
                    val fragment = currentFragment as CouponCodeFragment
                    // The coupon callback opens the main screen first and then records the event.
                    fragment.submitCouponCode {
                            openMainAndFinish()
                            activityHelper.trackAction("EVENT_FriendCode") }
                    }
            }
        }
    }

    /**
     * Builds the fragment for the step, seeded with any value already stored, e.g. returning from
     * LAST_NAME to FIRST_NAME shows the previously entered first name.
     */
    private fun showStep(step: RegistrationStep) {
        val fragment: RegistrationStepFragment
        fragment = when {
            step == RegistrationStep.PHONE ->
                        PhoneNumberFragment.newInstance(this.phoneNumber)
            step == RegistrationStep.CODE ->
                        VerificationCodeFragment.FRAGMENT_FACTORY.newInstance(this.smsCodeResult)
            step == RegistrationStep.FIRST_NAME ->
                        FirstNameFragment.create(this.firstName)
            step == RegistrationStep.LAST_NAME ->
                        LastNameFragment.newInstance(this.lastName)
            step == RegistrationStep.EMAIL ->
                        EmailFragment.create(this.email, existingUser)
            else /*RegistrationStep.COUPON_CODE*/ ->
                        CouponCodeFragment.create()
        }
        replaceFragment(fragment, step.name)

        findViewById<Button>(R.id.continue_button).text = getString(
                when {
                    step == RegistrationStep.PHONE -> R.string.registration_continue_button_phone
                    (step == RegistrationStep.CODE) || (step == RegistrationStep.FIRST_NAME) || (step == RegistrationStep.LAST_NAME) -> R.string.registration_continue_button
                    step == RegistrationStep.EMAIL -> R.string.registration_continue_button_email
                    else /*RegistrationStep.COUPON_CODE*/ -> R.string.registration_continue_button_coupon_code
                })

        // Every step except the coupon step starts with continue disabled until
        // setNextEnabled(true) is called.
        if (step != RegistrationStep.COUPON_CODE) {
            setNextEnabled(false)
        }
        // The image swap is one-way; nothing here restores the first image.
        if (step == RegistrationStep.COUPON_CODE) {
            findViewById<ImageView>(R.id.kuritza_image).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.candy_image).visibility = View.VISIBLE
        }

        // Set last, so during fragment creation currentStep still names the previous step.
        currentStep = step
    }

    /**
     * Uses the activity's apiClient, while the popup below creates its own ApiService.
     */
    private fun showErrorDialog(errorMessage: String) {
        val helper = PopupHelper(this@RegistrationActivity, apiClient, null, null)
        helper.showCloseMessage(errorMessage)
    }

    private fun showErrorDialogWithCallback(errorMessage: String) {
        val helper = PopupHelper(this@RegistrationActivity,
                ApiService(this@RegistrationActivity), null, null)
        helper.showSameDeviceLoginPopup(errorMessage, NoOpErrorListener()) // Nothing to do here
    }

    /**
     * Passed where a listener is required, so both popup buttons have no extra effect.
     */
    private class NoOpErrorListener : ScanFlowErrorPopup.PopupButtonsListener {
        override fun onLeftClick() {}
        override fun onRightClick() {}
    }

    /** Performs the same action as the continue button. */
    override fun onSubmit(): Boolean {
        // Returns false while continue is disabled, so callers can tell that nothing was
        // submitted.
        if (!findViewById<Button>(R.id.continue_button).isEnabled) {
            return false
        }
        return findViewById<Button>(R.id.continue_button).performClick()
    }

    /** Returns to the previous registration step; from the first step the screen is left. */
    override fun onBackPressed() {
        // From the first step the default back behaviour leaves the screen.
        if (currentStep == RegistrationStep.PHONE) {
            super.onBackPressed()
            return
        }

        // In coupon code screen return to main
        if (currentStep == RegistrationStep.COUPON_CODE) {
            openMainAndFinish()
        }

        // CODE and FIRST_NAME both return to PHONE; an existing user on EMAIL also returns to
        // PHONE because the name steps were never shown. The else branch covers COUPON_CODE, since
        // PHONE has already returned.
        val stepToShow = when (currentStep) {
            RegistrationStep.CODE -> RegistrationStep.PHONE
            RegistrationStep.FIRST_NAME -> RegistrationStep.PHONE
            RegistrationStep.LAST_NAME -> RegistrationStep.FIRST_NAME
            RegistrationStep.EMAIL -> if (existingUser) { RegistrationStep.PHONE } else { RegistrationStep.LAST_NAME }
            else -> currentStep
        }
        showStep(stepToShow)
    }

    fun onFlowReset() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)

        // showStep must run before setupContinueButton so currentStep is set before any click can
        // read it.
        showStep(RegistrationStep.PHONE)
        setupContinueButton()

        // Try to get name and email from Facebook.
        requestFacebookProfile()
    }

    /**
     * The text colour mirrors the enabled state, so a disabled button is also shown dimmed.
     */
    override fun setNextEnabled(enabled: Boolean) {
        val colorId = if (enabled) R.color.strauss_white else R.color.strauss_white_25_percent
        findViewById<Button>(R.id.continue_button).setTextColor(ContextCompat.getColor(this, colorId))
        findViewById<Button>(R.id.continue_button).isEnabled = enabled
    }
}
