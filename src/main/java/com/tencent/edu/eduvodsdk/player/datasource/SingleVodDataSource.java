/*
 * Adds the per-video fields to the shared base: a file id, a local path and a play URL.
 * DataSourceUtils.convert fills the first two, and playUrl is set separately through setPlayUrl.
 */
package com.tencent.edu.eduvodsdk.player.datasource;

public class SingleVodDataSource extends BaseVodDataSource {
    protected String videoFileId;
    protected String localVideoPath;
    /**
     * Starts as an empty string rather than null, so getPlayUrl returns "" until a URL is set.
     */
    protected String playUrl = "";

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;

    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    /**
     * Builds a log string of most fields under m-prefixed labels. It leaves out playUrl and
     * shortVideoType.
     */
    @Override
    public String toString() {
        return "SingleVodDataSource{" +
                "mVideoFileId='" + videoFileId + '\'' +
                ", mLocalVideoPath='" + localVideoPath + '\'' +
                ", mDirectPlayPath='" + directPlayPath + '\'' +
                ", mVodDataSourceType=" + vodDataSourceType +
                ", mIsLocalVideo=" + localVideo +
                ", mTermId=" + termId +
                ", mCourseId=" + courseId +
                ", mTaskId=" + taskId +
                ", mVideoDefinition='" + videoDefinition + '\'' +
                ", mIsEncryptQCloud=" + encryptQCloud +
                '}';
    }
}
