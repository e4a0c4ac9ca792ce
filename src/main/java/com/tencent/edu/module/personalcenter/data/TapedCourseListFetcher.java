/*
 * Fetches the user's recorded video courses over the authenticated StudyRecord command with type
 * 2, asking for up to 30 items per request, and deletes single video records through
 * DelStudyRecord. Unlike the live-list fetchers, it keeps no stored position: callers start at 0
 * with fetchTapedCourseFromBegin and pass later offsets to fetchTapedCourseFromPosition
 * themselves. The end flag from each page blocks further requests until the list is fetched from
 * the beginning again.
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
 * 已录制课程列表提取者. 从服务器获得给定用户所有的已关联的点播课程
 */
public class TapedCourseListFetcher {
    /**
     * This fixed count is sent with every page request, and no setter changes it.
     */
    private static final int DEFAULT_PAGE_SIZE = 30;
    public static final int LIST_PAGE_SIZE = 10;

    private static final int TYPE_VIDEO = 2;

    /**
     * Set from each successfully parsed response. Once it is true, requestPage returns without
     * sending and without calling back.
     */
    private boolean endReached = false;
    private OnTapedCourseListFetchCallback callback;

    /**
     * Non-static inner class, so each instance belongs to a fetcher; instances are created inside
     * the response listener. recordTime is kept as received, unlike the live-list times, which are
     * multiplied by 1000.
     */
    public class TapedCourseInfo {
        public String courseId;
        public String courseName;
        public String coverUrl;
        public int lessonsCount;
        public int lessonIndex;

        public long recordTime;
        public String agencyName;
        public String videoId;
    }

    public interface OnTapedCourseListFetchCallback {
        void onFetchSuccess(List<TapedCourseInfo> courseInfoList);
        void onFetchError(int resultCode, String msg);
    }

    public interface OnDeleteRecordCallback {
        void onSuccess();
        void onError(int resultCode, String msg);
    }

    public TapedCourseListFetcher(OnTapedCourseListFetchCallback callback) {
        this.callback = callback;
    }

    private void requestPage(int offset) {
        if (null == callback || endReached) {
            return;
        }

        pbcourserecord.StudyRecordReq req = new pbcourserecord.StudyRecordReq();
        req.uint32_pos.set(offset);
        req.uint32_len.set(DEFAULT_PAGE_SIZE);
        req.uint32_type.set(TYPE_VIDEO);

        PBMsgHelper proxy = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "StudyRecord", req);
        proxy.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onFetchError(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, byte[] data) {
                // A nonzero errCode is reported with a null message before the body is parsed.
                // Unlike in the live-list fetchers, the server's error text is not passed on.
                if (errCode != 0) {
                    callback.onFetchError(errCode, null);
                    return;
                }

                pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    callback.onFetchError(errCode, null);
                    return;
                }

                // Set before the list is built, so isToTapedCourseListEnd already reflects this
                // page when onFetchSuccess runs.
                endReached = (rsp.uint32_is_end.get() == 1);
                int listSize = rsp.rpt_msg_video_record.size();

                // An empty page is delivered as an empty, non-null list, whereas the live-list
                // fetchers pass null.
                List<TapedCourseInfo> tapedCourses = new ArrayList<TapedCourseInfo>(listSize);
                if (0 == listSize) {
                    callback.onFetchSuccess(tapedCourses);
                    return;
                }

                for (pbcourserecord.StudyRecordRsp.VideoRecord record : rsp.rpt_msg_video_record.get()) {
                    TapedCourseInfo courseInfo = new TapedCourseInfo();
                    courseInfo.courseId  = record.string_course_id.get();
                    courseInfo.courseName = record.string_course_name.get();
                    courseInfo.coverUrl = record.string_course_cover_url.get();
                    courseInfo.lessonsCount = record.uint32_lessons_count.get();
                    courseInfo.lessonIndex  = record.uint32_lesson_index.get();

                    courseInfo.recordTime   = record.uint64_record_time.get();
                    courseInfo.agencyName   = record.string_agency_name.get();
                    courseInfo.videoId      = record.string_video_id.get();

                    tapedCourses.add(courseInfo);
                }
                callback.onFetchSuccess(tapedCourses);
            }
        });
        proxy.send();
    }

    /**
     * Deletes one video record by course and video id. A nonzero header result goes to onError
     * with the server message; otherwise onSuccess is called. A transport failure or a missing or
     * unparsable body reports errCode with a null message.
     */
    public void deleteCourseRecord(String courseId, String videoId, final OnDeleteRecordCallback callback) {

        pbdelcourserecord.DelStudyRecordReq req = new pbdelcourserecord.DelStudyRecordReq();
        // The record is identified by course and video id only; no term or lesson index is set,
        // unlike the live-record deletion.
        req.string_course_id.set(courseId);
        req.string_video_id.set(videoId);

        PBMsgHelper proxy = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "DelStudyRecord", req);
        proxy.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, byte[] data) {
                if (errCode == 0 && data != null) {
                    // retCode starts at 0 but is overwritten by a successful parse, and a parse
                    // failure returns before retCode is read.
                    int retCode  = 0;
                    String errMsg = null;

                    try {
                        pbdelcourserecord.DelStudyRecordRsp rsp = new pbdelcourserecord.DelStudyRecordRsp();

                        rsp.mergeFrom(data);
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

    /**
     * Clearing endReached first matters, because requestPage refuses to send while it is set.
     */
    public void fetchTapedCourseFromBegin() {
        endReached = false;
        requestPage(0);
    }

    /**
     * Offsets are item positions chosen by the caller. For example, a caller wanting the page
     * after the first 30 items passes 30.
     */
    public void fetchTapedCourseFromPosition(int offset) {
        requestPage(offset);
    }

    public boolean isToTapedCourseListEnd() {
        return endReached;
    }

}
