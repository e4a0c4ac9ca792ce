/*
 * Builds and sends analytics events for the course task list in two styles. Methods that take a
 * Context build a ReportExtraInfo from AutoReportMgr, tag it with page "course_list" and queue it.
 * Most methods that take ids put a map and send it straight through Report. Queued events are
 * batched: the first enqueue posts a flush to a sub thread 1000 ms later, and later events join
 * that batch until the flush takes the list. taskTypeOf turns a task item into the module name
 * used by the list exposure and click reports.
 */
package com.tencent.edu.module.course.task.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseTaskReport {
    public static final String moreClick = "tasklist_moreclk";
    public static final String moreCommentClick = "tasklist_more_commentclk";
    public static final String moreShareClick = "tasklist_more_shareclk";
    public static final String moreSuggest = "tasklist_more_suggest";
    public static final String pageDown = "tasklist_pagedown";
    public static final String contactInstitution = "tasklist_contactinstitution";

    public static final String termChangeClick = "tasklist_termchangeclk";

    /**
     * playVideoTask and playVideo hold the same value, so reports using either name cannot be told
     * apart.
     */
    public static final String playVideoTask = "playvideo";
    public static final String playVideo = "playvideo";
    public static final String castScreen = "cast_screen";
    public static final String screenshot = "screenshot";
    public static final String file = "file";
    public static final String exercise = "exercise";
    public static final String replay = "replay";

    /**
     * Created on first enqueue and guarded by the class lock; holds events waiting for the next
     * flush.
     */
    private static List<ReportExtraInfo> pendingReports;
    /**
     * True from the moment a flush is posted until its run takes the batch; while true, enqueues
     * only append.
     */
    private static boolean flushScheduled;

    /**
     * Shares the class monitor with the synchronized block in the flush, so an add cannot slip
     * between the copy and the clear. Example: three reports within one second produce one posted
     * flush that sends all three in order.
     */
    private static synchronized void enqueueReport(ReportExtraInfo info) {
        if (pendingReports == null) {
            pendingReports = new ArrayList<>();
        }
        pendingReports.add(info);
        if (!flushScheduled) {
            flushReports();
        }
    }

    /**
     * Material tasks map to "file" and recorded video to "playvideo". A live task maps to
     * "playvideo" when its course info says it is living, to "replay" when playbackstate is
     * non-zero, and to null otherwise. Exam tasks map to "exercise", and any other type or null
     * maps to null.
     */
    private static String taskTypeOf(TaskItemInfo info) {
        if (info == null) {
            return null;
        }
        if (info instanceof MaterialTaskInfo) {
            return file;
        }
        if (!(info instanceof VideoRecordTaskInfo)) {
            if (info instanceof LiveTaskItemInfo) {
                // Reads info.taskCourseInfo, so live items need it set before they are reported.
                if (info.taskCourseInfo.isLivingTask(info.taskId)) {
                    return playVideoTask;
                }
                return ((LiveTaskItemInfo) info).playbackstate == 0 ? null : replay;
            }
            return (info instanceof ExamTaskInfo) ? exercise : null;
        }
        return playVideoTask;
    }

    /**
     * Reached from enqueueReport with the class lock held; the flag is set before posting so later
     * enqueues in the same window do not post a second flush.
     */
    private static synchronized void flushReports() {
        flushScheduled = true;
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // Moves the batch out under the lock and sends it outside, so slow sends do not
                // block new enqueues; events queued meanwhile start a new batch.
                List<ReportExtraInfo> list = new ArrayList<>();
                synchronized (CourseTaskReport.class) {
                    list.addAll(pendingReports);
                    pendingReports.clear();
                    // Reset together with the clear, so the next enqueue schedules a fresh flush.
                    flushScheduled = false;
                }
                Iterator<ReportExtraInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ReportExtraInfo next = iterator.next();
                    Report.autoReportData(next);
                }
            }
        }, 1000L);
    }

    /**
     * The short overloads pass null or "" for the missing fields; both count as empty and leave
     * those fields unset.
     */
    public static void report(Context context, String eventCode, String module) {
        report(context, eventCode, module, null, null, "");
    }

    public static void report(Context context, String eventCode, String module, String impressionId) {
        report(context, eventCode, module, null, null, impressionId);
    }

    public static void report(Context context, String eventCode, String module, String position, String ver1) {
        report(context, eventCode, module, position, ver1, "");
    }

    public static void report(Context context, String eventCode, String module, String position, String ver1, String impressionId) {
        report(context, eventCode, module, position, ver1, impressionId, null, null);
    }

    /**
     * A null context, or no report info for it, drops the event. Each field is written only when
     * non-empty, so missing ones keep whatever the built info already had, while page is always
     * "course_list". The event is queued, not sent at once.
     */
    public static void report(Context context, String eventCode, String module, String position, String ver1, String impressionId, String courseId, String termId) {
        if (context == null) {
            return;
        }
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (null == reportExtraInfo) {
            return;
        }
        ReportExtraInfo info = reportExtraInfo.getBuilder().build();

        Map<String, String> mapCustoms = info.getCustomDatas();
        if (mapCustoms == null) {
            mapCustoms = new HashMap<String, String>();
            info.setCustomDatas(mapCustoms);
        }
        if (!TextUtils.isEmpty(ver1)) {
            mapCustoms.put("ver1", ver1);
        }
        if (!TextUtils.isEmpty(impressionId)) {
            mapCustoms.put("impressionid", impressionId);
        }
        if (!TextUtils.isEmpty(eventCode)) {
            info.setEventCode(eventCode);
        }
        info.setPage("course_list");
        if (!TextUtils.isEmpty(module)) {
            info.setModule(module);
        }
        if (!TextUtils.isEmpty(position)) {
            info.setPosition(position);
        }
        if (!TextUtils.isEmpty(courseId)) {
            mapCustoms.put("courseid", courseId);
        }
        if (!TextUtils.isEmpty(termId)) {
            mapCustoms.put("termid", termId);
        }
        enqueueReport(info);
    }

    /**
     * Page view event with no module, position or custom data added.
     */
    public static void reportExposure(Context context) {
        report(context, "pageView", null);
    }

    /**
     * Material tasks give "download_file" and recorded video "download_video". Live tasks give
     * "download_replay" only when playbackstate is non-zero. Every other case, including live
     * without playback, sends nothing.
     */
    public static void reportDownload(Context context, TaskItemInfo info) {
        String type = null;
        if (info instanceof MaterialTaskInfo) {
            type = "download_file";
        } else if (info instanceof VideoRecordTaskInfo) {
            type = "download_video";
        } else if (info instanceof LiveTaskItemInfo) {
            if (((LiveTaskItemInfo) info).playbackstate != 0) {
                type = "download_replay";
            }
        }

        if (TextUtils.isEmpty(type)) {
            return;
        }
        report(context, "click", type, info.impressionId);
    }

    /**
     * Sent at once, not queued. The page value here is "course-list" with a hyphen, unlike the
     * "course_list" set on queued events.
     */
    public static void reportClickEvent(String courseId, String termId, String moduleValue) {
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("courseid", courseId);
        customDatas.put("termid", termId);
        customDatas.put("page", "course-list");
        customDatas.put("module", moduleValue);
        customDatas.put("platform", "3");
        Report.reportCustomData("click", true, -1, customDatas, false);
    }

    public static void reportExposure(String courseId, String termId, String taskId, String lessonId, int pushType) {
        // source 14 is reported as a push click
        if (pushType == 14) {
            Map<String, String> customDatas = new HashMap<String, String>();
            customDatas.put("course_id", courseId);
            customDatas.put("term_id", termId);
            customDatas.put("lesson_id", lessonId);
            customDatas.put("task_id", taskId);
            customDatas.put("push_type", "1");
            Report.reportExposed("push_click", customDatas, true);
        }
        reportTaskListDisplay(courseId, termId, pushType);
    }

    /**
     * The module argument is used as the event name of the custom report.
     */
    public static void reportCourseNormal(String module, String courseId, String termId) {
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        Report.reportCustomData(module, true, -1, customDatas, false);
    }

    /**
     * Unlike report(), this sets fields on the info returned by AutoReportMgr itself rather than
     * on one built from it. It replaces that info's custom data with a map holding only courseid,
     * and sends at once without queuing.
     */
    public static void reportQuickTaskExposure(Context context, String courseId, String page) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (null == reportExtraInfo) {
            return;
        }
        reportExtraInfo.setEventCode("pageView");
        reportExtraInfo.setPage(page);

        // custom data.
        Map<String, String> customMap = new HashMap<String, String>();
        customMap.put("courseid", courseId);
        reportExtraInfo.setCustomDatas(customMap);

        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Integer ids are sent as decimal strings, e.g. taskId 42 becomes "42".
     */
    public static void reportTaskClick(String courseId, String termId, int taskId, int taskType) {
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        customDatas.put("task_id", Integer.toString(taskId));
        customDatas.put("task_type", Integer.toString(taskType));
        Report.reportCustomData("tasklist_taskclk", true, -1, customDatas, false);
    }

    public static void reportTaskListDisplay(String courseId, String termId, int source) {
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        customDatas.put("source", String.valueOf(source));
        Report.reportExposed("tasklist_display", customDatas, true);
    }

    public static void reportTermChangeSucc(String courseId, String newTermId, String oldTermId) {
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", newTermId);
        customDatas.put("term_idbefore", oldTermId);
        Report.reportCustomData("tasklist_termchangesuccess", true, -1, customDatas, false);
    }

    /**
     * Exposure from the task list with position "tab"; items with no task type, including null,
     * send nothing.
     */
    public static void reportListTask(Context context, TaskItemInfo info) {
        String task = taskTypeOf(info);
        if (TextUtils.isEmpty(task)) {
            return;
        }
        report(context, "exposure", task, "tab", null, info.impressionId);
    }

    /**
     * Exposure for the cover video with position "video"; the task name is passed through
     * unchecked, so an empty one leaves the module unset.
     */
    public static void reportCoverTask(Context context, String task, String impressionId) {
        report(context, "exposure", task, "video", null, impressionId);
    }

    /**
     * clickType 0 reports position "tab" and 1 reports "video"; any other value, or an item with
     * no task type, sends nothing.
     */
    public static void reportTaskClick(Context context, TaskItemInfo info, int clickType) {
        String task = taskTypeOf(info);
        if (TextUtils.isEmpty(task)) {
            return;
        }
        if (clickType == 0) {
            report(context, "click", task, "tab", null, info.impressionId);
        } else if (clickType == 1) {
            report(context, "click", task, "video", null, info.impressionId);
        }
    }

    /**
     * Sent at once with a fixed last_display value naming the task activity.
     */
    public static void reportDownloadSelectDisplay(String courseId, String termId) {
        Map<String, String> customDatas = new HashMap<String, String>();
        customDatas.put("course_id", courseId);
        customDatas.put("term_id", termId);
        customDatas.put("last_display", "course_task_acitvity");
        Report.reportCustomData("downloadselect_display", true, -1, customDatas, false);
    }
}
