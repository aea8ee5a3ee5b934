package co.il.cybevel.group.consumers.fragments.user

import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup

internal class ScanFlowErrorHandler(private val fragment: EditUserDetailsFragment) : ScanFlowErrorPopup.PopupButtonsListener {
    override fun onLeftClick() {
        // The left button resubmits the details with false passed to submitUserDetailsRequest.
        fragment.submitUserDetailsRequest(false)
    }

    /**
     * The right button only dismisses; no action is taken.
     */
    override fun onRightClick() {

    }
}
