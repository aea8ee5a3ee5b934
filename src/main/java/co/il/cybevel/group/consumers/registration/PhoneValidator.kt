/*
 * Holds the bundle key for a phone number and the regex input must match.
 */
package co.il.cybevel.group.consumers.registration

import co.il.cybevel.group.consumers.config.RegexPatterns

internal object PhoneValidator {
    const val PHONE_NUMBER = "PHONE_NUMBER"

    val phoneRegex = Regex(RegexPatterns.IL_PHONE_REGEX)
}
