package com.tencent.qmethod.monitor.base.util

/**
 * The last foreground state this process saw.
 */
object ProcessForegroundHelper {

    @Volatile
    private var foreground = false

    fun updateState(isForeground: Boolean) {
        foreground = isForeground
    }

    fun onForeground() {
        foreground = true
    }

    fun onBackground() {
        foreground = false
    }

    fun isForeground(): Boolean = foreground
}
