/*
 * Base for paged live-course list fetching. It keeps the stored position, page size and end flag,
 * while subclasses decide how a request is sent, where the first page starts and how the position
 * moves to the next page. Results go to the callback given at construction.
 */
package com.tencent.edu.module.personalcenter.data;

import java.util.List;

/**
 * 直播课程列表获取基类, 负责维护课程列表请求过程中的上下文
 */
public abstract class LiveCourseListFetcherBase {
    private static final int DEFAULT_PAGE_SIZE = 30;

    protected int offset;
    protected int pageSize;
    /**
     * Subclasses set this from each response. Once it is true, their requestPage returns without
     * sending or calling back until fetchLiveCourseFromBegin clears it.
     */
    protected boolean endReached = false;

    protected OnLiveCourseListFetchCallback callback;

    public LiveCourseListFetcherBase(OnLiveCourseListFetchCallback callback) {
        this.offset = 0;
        this.pageSize = DEFAULT_PAGE_SIZE;
        this.callback = callback;
    }

    protected abstract void requestPage(int offset);
    protected abstract int getFirstPosition();
    protected abstract void advancePage();

    public void fetchLiveCourseFromBegin() {
        endReached = false;
        offset = getFirstPosition();
        requestPage(offset);
    }

    /**
     * Requests the given position without storing it, so a later fetchLiveCourseNextPage still
     * advances from the stored offset.
     */
    public void fetchLiveCourseFromPosition(int offset) {
        requestPage(offset);
    }

    public void fetchLiveCourseNextPage() {
        // advancePage runs even after the end is reached, so the stored offset keeps moving
        // although no request is sent.
        advancePage();
        fetchLiveCourseFromPosition(this.offset);
    }

    public boolean isToLiveCourseListEnd() {
        return endReached;
    }

    public void setDefaultFetchCountPerPage(int countPerPage) {
        pageSize = countPerPage;
    }

    //=========================================================================================================

    public interface OnLiveCourseListFetchCallback {
        void onFetchSuccess(List<LiveCourseLessonInfo> lessonInfoList);
        void onFetchError(int resultCode, String msg);
    }

    public class LiveCourseLessonInfo {
        public String courseId;
        public String termId;
        public String lessonName;
        public String courseName;

        public int lessonsCount;
        public int lessonIndex;

        public long startTime;
        public long endTime;
    }
}
