/*
 * Lets the user type a coupon code and sends it through analytics.validateCoupon. The submit
 * button is enabled and recolored to follow the validator's result. onActivityCreated attaches the
 * text watcher first, then fills in the code from the arguments, then sets the click and editor
 * listeners. Because of that order, the prefilled text already updates the button. Pressing Done
 * on the keyboard clicks submit. A response with errorCode 0 hides the keyboard and shows the body
 * in a success popup. The submitting flag stops overlapping requests.
 */
package co.il.cybevel.group.consumers.couponcode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.forms.android.common.input.validation.TextFieldValidation
import c.q.a.a.a.a.rules.NotEmptyValidator
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.core.PopupHelper
import co.il.cybevel.group.consumers.fragments.common.BaseFragment
import org.apache.http.Header
import org.json.JSONObject

private const val ARG_CODE = "CODE"

class CouponCodeFragment : BaseFragment() {

    private var submitting = false

    private fun setupCodeInput() {
        // By the time onActivityCreated calls this, onCreateView has produced the view, so the
        // lookup finds code_input.
        val validator = TextFieldValidation(view?.findViewById<TextView>(R.id.code_input))
        validator.addValidator(NotEmptyValidator(context))

       requireView().findViewById<EditText>(R.id.code_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, including the setText call in onActivityCreated. It both enables
            // the button and switches its color.
            override fun afterTextChanged(s: Editable?) {
                val submitButton = requireView().findViewById<Button>(R.id.submit_button)
                if (validator.isValid()) {
                    submitButton.isEnabled = true
                    submitButton.setTextColor(ContextCompat.getColor(submitButton.context, R.color.redesign_blue))
                } else {
                    submitButton.isEnabled = false
                    submitButton.setTextColor(ContextCompat.getColor(submitButton.context, R.color.redesign_blue_30))
                }
            }

        })

    }

    private fun setupListeners() {

        requireView().findViewById<Button>(R.id.submit_button).setOnClickListener { v ->
            onSubmitClicked(v)
            }

        requireView().findViewById<EditText>(R.id.code_input)
            .setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
    }

    private fun onSubmitClicked(v: View) {
        // The text is trimmed, so "  A1 " is sent as "A1", and input of only spaces returns below
        // without a request.
        val code = requireView().findViewById<EditText>(R.id.code_input).text.toString().trim()

        if (code.isNullOrBlank()) {
            return
        }

        submitCode(code)
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var consumed = false

        // Only the Done action is handled. performClick returns true when a click listener ran,
        // and setupListeners always sets one, so Done is consumed. Any other action returns false
        // and keeps its default behavior.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            consumed = requireView().findViewById<Button>(R.id.submit_button).performClick()
        }
        return consumed
    }

    private fun showResultPopup(message: String) {
        val helper = PopupHelper(activity, null, analytics, null, null)

        helper.showSuccessPopup(message, object : ScanFlowErrorPopup.PopupButtonsListener {
            // The left button finishes the host activity, which closes the coupon screen.
            override fun onLeftClick() {
                val activity = activity
                activity?.finish()
            }

            override fun onRightClick() {
            }
        })

        // These run after the popup is shown: a valid-coupon event is recorded and the home page
        // is asked to refresh.
        preferences.trackEvent("Coupons", "EVENT_VALID_COUPON")
        EventPoster.postHomePageRefresh()
    }

    private fun submitCode(code: String) {
        // submitting blocks duplicate requests. onCancel clears it, and ErrorResponseHandler.onFinish
        // calls onCancel, so it is cleared after every response.
        if (submitting) {
            return
        }
        submitting = true
        analytics.validateCoupon(code, object : ErrorResponseHandler(context) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: ByteArray?) {
                super.onSuccess(statusCode, headers, response)

                // A response with no body shows nothing.
                if (response == null) {
                    return
                }

                // The body must be a JSON object with an integer errorCode. For example,
                // {"errorCode":0,"body":"Done"} shows "Done", and any nonzero errorCode returns
                // here without a popup.
                val obj = JSONObject(String(response))
                val errorCode = obj.getInt("errorCode")

                if (errorCode != 0) {
                    return
                }

                hideKeyboard()

                val message = obj.getString("body")
                showResultPopup(message)
            }

            override fun onCancel() {
                super.onCancel()
                submitting = false
            }
        })

        // Recorded as soon as the request is sent, whatever its outcome. A call blocked by
        // submitting returns before this line and records nothing.
        preferences.trackEvent("Coupons", "EVENT_SUBMIT_COUPON")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupCodeInput()
        // Runs after setupCodeInput so the watcher sees the prefilled code. A missing or null
        // argument becomes an empty input.
        requireView().findViewById<EditText>(R.id.code_input).setText(arguments?.getString(ARG_CODE) ?: "")
        setupListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_coupon_code, container, false)
    }

    companion object Factory {

        /**
         * The code is kept in the arguments bundle so it survives recreation of the fragment.
         */
        fun newInstance(code: String?) = CouponCodeFragment().apply {
            this.arguments = Bundle().apply {
                putString(ARG_CODE, code)
            }
        }
    }
}
