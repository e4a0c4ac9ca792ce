package com.tencent.edu.arm.player.cache;

/**
 * Cache statistics of one playback: bytes and media duration (ms) written to the cache, and how
 * much of each was served from it.
 */
public class ARMCacheInfo {
    public long cacheTotalSize;
    public long cacheTotalDuration;
    public long hitTotalSize;
    public long hitTotalDuration;

    public ARMCacheInfo() {
    }

    public ARMCacheInfo(long cacheTotalSize, long cacheTotalDuration, long hitTotalSize, long hitTotalDuration) {
        this.cacheTotalSize = cacheTotalSize;
        this.cacheTotalDuration = cacheTotalDuration;
        this.hitTotalSize = hitTotalSize;
        this.hitTotalDuration = hitTotalDuration;
    }

    @Override
    public String toString() {
        return "ARMCacheInfo{cacheTotalSize=" + cacheTotalSize + ", cacheTotalDuration=" + cacheTotalDuration
                + ", hitTotalSize=" + hitTotalSize + ", hitTotalDuration=" + hitTotalDuration + "}";
    }
}
