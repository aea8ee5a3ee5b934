/*
 * Returns true only when the accessibility service exists, is enabled, and has touch exploration
 * turned on. A missing service gives false.
 */
package co.il.cybevel.group.consumers.util

import android.content.Context
import android.view.accessibility.AccessibilityManager

fun isTouchExplorationActive(context: Context): Boolean {
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    val enabled = accessibilityManager?.isEnabled ?: false
    val touch = accessibilityManager?.isTouchExplorationEnabled ?: false
    return enabled && touch
}
