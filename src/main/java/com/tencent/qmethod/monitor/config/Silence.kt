package com.tencent.qmethod.monitor.config

/**
 * 静默策略：启动后durationMillis内的调用视为静默期调用
 */
class Silence(val durationMillis: Long)
