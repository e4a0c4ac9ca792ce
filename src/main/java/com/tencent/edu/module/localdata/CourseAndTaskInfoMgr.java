/*
 * Static helpers for local course data: formatting a live task's time range, finding the first
 * downloaded task in a chapter, and restoring a CourseMixInfo from Java-serialized bytes. Each
 * returns null for null input or a result it cannot use.
 */
package com.tencent.edu.module.localdata;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class CourseAndTaskInfoMgr {

    /**
     * 获取直播时间，格式 15：00~16：00
     */
    private static String formatTimeRange(LiveTaskItemInfo taskItem) {
        if (taskItem == null) {
            return null;
        }
        // Task times are in seconds, so they are multiplied by 1000 for Calendar and DateUtil.
        long beginTime = taskItem.beginTime;
        long endTime = taskItem.endTime;
        TimeZone tz = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(tz);
        calendar.setTimeInMillis(beginTime * 1000L);
        // Only the hour of day in the default time zone is compared; minutes and dates are
        // ignored.
        int beginHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(endTime * 1000L);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);

        // 开始时间
        StringBuilder str = new StringBuilder(DateUtil.formatTime(
                beginTime * 1000L, MiscUtils.getString(R.string.time_format)));

        // 直播时间是一个时间段 比如 [15;00 -- 16;00]  [15;00 -- 00;00] [15;00 -- 09;00 (+1day)]
        if (endHour < beginHour) {
            // An end hour earlier than the begin hour, such as 15 to 9 or 15 to 0, means the range
            // crosses midnight, so the end is formatted with time_format like the start.
            // Otherwise, such as 15 to 16, the end uses time_format2.
            str.append("~").append(DateUtil.formatTime(
                    endTime * 1000L, MiscUtils.getString(R.string.time_format)));
        } else {
            str.append("~").append(DateUtil.formatTime(
                    endTime * 1000L, MiscUtils.getString(R.string.time_format2)));
        }

        return str.toString();
    }

    public static TaskItemInfo getFirstDownTaskItem(ChapterInfo chapterInfo) {
        if (chapterInfo == null || chapterInfo.lessonInfoList.isEmpty()) {
            return null;
        }
        // Lessons are walked in order and their tasks in order, and the first task the download
        // manager reports as downloaded is returned. Null lessons and lessons with empty task
        // lists are skipped.
        for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
            if (lessonInfo == null || lessonInfo.tasklist.isEmpty()) {
                continue;
            }
            for (TaskItemInfo taskItemInfo : lessonInfo.tasklist) {
                if (CourseDownloadManager.getInstance().isTaskDownloaded(taskItemInfo.taskId)) {
                    return taskItemInfo;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("PMD.BlacklistedClasses")
    @Deprecated
    public static CourseMixInfo getObjectFromBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Object obj = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            LogUtils.assertCondition(false, "反序列化对象失败", e.getMessage());
            e.printStackTrace();
        }
        // A read failure is logged and leaves obj null, and an object of any other type is also
        // rejected, so callers get null in both cases.
        if (obj instanceof CourseMixInfo) {
            return (CourseMixInfo) obj;
        }
        return null;
    }
}
