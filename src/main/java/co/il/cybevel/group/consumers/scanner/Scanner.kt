package co.il.cybevel.group.consumers.scanner

import androidx.appcompat.app.AppCompatActivity
import co.il.cybevel.group.consumers.helpers.ActivityHelper

/**
 * Opens the receipt scan chooser over this activity.
 */
fun AppCompatActivity.openScanner() {
    // Repeated calls still show one chooser, because openCamera skips it when one is already
    // showing.
    ActivityHelper.openCamera(this)
}
