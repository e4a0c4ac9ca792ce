package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.module.coursetask.data.TaskListDataHandler;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the player needs to know about one lesson video: ids and names of the course, term, chapter,
 * lesson and task, the video itself, and how it is to be played. Filled by the task lists and handed
 * over through VodPlayerInfoMgr.
 */
public class VodPlayerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Outcome of the local or server verification before a play. */
    public enum Status {
        NONE,
        SVR_AUTH,
        LCOAL_AUTH,
        LOCAL_FILE_ERROR,
    }

    /** Chosen definition (e.g. "sd", "hd"). */
    public static class DefinitionInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String definition = "";

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition == null ? "" : definition;
        }
    }

    public String courseId = "";
    public String courseName = "";
    public String termId = "";
    public String termName = "";
    public int chapterId;
    public String chapterName = "";
    public int lessonIndex;
    public String lessonName = "";
    public String taskId = "";
    public String taskName = "";
    public String agencyName = "";
    public String coverUrl = "";
    public boolean isPayCourse;
    public boolean isPaid;
    public int previewLessonNum;

    public String vid = "";
    public String videoName = "";
    public int videoDuration;
    /** true for a live lesson's replay, false for a recorded video task */
    public boolean isPlayback;
    public boolean isVideoRecord;
    public boolean isVod;
    public boolean isOnlinePlay;
    /** played as a live stream */
    public boolean isLive;
    public boolean isDownloaded;
    /** 0: recorded video, 1: live replay (as reported with the study record) */
    public int sourceType;
    /** index of the video being played in playBackVideoList */
    public int playPosition;
    public long playProgress;
    /** play positions are recorded only while this is 0 */
    public int recordMode;
    public DefinitionInfo definitionInfo = new DefinitionInfo();
    public ArrayList<TaskListDataHandler.PlayBackVideoInfo> playBackVideoList = new ArrayList<>();
    public Status status = Status.NONE;
}
