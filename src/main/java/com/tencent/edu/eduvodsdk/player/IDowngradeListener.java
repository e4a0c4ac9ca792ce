/*
 * Single-method callback that receives the current source type, a target player type as an int,
 * the app id, the file id and the data source.
 */
package com.tencent.edu.eduvodsdk.player;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;

/**
 * 降级回调接口
 */
public interface IDowngradeListener {
    void onDowngrade(EduVodDataSourceType currentPlayerType, int newPlayerType, int appId, String videoFileId, EduVodDataSource dataSource);
}
