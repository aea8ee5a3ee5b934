/*
 * String constants naming the scan types, online or shop.
 */
package co.il.cybevel.group.consumers.dataInsights

import androidx.annotation.Keep

@Keep
object DataInsightsScanType {

    const val ONLINE = "Onliine"

    const val SHOP = "Shop"
}
