package co.il.cybevel.group.consumers.loadmore

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder that keeps the function binding an item to its view.
 */
abstract class BaseHolder<T> (view: View, val bind: (T) -> Unit) : RecyclerView.ViewHolder(view)
