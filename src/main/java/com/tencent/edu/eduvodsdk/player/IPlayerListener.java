package com.tencent.edu.eduvodsdk.player;

import com.tencent.edu.arm.player.cache.ARMCacheInfo;

/**
 * 监听设置播放源的时刻，以及播放停止时的信息
 */
public interface IPlayerListener {
    // 设置播放源时调用，参数为播放源
    void onSetDatasource(String url);

    // 停止播放时调用，参数为详细信息
    void onStop(ARMCacheInfo cacheInfo, String videoPath, String videoId, String progress, String playTime);
}
