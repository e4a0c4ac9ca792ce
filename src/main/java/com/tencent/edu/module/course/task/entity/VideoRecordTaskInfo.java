/*
 * Task item for a recorded video that keeps the TASK_TYPE_VIDEO tag and adds record state,
 * progress, duration, two video ids, a name, a last watch position and a source code from the
 * SOURCE_VIDEO_RECORD constants. TaskItemInfo.isCanDownload returns true for every instance.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class VideoRecordTaskInfo extends TaskItemInfo implements Serializable {

    // 视频来源：
    // - 直播回放(SOURCE_VIDEO_RECORD_LIVE)
    // - 普通点播(SOURCE_VIDEO_RECORD)
    // - 其他来源，目前有：专辑(SOURCE_VIDEO_RECORD_OTHER)
    public final static int SOURCE_VIDEO_RECORD = 0; // 普通点播
    public final static int SOURCE_VIDEO_RECORD_LIVE = 1; //直播回放
    public final static int SOURCE_VIDEO_RECORD_OTHER = 2; //其他来源，目前有：专辑
    public final static int SOURCE_VIDEO_RECORD_QCLOUD_UNENCRYPTED = 3; //腾讯云纯点播

    final static long serialVersionUID = -6618197037319908452L;

    public int videorecordstate = 0;
    public int videorecordprogress = 0;
    public long proposedcompletetime = 0;
    public int videoduration = 0;
    public String videoid = ""; //点播视频ID
    public String qCloudVideoId = ""; // 腾讯云点播视频ID
    public String videoname = "";
    public int lastWatchPos = 0;
    /**
     * No initialiser, so source starts as 0, which is SOURCE_VIDEO_RECORD.
     */
    public int source; // 回放视频来源参考SOURCE_VIDEO_RECORD_**开头的常量
    public int qCloudVideoType;
    public String directPlayPath;

    public VideoRecordTaskInfo() {
        super();
        // Sets the same value the base class already gives the field.
        this.taskType = TaskItemInfo.TASK_TYPE_VIDEO;
    }
}
