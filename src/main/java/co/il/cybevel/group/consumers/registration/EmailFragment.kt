/*
 * Runs the email step of registration: it keeps the host's Next button in step with whether the
 * email matches the platform address pattern and the terms box is checked. New users also see
 * terms and newsletter boxes with tappable text spans. Creation arguments supply the starting
 * email and whether the user is already registered; a registered user has both boxes hidden and
 * the terms requirement dropped. proceed either submits through the host or, for a valid email
 * with unchecked terms, points the user at the terms box, and the host reads the final values
 * through provideFormData.
 */
package co.il.cybevel.group.consumers.registration

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.WebViewActivity
import co.il.cybevel.group.consumers.config.AppConstants
import co.il.cybevel.group.consumers.core.PopupHelper
import com.mint.text.ClickSpan
import com.mint.text.ClickUrlSpan

class EmailFragment : RegistrationStepFragment() {
    /**
     * Set from the arguments in onActivityCreated; while it is true, the terms box is not required
     * for Next.
     */
    private var isRegistered = false

    companion object EmailFragmentFactory {
        fun create(initialEmail: String, isRegistered: Boolean) : EmailFragment {
            val fragment = EmailFragment()
            fragment.arguments = Bundle().apply {
                putString(EmailFragmentKeys.emailArgKey, initialEmail)
                putBoolean(
                    EmailFragmentKeys.isRegisteredArgKey, isRegistered)
            }
            return fragment
        }
    }

    private fun updateNextEnabled() : Boolean {
        val allCheckboxesChecked = if (requireView().findViewById<CheckBox>(R.id.terms_checkbox).isChecked
                || isRegistered) {
            true
        } else {
            false
        }

        val isEnabled = if (isEmailValid() && allCheckboxesChecked) {
            true
        } else {
            false
        }

        registrationActivity.setNextEnabled(isEnabled)
        return isEnabled
    }

    /**
     * Matches the whole current text against the pattern, so leading or trailing spaces make it
     * fail.
     */
    private fun isEmailValid() : Boolean {
        return (Patterns.EMAIL_ADDRESS.matcher(
            requireView().findViewById<EditText>(R.id.email_input).text)).matches()

    }

    private fun bindListeners() {
        requireView().findViewById<TextView>(R.id.email_input).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateNextEnabled()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        // Once checked, the box drops focus and stops taking focus in touch mode. proceed turns
        // that back on before requestFocus, which would otherwise fail in touch mode.
        requireView().findViewById<CheckBox>(R.id.terms_checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            updateNextEnabled()
            if (isChecked) {
                buttonView.clearFocus()
                buttonView.isFocusableInTouchMode = false
            }
        }
    }

    override fun proceed() {
        if (updateNextEnabled()) {
            super.proceed()
        } else if (isEmailValid())  {
            hideKeyboard()
            requireView().findViewById<EditText>(R.id.email_input).clearFocus()
            requireView().findViewById<CheckBox>(R.id.terms_checkbox).isFocusableInTouchMode = true
            requireView().findViewById<CheckBox>(R.id.terms_checkbox).requestFocus()
            Toast.makeText(
                context,
                R.string.strauss_register_pp_eula_agreement_error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Listeners are bound before the initial setText, so filling in the email also fires the
        // watcher and sets the Next state.
        bindListeners()

        arguments?.apply {
            // isRegistered is read before setText, so the first Next check already knows it.
            isRegistered = getBoolean(EmailFragmentKeys.isRegisteredArgKey, false)
            requireView().findViewById<EditText>(R.id.email_input).setText(
                getString(EmailFragmentKeys.emailArgKey, ""))
        }

        // Registered users skip both agreements, and updateNextEnabled already treats the terms as
        // met for them.
        if (isRegistered) {
            requireView().findViewById<CheckBox>(R.id.newsletter_checkbox).visibility = View.GONE

            requireView().findViewById<CheckBox>(R.id.terms_checkbox).visibility =
                View.GONE
        } else {
            val spanColor: Int = ContextCompat.getColor(requireContext(), R.color.redesign_black)

            // Tapping the matched words in the newsletter text runs submitRegistration, which
            // hides the keyboard and shows the newsletter agreement popup.
            ClickSpan.attach(requireView().findViewById<TextView>(R.id.newsletter_checkbox), getString(
                    R.string.strauss_register_newsletter_net_agreement), spanColor
            )  {
                submitRegistration()
            }

            // Two spans go on the same terms text, one per content page. Each tap opens
            // WebViewActivity with the matching page key, and ClickUrlSpan also receives the URL
            // built from AppConstants.
            val takanonUrl = "https://cc.brand.example/" + AppConstants.getContentPath("takanon")
            ClickUrlSpan.attach(
                requireView().findViewById<TextView>(R.id.terms_checkbox),
                getString(R.string.strauss_register_eula_word),
                spanColor,
                {
                    (WebViewActivity.start(context, "takanon"))
                },
                takanonUrl
            )

            val privacyUrl = "https://cc.brand.example/" + AppConstants.getContentPath("privacy")
            ClickUrlSpan.attach(
                requireView().findViewById<TextView>(R.id.terms_checkbox),
                getString(R.string.strauss_register_pp_word),
                spanColor,
                {
                    (WebViewActivity.start(context, "privacy"))
                },
                privacyUrl
            )
        }

        // Next on the keyboard goes through the overridden proceed, so the same terms check
        // applies.
        bindImeNextAction(requireView().findViewById<EditText>(R.id.email_input))

        showKeyboardDelayed(requireView().findViewById<EditText>(R.id.email_input))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.registration_fragment_email, container, false
        )
    }

    override fun resetStep() { }

    /**
     * Hands the raw, untrimmed email and the newsletter state to callback. For registered users
     * the newsletter box is hidden, but its checked state is still read.
     */
    fun provideFormData(callback: (String, Boolean) -> Unit) {
        hideKeyboard()

        val email = requireView().findViewById<EditText>(R.id.email_input).text.toString()
        val isNewsLetterChecked = requireView().findViewById<CheckBox>(R.id.newsletter_checkbox).isChecked

        callback(email, isNewsLetterChecked)
    }

    /**
     * Builds a fresh PopupHelper on each tap with only the activity and analytics set.
     */
    private fun submitRegistration() {
        hideKeyboard()

        val popupHelper: PopupHelper =
            PopupHelper(activity, null, analytics,
                null, null)
        popupHelper.showNewsletterAgreementPopup()
    }
}
