/*
 * Describes one video to play: its vid, biz info JSON, definition, play type, start position,
 * speed ratio and course details. Instances are normally made with Builder, whose build copies its
 * fields in.
 */
package com.tencent.edu.video.player;

import java.util.List;
import com.tencent.edu.utils.AssertUtils;

/**
 * Fields are package-private so VideoInfo.Builder can set them directly. Only vid is final and
 * fixed at construction.
 */
public class VideoInfo {
    private final String vid;
    boolean localVideo;
    String bizInfo;
    VideoInfo.PlayType playType;
    long playPosition;
    float playSpeedRatio;
    String courseId;
    String termId;
    String taskName;

    DefinitionInfo definitionInfo;
    /**
     * The Builder never sets this list, so it stays null until setDefinitionInfoList is called.
     */
    private List<DefinitionInfo> definitionInfoList;

    public VideoInfo(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public boolean isLocalVideo() {
        return localVideo;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public VideoInfo.PlayType getPlayType() {
        return playType;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public float getPlaySpeedRatio() {
        return playSpeedRatio;
    }

    public void setDefinitionInfo(DefinitionInfo definitionInfo) {
        this.definitionInfo = definitionInfo;
    }

    public DefinitionInfo getDefinitionInfo() {
        return definitionInfo;
    }

    public void setDefinitionInfoList(List<DefinitionInfo> definitionInfoList) {
        this.definitionInfoList = definitionInfoList;
    }

    public List<DefinitionInfo> getDefinitionInfoList() {
        return definitionInfoList;
    }

    public String getTermId() {
        return termId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * VOD is the type used for a single recorded video, as in VideoPlayerFragment.
     */
    public static enum PlayType {
        VOD,
        LIVE,
    }

    /**
     * Every setter returns the builder, so calls can be chained.
     */
    public static class Builder {
        private String vid;
        private boolean localVideo;
        private String bizInfo;
        private VideoInfo.PlayType playType;
        private DefinitionInfo definitionInfo;
        private long playPosition;
        private float playSpeedRatio;
        private String courseId;
        private String termId;
        private String taskName;

        public Builder setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder setIsLocalVideo(boolean localVideo) {
            this.localVideo = localVideo;
            return this;
        }

        public Builder setBizInfo(String bizInfo) {
            this.bizInfo = bizInfo;
            return this;
        }

        public Builder setPlayType(VideoInfo.PlayType playType) {
            this.playType = playType;
            return this;
        }

        public Builder setDefinitionInfo(DefinitionInfo definition) {
            this.definitionInfo = definition;
            return this;
        }

        public Builder setPlayPosition(long position) {
            this.playPosition = position;
            return this;
        }

        public Builder setPlaySpeedRatio(float ratio) {
            this.playSpeedRatio = ratio;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setTermId(String termId) {
            this.termId = termId;
            return this;
        }

        public Builder setTaskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        /**
         * vid is copied unchecked and may be null. bizInfo, definitionInfo and playType go through
         * AssertUtils.assertNonNull, while the other fields are copied as set. An unset
         * playPosition is therefore 0, and an unset playSpeedRatio is 0.0f, not 1, so normal speed
         * must be set explicitly.
         */
        public VideoInfo build() {
            VideoInfo videoInfo = new VideoInfo(vid);
            videoInfo.bizInfo = AssertUtils.assertNonNull(bizInfo);
            videoInfo.definitionInfo = AssertUtils.assertNonNull(definitionInfo);
            videoInfo.playType = AssertUtils.assertNonNull(playType);
            videoInfo.localVideo = localVideo;

            videoInfo.playPosition = playPosition;
            videoInfo.playSpeedRatio = playSpeedRatio;
            videoInfo.courseId = courseId;
            videoInfo.termId = termId;
            videoInfo.taskName = taskName;
            return videoInfo;
        }

        public Builder() {
        }
    }
}
