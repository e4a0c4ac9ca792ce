/*
 * Fetches live-lesson replay records page by page over the authenticated StudyRecord command with
 * type 1, mapping each LiveRecord to a LiveCourseLessonInfo. It also deletes single records
 * through DelStudyRecord. Positions start at 0 and move by pageSize, and onRecordDeleted pulls the
 * stored offset back by one after a deletion so the next page does not skip an item.
 */
package com.tencent.edu.module.personalcenter.data;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourserecord.pbcourserecord;
import com.tencent.pbdelcourserecord.pbdelcourserecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课程回放列表查询器
 */
public class LiveCourseRecordListFetcher extends LiveCourseListFetcherBase {
    //---------------------
    // 供外部使用的常量
    //---------------------
    public final static int PAGE_SIZE = 10;

    //---------------------
    // 删除回放录像的接口
    //---------------------
    public interface OnDeleteRecordCallback {
        void onSuccess();
        void onError(int resultCode, String msg);
    }

    public LiveCourseRecordListFetcher(OnLiveCourseListFetchCallback callback) {
        super(callback);
    }

    @Override
    protected void requestPage(final int offset) {
        // Once the server has reported the end, requests are dropped silently until
        // fetchLiveCourseFromBegin resets the flag.
        if (null == callback || endReached) {
            return;
        }

        pbcourserecord.StudyRecordReq req = new pbcourserecord.StudyRecordReq();
        // This fetcher sends type 1 and reads rpt_msg_live_record, while TapedCourseListFetcher
        // sends 2 to the same command and reads the video records.
        req.uint32_type.set(1);
        req.uint32_pos.set(offset);
        // pageSize defaults to 30 from the base class, and PAGE_SIZE (10) takes effect only if it
        // is passed to setDefaultFetchCountPerPage.
        req.uint32_len.set(pageSize);

        PBMsgHelper proxy = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "StudyRecord", req);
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

                pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
                try {
                    // Parsing comes first, so a nonzero errCode can carry the server's message
                    // from the response head.
                    rsp.mergeFrom(data);
                    if (errCode != 0) {
                        callback.onFetchError(errCode, rsp.head.string_err_msg.get());
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // An unparsable body is logged and reported as a fetch error.
                    e.printStackTrace();
                    callback.onFetchError(errCode, null);
                    return;
                }

                endReached = (rsp.uint32_is_end.get() == 1);
                int listSize = rsp.rpt_msg_live_record.size();

                // An empty page reaches onFetchSuccess as null.
                List<LiveCourseLessonInfo> lessons = null;
                if (listSize != 0) {
                    lessons = new ArrayList<LiveCourseLessonInfo>(listSize);
                    for (pbcourserecord.StudyRecordRsp.LiveRecord record : rsp.rpt_msg_live_record.get()) {
                        LiveCourseLessonInfo lessonInfo = new LiveCourseLessonInfo();
                        lessonInfo.courseId   = record.string_course_id.get();
                        lessonInfo.courseName = record.string_course_name.get();
                        lessonInfo.termId     = record.string_term_id.get();
                        lessonInfo.lessonName = record.string_lesson_name.get();
                        lessonInfo.lessonsCount = record.uint32_lessons_count.get();
                        lessonInfo.lessonIndex  = record.uint32_lesson_index.get();
                        // startTime takes the record time rather than a lesson start, and both
                        // times are multiplied by 1000.
                        lessonInfo.startTime    = record.uint64_record_time.get() * 1000L;
                        lessonInfo.endTime      = record.uint64_lesson_end.get()  * 1000L;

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
        // Moves by the page size, so with the default of 30 the positions requested are 0, 30, 60.
        this.offset += this.pageSize;
    }

    @Override
    protected int getFirstPosition() {
        return 0;
    }

    /**
     * A record deleted on the server moves the later ones up by one, so the next page starts one
     * item earlier.
     */
    public void onRecordDeleted() {
        // After one next-page call the offset is 30. A deletion makes it 29, so the following
        // next-page call requests from 59 instead of 60.
        this.offset--;
    }

    /**
     * Deletes one replay, identified by course, term and lesson index. It leaves the stored offset
     * alone; adjusting it is the job of onRecordDeleted.
     */
    public void deleteCourseRecord(String courseId, String termId, int index, final OnDeleteRecordCallback callback) {

        pbdelcourserecord.DelStudyRecordReq req = new pbdelcourserecord.DelStudyRecordReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.uint32_lesson_index.set(index);

        PBMsgHelper proxy = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "DelStudyRecord", req);
        proxy.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, byte[] data) {
                // Only a transport success with a body is parsed; any other case reports errCode
                // with a null message.
                if (errCode == 0 && data != null) {
                    int retCode  = 0;
                    String errMsg = null;

                    try {
                        pbdelcourserecord.DelStudyRecordRsp rsp = new pbdelcourserecord.DelStudyRecordRsp();

                        rsp.mergeFrom(data);
                        // Success is decided by the result code in the response head, not the
                        // transport code. A nonzero value is what onError receives, together with
                        // the server message.
                        retCode = rsp.head.uint32_result.get();
                        errMsg  = rsp.head.string_err_msg.get();
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        callback.onError(errCode, null);
                        return;
                    }

                    if (retCode != 0) {
                        callback.onError(retCode, errMsg);
                    } else {
                        callback.onSuccess();
                    }
                } else {
                    callback.onError(errCode, null);
                }
            }
        });
        proxy.send();
    }
}
