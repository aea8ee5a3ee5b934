/*
 * Gives every registration step its link to the hosting activity and shared keyboard helpers.
 * onAttach binds the host, and subclasses then use it to set the Next state and submit. proceed is
 * the shared submit path, and subclasses may override it.
 */
package co.il.cybevel.group.consumers.registration

import android.content.Context
import android.os.Handler
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import co.il.cybevel.group.consumers.fragments.common.BaseFragment

abstract class RegistrationStepFragment : BaseFragment() {
    /**
     * Bound in onAttach; because it is lateinit, any use before attach throws.
     */
    protected lateinit var registrationActivity: RegistrationHost

    protected fun showKeyboardDelayed(input: EditText) {
        // The no-argument Handler posts to the calling thread's looper, so a call from a lifecycle
        // method opens the keyboard 450 ms later on the main thread.
        Handler().postDelayed({
            showKeyboard(input);
        }, FocusDelayConstants.focusDelayMillis)
    }

    protected fun showKeyboard(input: EditText) {
        // Focus is requested first so the keyboard that opens types into this field.
        input.requestFocus()
        val imm = input.context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    protected fun bindImeNextAction(input: EditText) {
        input.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // Returning true marks Next as handled; other actions return false and get
                    // default handling.
                    proceed()
                    true
                }
                else -> false
            }
        }
    }

    protected open fun proceed() {
        registrationActivity.onSubmit()
    }

    open fun resetStep() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that is not a RegistrationHost fails at once rather than at the
        // first host call.
        when (context) {
            is RegistrationHost -> {
                this.registrationActivity = context
            }
            else -> throw RuntimeException("IRegistrationActivity not implemented in context")
        }
    }
}
