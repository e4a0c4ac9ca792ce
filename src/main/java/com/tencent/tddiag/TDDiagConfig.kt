/*
 * Holds the app credentials, optional version and adapters handed to TDDiag.initialize. Builder
 * fills one TDDiagConfig, and build checks that the required lateinit fields are set, then
 * supplies a default device-info adapter when none was given.
 */
package com.tencent.tddiag

import android.os.Build
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import com.tencent.tddiag.protocol.DeviceInfoAdapter
import com.tencent.tddiag.protocol.LoggerAdapter

/**
 * Only appVersion may stay unset; reading any other property before it is assigned throws, which
 * build guards against.
 */
class TDDiagConfig {

    lateinit var appId: String
    lateinit var appKey: String
    var appVersion: String? = null
    lateinit var loggerAdapter: LoggerAdapter
    lateinit var deviceInfoAdapter: DeviceInfoAdapter

    class Builder {
        /**
         * Every setter mutates this single instance and build returns it, so later setter calls
         * also change an already built config.
         */
        private val config = TDDiagConfig()

        fun setAppId(appId: String): Builder {
            config.appId = appId
            return this
        }


        fun setAppKey(appKey: String): Builder {
            config.appKey = appKey
            return this
        }

        fun setAppVersion(appVersion: String): Builder {
            config.appVersion = appVersion
            return this
        }

        fun setLoggerAdapter(loggerAdapter: LoggerAdapter): Builder {
            config.loggerAdapter = loggerAdapter
            return this
        }

        fun setDeviceInfoAdapter(deviceInfoAdapter: DeviceInfoAdapter): Builder {
            config.deviceInfoAdapter = deviceInfoAdapter
            return this
        }

        fun build(): TDDiagConfig {
            // check throws IllegalStateException carrying the given message, so a missing appId,
            // appKey or loggerAdapter fails at build time rather than later.
            check(config::appId.isInitialized) {
                "appId must set"
            }
            check(config::appKey.isInitialized) {
                "appKey must set"
            }
            check(config::loggerAdapter.isInitialized) {
                "loggerAdapter must set"
            }
            if (!config::deviceInfoAdapter.isInitialized) {
                // These getters read Build.BRAND and DeviceInfoMonitor.getModel() on each access
                // instead of caching the values.
                config.deviceInfoAdapter = object : DeviceInfoAdapter {
                    override val brand: String
                        get() = Build.BRAND
                    override val model: String
                        get() = DeviceInfoMonitor.getModel()
                }
            }
            return config
        }


    }
}
