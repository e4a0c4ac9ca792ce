/*
 * Turns protobuf payloads that Flutter sends through a MethodCall into native course objects. It
 * keeps the course's task list in a TaskListDataHandler for later lookups. cacheTaskList decodes
 * the task-list response and attaches course info, taken either from the already parsed CourseInfo
 * and TermInfo or from the call's own arguments. It then pushes the resulting chapters into the
 * handler. The task-id lookups search only that cached data, so they find nothing until
 * cacheTaskList has run. clear empties the cache, and parseCourseInfo decodes a separate
 * course-info payload without touching it.
 */
package com.tencent.edu.module.course.flutter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.RelativeAccountInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;

public class CourseDetailCachePresenter {
    private static final String TAG = "CourseDetailCachePresenter";
    /**
     * One handler per presenter; it holds the cached chapters between calls.
     */
    private TaskListDataHandler taskListDataHandler = new TaskListDataHandler();
    public void cacheTaskList(MethodCall call, CourseInfo mCourseInfo, CourseInfo.TermInfo mTermInfo) {
        byte[] data = call.argument("data");
        // With no payload the method returns early and the cached data is left as it was.
        if (data == null) {
            return;
        }
        Pbcoursetasklist.CourseTaskListRsp taskListRsp = new Pbcoursetasklist.CourseTaskListRsp();
        try {
            // Bytes that do not parse throw here and are caught below, before setTaskCourseInfo
            // runs, so the handler is unchanged.
            taskListRsp.mergeFrom(data);
            TaskCourseInfo taskCourseInfo;
            // If either the course or the term object is missing, every course field is rebuilt
            // from the call's string arguments instead.
            if (mCourseInfo == null || mTermInfo == null) {
                String courseId = StringUtil.parseString(call.argument("courseId"));
                String termId = StringUtil.parseString(call.argument("termId"));
                String courseName = StringUtil.parseString(call.argument("courseName"));
                String coverUrl = StringUtil.parseString(call.argument("coverUrl"));
                String agencyId = StringUtil.parseString(call.argument("agencyId"));
                int payType = StringUtil.parseInt(call.argument("payType"));
                int payStatus = StringUtil.parseInt(call.argument("payStatus"));
                int orderSource = StringUtil.parseInt(call.argument("orderSource"));

                taskCourseInfo = new TaskCourseInfo();
                taskCourseInfo.courseId = courseId;
                taskCourseInfo.termId = termId;
                taskCourseInfo.coursename = courseName;
                taskCourseInfo.coverurl = coverUrl;
                taskCourseInfo.paytype = payType;
                taskCourseInfo.paystatus = payStatus;
                taskCourseInfo.orderSource = orderSource;
                taskCourseInfo.agencyId = agencyId;
            } else {
                taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(mCourseInfo, mTermInfo);
            }
            // The course info is set first so it is already in place while
            // taskListRspToChapterInfos and pushInData run.
            taskListDataHandler.setTaskCourseInfo(taskCourseInfo);
            ArrayList<ChapterInfo> chapterInfos = taskListDataHandler.taskListRspToChapterInfos(taskListRsp);
            taskListDataHandler.pushInData(chapterInfos);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        if (taskListDataHandler != null) {
            taskListDataHandler.clearData();
        }
    }

    /**
     * Logs and returns null when the task id is not in the cache. Otherwise it converts the found
     * item into a playback packet with transVideoInfo.
     */
    public MediaInfoPacket getMediaInfoWithTaskId(String taskId) {
        TaskItemInfo taskItemInfo = taskListDataHandler.findTaskInfoByTaskId(taskId);
        if (taskItemInfo == null) {
            LogUtils.i(TAG, "not found taskItemInfo,taskId:" + taskId);
            return null;
        }
        return TaskListDataHandler.transVideoInfo(taskItemInfo);
    }

    /**
     * Same lookup as above, but returns the raw task item without converting it.
     */
    public TaskItemInfo getTaskItemIfoWithTaskId(String taskId) {
        TaskItemInfo taskItemInfo = taskListDataHandler.findTaskInfoByTaskId(taskId);
        if (taskItemInfo == null) {
            LogUtils.i(TAG, "not found taskItemInfo,taskId:" + taskId);
            return null;
        }
        return taskItemInfo;
    }

    /**
     * Returns null when the payload is absent or fails to parse. The course id comes from the
     * call's arguments, not from the payload.
     */
    public CourseInfo parseCourseInfo(MethodCall call) {
        byte[] data = call.argument("data");
        if (data == null) {
            return null;
        }

        String courseId = StringUtil.parseString(call.argument("courseId"));
        PbCourseInfo.MixSingleCourseInfoRsp mixCourseInfoRsp = new PbCourseInfo.MixSingleCourseInfoRsp();
        try {
            mixCourseInfoRsp.mergeFrom(data);
            CourseInfo mCourseInfo = new CourseInfo();
            mCourseInfo.mIsWtAgency = mixCourseInfoRsp.is_wt_agency.get();
            mCourseInfo.mIsSetPhone = mixCourseInfoRsp.uint32_is_set_phone.get();
            mCourseInfo.mIsOtherAccountPayCourse = mixCourseInfoRsp.uint32_is_pay_course.get();
            // Related-account details are parsed only when the pay-course flag is positive and the
            // field is present.
            if (mCourseInfo.mIsOtherAccountPayCourse > 0 && mixCourseInfoRsp.related_account_info.has()) {
                mCourseInfo.mRelativeAccountInfo = RelativeAccountInfo.parseRelatedAccountInfo
                        (mixCourseInfoRsp.related_account_info.get());
            }
            if (mCourseInfo.mIsSetPhone == 1) { // 是否设置了学生信息，值为1时代表才会返回下面代理商授权字段
                mCourseInfo.mIsAgencyAuthorize = mixCourseInfoRsp.uint32_is_agency_authorize.get();
            }
            mCourseInfo.mIsUseQidian = mixCourseInfoRsp.uint32_use_qidian.get();
            mCourseInfo.mQidianWapUrl = mixCourseInfoRsp.string_qidian_wap_url.get();
            mCourseInfo.mCourseId = courseId;
            // The rest of the course detail is unpacked from the nested msg_course_info into the
            // same object.
            CourseDetailRequester.unpackCourseDetailInfo(mixCourseInfoRsp.msg_course_info, mCourseInfo);
            return mCourseInfo;
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        return null;
    }
}
