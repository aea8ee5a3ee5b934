/*
 * Holds the argument key under which the verification fragment receives its SMS code result.
 */
package co.il.cybevel.group.consumers.registration

object RegistrationConstants {
    private const val VALUE_ONE = 1
    private const val VALUE_TWO = 2

    const val SMS_CODE_RESULT_KEY = "SMS_CODE_RESULT"
}
