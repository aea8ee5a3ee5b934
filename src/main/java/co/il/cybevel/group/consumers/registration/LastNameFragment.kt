/*
 * Shows the last-name registration step: one text input, prefilled from the fragment arguments,
 * that enables the host's Next button only while its text is not blank. The input is wired in
 * onActivityCreated, after onCreateView has inflated the layout, and the host later pulls the
 * value through readLastName.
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
import com.mint.text.EditTextHelper

internal class LastNameFragment : RegistrationStepFragment() {
    /**
     * Each edit re-checks the text and pushes the result to the registration activity, so Next
     * follows the input live; whitespace-only text counts as blank.
     */
    private fun setupLastNameValidation() {
        view!!.findViewById<TextView>(R.id.last_name_input).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val isValid = !s.toString().isBlank()
                registrationActivity.setNextEnabled(isValid)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Hands the current text to the callback at once, with no trimming; an empty input yields an
     * empty string.
     */
    fun readLastName(callback: (lastName: String) -> Unit) {
        callback(view!!.findViewById<EditText>(R.id.last_name_input).text.toString())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The watcher is attached before the argument text is set, so a prefilled name passes
        // through the same check and Next reflects it.
        setupLastNameValidation()
        arguments?.let {
            view!!.findViewById<EditText>(R.id.last_name_input).setText(
                it.getString(LastNameArgs.lastNameKey, "")
            )
        }
        showKeyboardDelayed(view!!.findViewById(R.id.last_name_input))

        EditTextHelper.configure(view?.findViewById<EditText>(R.id.last_name_input))

        bindImeNextAction(view!!.findViewById<EditText>(R.id.last_name_input))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.registration_fragment_last_name, container, false)

    override fun resetStep() {
    }

    companion object {
        fun newInstance(initialLastName: String) = LastNameFragment().apply {
            arguments = Bundle().apply {
                putString(LastNameArgs.lastNameKey, initialLastName)
            }
        }
    }
}
