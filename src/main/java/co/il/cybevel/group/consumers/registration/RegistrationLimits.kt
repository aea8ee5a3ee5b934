/*
 * Holds two request-code constants and a timeout given in milliseconds.
 */
package co.il.cybevel.group.consumers.registration

internal object RegistrationLimits {
    const val requestCodeOne = 60001
    const val requestCodeTwo = 60003
    const val timeoutMillis: Long = 400
}
