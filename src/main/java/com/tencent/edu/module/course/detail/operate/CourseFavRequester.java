/*
 * Follows or unfollows a course or an institution, and deletes several favourite courses at once,
 * through the authenticated SetCourseFav and BatchDelMyFavCourseList commands. The four public
 * entry points pick a type constant and forward to sendFav or sendUnFav. sendFav uses the
 * PBMsgHelper channel and parses the reply bytes itself. sendUnFav uses a typed WnsRequest through
 * ProtocolManager, with callbacks on the UI handler. Every successful reply posts
 * ev_refresh_personal_center before the listener is told, and server errors go through the same
 * onError path as transport errors.
 */
package com.tencent.edu.module.course.detail.operate;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursefav.PbCourseFav;

import java.util.List;

public class CourseFavRequester {
    /**
     * Sent as uint32_type to tell the server whether the id names an institution or a course.
     */
    private static final int AGENCY_TYPE = 1; // 机构关注
    private static final int COURSE_TYPE = 0; // 课程关注

    /**
     * Values of uint32_is_fav; note that "off" is 2, not 0.
     */
    private static final int FAV_ON = 1; // 关注
    private static final int FAV_OFF = 2; // 取消关注

    public interface OnFavCourseListener {
        void onFavResult(int error, String errMsg, boolean result);

        void onUnFavResult(int error, String errMsg, boolean result);
    }


    /**
     * Sets is_fav to FAV_ON and reports only through onFavResult, whether the call succeeds or
     * fails.
     */
    private static void sendFav(String courseId, final OnFavCourseListener listener, int type) {
        PbCourseFav.SetCourseFavReq request = new PbCourseFav.SetCourseFavReq();
        request.uint32_is_fav.set(FAV_ON);
        request.string_course_id.set(courseId);
        request.uint32_type.set(type);

        PBMsgHelper help = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "SetCourseFav", request);
        help.setOnReceivedListener(new CSMessageImp.IReceivedListener() {

            @Override
            public void onError(int result, String msg) {
                listener.onFavResult(result, msg, false);
            }

            @Override
            public void onReceived(int result, byte[] data) {
                PbCourseFav.SetCourseFavRsp rsp = new PbCourseFav.SetCourseFavRsp();
                // A reply that fails to parse is only logged; its head is then absent, which
                // leaves serverResult at 0 and so counts as success.
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                int serverResult = 0;
                String serverMsg = "";

                // When the reply has no head, the result stays 0 and the message stays empty,
                // which is treated as success.
                if (rsp.head.has()) {
                    serverResult = rsp.head.uint32_result.get();
                }
                if (rsp.head.has()) {
                    serverMsg = rsp.head.string_err_msg.get();
                }

                if (serverResult == 0) {
                    // 通知个人中心刷新
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    listener.onFavResult(serverResult, serverMsg, true);
                } else {
                    // Calls this anonymous listener's own onError, so a server failure reaches the
                    // caller as onFavResult(code, msg, false), the same shape as a transport
                    // failure.
                    onError(serverResult, serverMsg);
                }
            }
        });
        help.send();
    }

    /**
     * Uses the typed WnsRequest path, so the reply arrives already parsed as SetCourseFavRsp and
     * callbacks run on the UI handler.
     */
    private static void sendUnFav(String courseId, final OnFavCourseListener listener, int type) {
        PbCourseFav.SetCourseFavReq request = new PbCourseFav.SetCourseFavReq();
        request.uint32_is_fav.set(FAV_OFF);
        request.string_course_id.set(courseId);
        request.uint32_type.set(type);

        WnsRequest req = new WnsRequest(AuthType.WithAuth, "SetCourseFav", request, PbCourseFav.SetCourseFavRsp.class);
        ProtocolManager.getInstance().execute(req, new ICSRequestListener<PbCourseFav.SetCourseFavRsp>() {
            @Override
            public void onError(int errCode, String msg) {
                listener.onUnFavResult(errCode, msg, false);
            }

            @Override
            public void onReceived(int cmd, String seqNo, PbCourseFav.SetCourseFavRsp setUserFavRsp) {
                int serverResult = 0;
                String serverMsg = "";

                if (setUserFavRsp.head.has()) {
                    serverResult = setUserFavRsp.head.uint32_result.get();
                }
                if (setUserFavRsp.head.has()) {
                    serverMsg = setUserFavRsp.head.string_err_msg.get();
                }

                if (serverResult == 0) {
                    // 通知个人中心刷新
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    // The success call passes false as the result flag, the same flag as the
                    // failure path, so callers of onUnFavResult can tell success only from an
                    // error of 0.
                    listener.onUnFavResult(serverResult, serverMsg, false);
                } else {
                    onError(serverResult, serverMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * courseIds go into cid_list as given. The listener gets onComplete(0, null) on success, or
     * onError with a code and message otherwise.
     */
    public static void delMyFavCourseList(List<String> courseIds, IEduListener listener) {
        PbCourseFav.BatchDelMyFavCourseListReq req = new PbCourseFav.BatchDelMyFavCourseListReq();
        req.cid_list.set(courseIds);
        WnsRequest wnsReq = new WnsRequest(AuthType.WithAuth, "BatchDelMyFavCourseList", req, PbCourseFav.BatchDelMyFavCourseListRsp.class);
        ProtocolManager.getInstance().execute(wnsReq, new ICSRequestListener<PbCourseFav.BatchDelMyFavCourseListRsp>() {
            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode,msg);
            }

            @Override
            public void onReceived(int cmd, String seqNo, PbCourseFav.BatchDelMyFavCourseListRsp rsp) {
                // A non-zero cmd skips the head entirely and is reported as the error code, with
                // seqNo passed in the message slot.
                if (cmd == 0) {
                    int result = 0;
                    String errMsg = "";

                    if (rsp.head.has()) {
                        result = rsp.head.uint32_result.get();
                    }
                    if (rsp.head.has()) {
                        errMsg = rsp.head.string_err_msg.get();
                    }

                    if (result == 0) {
                        // 通知个人中心刷新
                        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                        listener.onComplete(0, null);
                    } else {
                        onError(result, errMsg);
                    }
                } else {
                    onError(cmd, seqNo);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * The id is sent in string_course_id even when following an institution; only the type value
     * differs from favCourse.
     */
    public static void favAgency(String courseId, OnFavCourseListener listener) {
        sendFav(courseId, listener, AGENCY_TYPE);
    }

    public static void favCourse(String courseId, OnFavCourseListener listener) {
        sendFav(courseId, listener, COURSE_TYPE);
    }

    public static void unFavAgency(String courseId, OnFavCourseListener listener) {
        sendUnFav(courseId, listener, AGENCY_TYPE);
    }

    public static void unFavCourse(String courseId, OnFavCourseListener listener) {
        sendUnFav(courseId, listener, COURSE_TYPE);
    }

}
