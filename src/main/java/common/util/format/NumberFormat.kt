package common.util.format

import app.bundle.NumberFormatter

/**
 * The number with a thousands separator: 12345 gives "12,345".
 */
fun Int.toFormattedString(): String = NumberFormatter.format(this)
