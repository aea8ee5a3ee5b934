/*
 * Names the argument key that carries the prefilled first name.
 */
package co.il.cybevel.group.consumers.registration

internal object FirstNameFragmentKeys {
    const val firstNameArgKey = "FIRST_NAME"
}
