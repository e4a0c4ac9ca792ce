/*
 * Records, for each course and term, the last reported task and whether it is live. Callers use it
 * to tell whether a given task, or some other task of that course, is in class. updateInfo and
 * removeInfo maintain the map, the two query methods read it, and onTerminate empties it when the
 * manager shuts down.
 */
package com.tencent.edu.module.course.task.data;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 正在上课的任务信息，key是courseId拼接termId，value是任务信息
 */
public class OnLiveTaskInfoMgr extends AppMgrBase {

    /**
     * The key is the length of courseId, then courseId and termId, so each course and term pair
     * has its own key.
     */
    public Map<String, TaskInfo> taskInfos = new HashMap<String, TaskInfo>();

    /**
     * String.valueOf turns a null courseId into "null". Example: courseId "12" with termId "345"
     * gives "2:12345", while "123" with "45" gives "3:12345", so the two pairs do not collide.
     */
    private static String keyOf(String courseId, String termId) {
        String course = String.valueOf(courseId);
        return course.length() + ":" + course + termId;
    }

    public static OnLiveTaskInfoMgr getInstance() {
        return (OnLiveTaskInfoMgr) getAppCore().getAppMgr(OnLiveTaskInfoMgr.class);
    }

    public boolean hasTaskOnLive(String courseId, String termId, String taskId) {
        TaskInfo info = taskInfos.get(keyOf(courseId, termId));
        if (info == null) {
            return false;
        }

        if (info.onLive) {
            // This is true only when a different task of this course and term is live; the
            // caller's own live task gives false. taskId must not be null.
            if (!taskId.equals(info.taskId)) {
                return true;
            }
        }

        return false;
    }

    public boolean isTaskOnLive(String courseId, String termId, String taskId) {
        TaskInfo info = taskInfos.get(keyOf(courseId, termId));
        if (info == null) {
            return false;
        }

        if (info.onLive) {
            if (taskId.equals(info.taskId)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onTerminate() {
        taskInfos.clear();
    }

    public void removeInfo(String courseId, String termId) {
        if (taskInfos.containsKey(keyOf(courseId, termId))) {
            taskInfos.remove(keyOf(courseId, termId));
        }
    }

    public void start() {
    }

    public void updateInfo(String courseId, String termId,
                           String taskId, boolean onLive) {
        // An existing entry is updated in place, otherwise a new one is stored, so each course and
        // term holds exactly one task.
        if (taskInfos.containsKey(keyOf(courseId, termId))) {
            TaskInfo info = taskInfos.get(keyOf(courseId, termId));
            info.taskId = taskId;
            info.onLive = onLive;
        } else {
            TaskInfo info = new TaskInfo();
            info.taskId = taskId;
            info.onLive = onLive;
            taskInfos.put(keyOf(courseId, termId), info);
        }
    }

    private static class TaskInfo {
        String taskId;
        boolean onLive; //是否正在上课
    }
}
