package com.tencent.edu.module.coursedetail.data;

import android.graphics.Bitmap;

/**
 * Data for one share. bitmap starts null and is filled in later through CourseShare.share(Bitmap).
 */
public class CourseShare$ShareInfo {
    public String courseId;
    public String coverUrl;
    public String courseName;
    public Bitmap bitmap;

    public static CourseShare$ShareInfo fromCourseInfo(CourseInfo info) {
        CourseShare$ShareInfo shareInfo = new CourseShare$ShareInfo();
        shareInfo.courseId = info.mCourseId;
        shareInfo.courseName = info.mName;
        shareInfo.coverUrl = info.mCoverImgUrl;
        shareInfo.bitmap = null;
        return shareInfo;
    }
}
