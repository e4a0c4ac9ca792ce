/*
 * Wraps a TaskInfo for one catalog entry and classifies it for display. The task type, plus
 * whether its resource strings are empty, decides live versus playback, the text prefix and the
 * icon. The default task is an empty TaskInfo with type 0, which yields no prefix and the material
 * icon.
 */
package com.tencent.edu.module.nextdegree.bean;

import android.text.TextUtils;

import com.tencent.edu.R;

import java.io.Serializable;

/**
 * 下一学历知识库小节目录（任务项）信息
 */

public class Lesson implements Serializable {

    public TaskInfo task = new TaskInfo();
    public String mName;
    public String type;

    /**
     * The prefix comes first, so a material task named Intro becomes the material prefix followed
     * by Intro; live, on-demand and unknown types add nothing.
     */
    public String getItemText() {
        return getTypeDescription() + mName;
    }

    public String getQCloudFid() {
        return task.nextQCloudId;
    }

    public String getTaskId() {
        return String.valueOf(task.tid);
    }

    public int getType() {
        return task.type;
    }

    public String getTypeDescription() {
        if (task == null) {
            return "";
        }
        switch (task.type){
            case TaskInfo.TASK_TYPE_LIVE:
                break;
            case TaskInfo.TASK_TYPE_VOD:
                break;
            case TaskInfo.TASK_TYPE_MATERIAL:
                return "资料 - ";
            case TaskInfo.TASK_TYPE_EXERCISES:
                return "习题 - ";
            case 5:
                return "答疑 - ";
        }

        return "";
    }

    /**
     * Live is tested before playback, so exercises, project and unknown types all fall through to
     * the material icon.
     */
    public int getTypeIconResId() {
        if (isLiveTask()) {
            return R.drawable.next_degree_cataloglist_live;
        } else if (isPlaybackTask() || getType() == TaskInfo.TASK_TYPE_VOD) {
            return R.drawable.next_degree_cataloglist_vod;
        } else {
            return R.drawable.next_degree_cataloglist_material;
        }
    }

    public String getVid() {
        return task.nextVid;
    }

    public String getVideoName() {
        return task.videoName;
    }

    public boolean isExamTask() {
        return task.type == TaskInfo.TASK_TYPE_EXERCISES;
    }

    /**
     * A live-type task counts as live only while it has no resources; once residExt or resIdList
     * is filled it is treated as playback instead.
     */
    public boolean isLiveTask() {
        return (task.type == TaskInfo.TASK_TYPE_LIVE)
            && TextUtils.isEmpty(task.residExt) && TextUtils.isEmpty(task.resIdList);
    }

    /**
     * Compares the decimal task id text, so tid 42 matches livingTaskId "42"; it also needs
     * streamState 1.
     */
    public boolean isLivingTask() {
        return getTaskId().equals(task.livingTaskId) && (task.streamState == 1);
    }

    public boolean isMaterialTask() {
        return task.type == TaskInfo.TASK_TYPE_MATERIAL;
    }

    public boolean isPlaybackTask() {
        return (task.type == TaskInfo.TASK_TYPE_LIVE)
            && (!TextUtils.isEmpty(task.residExt) || !TextUtils.isEmpty(task.resIdList));
    }

    public boolean isVideoTask() {
        return isPlaybackTask() || (task.type == TaskInfo.TASK_TYPE_VOD);
    }

    public Lesson() {
    }

    public Lesson(String name) {
        mName = name;
    }

    public boolean mLearning;
}
