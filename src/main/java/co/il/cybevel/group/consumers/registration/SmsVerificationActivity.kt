/*
 * Hosts a single verification-code screen and returns the server's verification token to whoever
 * started it. IntentFactory starts it for a result and passes a SmsCodeResult extra. onCreate
 * places a VerificationCodeFragment built from that extra into the content frame. The continue
 * button asks that fragment to verify the code. On success the token is set as RESULT_OK data and
 * the activity finishes. As a RegistrationHost it exposes setNextEnabled and onSubmit, which dim
 * or enable the continue button and click it programmatically.
 */
package co.il.cybevel.group.consumers.registration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.BaseItemDetailsActivity
import co.il.cybevel.group.consumers.entities.SmsCodeResult

class SmsVerificationActivity : BaseItemDetailsActivity(), RegistrationHost {

    override fun onSubmit(): Boolean {
        // performClick runs the listener set in setupContinueButton, so a programmatic submit
        // takes the same path as a tap.
        return findViewById<Button>(R.id.continue_button).performClick()
    }

    override fun onReady() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.app_sms_verification_only_layout)

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would discard its state. The !! throws if the activity was started without
        // EXTRA_SMS_CODE.
        if (savedInstanceState == null) {
            val smsCodeResult = intent.getParcelableExtra<SmsCodeResult>(EXTRA_SMS_CODE)

            supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, VerificationCodeFragment.FRAGMENT_FACTORY.newInstance(smsCodeResult!!))
                .commitNow()
        }

        // Runs on every creation, because a recreated activity has new views without listeners.
        setupContinueButton()
    }

    private fun setupContinueButton() {
        findViewById<Button>(R.id.continue_button).setOnClickListener { v: View? -> onContinueClicked(v) }
    }

    private fun onContinueClicked(v: View?) {
        // The cast assumes the content frame still holds the VerificationCodeFragment added in
        // onCreate. The callback runs only when the server answers with errorCode 0, so the
        // activity stays open on any other outcome.
        val fragment = currentFragment as VerificationCodeFragment

        fragment.verifyCode { response ->

            val intent = Intent()
            // The starting fragment reads the token back under VERIFICATION_PARAM from the result
            // Intent.
            intent.putExtra(VERIFICATION_PARAM, response.verificationToken)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun setNextEnabled(enabled: Boolean) {
        // The text colour is dimmed alongside disabling the button, so the disabled state is also
        // visible.
        val colorResource = if (enabled) R.color.strauss_white else R.color.strauss_white_25_percent
        findViewById<Button>(R.id.continue_button).setTextColor(
            ContextCompat.getColor(
                this,
                colorResource
            )
        )
        findViewById<Button>(R.id.continue_button).isEnabled = enabled
    }

    class IntentFactory {

        /**
         * The resultCode argument is passed as the request code, so the result is delivered to
         * that fragment's onActivityResult.
         */
        fun startForResult(fragment: Fragment, resultCode: Int, smsCodeResult: SmsCodeResult) {
            val intent = Intent(fragment.context, SmsVerificationActivity::class.java)
            intent.putExtra(EXTRA_SMS_CODE, smsCodeResult)
            fragment.startActivityForResult(intent, resultCode)
        }
    }

    companion object {
        val INTENT_FACTORY = IntentFactory()
        const val VERIFICATION_PARAM = "verification_param"
        const val EXTRA_SMS_CODE = "extra_sms_code"
    }
}
