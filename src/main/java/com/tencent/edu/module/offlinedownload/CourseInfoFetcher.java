/*
 * Declares one operation that turns a course, term and product into a list of download tasks,
 * handed back through a listener callback.
 */
package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.utils.IEduListener;

import java.util.List;

/**
 * 课程信息获取接口
 */
interface CourseInfoFetcher {
    void fetchCourseInfo(String courseId, String termId, int productId, String windowToken,
                         List<String> cgiUrls, int timeoutMills, IEduListener<List<DownloadTask>> listener);
}
