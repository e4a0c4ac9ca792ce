package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

public interface IPlayDowngradeReportListener {

    /**
     * Reports a switch to another data source type, definition and file id; playUrl is the address
     * used after the switch and source the data source involved.
     */
    void onDowngrade(EduVodDataSourceType newType, int newDefinition, int newFileId, String playUrl, EduVodDataSource source);

    /**
     * 腾讯云透传播放下载降级,就是当sdk返回错误或空url时的降级
     * @param code
     * @param fileId
     * @param msg
     */
    void onDownloadQCloudDowngrade(int code, int fileId, String msg);

    /**
     * 腾讯云透传播放移动网络降级
     * @param newDefinition
     * @param playUrl
     * @param oldDefinition
     * @param source
     */
    void onPlayQCloudDefinitionDowngrade(int newDefinition, final String playUrl, int oldDefinition, SingleVodDataSource source);
}
