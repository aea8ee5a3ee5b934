/*
 * Grid layout manager that always reports a right-to-left layout, whatever the device's layout
 * direction.
 */
package co.il.cybevel.group.consumers.homepage

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class RtlGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun isLayoutRTL(): Boolean {
        return true
    }
}
