package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;
import java.util.ArrayList;

// 直播任务相关信息在此结构体中
public class TaskListDataHandler$LiveTaskItemInfo extends TaskListDataHandler$TaskItemInfo implements Serializable {
    static final long serialVersionUID = -5243212089109565452L;

    /**
     * Compared with the LIVE_TASK_* constants. LIVE_TASK_IS_LIVING marks the course as on live.
     */
    public int livestate;
    /**
     * LIVE_TASK_HAS_NOT_BEEN_START blocks download and keeps the task out of the loop list.
     */
    public int playbackstate;
    public int playbackWatchProgress; // 回播视频观看进度
    public long beginTime;
    public long endTime;
    public long abstractId;
    public long vid;
    public ArrayList<TaskListDataHandler$PlayBackVideoInfo> playBackVideoInfos = null;

    public TaskListDataHandler$LiveTaskItemInfo() {
        livestate = 0;
        playbackstate = 0;
        playbackWatchProgress = 0;
        beginTime = 0;
        endTime = 0;
        abstractId = 0;
        vid = 0;
        // Starts as an empty list, so the loops over playback videos need no null check.
        playBackVideoInfos = new ArrayList<TaskListDataHandler$PlayBackVideoInfo>();
    }
};
