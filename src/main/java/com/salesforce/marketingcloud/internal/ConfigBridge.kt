package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.MarketingCloudConfig

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ConfigBridge {
    companion object {
        /**
         * Returns whether the application values of [self] differ from those of [other].
         */
        @JvmStatic
        fun hasApplicationChanged(self: MarketingCloudConfig, other: MarketingCloudConfig): Boolean {
            // The check runs on self, so the argument order decides which config's comparison is
            // used.
            return self._applicationChanged(other)
        }
    }
}
