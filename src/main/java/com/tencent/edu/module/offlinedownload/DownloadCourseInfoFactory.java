/*
 * Chooses a CourseInfoFetcher by source type and passes it every fetch argument unchanged,
 * including source itself.
 */
package com.tencent.edu.module.offlinedownload;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.utils.IEduListener;

import java.util.List;

/**
 * 创建下载课程信息的工厂类
 */
public class DownloadCourseInfoFactory {
    /**
     * These are the only source values createFetcher accepts; any other value yields no fetcher.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_NEXT_DEGREE = 1;

    private CourseInfoFetcher createFetcher(int source) {
        if (source == TYPE_NORMAL) {
            return new DownloadNormalCourseInfoFetcher();
        } else if (source == TYPE_NEXT_DEGREE) {
            return new DownloadNextDegreeCourseInfoFetcher();
        }
        return null;
    }

    /**
     * 拉取下载对应的课程信息
     *
     * @param courseId courseId
     * @param termId   termId
     * @param needDownloadTaskList 待下载的列表
     * @param source   课程信息来源类型，决定使用的拉取器
     * @param listener 监听结果的回调接口
     */
    public void fetchCourseInfo(String courseId, String termId,
                                int maxTabNum,
                                String tabInfo,
                                List<String> needDownloadTaskList,
                                int source,
                                IEduListener<List<DownloadTask>> listener) {
        // An unknown source returns without calling the listener, so the caller receives neither a
        // result nor an error. maxTabNum and tabInfo are passed through to the fetcher as they
        // are.
        CourseInfoFetcher courseInfoFetcher = createFetcher(source);
        if (courseInfoFetcher == null) {
            return;
        }

        courseInfoFetcher.fetchCourseInfo(
                courseId, termId, maxTabNum, tabInfo, needDownloadTaskList, source, listener);
    }
}
