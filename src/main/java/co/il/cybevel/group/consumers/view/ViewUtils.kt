/*
 * Walks a view hierarchy recursively to restyle or relabel its leaf views. setTypefaceRecursively
 * gives every TextView under a root one typeface. While touch exploration is active,
 * localizePoints rewrites content descriptions so the full points string replaces the short one.
 */
package co.il.cybevel.group.consumers.view

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.util.isTouchExplorationActive

fun setTypefaceRecursively(view: View, font: Typeface?) {
	if (view is ViewGroup) {
		for (child in view.children) {
			setTypefaceRecursively(child, font)
		}
	} else if(view is TextView) {
		view.typeface = font
	} else if (view is Button) {
		view.typeface = font
	}
}

/**
 * ViewGroups are only traversed and never relabeled. A TextView without a description gets one,
 * taken from its text, only when that text contains old. An existing description is rewritten in
 * every case, even when nothing in it matches.
 */
private fun replaceTextInContentDescriptions(view: View, old: String, replacement: String) {
	if (view is ViewGroup) {
		for (child in view.children) {
			replaceTextInContentDescriptions(child, old, replacement)
		}
	} else if (view is TextView) {
		val contentDescription = view.contentDescription
		if (contentDescription.isNullOrBlank()) {
			if (view.text.contains(old)) {
				view.contentDescription = view.text.toString().replace(old, replacement)
			}
		} else {
			view.contentDescription = view.contentDescription.toString().replace(old, replacement)
		}

	}
}

/**
 * In general, the short points text should be replaced with the full one when the device becomes accessible.
 *
 * The [view] is the root view of the desired layout.
 */
fun localizePoints(view: View) {
	if (isTouchExplorationActive(view.context)) {
		val points = view.context.getString(R.string.points)
		val fullPoints = view.context.getString(R.string.points_full)
		replaceTextInContentDescriptions(view, points, fullPoints)
	}
}
