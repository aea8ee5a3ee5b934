/*
 * Forwards log level, listener and log calls from library code to the static MCLogger and adds no
 * logic of its own.
 */
package com.salesforce.marketingcloud.internal

import androidx.annotation.RestrictTo
import com.salesforce.marketingcloud.MCLogListener
import com.salesforce.marketingcloud.MCLogger

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LogBridge {
    companion object {

        @JvmStatic
        fun getLogLevel(): Int {
            return MCLogger.getLogLevel()
        }

        @JvmStatic
        fun setLogLevel(level: Int) {
            MCLogger.setLogLevel(level)
        }

        /**
         * A null listener is forwarded to MCLogger as is.
         */
        @JvmStatic
        fun setLogListener(listener: MCLogListener?) {
            MCLogger.setLogListener(listener)
        }

        /**
         * All three arguments are strings that may be null, and they reach MCLogger unchanged.
         */
        @JvmStatic
        fun log(level: String?, message: String?, throwable: String?) {
            MCLogger.log(level, message, throwable)
        }
    }

}
