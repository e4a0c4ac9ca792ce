package com.tencent.edu.video.player;

import java.util.List;

/**
 * Fields are package-private so VideoInfo$Builder can set them directly. Only vid is final and
 * fixed at construction.
 */
public class VideoInfo {
    private final String vid;
    boolean localVideo;
    String bizInfo;
    VideoInfo$PlayType playType;
    long playPosition;
    float playSpeedRatio;
    String courseId;
    String termId;
    String taskName;

    DefinitionInfo definitionInfo;
    /**
     * The builder never sets this list. It stays null until setDefinitionInfoList is called.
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

    public VideoInfo$PlayType getPlayType() {
        return playType;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public float getPlaySpeedRatio() {
        return playSpeedRatio;
    }

    /**
     * Unlike the other fields, the definition can be replaced after build.
     */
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
}
