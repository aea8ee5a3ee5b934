/*
 * Pairs a saved search title with the date used to sort and expire it.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign.search

import java.util.Date

data class SearchSuggestionModel (val title: String, val date: Date) {
}
