/*
 * Callback through which the search bar hands each submitted query to its owner.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign.search

interface SearchBarListener {
    fun onSearch(query: String)
}
