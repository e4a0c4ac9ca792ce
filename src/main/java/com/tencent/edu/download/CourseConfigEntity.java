package com.tencent.edu.download;

public class CourseConfigEntity {
    public String courseId;
    public int waterMask;
    public String copyright;

    public CourseConfigEntity(String courseId, int waterMask, String copyright) {
        this.courseId = courseId;
        this.waterMask = waterMask;
        this.copyright = copyright;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getWaterMask() {
        return waterMask;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setWaterMask(int waterMask) {
        this.waterMask = waterMask;
    }
}
