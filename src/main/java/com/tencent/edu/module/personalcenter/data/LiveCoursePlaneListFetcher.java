/*
 * Fetches the user's planned live lessons page by page over the authenticated MyCoursePlan command
 * and turns each returned lesson into a LiveCourseLessonInfo for the callback. Positions start at
 * 1 and move by one per page, while each request asks for pageSize items.
 */
package com.tencent.edu.module.personalcenter.data;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pblivecourseplan.pblivecourseplan;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课程列表请求器. 从服务器获得给定用户的所有的直播课程详情列表
 */
public class LiveCoursePlaneListFetcher extends LiveCourseListFetcherBase {
    public LiveCoursePlaneListFetcher(OnLiveCourseListFetchCallback callback) {
        super(callback);
    }

    @Override
    protected void requestPage(final int offset) {
        // A null callback, or a list already at its end, sends nothing, and the caller then
        // receives no callback at all.
        if (null == callback || endReached) {
            return;
        }

        pblivecourseplan.MyCoursePlanReq req = new pblivecourseplan.MyCoursePlanReq();
        // The offset argument is sent as given. For example, fetchLiveCourseFromBegin sends start
        // 1, and two next-page calls then send 2 and 3, each with count pageSize (30 by default).
        req.uint32_start.set(offset);
        req.uint32_count.set(pageSize);

        PBMsgHelper proxy = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "MyCoursePlan", req);
        proxy.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onFetchError(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, byte[] data) {
                if (data == null) {
                    callback.onFetchError(errCode, null);
                    return;
                }

                // The body is parsed before errCode is checked, so a server failure can be
                // reported with the message from the response head.
                pblivecourseplan.MyCoursePlanRsp rsp = new pblivecourseplan.MyCoursePlanRsp();
                try {
                    rsp.mergeFrom(data);
                    if (errCode != 0) {
                        callback.onFetchError(errCode, rsp.head.string_err_msg.get());
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // An unparsable body is logged and reported to the callback as an error.
                    e.printStackTrace();
                    callback.onFetchError(errCode, null);
                    return;
                }

                // The end flag changes only after a successful parse; error responses leave it as
                // it was.
                endReached = (rsp.uint32_is_end.get() == 1);
                int listSize = rsp.rpt_msg_lessons.size();

                List<LiveCourseLessonInfo> lessons = null;
                // An empty page reaches onFetchSuccess as null, not as an empty list.
                if (listSize != 0) {
                    lessons = new ArrayList<LiveCourseLessonInfo>(listSize);
                    for (pblivecourseplan.MyCoursePlanLesson lesson : rsp.rpt_msg_lessons.get()) {
                        LiveCourseLessonInfo lessonInfo = new LiveCourseLessonInfo();
                        lessonInfo.courseId = lesson.string_course_id.get();
                        lessonInfo.courseName = lesson.string_course_name.get();
                        lessonInfo.lessonsCount = lesson.uint32_lessons_count.get();

                        PbCourseGeneral.CourseLessonItem msgLesson = lesson.msg_lesson;
                        // Both bounds are multiplied by 1000, so a wire value of 1600000000 is
                        // stored as 1600000000000.
                        lessonInfo.startTime = msgLesson.msg_timeplan.uint64_time_begin.get() * 1000L;
                        lessonInfo.endTime   = msgLesson.msg_timeplan.uint64_time_end.get() * 1000L;
                        lessonInfo.lessonName   = msgLesson.string_name.get();
                        lessonInfo.lessonIndex  = msgLesson.uint32_lesson_index.get();
                        lessons.add(lessonInfo);
                    }
                }
                callback.onFetchSuccess(lessons);
            }
        });
        proxy.send();
    }

    @Override
    protected void advancePage() {
        // Moves one position per page, whereas the record fetcher moves by pageSize.
        this.offset++;
    }

    @Override
    protected int getFirstPosition() {
        return 1;
    }
}
