/*
 * Collects settings for one module through chained setters, then on submit turns them into
 * ConfigRule entries written into the shared RuleConfig. submitRule runs the base module check,
 * then validateRule, then adds one rule per API, or a single module-wide rule when the API set is
 * empty. All four setting maps are keyed by the module, so a repeated setter call replaces the
 * earlier value and only the last one reaches the rule.
 */
package com.tencent.qmethod.monitor.config.builder

import com.tencent.qmethod.monitor.base.exception.UpdateRuleException
import com.tencent.qmethod.monitor.config.CacheTime
import com.tencent.qmethod.monitor.config.GeneralRule
import com.tencent.qmethod.monitor.config.HighFrequency
import com.tencent.qmethod.monitor.config.RuleConfig
import com.tencent.qmethod.monitor.config.Silence
import com.tencent.qmethod.monitor.config.bean.ConfigRule

/**
 * 关于API规则的builder
 */
class APIRuleBuilder(ruleConfig: RuleConfig, module: String, apis: Set<String>) :
    BaseRuleBuilder(ruleConfig, module, apis) {

    /**
     * A general rule must be set first. A cache time is rejected when the general rule is one of
     * the three listed below, so only the cache and storage rules accept it.
     */
    private fun validateRule() {
        if (!generalRules.containsKey(module)) {
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_API_RULE)
        }
        if (cacheTimes.containsKey(module)) {
            // Any other general rule falls to the else branch and is accepted together with its
            // cache time.
            when (generalRules[module]) {
                // 这些规则不允许设置缓存时间
                GeneralRule.BACK_BAN_AND_FRONT_BAN,
                GeneralRule.BACK_BAN_AND_FRONT_NORMAL,
                GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL ->
                    throw UpdateRuleException(
                        UpdateRuleException.UpdateRuleFailType.CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE,
                        "${generalRules[module]!!.name}$module${apis}"
                    )
                else -> {
                    // no op
                }
            }
        }
    }

    private fun buildConfigRules() {
        validateRule()
        // An empty API set means the rule covers the whole module: api and page are empty, so its
        // key in appConfigRules is just the module name.
        if (apis.isEmpty()) {
            addRule(
                ConfigRule(
                    module, "", "",
                    generalRules[module], highFrequencies[module], silences[module], cacheTimes[module]
                )
            )
        } else {
            // Every API gets the same four settings; e.g. module "m" with apis {"a", "b"} writes
            // keys "ma" and "mb". Unset settings are null here and may be filled from a stored
            // rule by addRule.
            apis.forEach { api ->
                addRule(
                    ConfigRule(
                        module, api, "",
                        generalRules[module], highFrequencies[module], silences[module], cacheTimes[module]
                    )
                )
            }
        }
    }

    /**
     * 更新缓存时间
     * @param value 缓存时间，使用CacheTime描述
     */
    fun cacheTime(value: CacheTime): APIRuleBuilder {
        // Returns this so calls can be chained.
        cacheTimes[module] = value
        return this
    }

    /**
     * 高频设置
     * @param value 高频设置，使用HighFrequency描述
     */
    fun highFrequency(value: HighFrequency): APIRuleBuilder {
        highFrequencies[module] = value
        return this
    }

    /**
     * 一般规则设置
     * @param value 一般规则，使用GeneralRule描述
     */
    fun rule(value: GeneralRule): APIRuleBuilder {
        generalRules[module] = value
        return this
    }

    /**
     * 静默策略设置
     * @param value 静默策略，使用Silence描述
     */
    fun silence(value: Silence): APIRuleBuilder {
        silences[module] = value
        return this
    }

    override fun submitRule(): RuleConfig {
        // The module check and validateRule both run before any addRule call, so a builder that
        // fails either check writes nothing into appConfigRules.
        super.submitRule()
        buildConfigRules()
        return ruleConfig
    }

}
