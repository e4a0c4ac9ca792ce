/*
 * Drives face verification through a WeChat mini program and keeps all of its state in static
 * fields shared by every caller. requestUserVerifiedInfo fetches the user's verification record,
 * stores its face id, name and ID number, and launches the mini program.
 * startLoopQueryWxFaceVerifyResult then polls that face id's status once a second. Outcomes go out
 * as ev_wx_face_verify_result events: 0 when the info request fails, 1 when status 1 is seen, and
 * 2 on a query error or when the polling window runs out. cancelTimer ends polling and resets the
 * timer state so polling can start again.
 */
package com.tencent.edu.module.course.common;

import com.tencent.edu.common.callback.ResultCallback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.course.common.data.CourseWxFaceVerifyRequester;
import com.tencent.pbwxfaceverify.PbWXFaceVerify;

import java.util.Timer;
import java.util.TimerTask;

public class CourseWxFaceVerifyPresenter {
    private static final String TAG = "CourseWxFaceVerifyPresenter";
    /**
     * pollTimer and pollTask are non-null only while polling runs. Every result path checks that
     * pollTask is non-null so nothing is posted after a cancel.
     */
    private static Timer pollTimer;
    private static TimerTask pollTask;
    private static int pollCount;

    private static String faceUuid = ""; // 人脸后台唯一标识
    private static String idNumber = ""; // 身份证号
    private static String userName = ""; // 名字
    private static String bizType = "rs_sign_up"; // 业务类型(报名)
    /**
     * Never assigned here, so it keeps the default 0 and is sent as is.
     */
    private static int verifyType;
    private static String extraData = "";
    private static String appType = "app";

    /**
     * Uses uin 0 when the account has none. The callback gets false on a null response, a non-zero
     * code, a null face id or a request error. On success, cancelTimer runs first so older polling
     * cannot post a result, and resultCallback is handed to the mini program launch.
     */
    public static void requestUserVerifiedInfo(final ResultCallback<Boolean> resultCallback) {
        CourseWxFaceVerifyRequester.requestUserVerifiedInfo(EduFramework.getAccountManager().getUin() != null
                        ? Long.parseLong(EduFramework.getAccountManager().getUin()) : 0, bizType, verifyType,
                extraData, new CourseWxFaceVerifyRequester.UserVerifiedInfoRequesterListener() {
                    @Override
                    public void onSuccess(PbWXFaceVerify.GetUserVerifiedInfoRsp rsp) {
                        if (rsp != null) {
                            faceUuid = rsp.face_uuid.get();
                            userName = rsp.name.get();
                            idNumber = rsp.id_number.get();
                            if (rsp.code.get() == 0 && faceUuid != null) {
                                LogUtils.i(TAG, "requestUserVerifiedInfo success");
                                cancelTimer();
                                CourseWxFaceVerifyRequester.launchWxMiniProgramToFaceVerify(faceUuid, bizType, userName, idNumber, appType, resultCallback);
                                return;
                            } else {
                                ToastUtil.showLongToast(rsp.msg.get());
                            }
                        }
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtils.e(TAG, "requestUserVerifiedInfo fail");
                        EventMgr.getInstance().notify("ev_wx_face_verify_result", 0);
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                });
    }

    public static void cancelTimer() {
        LogUtils.i(TAG, "cancelTimer");
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    /**
     * Calling again while polling keeps the same task but resets pollCount to 0, which restarts
     * the one-minute window. A new task is made only after cancelTimer has cleared the old one.
     */
    public static void startLoopQueryWxFaceVerifyResult() {
        LogUtils.i(TAG, "startLoopQueryWxFaceVerifyResult");
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollCount = 0;
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer ticks every second with no initial delay. Polls happen on counts 1
                    // to 59, so at most 59 queries run over about a minute. On count 60 polling
                    // stops and result 2 is posted.
                    pollCount++;
                    if (pollCount < 60) {
                        pollWxFaceVerifyStatus();
                    } else if (pollCount == 60) {
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, because a status reply may have
                                // cancelled polling in the meantime.
                                if (pollTask != null) {
                                    EventMgr.getInstance().notify("ev_wx_face_verify_result", 2);
                                    cancelTimer();
                                }
                            }
                        });
                    }
                }
            };
            pollTimer.schedule(pollTask, 0, 1 * 1000);
        }
    }

    static void pollWxFaceVerifyStatus() {
        queryWxFaceUuidStatus();
    }

    /**
     * Runs the request on the UI thread, since Timer calls this from its own background thread. It
     * reads the static faceUuid set by requestUserVerifiedInfo.
     */
    private static void queryWxFaceUuidStatus() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                CourseWxFaceVerifyRequester.getWxFaceUuidStatusReq(faceUuid, bizType, new CourseWxFaceVerifyRequester.GetWxFaceUuidStatusRequesterListener() {
                    @Override
                    public void onSuccess(PbWXFaceVerify.GetWxFaceUuidStatusRsp rsp) {
                        if (rsp != null) {
                            int code = rsp.errcode.get();
                            int status = rsp.status.get();
                            if (code == 0) {
                                LogUtils.i(TAG, "getWxFaceUuidStatusReq success");
                                // Only status 1 ends polling with a success. Other statuses or a
                                // non-zero code leave polling running until the next tick.
                                if (status == 1 && pollTask != null) {
                                    EventMgr.getInstance().notify("ev_wx_face_verify_result", 1);
                                    cancelTimer();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtils.e(TAG, "getWxFaceUuidStatusReq fail");
                        // A single failed query ends polling with result 2.
                        if (pollTask != null) {
                            EventMgr.getInstance().notify("ev_wx_face_verify_result", 2);
                            cancelTimer();
                        }
                    }
                });
            }
        });
    }
}
