/*
 * Keeps up to three search suggestions, newest first, as a JSON string in the "mint_prefs" shared
 * preferences. addSuggestion always uses the key "search_suggestion_key": it drops entries with
 * the same title, puts the new one in front with the current date, and keeps the first three.
 * removeSuggestion works on any key. Loading returns an empty list when parsing throws.
 */
package co.il.cybevel.group.consumers.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import co.il.cybevel.group.consumers.fragments.gifts.redesign.search.SearchSuggestionModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

object SearchHistoryStore {
    fun loadSuggestions(context: Context, key: String): List<SearchSuggestionModel> {
        val gson = Gson()
        val json = getPreferences(context).getString(key, "") ?: ""

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SearchSuggestionModel objects.
        val type = object : TypeToken<ArrayList<SearchSuggestionModel?>?>(){}.type

        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun removeSuggestion(context: Context, key: String, query: String) {
        // Only the first three entries are kept before removal, so any further entries are dropped
        // on save.
        val list = loadSuggestions(context, key)
            .take(3)
            .toMutableList()

        // removeIf needs API 24. Older devices filter the matches and then remove them, which
        // gives the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.removeIf { suggestion -> suggestion.title == query }
        } else {
            val toRemove = list.filter { it.title == query }

            if (toRemove.isNotEmpty()) {
                list.removeAll(toRemove)
            }
        }

        saveSuggestions(context, key, list)
    }

    fun addSuggestion(context: Context, newValue: String) {
        val list = loadSuggestions(context, "search_suggestion_key").toMutableList()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.removeIf { suggestion -> suggestion.title == newValue }
        } else {
            val toRemove = list.filter { it.title == newValue }

            if (toRemove.isNotEmpty()) {
                list.removeAll(toRemove)
            }
        }

        // Example: adding "a" to [b, a, c] first gives [b, c], then [a, b, c]. Adding "d" to [a,
        // b, c] gives [d, a, b, c], which is cut to [d, a, b].
        list.add(0, SearchSuggestionModel(newValue, Date()))
        saveSuggestions(
            context,
            "search_suggestion_key",
            list.take(3)
        )
    }

    private fun saveSuggestions(context: Context, key: String, value: List<SearchSuggestionModel>) {
        val json = Gson().toJson(value)
        saveJson(context, json, key)
    }

    private fun saveJson(context: Context, value: String, key: String) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following load sees the new value.
        getPreferences(context).edit().putString(key, value).apply()
    }

    private fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("mint_prefs", Context.MODE_PRIVATE)
}
