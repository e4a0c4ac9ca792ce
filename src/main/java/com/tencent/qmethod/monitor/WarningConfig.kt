package com.tencent.qmethod.monitor

/**
 * 提醒配置
 */
class WarningConfig(
    val level: WarningLevel = WarningLevel.HIGH,
    val blackApis: List<String> = emptyList(),
    val interfacePerson: String = ""
)
