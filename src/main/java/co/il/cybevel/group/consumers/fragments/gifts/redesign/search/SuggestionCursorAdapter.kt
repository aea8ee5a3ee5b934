/*
 * Renders each history cursor row in the given layout, with SimpleCursorAdapter copying the from
 * columns into the to views. Taps on a row or on its delete button reach the SuggestionListener as
 * that row's title text.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign.search

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import co.il.cybevel.group.consumers.R

class SuggestionCursorAdapter(
    var context: Context,
    private val layout: Int,
    cursor: Cursor,
    from: Array<String>, to: IntArray,
    flags: Int
) : SimpleCursorAdapter(context, layout, cursor, from, to, flags) {

    var inflater: LayoutInflater = LayoutInflater.from(context)
    var suggestionListener: SuggestionListener? = null
    override fun newView(context: Context?, cursor: Cursor?, parent: ViewGroup?): View {
        // Inflated with no parent, so the root's XML layout parameters are not applied.
        val v = inflater.inflate(layout, null)
        return v
    }

    override fun bindView(view: View?, context: Context?, cursor: Cursor?) {
        // super fills suggestion_title first. The listeners read the title only when clicked, and
        // they are set again on every bind because a row view is reused for other cursor
        // positions.
        super.bindView(view, context, cursor)

        val deleteButton = view!!.findViewById<View>(R.id.delete_btn) as ImageButton
        val title = view.findViewById<View>(R.id.suggestion_title) as TextView

        view.setOnClickListener {
            onItemClick(title)
        }

        deleteButton.setOnClickListener {
            onDeleteClick(title)
        }
    }

    private fun onItemClick(title: TextView) {
        suggestionListener?.onSuggestionSelected(title.text.toString())
    }

    private fun onDeleteClick(title: TextView) {
        suggestionListener?.onSuggestionDeleted(title.text.toString())
    }
}
