package com.mint.text

import android.graphics.Typeface
import android.widget.TextView

/**
 * Sets text on the view with part of it in the typeface (see TextStyler.style).
 */
fun TextView.applyStyle(text: String, part: String, typeface: Typeface?) {
    // A null typeface leaves the part in the view's own typeface.
    TextStyler.style(this, text, part, typeface)
}
