/*
 * Keeps the recent-search list. It reads dated entries from SearchHistoryStore, orders them newest
 * first, drops entries 60 or more days old and returns at most three titles. The cached
 * suggestions list is replaced on each getSuggestions call, while add and remove update both the
 * cache and the store.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign.search

import android.content.Context
import co.il.cybevel.group.consumers.util.SearchHistoryStore
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

class SearchHistory : Serializable {
    private var suggestions: MutableList<String>

    private class SuggestionDateComparator() : java.util.Comparator<SearchSuggestionModel>  {
        override fun compare(o1: SearchSuggestionModel?, o2: SearchSuggestionModel?): Int {
            // The arguments are swapped so that later dates sort first.
            return compareValues(o2?.date, o1?.date)
        }
    }

    init {
        suggestions = mutableListOf<String>()
    }

    private fun isExpired(date: Date): Boolean {
        val diff = Date().time - date.time
        val days =  TimeUnit.MILLISECONDS.toDays(diff)
        // toDays truncates, so an entry 59 days and 23 hours old is kept, and one 60 days old is
        // removed.
        return days >= 60
    }

    private fun removeFromStore(context: Context, searchQuery: String) {
        SearchHistoryStore.removeSuggestion(context, "search_suggestion_key", searchQuery)
    }

    fun getSuggestions(context: Context): List<String> {
        val allSuggestions = SearchHistoryStore.loadSuggestions(context, "search_suggestion_key")
            .sortedWith(SuggestionDateComparator())
        suggestions = allSuggestions.map { it.title }.toMutableList()
        // The loop runs over the sorted copy, so removing entries from the cache inside it does
        // not disturb the iteration.
        allSuggestions.forEach {
            if (isExpired(it.date)) {
                removeSuggestion(context, it.title)
            }
        }
        return suggestions.take(3)
    }

    fun removeSuggestion(context: Context, searchQuery: String) {
        suggestions.remove(searchQuery)
        removeFromStore(context, searchQuery)
    }

    fun addSuggestion(context: Context, searchQuery: String) {
        // Removing first keeps a repeated query as a single entry that moves to the front.
        suggestions.remove(searchQuery)
        suggestions.add(0, searchQuery)
        SearchHistoryStore.addSuggestion(context, searchQuery)
    }
}
