/*
 * Works out which phase a live course is in by sending a GetTermStreamState request and turning
 * the reply into a LivingStatus. setCourseInfo stores the ids and start time that updateStatus
 * puts into the request. The reply reaches StreamStateReceiver, which parses the bytes and hands
 * them to handleStreamStateRsp; a send error or a parse failure hands over null instead.
 * handleStreamStateRsp stores the computed status in livingStatus first and then notifies the
 * listener, which reads it back through getLivingStatus.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursestreaminfo.PbCourseStreamInfo;

public class LiveCourseStatus {
    private final static String TAG = "LiveCourseStatus";
    private String courseId;
    private String termId;
    /**
     * Compared against KernelUtil.currentTimeMillis() / 1000, so this is expected in seconds, like
     * the attend and leave times in the reply.
     */
    private long courseStartTime;
    private OnLivingStatusListener livingStatusListener;
    /**
     * Holds before_Lesson until the first reply arrives; after that, every reply or failure
     * overwrites it.
     */
    private LivingStatus livingStatus = LivingStatus.before_Lesson;

    private StreamStateReceiver streamStateReceiver = new StreamStateReceiver(this);

    private class StreamStateReceiver implements CSMessageImp.IReceivedListener {

        WeakReference<LiveCourseStatus> owner; // 弱引用类

        public StreamStateReceiver(LiveCourseStatus owner) {
            //把owner当做参数传过来
            this.owner = new WeakReference<>(owner);
        }

        /**
         * A failed request is not retried here; it is handled like a parse failure, so the status
         * becomes resting_lesson.
         */
        public void onError(int error, String msg) {
            if (owner.get() != null) {
                LogUtils.i(TAG, " update stream status fail error = " + error);
                handleStreamStateRsp(null);
            }
        }

        /**
         * The error code is not checked on this path; any bytes that parse are used as they are.
         */
        public void onReceived(int error, byte[] response) {
            if (owner.get() != null) {
                PbCourseStreamInfo.GetTermStreamStateRsp streamStateRsp = new PbCourseStreamInfo.GetTermStreamStateRsp();
                try {
                    LogUtils.i(TAG, " update stream status suc");
                    streamStateRsp.mergeFrom(response);
                    handleStreamStateRsp(streamStateRsp);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    LogUtils.i(TAG, "sth wrong with parse stream status pb");
                    handleStreamStateRsp(null);
                }
            }
        }
    }


    /**
     * Returns talking_lesson whenever a stream exists, whatever the times say. Otherwise it builds
     * the answer from a window that opens 2 hours before courseStartTime. Example: start 10000, so
     * the window opens at 2800; attend 3000, leave 3500, now 4000 gives attend_lesson, then
     * finish_lesson. With attend 2000 the result stays before_Lesson, whatever the leave time is.
     */
    private LivingStatus computeLivingStatus(boolean hasStream, int lastAttendTime, int lastLeaveTime) {
        if (hasStream) {
            return LivingStatus.talking_lesson;
        }
        LivingStatus livingStatus = LivingStatus.before_Lesson;
        long currenttime = KernelUtil.currentTimeMillis() / 1000; // second
        int N_second = 2 * 60 * 60;// 2 hour

        int result = ((Long)currenttime).compareTo(courseStartTime - N_second);
        if (lastAttendTime > (courseStartTime - N_second)) {
            livingStatus = LivingStatus.attend_lesson;
        } else {
            livingStatus = LivingStatus.before_Lesson;
        }

        // Finished only when the last leave came after the last attend and that leave time is
        // already in the past; an attend after the leave keeps attend_lesson.
        if (livingStatus != LivingStatus.before_Lesson && (lastLeaveTime > lastAttendTime) && (currenttime > lastLeaveTime)) {
            livingStatus = LivingStatus.finish_lesson;
        }

        return livingStatus;
    }


    /**
     * A null reply sets resting_lesson without looking at any times. Both paths assign
     * livingStatus before notifying, so the listener always reads the new value.
     */
    private void handleStreamStateRsp(PbCourseStreamInfo.GetTermStreamStateRsp streamState) {
        boolean hasStream;
        if (streamState == null) {
            livingStatus = LivingStatus.resting_lesson;
            hasStream = false;
            onLivingStatusChanged(hasStream);

            return;
        }

        // Only a state value of exactly 1 counts as a live stream; every other value counts as no
        // stream.
        hasStream = streamState.uint32_stream_state.get() == 1;
        int lastAttendTime = streamState.uint32_classroom_last_attend.get();
        int lastLeaveTime = streamState.uint32_classroom_last_leave.get();

        LogUtils.i(TAG, "attendTime:" + lastAttendTime + " leaveTime:" + lastLeaveTime);
        livingStatus =  computeLivingStatus(hasStream, lastAttendTime, lastLeaveTime);

        LogUtils.i(TAG, "mLivingStatus: " + livingStatus);
        onLivingStatusChanged(hasStream);
        LogUtils.i(TAG, "checkLessonStatus:" + livingStatus);
    }

    public LivingStatus getLivingStatus() {
        return livingStatus;
    }

    public enum LivingStatus {
        before_Lesson,  // 上课前
        attend_lesson,  // 课程开始，有xx中断了而已
        talking_lesson, // 连续有xx在进行
        resting_lesson, // 课程开始，课休
        finish_lesson,
    }

    /**
     * The flag is only logged; the listener takes no arguments and must call getLivingStatus to
     * learn the result.
     */
    public void onLivingStatusChanged(boolean isHasStream) {
        LogUtils.i(TAG, "isHasStream is" + isHasStream);
        if (livingStatusListener == null) {
            return;
        }
        livingStatusListener.onLivingStatusChange();
    }

    public void setCourseInfo(String courseId, String termId, long courseStartTime) {
        this.courseId = courseId;
        this.termId = termId;
        this.courseStartTime = courseStartTime;
    }


    public void setOnLivingStatusListener(OnLivingStatusListener livingStatusListener) {
        this.livingStatusListener = livingStatusListener;
    }

    /**
     * The request is asynchronous; the result arrives later through streamStateReceiver. Every
     * call sends a new request built from the ids last passed to setCourseInfo, and every call
     * uses the same receiver instance.
     */
    public void updateStatus() {
        PbCourseStreamInfo.GetTermStreamStateReq req = new PbCourseStreamInfo.GetTermStreamStateReq();
        req.string_term_id.set(termId);
        req.string_course_id.set(courseId);

        PBMsgHelper<PbCourseStreamInfo.GetTermStreamStateReq> pbMsgHelper;
        pbMsgHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.withoutAuthType, "GetTermStreamState", req);
        pbMsgHelper.setOnReceivedListener(streamStateReceiver);
        pbMsgHelper.send();
    }

    public interface OnLivingStatusListener {
        public void onLivingStatusChange();
    }
}
