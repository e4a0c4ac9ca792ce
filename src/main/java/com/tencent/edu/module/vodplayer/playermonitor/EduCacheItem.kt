/*
 * Holds five running Long totals for cache size, hits and durations, each starting at zero.
 */
package com.tencent.edu.module.vodplayer.playermonitor

class EduCacheItem {
    var cacheTotalSize: Long = 0
    var hitTotalSize: Long = 0
    var cacheTotalDuration: Long = 0
    var hitTotalDuration: Long = 0
    var playedTotalDuration: Long = 0
}
