/*
 * Callbacks for course-list loading results, with shared status constants from none through
 * loading to success or failure.
 */
package com.tencent.edu.module.categorydetail.courselist;

/*
 * 课程列表信息回调
 */
public interface ICourseListDataEvt {
    static final int STATUS_NONE = 0;
    static final int STATUS_LOADING = 1;
    static final int STATUS_SUCCESS = 2;
    static final int STATUS_FAILED = 3;

    void OnUpdated(boolean append);

        /**
         * 失败回调
         *
         * @param errorCode 错误码
         */
    void OnFailed(int errorCode);
}
