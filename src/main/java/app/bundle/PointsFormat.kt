package app.bundle

/**
 * Points as shown on offer screens, with a thousands separator: 1500 gives "1,500".
 */
fun formatPoints(points: Int): String = NumberFormatter.format(points)

/**
 * The points an offer gives without the campaign, in the same form as formatPoints.
 */
fun formatDefaultPoints(points: Int): String = NumberFormatter.format(points)
