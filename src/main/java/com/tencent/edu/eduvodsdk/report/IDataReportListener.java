package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

/**
 * Receives playback timing and buffering figures; costTime values are in milliseconds, and a
 * buffering rate of 2,500,000 over 10,000,000 bytes is 0.25.
 */
public interface IDataReportListener {
    /**
     * 单次数据加载时长上报
     * @param dataSource
     * @param costTime 单次缓冲时间大小(毫秒)
     */
    void onSingleBuffering(SingleVodDataSource dataSource, long costTime);

    /**
     * 单次seek(包括快进与回退)时长上报
     * @param dataSource 单次节点播放的类
     * @param costTime seek 耗时(毫秒)
     */
    void onSeekCostTime(SingleVodDataSource dataSource, long costTime);

    /**
     * 缓冲率计算
     * 缓冲率 = 总缓冲大小/视频总大小
     * @param dataSource
     * @param totalBytes 视频总大小
     * @param totalBufferSize 总缓冲大小
     */
    void onBufferingRate(SingleVodDataSource dataSource, long totalBytes, long totalBufferSize);
}
