package com.tencent.qmethod.monitor.config

/**
 * 一般规则：API在后台和前台分别采用的策略
 *
 * normal: call the system API; ban: never call it, answer the default; cache_only: answer from the
 * cache; storage: call it when the stored value has expired, and keep the result.
 */
enum class GeneralRule(val backStrategy: String, val frontStrategy: String) {
    BACK_BAN_AND_FRONT_BAN(STRATEGY_BAN, STRATEGY_BAN),
    BACK_BAN_AND_FRONT_NORMAL(STRATEGY_BAN, STRATEGY_NORMAL),
    BACK_CACHE_ONLY_AND_FRONT_NORMAL(STRATEGY_CACHE_ONLY, STRATEGY_NORMAL),
    BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY(STRATEGY_CACHE_ONLY, STRATEGY_CACHE_ONLY),
    BACK_CACHE_ONLY_AND_FRONT_STORAGE(STRATEGY_CACHE_ONLY, STRATEGY_STORAGE),
    BACK_STORAGE_AND_FRONT_STORAGE(STRATEGY_STORAGE, STRATEGY_STORAGE),
    BACK_NORMAL_AND_FRONT_NORMAL(STRATEGY_NORMAL, STRATEGY_NORMAL);

    fun strategyFor(isForeground: Boolean): String = if (isForeground) frontStrategy else backStrategy
}

private const val STRATEGY_NORMAL = "normal"
private const val STRATEGY_BAN = "ban"
private const val STRATEGY_CACHE_ONLY = "cache_only"
private const val STRATEGY_STORAGE = "storage"
