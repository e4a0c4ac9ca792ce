package com.tencent.qmethod.monitor

/**
 * 提醒级别
 */
enum class WarningLevel {
    HIGH
}
