/*
 * Sets how long steps wait, in milliseconds, before showing the keyboard.
 */
package co.il.cybevel.group.consumers.registration

internal object FocusDelayConstants {
    const val focusDelayMillis = 450L
}
