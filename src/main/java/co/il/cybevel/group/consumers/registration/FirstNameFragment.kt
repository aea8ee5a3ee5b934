/*
 * Runs the first-name step: Next is enabled only while the name field holds a non-blank value, and
 * the field is prefilled from the creation argument. The host reads the result through
 * readFirstName. The keyboard opens after the shared delay, and keyboard Next goes through the
 * base proceed to the host's onSubmit.
 */
package co.il.cybevel.group.consumers.registration

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import co.il.cybevel.group.consumers.R
import com.mint.text.EditTextFormatter

class FirstNameFragment : RegistrationStepFragment() {

    companion object FirstNameFragmentFactory {
        fun create(initialFirstName: String) : FirstNameFragment {
            val fragment = FirstNameFragment()
            fragment.arguments = Bundle().apply {
                putString(FirstNameFragmentKeys.firstNameArgKey, initialFirstName)
            }
            return fragment
        }
    }

    /**
     * Blank means empty or whitespace only, so "  " disables Next while " Ann" enables it.
     */
    private fun bindNameWatcher() {
        requireView().findViewById<TextView>(R.id.first_name_input).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val isEnabled = editable.toString().isNotBlank()
                registrationActivity.setNextEnabled(isEnabled)
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) { }

            override fun onTextChanged(
                charSequence: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) { }

        })
    }

    /**
     * Passes the text as typed, without trimming, so surrounding spaces reach the caller.
     */
    fun readFirstName(callback: (String) -> Unit) {
        val firstName = requireView().findViewById<EditText>(R.id.first_name_input).text.toString()
        callback(firstName)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound before setText, so a prefilled name sets the Next state right away.
        bindNameWatcher()

        arguments?.apply {
            requireView().findViewById<EditText>(R.id.first_name_input).setText(
                    getString(FirstNameFragmentKeys.firstNameArgKey, ""))
        }

        showKeyboardDelayed(requireView().findViewById<EditText>(R.id.first_name_input))
        EditTextFormatter.configure(requireView().findViewById<EditText>(R.id.first_name_input))

        bindImeNextAction(requireView().findViewById<EditText>(R.id.first_name_input))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.registration_fragment_first_name, container, false
        )
    }

    override fun resetStep() {}
}
