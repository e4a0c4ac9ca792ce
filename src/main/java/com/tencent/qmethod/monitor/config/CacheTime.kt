package com.tencent.qmethod.monitor.config

/**
 * 缓存时间：一个存储的API结果保持有效的时长
 */
class CacheTime(val durationMillis: Long)
