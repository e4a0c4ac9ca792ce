package com.tencent.qmethod.monitor.config

import com.tencent.qmethod.monitor.config.shiply.ShiplyCore
import com.tencent.qmethod.pandoraex.core.PLog

/** Pulls the monitor's remote configuration and keeps the latest copy. */
object ConfigManager {

    private const val TAG = "ConfigManager"

    @Volatile
    var latestConfig: Map<String, String> = emptyMap()
        private set

    /** Asks the configuration service for the current values (main process only). */
    @JvmStatic
    fun updateConstitutionConfig() {
        ShiplyCore.updateNetworkConfig({ configs ->
            latestConfig = HashMap(configs)
            PLog.i(TAG, "config updated, ${configs.size} keys")
        }, { reason ->
            PLog.w(TAG, "config update failed: $reason")
        })
    }
}
