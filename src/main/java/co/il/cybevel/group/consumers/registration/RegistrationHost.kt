/*
 * States what each registration step needs from its activity: set the Next state and submit the
 * step.
 */
package co.il.cybevel.group.consumers.registration

interface RegistrationHost {
    fun setNextEnabled(isEnabled: Boolean)

    fun onSubmit() : Boolean
}
