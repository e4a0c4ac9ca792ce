/*
 * Runs an RTMP live classroom screen on top of ClassroomActivity. It supplies the video layout,
 * builds and starts an EduRtmpSession, and reacts to three live events from the session: room
 * created, room creation error and first frame. Most overrides only send analytics, and each picks
 * a fullscreen or a vertical event key from the inherited fullScreen flag. A global
 * "ev_live_pause" observer is registered in onCreate and removed in onDestroy, and it pauses the
 * stream. onStart resumes the stream only after the screen has been resumed once, and onPause
 * reports the seconds spent since initData.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edulivesdk.event.IEduLiveEvent;

import java.util.HashMap;
import java.util.Map;

public class EduRtmpActivity extends ClassroomActivity implements IEduLiveEvent {
    private static final String TAG = "EduRtmpActivity";
    /**
     * Wall-clock milliseconds set by reportEnterRoom and never reset, so each onPause measures
     * from entry, not from the last resume.
     */
    private long enterTime = 0;
    private EduRtmpLayoutView layoutView;
    private EduRtmpSession session;

    /**
     * Starts the screen with a bare intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EduRtmpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the RoomCreated event. It hides the loading page and only then starts the inherited
     * classroom interaction.
     */
    private void onRoomCreated() {
        setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);
        initClassroomInteraction();
    }

    /**
     * A failed room creation closes the whole screen through closeInternal.
     */
    private void onRoomCreateError() {
        closeInternal();
    }

    /**
     * The first frame is only logged, at error level, and no report is sent.
     */
    private void reportFirstFrame() {
        LogUtils.e(TAG, "REC FIRST FRAME");
    }

    /**
     * Sends the enter-classroom custom data only if a session already exists. The vertical display
     * exposure needs only requestInfo.
     */
    private void reportEnterRoom() {
        enterTime = System.currentTimeMillis();
        if (session != null) {
            EduAVActionReport.reportCustomData(requestInfo, "rtmp_enter_classroom");
        }
        if (requestInfo != null) {
            EduAVActionReport.exposedReport("rtmp_courseplay_vertical_display", requestInfo);
        }
    }

    @Override
    protected void onSwitchScreenOrientation(boolean isFullScreen) {
        if (session != null) {
            session.setFullScreenMode(isFullScreen);
        }
    }

    /**
     * A fullscreen back press is sent as a click report. The vertical back press instead sends a
     * custom report whose "backpage" entry holds the current user action path.
     */
    @Override
    protected void onLandscapeBackClick() {
        if (fullScreen) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_return", requestInfo);
        } else {
            Map<String, String> data = new HashMap<>();
            data.put("backpage", UserActionPathReport.getCurrentPathAndAction());
            Report.reportCustomData("rtmp_courseplay_vertical_return", true, -1L, data, false);
        }
    }

    /**
     * Closes the session and then reports leaving; with no session, neither happens.
     */
    @Override
    protected void releaseMediaSession() {
        if (session != null) {
            session.closeSession(true);
            EduAVActionReport.reportCustomData(requestInfo, "rtmp_leave_classroom");
        }
    }

    /**
     * This handler and the share, teacher-only, video-tap and send-message handlers below differ
     * only in the key, chosen by fullScreen.
     */
    @Override
    protected void onFlowerSent() {
        if (fullScreen) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreenl_flower", requestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_flower", requestInfo);
        }
    }

    @Override
    protected void onShareBtnClicked() {
        if (fullScreen) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_share", requestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_share", requestInfo);
        }
    }

    @Override
    protected void reportSeeTeacherOnlyEvent(boolean allowSee) {
        if (fullScreen) {
            EduAVActionReport.reportTeacherOnly(requestInfo, "rtmp_courseplay_fullscreen_teacheronly", allowSee);
        } else {
            EduAVActionReport.reportTeacherOnly(requestInfo, "rtmp_courseplay_vertical_teacheronly", allowSee);
        }
    }

    @Override
    protected void onVideoTapped() {
        if (fullScreen) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_videoarea", requestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_videoarea", requestInfo);
        }
    }

    @Override
    protected void onScreenshotTaken() {
        EduAVActionReport.reportScreenshot(requestInfo);
    }

    @Override
    protected void reportSendMessageEvent() {
        // The send-message report is always sent; only the click report that follows depends on
        // orientation.
        EduAVActionReport.reportSendMsg(requestInfo, "rtmp_user_send_message");
        if (fullScreen) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_sendmsgsuccess", requestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_sendmsgsuccess", requestInfo);
        }
    }

    @Override
    protected void onCourseApplied() {
        // The class time is reported through the session, so nothing is sent when no session was
        // created.
        if (session != null) {
            session.reportClassTime("no", "pay");
        }
    }

    @Override
    protected View createVideoView() {
        // Kept in a field so that createBaseSession can attach the session to this same view.
        layoutView = new EduRtmpLayoutView(this);
        return layoutView;
    }

    @Override
    protected void requestOrientationSwitch(boolean isFullScreen) {
        // The base class switches first. Entering full screen reports the vertical-to-fullscreen
        // click plus the fullscreen display exposure, and leaving reports the reverse pair.
        super.requestOrientationSwitch(isFullScreen);
        if (isFullScreen) {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_fullscreen", requestInfo);
            EduAVActionReport.exposedReport("rtmp_courseplay_fullscreen_display", requestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_vertical", requestInfo);
            EduAVActionReport.exposedReport("rtmp_courseplay_vertical_display", requestInfo);
        }
    }

    /***
     * 创建业务层的 Session
     *
     * @return Session 实例
     */
    @Override
    protected EduBaseSession createBaseSession() {
        // Without requestInfo, no session is built. Every handler here that is guarded by session
        // != null then does nothing.
        if (requestInfo == null) {
            return null;
        }
        // layoutView is assigned only in createVideoView, so that must have run before this method
        // or attachView receives null.
        session = new EduRtmpSession(this, requestInfo);
        // This activity is wired as the event listener and live view before startSession, so
        // events raised while starting reach notifyEvent.
        session.setEduLiveEvent(this);
        session.setLiveBaseView(this);
        session.attachView(layoutView, this);
        session.startSession();
        return session;
    }

    @Override
    protected void initData() {
        // The base data setup runs before the enter report, which then reads requestInfo and
        // session as they stand.
        super.initData();
        reportEnterRoom();
    }

    /***
     * 监听直播事件
     */
    @Override
    public void notifyEvent(EvtType evtType, Object data) {
        // Event types other than these three are ignored.
        switch (evtType) {
            case RoomCreated:
                onRoomCreated();
                break;
            case RoomCreatedError:
                onRoomCreateError();
                break;
            case FirstFrame:
                reportFirstFrame();
                break;
        }
    }

    /**
     * Pauses the stream whenever the "ev_live_pause" event is posted through EventMgr, if a
     * session exists.
     */
    private EventObserver pauseObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            if (session != null) {
                session.pauseRtmpLive();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventMgr.getInstance().addEventObserver("ev_live_pause", pauseObserver);
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the session is destroyed and the observer is removed, so
        // EventMgr no longer holds this activity.
        super.onDestroy();
        if (session != null) {
            session.onDestroy();
        }
        EventMgr.getInstance().delEventObserver("ev_live_pause", pauseObserver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is reported only in full screen. The key is always passed to super, so
        // normal back handling still runs.
        if (fullScreen) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_return", requestInfo);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (requestInfo != null) {
            // Integer division truncates. For example, entering at 10,000 ms and pausing at 75,500
            // ms gives 65,500 / 1000 = 65 seconds, which is sent as an int with the course, term
            // and task ids.
            long duration = (System.currentTimeMillis() - enterTime) / 1000;
            // 时长上报
            if (requestInfo != null) {
                RealTimeReport.SDReport(null, "rtmp_live", requestInfo.courseId, requestInfo.termId, requestInfo.taskId,
                        (int) duration);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once set, this stays true for the life of the activity and arms the resume in onStart.
        resumed = true;
        UserActionPathReport.pushPath("rtmp_live");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start, onResume has not run yet, so the stream is resumed only when the
        // screen comes back after being shown.
        if (resumed) {
            if (session != null) {
                session.resumeRtmpLive();
            }
        }
    }

    private boolean resumed;
}
