package com.tencent.qmethod.monitor.config

/**
 * 高频设置：在durationMillis内调用超过count次视为高频
 */
class HighFrequency(val durationMillis: Long, val count: Int)
