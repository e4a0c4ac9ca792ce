package com.tencent.qmethod.monitor

import com.tencent.qmethod.monitor.base.IMonitorStateChangeListener
import com.tencent.qmethod.monitor.base.PMonitorInitParam
import com.tencent.qmethod.monitor.base.defaultImpl.BumblebeeAppStateManager
import com.tencent.qmethod.monitor.base.defaultImpl.IAppStateCallback
import com.tencent.qmethod.monitor.base.defaultImpl.PMonitorAppStateCallBack
import com.tencent.qmethod.monitor.config.RuleConfig
import com.tencent.qmethod.pandoraex.api.CurrentStrategy
import com.tencent.qmethod.pandoraex.api.PandoraEx
import com.tencent.qmethod.pandoraex.core.CacheTimeUtils
import com.tencent.qmethod.pandoraex.core.MonitorReporter
import com.tencent.qmethod.pandoraex.core.PLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 隐私API监控入口：holds the start parameters, the rules and the app's properties, and applies the
 * rules to the monitored APIs for the app's current state (foreground or background).
 */
object PMonitor {

    private const val TAG = "PMonitor"

    private const val NETWORK_MODULE = "network"

    /**
     * The start parameters; set by [init].
     */
    @get:JvmName("getInitParam")
    lateinit var config: PMonitorInitParam
        private set

    private val ruleConfig = RuleConfig()

    private val appProperties = ConcurrentHashMap<PMonitorInitParam.Property, String>()

    private val stateChangeListeners = CopyOnWriteArrayList<IMonitorStateChangeListener>()

    @Volatile
    var hasAgreeUserPolicy = false
        private set

    @Volatile
    private var initialized = false

    /**
     * The rules; they may be set before [init], which applies them.
     */
    @JvmStatic
    fun getConfig(): RuleConfig = ruleConfig

    @JvmStatic
    @Synchronized
    fun init(param: PMonitorInitParam) {
        if (initialized) {
            PLog.e(TAG, "init again ignored")
            return
        }
        config = param
        PLog.setDebug(param.debug)
        PandoraEx.init(param.context)
        initialized = true
        val appStateManager = BumblebeeAppStateManager
        appStateManager.register(PMonitorAppStateCallBack())
        appStateManager.register(object : IAppStateCallback {
            override fun onForeground() {
                applyRules(true)
            }

            override fun onBackground() {
                applyRules(false)
            }
        })
        appStateManager.init()
        applyRules(appStateManager.isAppOnForeground())
        PLog.i(TAG, "init appId=${param.appId}")
    }

    @JvmStatic
    fun updateAppProperty(property: PMonitorInitParam.Property, value: String) {
        appProperties[property] = value
    }

    @JvmStatic
    fun getAppProperty(property: PMonitorInitParam.Property): String? = appProperties[property]

    /**
     * Records the user's consent to the privacy policy and tells the listeners when it changes.
     */
    @JvmStatic
    fun setAllowPolicy(allow: Boolean) {
        if (hasAgreeUserPolicy == allow) {
            return
        }
        hasAgreeUserPolicy = allow
        stateChangeListeners.forEach {
            it.onUserPolicyStateChange(allow)
        }
    }

    @JvmStatic
    fun registerConfigChangeListener(listener: IMonitorStateChangeListener) {
        stateChangeListeners.addIfAbsent(listener)
    }

    /**
     * The network changed: network values kept for the network item's APIs are out of date, so
     * each is read again at its next call.
     */
    @JvmStatic
    fun updateNetworkState() {
        ruleConfig.appConfigRules.values.filter { it.module == NETWORK_MODULE && it.api.isNotEmpty() }
            .forEach { CacheTimeUtils.updateCacheTime(it.api, 0) }
    }

    private fun applyRules(isForeground: Boolean) {
        ruleConfig.appConfigRules.values.forEach { configRule ->
            val rule = configRule.rule ?: return@forEach
            val time = configRule.cacheTime?.durationMillis ?: 0L
            MonitorReporter.setStrategy(
                configRule.module, configRule.api,
                CurrentStrategy(rule.strategyFor(isForeground), true, time)
            )
        }
        PLog.d(TAG, "applyRules foreground=$isForeground rules=${ruleConfig.appConfigRules.size}")
    }
}
