package app.utils.extensions

import app.bundle.NumberFormatter

/**
 * The number with a thousands separator: 12345 gives "12,345".
 */
fun Int.toFormattedNumber(): String = NumberFormatter.format(this)
