/*
 * Plain data holder for one downloaded course; CourseInfoMgr fills its ids, course, term and
 * agency names and cover URL from cached course data, and toString prints every field.
 */
package com.tencent.edu.module.offlinedownload;

/**
 * 已下载课程的信息
 */
public class DownloadCourseInfo {

    public String courseId;
    public String termId;
    public String courseName;
    public String termName;
    public String agencyName;
    public String coverPicUrl;
    /**
     * Neither courseType nor expiredTime is set by CourseInfoMgr's lookups.
     */
    public int courseType;
    public long expiredTime;

    @Override
    public String toString() {
        return "DownloadCourseInfo{" +
                "courseId='" + courseId + '\'' +
                ", termId='" + termId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", termName='" + termName + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", coverPicUrl='" + coverPicUrl + '\'' +
                ", courseType=" + courseType +
                ", expiredTime=" + expiredTime +
                '}';
    }
}
