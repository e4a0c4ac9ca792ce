package com.tencent.qmethod.monitor.config

import com.tencent.qmethod.monitor.config.bean.ConfigRule
import com.tencent.qmethod.monitor.config.builder.APIRuleBuilder
import java.util.concurrent.ConcurrentHashMap

/**
 * 总配置项：the app's rules, keyed by module + api + page, and the global report sampling.
 */
class RuleConfig {

    val appConfigRules: MutableMap<String, ConfigRule> = ConcurrentHashMap()

    /**
     * Share of the questions found that are reported, 0 to 1.
     */
    @Volatile
    var globalSampleRate = 0.0
        private set

    /**
     * At most this many reports per process run.
     */
    @Volatile
    var globalMaxReport = 0
        private set

    fun updateGlobalSample(rate: Double, maxReport: Int): RuleConfig {
        globalSampleRate = rate
        globalMaxReport = maxReport
        return this
    }

    /**
     * Starts a rule for the given APIs of a privacy item; it takes effect once submitted.
     */
    fun updateRuleForAPI(module: String, vararg apis: String): APIRuleBuilder {
        return APIRuleBuilder(this, module, apis.toSet())
    }
}
