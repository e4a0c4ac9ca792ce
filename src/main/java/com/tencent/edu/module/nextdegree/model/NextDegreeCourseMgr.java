/*
 * Process-wide singleton holding the current course, the current web cache bean and the last
 * learned part, task and chapter ids. It has only plain getters and setters with no checks.
 * NextDegreeSubTaskModel.getTaskById writes the three last-learning ids whenever it finds a task.
 */
package com.tencent.edu.module.nextdegree.model;

import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;

/**
 * <p>Description: next数据模型 </p>
 */
public class NextDegreeCourseMgr {

    /**
     * Holder idiom: the instance is created when get() first touches InstanceHolder, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceHolder {
        private static final NextDegreeCourseMgr INSTANCE = new NextDegreeCourseMgr();
    }

    private NextDegreeCourseInfo course;

    private WebCacheBean currentCacheBean;

    /**
     * The three ids stay 0, null and 0 until a setter is called.
     */
    private long lastLearningPartId;
    private String lastLearningTaskId;
    private long lastChapterId;

    private NextDegreeCourseMgr() {
    }

    public static NextDegreeCourseMgr get() {
        return InstanceHolder.INSTANCE;
    }

    public NextDegreeCourseInfo getCourse() {
        return course;
    }

    public WebCacheBean getCurrentCacheBean() {
        return currentCacheBean;
    }

    public long getLastChapterId() {
        return lastChapterId;
    }

    public long getLastLearningPartId() {
        return lastLearningPartId;
    }

    public String getLastLearningTaskId() {
        return lastLearningTaskId;
    }

    public void setCourse(NextDegreeCourseInfo course) {
        this.course = course;
    }

    public void setCurrentCacheBean(WebCacheBean currentCacheBean) {
        this.currentCacheBean = currentCacheBean;
    }

    public void setLastChapterId(long lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public void setLastLearningPartId(long lastLearningPartId) {
        this.lastLearningPartId = lastLearningPartId;
    }

    public void setLastLearningTaskId(String lastLearningTaskId) {
        this.lastLearningTaskId = lastLearningTaskId;
    }
}
