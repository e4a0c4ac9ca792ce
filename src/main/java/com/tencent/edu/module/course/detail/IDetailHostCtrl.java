/*
 * Lets detail-page components ask the host to start playback with video, course, term and playback
 * options, and read the current course and term info.
 */
package com.tencent.edu.module.course.detail;

import com.tencent.edu.module.course.common.data.CourseInfo;

public interface IDetailHostCtrl {

    /**
     * 播放相关接口
     */
    void playVideo(String vid, String pid, int type, String exCourseId,
                   String termId, String courseId, String BusinessToken,
                   int videoType, int videoId, int qimeiSpeed, int startFrom, boolean isRef);

    CourseInfo getCourseInfo();

    CourseInfo.TermInfo getTermInfo();
}
