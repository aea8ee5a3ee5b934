/*
 * Base for home page sections. It inflates the given layout into itself and leaves each subclass
 * to fill the layout with data through bindItems.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.LayoutRes

abstract class HomePageSectionView<T>(@LayoutRes layoutResId: Int, context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * With attachToRoot true, inflate returns the root, so contentView is this view itself and the
     * cast to LinearLayout holds.
     */
    private val contentView = LayoutInflater.from(context).inflate(layoutResId, this, true) as LinearLayout

    abstract fun bindItems(data: List<T>)

    /**
     * The default does nothing, and the subclasses shown override it with empty bodies.
     */
    open fun onReset() {
    }

    val view: LinearLayout
        get() = contentView
}
