package com.tencent.qmethod.monitor.base.exception

/**
 * Thrown when a rule handed to the monitor's configuration is incomplete or contradicts itself.
 */
class UpdateRuleException(val failType: UpdateRuleFailType, detail: String = "") :
    IllegalArgumentException(if (detail.isEmpty()) failType.name else "${failType.name}: $detail") {

    enum class UpdateRuleFailType {
        EMPTY_INFO,
        EMPTY_API_RULE,
        CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE
    }
}
