package com.tencent.edu.module.coursetask.data;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录直播中的任务信息
 */

public class OnLiveTaskInfoMgr extends AppMgrBase {
    public Map<String,LiveTaskInfo> liveTaskInfoMap = new HashMap<String,LiveTaskInfo>();

    public static OnLiveTaskInfoMgr getInstance() {
        return getAppCore().getAppMgr(OnLiveTaskInfoMgr.class);
    }

    public void start() {

    }

    @Override
    protected void onTerminate() {
        liveTaskInfoMap.clear();
    }

    /**
     * 更新课程课次任务记录
     * @param courseID
     * @param lessonID
     * @param taskID
     * @param onlive
     */
    public void updateInfo(String courseID,String lessonID,String taskID,boolean onlive) {
        // The key is the plain concatenation of the two ids, e.g. "12" + "3" gives "123". There is
        // one record per course and lesson; a later call overwrites taskId and onLive.
        if (liveTaskInfoMap.containsKey(courseID+lessonID)) {
            LiveTaskInfo mInfo = liveTaskInfoMap.get(courseID+lessonID);
            mInfo.taskId = taskID;
            mInfo.onLive = onlive;
        } else {
            LiveTaskInfo mInfo = new LiveTaskInfo();
            mInfo.taskId = taskID;
            mInfo.onLive = onlive;
            liveTaskInfoMap.put(courseID+lessonID,mInfo);
        }
    }

    public void removeInfo(String courseID,String lessonID) {
        if (liveTaskInfoMap.containsKey(courseID+lessonID)) {
            liveTaskInfoMap.remove(courseID+lessonID);
        }
    }
    
    /**
     * Returns true only when a task of this lesson is live and it is a different task from taskID.
     * Returns false for an unknown lesson or for the same task. taskID must not be null.
     */
    public boolean hasTaskOnLive(String courseID,String lessonID,String taskID) {
        LiveTaskInfo mInfo = liveTaskInfoMap.get(courseID + lessonID);
        if (mInfo == null) {
            return false;
        }
        return mInfo.onLive && !taskID.equals(mInfo.taskId);
    }

}
