/*
 * Wraps an AppCompat SearchView in a ConstraintLayout that shows recent searches as a drop-down
 * and reports queries to a SearchBarListener. History rows come from SearchHistory and are copied
 * into a MatrixCursor. SuggestionCursorAdapter shows that cursor and calls back into this view
 * when a row is picked or deleted. Typed text is debounced by a Timer whose task calls submitQuery
 * off the main thread. submitQuery then posts to the main looper, shows the progress bar and
 * notifies the listener, and the bar stays visible until hideLoading is called.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign.search

import android.app.SearchManager
import android.content.Context
import android.database.MatrixCursor
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.util.KeyboardUtils
import java.util.Timer
import java.util.TimerTask

class CustomSearchBarView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), SuggestionListener {

    var autoCompleteTextView: AutoCompleteTextView? = null
    var cursorAdapter: SuggestionCursorAdapter? = null
    var searchListener: SearchBarListener? = null
    var dataProvider: SearchHistory = SearchHistory()
    var lastSearchQuery: String = ""
    /**
     * Replaced on every text change, since a cancelled Timer cannot schedule new tasks.
     */
    var timer: Timer = Timer()
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.search_bar_view, this, true)
        // Runs after inflation so that every view looked up by id already exists.
        initViews()
    }

    private fun initViews() {
        // setupSuggestions must run before setupListeners, which hands cursorAdapter to the
        // SearchView.
        setupSearchView()
        setupSuggestions()
        setupListeners()
    }

    private fun setupSearchView() {
        val searchView = findViewById<SearchView>(R.id.search_view)
        // The text field is looked up inside the SearchView by the AppCompat id and kept for later
        // focus and text changes.
        autoCompleteTextView = searchView?.findViewById(androidx.appcompat.R.id.search_src_text)
        autoCompleteTextView?.threshold = 0
        autoCompleteTextView?.setDropDownBackgroundResource(R.drawable.search_view_drop_down_background)
        // The drop-down spans the full screen width in pixels, not the width of this view.
        autoCompleteTextView?.dropDownWidth = resources.displayMetrics.widthPixels
        autoCompleteTextView?.dropDownVerticalOffset = 1
        autoCompleteTextView?.setHintTextColor(ContextCompat.getColor(context, R.color.redesign_text));
        autoCompleteTextView?.setBackgroundColor(Color.TRANSPARENT)
        autoCompleteTextView?.setTextSize(20F)
    }

    private fun setupSuggestions() {
        val from = arrayOf(SearchManager.SUGGEST_COLUMN_TEXT_1)
        val to = intArrayOf(R.id.suggestion_title)
        // CursorAdapter needs an _ID column, so each row uses its position in the history list as
        // its id.
        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1))
        dataProvider.getSuggestions(context).forEachIndexed { index, suggestion ->
            cursor.addRow(arrayOf(index, suggestion))
        }
        cursorAdapter = SuggestionCursorAdapter(
            context,
            R.layout.recent_search_view,
            cursor,
            from,
            to,
            0
        ).also { it.suggestionListener = this }
    }

    private fun setupListeners() {
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView?.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchView?.setSuggestionsAdapter(cursorAdapter)
        searchView?.setOnQueryTextFocusChangeListener(::onQueryFocusChanged)
        val closeButton = searchView?.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
        closeButton?.setOnClickListener { onCloseClick() }
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(p0: String?): Boolean {
                // A null submission skips saving and notifying, but the suggestion list is still
                // rebuilt.
                p0?.let {
                    lastSearchQuery = p0
                    saveSearchQuery()
                    submitQuery(p0)
                }
                // Rebuilt from the unfiltered history so the just-saved query shows up as the
                // newest of at most three rows.
                val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1))
                dataProvider.getSuggestions(context).forEachIndexed { index, suggestion ->
                    cursor.addRow(arrayOf(index, suggestion))
                }
                cursorAdapter?.changeCursor(cursor)
                com.google.firebase.crashlytics.internal.common.CommonUtils.hideKeyboard(context, this@CustomSearchBarView)
                // Returning false lets SearchView also carry out its default submit handling.
                return false
            }
            override fun onQueryTextChange(p0: String?): Boolean {
                val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1))
                p0?.let { query ->
                    timer.cancel()
                    timer = Timer()
                    // Non-empty input is debounced before the listener is notified
                    if (query.isNotEmpty()) {
                        val searchListTask = SearchQueryTimerTask(this@CustomSearchBarView, query)
                        timer.schedule(searchListTask, 500)
                    }
                    else {
                        // Empty text, such as after clearing the field, is submitted at once with
                        // no delay.
                        submitQuery(query)
                    }
                    dataProvider.getSuggestions(context).forEachIndexed { index, suggestion ->
                        if (suggestion.contains(query, true)) {
                            cursor.addRow(arrayOf(index, suggestion))
                        }
                    }
                }
                cursorAdapter?.changeCursor(cursor)
                return true
            }
        })
        val type = Typeface.createFromAsset(context?.assets, "fonts/Brand-Regular.ttf")
        val textView = searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        textView.typeface = type
    }

    private fun onQueryFocusChanged(view: View?, hasFocus: Boolean) {
        // The search icon is hidden while the field has focus, and after focus is lost it comes
        // back only when the field is empty.
        if (hasFocus) {
            val searchIcon = findViewById<ImageView>(R.id.search_icon)
            searchIcon?.setVisibility(INVISIBLE);
        }
        else {
            com.google.firebase.crashlytics.internal.common.CommonUtils.hideKeyboard(context, this);
            if (autoCompleteTextView?.text?.isNotEmpty() == true) {
                val searchIcon = findViewById<ImageView>(R.id.search_icon)
                searchIcon?.setVisibility(INVISIBLE);
            }
            else {
                val searchIcon = findViewById<ImageView>(R.id.search_icon)
                searchIcon?.setVisibility(VISIBLE);
            }
        }
    }

    private fun onCloseClick() {
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.clearFocus();
        autoCompleteTextView?.setText("")
    }

    private fun notifySearchListener(query: String) {
        showLoading()
        searchListener?.onSearch(query)
    }

    override fun onSuggestionDeleted(suggestion: String) {
        dataProvider.removeSuggestion(context, suggestion)
        val cursor = MatrixCursor(arrayOf(BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1))
        // Rebuilt without the current text filter, so up to three remaining entries are listed.
        dataProvider.getSuggestions(context).forEachIndexed { index, s ->
            cursor.addRow(arrayOf(index, s))
        }
        cursorAdapter?.changeCursor(cursor)
    }

    override fun onSuggestionSelected(suggestion: String) {
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView?.let {
            // Submitting through setQuery runs onQueryTextSubmit, which also saves the suggestion
            // as the newest history entry.
            it.setQuery(suggestion, true)
        }
        submitQuery(suggestion)
    }

    fun hideLoading() {
        findViewById<ProgressBar>(R.id.loadingSearchProgressbar).visibility = View.GONE
    }

    fun showLoading() {
        findViewById<ProgressBar>(R.id.loadingSearchProgressbar).visibility = View.VISIBLE
    }

    fun submitQuery(query: String) {
        lastSearchQuery = query
        // SearchQueryTimerTask calls this from the Timer's background thread, so the progress bar
        // and listener are reached through the main looper.
        Handler(Looper.getMainLooper()).post {
            notifySearchListener(query)
        }
    }

    fun focusSearch() {
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.isFocusable = true
        autoCompleteTextView?.requestFocus()
        KeyboardUtils.showKeyboard(searchView)
    }

    fun reset() {

    }

    fun saveSearchQuery() {
        // Empty queries are never stored in the history.
        if (lastSearchQuery.length > 0) {
            dataProvider.addSuggestion(context, lastSearchQuery)
        }
    }

    /**
     * Runs on the Timer thread after the debounce delay and hands its query to submitQuery.
     */
    class SearchQueryTimerTask : TimerTask {
        private val query: String
        private val view: CustomSearchBarView

        constructor(view: CustomSearchBarView, query: String) : super() {
            this.query = query
            this.view = view
        }

        override fun run() {
            view.submitQuery(this.query)
        }
    }
}
