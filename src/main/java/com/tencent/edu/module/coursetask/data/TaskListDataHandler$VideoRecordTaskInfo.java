package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;

// 录播和点播任务相关信息在此结构体中
public class TaskListDataHandler$VideoRecordTaskInfo extends TaskListDataHandler$TaskItemInfo implements Serializable {
    static final long serialVersionUID = -6618197037319908452L;


    /**
     * Only passed through to the log and the UI here.
     */
    public int videorecordstate; // 视频转格式状态..
    /**
     * Scaled by 100. buildVideoRecordTaskInfo rounds it up into taskProcess and treats anything
     * from 86 up as 100.
     */
    public int videorecordprogress; // 状态 ，视频进度
    public long proposedcompletetime; // 状态， completetime
    public int videoduration; // 视频总时长
    /**
     * makeLoopVideoList checks this vid to avoid adding the task twice.
     */
    public String videoid; // 视频vid
    public String videoname; // 视频名字

    public TaskListDataHandler$VideoRecordTaskInfo() {
        videorecordstate = 0;
        videorecordprogress = 0;
        proposedcompletetime = 0;
        videoduration = 0;
        videoid = "";
        videoname = "";
    }
};
