package com.tencent.edu.video.player;

import com.tencent.edu.utils.AssertUtils;

/**
 * Setters return this for chaining. Each build call yields a new VideoInfo, but the DefinitionInfo
 * reference is shared, not copied.
 */
public class VideoInfo$Builder {
    private String vid;
    private boolean localVideo;
    private String bizInfo;
    private VideoInfo$PlayType playType;
    private DefinitionInfo definitionInfo;
    private long playPosition;
    private float playSpeedRatio;
    private String courseId;
    private String termId;
    private String taskName;

    public VideoInfo$Builder setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public VideoInfo$Builder setIsLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
        return this;
    }

    public VideoInfo$Builder setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
        return this;
    }

    public VideoInfo$Builder setPlayType(VideoInfo$PlayType playType) {
        this.playType = playType;
        return this;
    }

    public VideoInfo$Builder setDefinitionInfo(DefinitionInfo definition) {
        this.definitionInfo = definition;
        return this;
    }

    public VideoInfo$Builder setPlayPosition(long position) {
        this.playPosition = position;
        return this;
    }

    public VideoInfo$Builder setPlaySpeedRatio(float ratio) {
        this.playSpeedRatio = ratio;
        return this;
    }

    public VideoInfo$Builder setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public VideoInfo$Builder setTermId(String termId) {
        this.termId = termId;
        return this;
    }

    public VideoInfo$Builder setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    /**
     * Only bizInfo, definitionInfo and playType go through AssertUtils.assertNonNull. The rest may
     * stay unset, giving vid null, localVideo false, playPosition 0 and null courseId, termId and
     * taskName.
     */
    public VideoInfo build() {
        VideoInfo videoInfo = new VideoInfo(vid);
        videoInfo.bizInfo = AssertUtils.assertNonNull(bizInfo);
        videoInfo.definitionInfo = AssertUtils.assertNonNull(definitionInfo);
        videoInfo.playType = AssertUtils.assertNonNull(playType);
        videoInfo.localVideo = localVideo;

        videoInfo.playPosition = playPosition;
        // This defaults to 0, not the normal speed 1, when setPlaySpeedRatio is never called.
        videoInfo.playSpeedRatio = playSpeedRatio;
        videoInfo.courseId = courseId;
        videoInfo.termId = termId;
        videoInfo.taskName = taskName;
        return videoInfo;
    }

    public VideoInfo$Builder() {
    }
}
