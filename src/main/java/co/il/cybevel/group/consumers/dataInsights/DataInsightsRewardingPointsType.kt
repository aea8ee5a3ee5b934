/*
 * Integer codes for point reward kinds, kept from shrinking by @Keep; the values are 1 to 4 and
 * 100.
 */
package co.il.cybevel.group.consumers.dataInsights

import androidx.annotation.Keep

@Keep
object DataInsightsRewardingPointsType {

    const val RESEIPT_REGULAR = 1

    const val RESEIPT_CAMPAIGN = 2

    const val JOIN_FRIEND = 3

    const val ADVERTISING = 4

    const val OTHER = 100
}
