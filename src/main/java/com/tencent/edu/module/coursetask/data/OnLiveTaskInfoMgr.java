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

    private static String key(String courseID, String lessonID) {
        String c = String.valueOf(courseID);
        return c.length() + ":" + c + lessonID;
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
        // The key is the course id prefixed by its length, followed by the lesson id. There is
        // one record per course and lesson; a later call overwrites taskId and onLive.
        if (liveTaskInfoMap.containsKey(key(courseID, lessonID))) {
            LiveTaskInfo mInfo = liveTaskInfoMap.get(key(courseID, lessonID));
            mInfo.taskId = taskID;
            mInfo.onLive = onlive;
        } else {
            LiveTaskInfo mInfo = new LiveTaskInfo();
            mInfo.taskId = taskID;
            mInfo.onLive = onlive;
            liveTaskInfoMap.put(key(courseID, lessonID),mInfo);
        }
    }

    public void removeInfo(String courseID,String lessonID) {
        if (liveTaskInfoMap.containsKey(key(courseID, lessonID))) {
            liveTaskInfoMap.remove(key(courseID, lessonID));
        }
    }
    
    /**
     * Returns true only when a task of this lesson is live and it is a different task from taskID.
     * Returns false for an unknown lesson or for the same task. taskID must not be null.
     */
    public boolean hasTaskOnLive(String courseID,String lessonID,String taskID) {
        LiveTaskInfo mInfo = liveTaskInfoMap.get(key(courseID, lessonID));
        if (mInfo == null) {
            return false;
        }
        return mInfo.onLive && !taskID.equals(mInfo.taskId);
    }

}
