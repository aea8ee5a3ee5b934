/*
 * Gives library code access to a Region's inside flag and a way to build a circular region.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.location.LatLon
import com.salesforce.marketingcloud.messages.Region

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RegionBridge {
    companion object {

        @JvmStatic
        fun setInside(region: Region, inside: Boolean) {
            region._isInside(inside)
        }

        @JvmStatic
        fun isInside(region: Region): Boolean {
            return region._isInside()
        }

        /**
         * The radius is an Int passed straight to Region.circle; no range check happens here.
         */
        @JvmStatic
        fun createCircle(center: LatLon, radius: Int): Region {
            return Region.circle(center, radius)
        }
    }
}
