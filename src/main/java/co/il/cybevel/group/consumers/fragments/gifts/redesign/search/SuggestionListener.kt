/*
 * Receives the title of a suggestion row that the user picked or asked to delete.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign.search

interface SuggestionListener {
    fun onSuggestionDeleted(suggestion: String)
    fun onSuggestionSelected(suggestion: String)
}
