/*
 * Bundle key under which the initial last name reaches the last-name fragment.
 */
package co.il.cybevel.group.consumers.registration

internal object LastNameArgs {
    const val lastNameKey = "LAST_NAME"
}
