/*
 * Task item for a live session that tags itself TASK_TYPE_LIVE and holds live and playback state,
 * begin and end times, ids, a resume position, a bit flag, a stream URL and two lists of playback
 * videos. TaskItemInfo.isCanDownload reads its playbackstate: any non-zero value makes the task
 * downloadable.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveTaskItemInfo extends TaskItemInfo implements Serializable {

    final static long serialVersionUID = -5243212089109565452L;
    public int livestate = 0;
    public int playbackstate = 0;
    public int playbackWatchProgress = 0;
    public long beginTime = 0;
    public long endTime = 0;
    public long abstractId = 0;
    public long vid = 0;
    /**
     * Both lists are set to null here but replaced with empty lists by the constructor, so a new
     * object holds non-null lists until someone reassigns them.
     */
    public ArrayList<PlayBackVideoInfo> playBackVideoInfos = null;
    public ArrayList<PlayBackVideoInfo> qCloudPlayBackVideoInfos = null;
    /**
     * lastWatchPos and taskBitFlag have no initialiser and start at 0; livePullFlowUrl starts
     * null.
     */
    public int lastWatchPos;
    public int taskBitFlag;
    public String livePullFlowUrl;

    public LiveTaskItemInfo() {
        super();
        this.playBackVideoInfos = new ArrayList<>();
        this.qCloudPlayBackVideoInfos = new ArrayList<>();
        // Overrides the TASK_TYPE_VIDEO default set by the base class.
        this.taskType = TASK_TYPE_LIVE;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, which uses PlayBackVideoInfo's inherited
        // toString, so entries show as class name and hash code.
        return "LiveTaskItemInfo{" +
                "livestate=" + livestate +
                ", playbackstate=" + playbackstate +
                ", playbackWatchProgress=" + playbackWatchProgress +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", abstractId=" + abstractId +
                ", vid=" + vid +
                ", playBackVideoInfos=" + playBackVideoInfos +
                ", qCloudPlayBackVideoInfos=" + qCloudPlayBackVideoInfos +
                ", lastWatchPos=" + lastWatchPos +
                ", taskBitFlag=" + taskBitFlag +
                ", livePullFlowUrl='" + livePullFlowUrl + '\'' +
                '}';
    }
}
