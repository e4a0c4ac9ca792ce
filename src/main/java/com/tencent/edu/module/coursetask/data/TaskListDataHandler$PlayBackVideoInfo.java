package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;

// 回放信息结构体
public class TaskListDataHandler$PlayBackVideoInfo implements Serializable {
    static final long serialVersionUID = -8581539632173299239L;
    /**
     * When the player vid is empty, the first entry's vid is used as the player vid and for the
     * download check.
     */
    public String vid; // 回放vid
    public String video_name; // 回放名字
    public int videolength; // 回放总时长

    public TaskListDataHandler$PlayBackVideoInfo() {
        vid = "";
        video_name = "";
        videolength = 0;
    }
};
