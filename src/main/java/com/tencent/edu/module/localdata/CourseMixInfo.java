/*
 * Serializable holder for one course's info and chapter list, plus its course id, term id and a
 * timestamp. CourseAndTaskInfoMgr.getObjectFromBytes restores it from bytes.
 */
package com.tencent.edu.module.localdata;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.ChapterInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程信息及其动态信息的容器
 */
@SuppressWarnings("PMD.BlacklistedClasses")
public class CourseMixInfo implements Serializable {

    public CourseInfo mCourseInfo = new CourseInfo(); // 课程信息不会为null
    public ArrayList<ChapterInfo> mChapterInfos = new ArrayList<>(); // 章节列表信息
    public String mCourseId;
    public String mTermId;
    public long mLatestStudyTime; // 最近一次拉取课程任务列表的时间戳。

    public void setCourseInfo(CourseInfo courseInfo) {
        // Null is ignored, so the field keeps its non-null default.
        if (courseInfo == null) {
            return;
        }
        mCourseInfo = courseInfo;
    }

    public void setChapterInfos(ArrayList<ChapterInfo> chapterInfos) {
        if (chapterInfos == null) {
            return;
        }

        // The list can be null after deserialization, so it is recreated before use. The entries
        // are copied in, and the caller's list is not kept.
        if (mChapterInfos == null) {
            mChapterInfos = new ArrayList<>();
        }
        mChapterInfos.clear();
        mChapterInfos.addAll(chapterInfos);
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public void setTermId(String termId) {
        mTermId = termId;
    }


    public void setLatestStudyTime(long latestStudyTime) {
        mLatestStudyTime = latestStudyTime;
    }

    private static final long serialVersionUID = 6602166695885432101L;
}
