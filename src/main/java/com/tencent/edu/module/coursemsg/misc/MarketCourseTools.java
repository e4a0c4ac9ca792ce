/*
 * Fetches marketing-course information for one term, course and lesson, and relays server pushes;
 * both paths report to one listener. pullMarketCourse sends an authenticated CoursePrepareTips
 * request, and its reply is parsed, filtered by term, copied into a MarketCourseInfo and handed to
 * OnPullMarketCourseCallBack. Separately, the constructor registers a RecvPushObserver on the "21"
 * push channel, which decodes each push and calls RecvPush. The listener must be set before either
 * path fires, because both call it without a null check. uninit unregisters the observer.
 */
package com.tencent.edu.module.coursemsg.misc;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepreparedinfo.PbCoursePreparedInfo;

public class MarketCourseTools {
    OnGetMarketCourseListener listener;
    private final static String TAG    = "MarketCourseTools";
    /**
     * Key read from each decoded push payload.
     */
    public final static String  KEY_CMD = "cmd";

    private EventObserverHost         observerHost = new EventObserverHost();
    private CSPush.CSPushObserver     pushObserver;
    private String                    termId;
    private String                    courseId;
    private int                       lessonId;
    private CSMessageImp.IReceivedListener receivedListener = new CSMessageImp.IReceivedListener() {
        @Override
        public void onReceived(int seq, byte[] busibuff) {
            PbCoursePreparedInfo.CoursePrepareTipsRsp rsp = new PbCoursePreparedInfo.CoursePrepareTipsRsp();
            try {
                rsp.mergeFrom(busibuff);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
                return;
            }
            String termid = rsp.market_course_info.string_term_id.get();
            // Replies for any other term are dropped; termId must be non-null, since equals is
            // called on it.
            if (!termId.equals(termid)) {
                return;
            }

            // Only the fields listed below are copied into the result.
            ClassroomUtils.MarketCourseInfo courseInfo = new ClassroomUtils.MarketCourseInfo();
            courseInfo.marketCid = rsp.market_course_info.uint32_market_cid.get();
            courseInfo.courseName = rsp.market_course_info.string_course_name.get();
            courseInfo.courseCoverUrl = rsp.market_course_info.string_course_cover_url.get();
            courseInfo.termId = rsp.market_course_info.string_term_id.get();
            courseInfo.marketDes = rsp.market_course_info.string_market_des.get();
            courseInfo.marketStartTime = rsp.market_course_info.uint64_market_start_time.get();
            listener.OnPullMarketCourseCallBack(courseInfo);
        }

        // Request errors produce no callback, so the listener hears nothing on failure.
        @Override
        public void onError(int seq, String errMsg) {

        }
    };

    public MarketCourseTools(String termId, String courseId, int lessonId) {
        this.termId = termId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Registering here means pushes can arrive as soon as construction ends, possibly before a
        // listener is set.
        pushObserver = new RecvPushObserver(this, observerHost, "21");
        CSPush.register("21", pushObserver);
    }

    public void pullMarketCourse() {
        PbCoursePreparedInfo.CoursePrepareTipsReq req = new PbCoursePreparedInfo.CoursePrepareTipsReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.uint32_lesson_id.set(lessonId);

        PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType,
                                               "CoursePrepareTips", req);
        helper.setOnReceivedListener(receivedListener);
        helper.send();
    }

    public void setOnGetMarketCourseListener(OnGetMarketCourseListener listener) {
        this.listener = listener;
    }

    public void uninit() {
        CSPush.unregister("21", pushObserver);
    }

    public interface OnGetMarketCourseListener {
        void OnPullMarketCourseCallBack(ClassroomUtils.MarketCourseInfo marketCourseInfo);

        void RecvPush();
    }

    /**
     * A non-static inner class, so subclasses need a MarketCourseTools instance to construct it.
     */
    abstract class CoursePushObserver extends CSPush.CSPushObserver {
        private String pushCmd;

        public CoursePushObserver(EventObserverHost owner, String cmd) {
            super(owner);
            pushCmd = cmd;

        }

        @Override
        public void onPushCome(String cmd, CSPush.PushInfo pushInfo) {
            // Pushes with no info or no command are ignored, and nothing is notified.
            if (pushInfo == null || cmd == null) {
                return;
            }

            // The payload is decoded as a UTF-8 UniAttribute before the subclass is told.
            UniAttribute attr = new UniAttribute();
            attr.setEncodeName("UTF-8");
            byte[] bytes = pushInfo.getData();

            attr.decode(bytes);

            String courseId = (String) attr.get(KEY_CMD);

            onCmdPush();

        }

        protected abstract void onCmdPush();
    }

}
