/*
 * Carries the debug flag plus optional logger and listener hooks; only isDebug takes part in
 * equals, copy and toString.
 */
package com.lannefen.tds.fg.core

data class Config(
        val isDebug: Boolean = false
) {

    var logger: ILogger? = null
    var stateChangeListener: ForegroundStateChangeListener? = null
    var exceptionListener: ExceptionListener? = null

    override fun toString(): String {
        return "Config(isDebug=$isDebug)"
    }
}
