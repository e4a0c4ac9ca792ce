/*
 * Exposes an EduCacheItem holding cache size and duration totals.
 */
package com.tencent.edu.module.vodplayer.playermonitor

interface IPlayerMonitorInterface {

    val cacheInfo: EduCacheItem
}
