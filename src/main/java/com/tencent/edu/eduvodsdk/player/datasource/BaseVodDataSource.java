/*
 * Plain mutable holder for the fields that every video data source shares: course, term and task
 * ids, a direct play path, the source type, the definition and three flags. The fields are
 * protected, so subclasses and same-package code such as DataSourceUtils.convert assign them
 * directly and bypass the setters. No value is validated on the way in or out.
 */
package com.tencent.edu.eduvodsdk.player.datasource;

import com.tencent.edu.eduvodsdk.EduVodDataSourceType;

public class BaseVodDataSource {
    /**
     * Fields never assigned keep Java defaults: numeric ids read 0, strings and the source type
     * read null, and the flags read false.
     */
    protected int courseId;
    protected long taskId;
    protected int termId;
    protected String directPlayPath;
    protected EduVodDataSourceType vodDataSourceType;
    protected String videoDefinition;
    protected boolean localVideo;
    protected boolean encryptQCloud;
    protected boolean shortVideoType;


    public int getCourseId() {
        return courseId;
    }

    public String getDirectPlayPath() {
        return directPlayPath;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTermId() {
        return termId;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public EduVodDataSourceType getVodDataSourceType() {
        return vodDataSourceType;
    }

    public boolean isEncryptQCloud() {
        return encryptQCloud;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }
    public boolean isShortVideoType() {
        return shortVideoType;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDirectPlayPath(String directPlayPath) {
        this.directPlayPath = directPlayPath;
    }

    public void setEncryptQCloud(boolean encryptQCloud) {
        this.encryptQCloud = encryptQCloud;
    }

    /**
     * This writes the same flag that isShortVideoType reads, even though the setter name carries
     * an extra "Is".
     */
    public void setIsShortVideoType(boolean shortVideoType) {
        this.shortVideoType = shortVideoType;
    }
    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public void setVodDataSourceType(EduVodDataSourceType vodDataSourceType) {
        this.vodDataSourceType = vodDataSourceType;
    }
}
