/*
 * Adapts a plain callback to popup buttons: the left button runs it and the right one does
 * nothing.
 */
package co.il.cybevel.group.consumers.registration

import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup

class CouponErrorCallback(private val callback: () -> Unit) : ScanFlowErrorPopup.PopupButtonsListener  {

    override fun onRightClick() { }

    override fun onLeftClick() { callback() }
}
