package com.tencent.qmethod.monitor.base

import android.app.Application

/**
 * Start parameters of the monitor.
 */
class PMonitorInitParam private constructor(
    val appId: String,
    val appKey: String,
    val context: Application,
    val debug: Boolean
) {

    /**
     * Properties of the app and device that the monitor attaches to what it reports.
     */
    enum class Property {
        APP_UNIQUE_ID,
        APP_USER_ID,
        APP_VERSION,
        SYS_MODEL,
        SYS_BRAND,
        SYS_VERSION_INT
    }

    class Builder(private val appId: String, private val appKey: String, private val context: Application) {

        fun build(): PMonitorInitParam {
            return PMonitorInitParam(appId, appKey, context, false)
        }
    }
}
