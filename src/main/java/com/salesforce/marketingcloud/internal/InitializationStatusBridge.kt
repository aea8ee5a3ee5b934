/*
 * Hands library code a new InitializationStatus builder or instance.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.InitializationStatus

@RestrictTo(RestrictTo.Scope.LIBRARY)
class InitializationStatusBridge {
    companion object {
        /**
         * This is a getter, not a stored value, so every read calls builder() again.
         */
        @JvmStatic
        val statusInfo: InitializationStatus.Builder
            get() = InitializationStatus.builder()

        @JvmStatic
        val status: InitializationStatus
            get() = InitializationStatus.create()
    }
}
