/*
 * Builds a SingleVodDataSource from an EduVodDataSource by copying the shared fields one by one
 * and choosing either the main or the sub video's file id and local path.
 */
package com.tencent.edu.eduvodsdk.player.datasource;

import com.tencent.edu.eduvodsdk.EduVodDataSource;

public class DataSourceUtils {
    /**
     * EduVodDataSource --> SingleVodDataSource
     *
     * @param mainVideo 是否主视频，否则是副视频
     */
    public static SingleVodDataSource convert(EduVodDataSource dataSource, boolean mainVideo) {
        SingleVodDataSource singleVodDataSource = new SingleVodDataSource();
        singleVodDataSource.courseId = dataSource.courseId;
        singleVodDataSource.localVideo = dataSource.localVideo;
        singleVodDataSource.taskId = dataSource.taskId;
        singleVodDataSource.termId = dataSource.termId;
        singleVodDataSource.shortVideoType = dataSource.shortVideoType;
        singleVodDataSource.videoDefinition = dataSource.videoDefinition;
        singleVodDataSource.vodDataSourceType = dataSource.vodDataSourceType;
        singleVodDataSource.encryptQCloud = dataSource.encryptQCloud;
        // With mainVideo true, the copy takes getVideoFileId and getLocalVideoPath; with false, it
        // takes getSubVideoFileId and getSubLocalVideoPath.
        if (mainVideo) {
            singleVodDataSource.videoFileId = dataSource.getVideoFileId();
            singleVodDataSource.localVideoPath = dataSource.getLocalVideoPath();
        } else {
            singleVodDataSource.videoFileId = dataSource.getSubVideoFileId();
            singleVodDataSource.localVideoPath = dataSource.getSubLocalVideoPath();
        }
        // The direct play path is copied whichever video is chosen, so main and sub copies share
        // it. The copy's playUrl is never set here and stays "".
        singleVodDataSource.directPlayPath = dataSource.getDirectPlayPath();
        return singleVodDataSource;
    }
}
