package com.tencent.edu.module.coursetask.data;

/**
 * Live state of one lesson, kept by OnLiveTaskInfoMgr: which task of the lesson is on air.
 */
public class LiveTaskInfo {
    public String taskId = "";
    public boolean onLive;
}
