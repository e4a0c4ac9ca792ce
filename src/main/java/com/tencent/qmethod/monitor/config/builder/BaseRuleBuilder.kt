/*
 * Holds the state shared by rule builders: the target RuleConfig, the module, the API set and four
 * setting maps keyed by module. Subclasses fill the maps and pass ConfigRule objects to addRule,
 * which merges each with any rule already stored under the same key before storing it. The base
 * submitRule only checks that the module is non-empty and returns the same RuleConfig it was
 * given.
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
 * 代表所有这些配置的属性，包括通用规则，特别频率，静默策略和缓存
 */
open class BaseRuleBuilder(
    protected val ruleConfig: RuleConfig,
    protected val module: String, // 隐私项
    protected val apis: Set<String>
) {

    // 已经应用的规则的key的集合
    protected var appliedKeys: Set<String> = LinkedHashSet()

    // 一般规则列表 key为隐私项
    protected var generalRules: HashMap<String, GeneralRule> = HashMap()

    // 高频规则列表 key为隐私项
    protected var highFrequencies: HashMap<String, HighFrequency> = HashMap()

    // 静谧策略列表 key为隐私项
    protected var silences: HashMap<String, Silence> = HashMap()

    // 缓存策略列表 key为隐私项
    protected var cacheTimes: HashMap<String, CacheTime> = HashMap()


    private fun validateModule() {
        if (module.isEmpty()) {
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_INFO)
        }
    }

    /**
     * The lookup key is module, api and page joined with no separator; e.g. module "m", api "a",
     * page "" gives "ma".
     */
    protected fun addRule(newRule: ConfigRule) {
        // 以module api page为key查找是否包含规则，如包含，且新增的规则有未赋值的配置项，则用包含的配置项补足
        val rule = ruleConfig.appConfigRules[newRule.module + newRule.api + newRule.page]
        // Only fields still null on the new rule are copied from the stored one, so values set on
        // the new rule win and later submits for the same key keep earlier settings they leave
        // unset.
        if (rule != null) {
            if (newRule.rule == null && rule.rule != null) {
                newRule.rule = rule.rule
            }
            if (newRule.highFrequency == null && rule.highFrequency != null) {
                newRule.highFrequency = rule.highFrequency
            }
            if (newRule.silence == null && rule.silence != null) {
                newRule.silence = rule.silence
            }
            if (newRule.cacheTime == null && rule.cacheTime != null) {
                newRule.cacheTime = rule.cacheTime
            }
        }
        // The passed-in object itself is stored, replacing any earlier rule under this key.
        ruleConfig.appConfigRules[newRule.module + newRule.api + newRule.page] = newRule
    }


    /**
     * 提交规则，检查合法性，如有误，抛出异常。
     *
     * @return 总配置项
     */
    open fun submitRule(): RuleConfig {
        // Subclasses call this first, so an empty module throws EMPTY_INFO before any rule is
        // built.
        validateModule()
        return ruleConfig
    }

}
