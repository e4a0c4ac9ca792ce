/*
 * Holds the page and content ids a login popup report needs; the builders fill urlPage and the
 * matching id, and LoginReport's dialog reports read urlPage to choose which ids to send.
 */
package com.tencent.edu.module.login.mgr;

import java.io.Serializable;

/**
 * 登录弹窗上报吧请求 传递参数使用
 */
public class LoginReportExtra implements Serializable {
    public String urlPage;   // page，入参传递

    public String courseId;    // 小班课、直播课需要上报
    public String taskId;      // 直播课需要上报
    public String contentId;   // 系列课需要上报

    /**
     * Sent as login_popup_reason; stays 0 if never set.
     */
    public int callBy;         // 调用弹窗


    /**
     * Sets urlPage to course so the reports send courseid; taskId and contentId stay null.
     */
    public static LoginReportExtra buildCourse(String courseId, int callBy) {
        LoginReportExtra extra = new LoginReportExtra();
        extra.setUrlPage(LoginReport.Page.pageCourse);
        extra.setCourseId(courseId);
        extra.setCallBy(callBy);
        return extra;
    }

    /**
     * seriesId goes into contentId because the video page branch reports contentid.
     */
    public static LoginReportExtra buildSeries(String seriesId, int callBy) {
        LoginReportExtra extra = new LoginReportExtra();
        extra.setUrlPage(LoginReport.Page.pageVideo);
        extra.setContentId(seriesId);
        extra.setCallBy(callBy);
        return extra;
    }

    public int getCallBy() {
        return callBy;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrlPage() {
        return urlPage;
    }

    public void setCallBy(int callBy) {
        this.callBy = callBy;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUrlPage(String urlPage) {
        this.urlPage = urlPage;
    }

    @Override
    public String toString() {
        return "LoginReportExtra{" +
                "urlPage='" + urlPage + '\'' +
                ", courseId='" + courseId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", callBy=" + callBy +
                '}';
    }
}
