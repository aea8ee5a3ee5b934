/*
 * First-visit popup listener: a left click sets the flag that SpecialOffersFragment checks, under
 * the same key; a right click does nothing.
 */
package co.il.cybevel.group.consumers.specialoffers.ui

import app.bundle.PreferenceStore
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup

class VisitedFlagCallback(private val prefs: PreferenceStore) : ScanFlowErrorPopup.PopupButtonsListener {
    override fun onRightClick() {}

    override fun onLeftClick() {
        prefs.putBoolean("DID_VISIT_SPECIAL_OFFERS", true)
    }
}
