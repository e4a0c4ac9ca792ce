package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;

import java.util.HashMap;
import java.util.Map;

public class EduAVActivity extends ClassroomActivity implements LiveCourseContract.ILiveView {
    private static final String TAG8 = "EduAVActivity";

    /**
     * Registered in onCreate and removed in onDestroy. Any "ev_live_pause" event tears down the
     * live stream through the presenter. The null check covers events that arrive after the
     * presenter has been released.
     */
    private EventObserver pauseObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if (livePresenter2 != null)
                livePresenter2.destroyLive();
        }
    };
    private LiveCourseContract.Presenter livePresenter2;
    private EduVideoLayoutView videoLayoutView;
    /**
     * Holds the shared prompt flag as it was before this screen opened. onCreate clears the flag
     * and onDestroy puts this value back.
     */
    private boolean hadShowTips;
    /**
     * Account id taken in onCreate. onLogin compares it with the id of the new login to decide
     * whether the session must be rebuilt.
     */
    private String createRoomUin;


    /**
     * True selects the horizontal page names and false the vertical ones. Nothing is reported when
     * no report info exists.
     */
    private void reportPageInfo(boolean landscape) {
        if (mReportInfos != null) {
            if (landscape) {
                mReportInfos.setPageName("EduAVActivity_hori");
                mReportInfos.setPage("livecourse_horizen_play");
            } else {
                mReportInfos.setPageName("EduAVActivity");
                mReportInfos.setPage("livecourse_vertical_play");
            }
            // An existing custom-data map is reused, so keys set elsewhere are kept. The course id
            // is added to it, or an empty string when there is no request info.
            Map<String, String> customData = mReportInfos.getCustomDatas();
            if (customData == null) {
                customData = new HashMap<>();
            }
            customData.put("courseid", requestInfo != null ? requestInfo.courseId : "");
            mReportInfos.setCustomDatas(customData);
            Report.autoReportData(mReportInfos);
        }
    }

    @Override
    protected void onLogin() {
        super.onLogin();

        if (livePresenter2 != null) {
            String loginUin = EduFramework.getAccountManager().getUin();
            LogUtils.d("EDU-CLASSROOM.", "onLoginSuccess createRoomUin: " + createRoomUin + " loginUin: " + loginUin);
            // The session restarts only for a different account. TextUtils.equals treats two nulls
            // as equal, so a null id before and after does not restart it.
            if (!TextUtils.equals(createRoomUin, loginUin)) {
                LogUtils.d("EDU-CLASSROOM.", "onLoginSuccess uin not same reInit classroom");
                // The old account's session is closed before a new one is started.
                livePresenter2.closeSession();
                livePresenter2.startSession();
            }
        }

    }

    @Override
    protected void onSwitchScreenOrientation(boolean isFullScreen) {
        // Relies on createVideoView having run already, because videoLayoutView is used here
        // without a null check.
        videoLayoutView.switchFullScreenMode(isFullScreen);
    }

    @Override
    protected void onLandscapeBackClick() {
        // In fullscreen a click event is sent. Otherwise a custom event is sent that carries the
        // current user path under the "backpage" key.
        if (fullScreen) {
            EduAVActionReport.clickReport("courseplay_fullscreen_return", requestInfo);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("backpage", UserActionPathReport.getCurrentPathAndAction());
            Report.reportCustomData("courseplay_vertical_return", true, -1L,  map, false);
        }
    }

    @Override
    protected void releaseMediaSession() {
        if (livePresenter2 != null) {
            livePresenter2.closeVideoSession();
        }
    }

    @Override
    protected void onFlowerSent() {
        if (fullScreen) {
            EduAVActionReport.clickReport("courseplay_fullscreenl_flower", requestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_flower", requestInfo);
        }
    }

    @Override
    protected void onShareBtnClicked() {
        if (fullScreen) {
            EduAVActionReport.clickReport("courseplay_fullscreen_share", requestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_share", requestInfo);
        }
    }

    @Override
    protected void reportSeeTeacherOnlyEvent(boolean selected) {
        if (fullScreen){
            EduAVActionReport.reportTeacherOnly(requestInfo, "courseplay_fullscreen_teacheronly", selected);
        } else {
            EduAVActionReport.reportTeacherOnly(requestInfo, "courseplay_vertical_teacheronly", selected);
        }
    }


    @Override
    protected void onVideoTapped() {
        if (fullScreen) {
            EduAVActionReport.clickReport("courseplay_fullscreen_videoarea", requestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_videoarea", requestInfo);
        }
    }

    @Override
    protected void onScreenshotTaken() {
        EduAVActionReport.reportScreenshot(requestInfo);
    }

    @Override
    protected void reportSendMessageEvent() {
        // The send-message event is always reported; the click event that follows depends on
        // fullscreen.
        EduAVActionReport.reportSendMsg(requestInfo, "user_send_message");
        if (fullScreen) {
            EduAVActionReport.clickReport("courseplay_fullscreen_sendmsgsuccess", requestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_sendmsgsuccess", requestInfo);
        }
    }


    @Override
    protected void onCourseApplied() {
        if (livePresenter2 != null) {
            livePresenter2.reportUserClassTime();
        }
    }

    @Override
    protected View createVideoView() {
        videoLayoutView = new EduVideoLayoutView(this);
        // Registers this activity as the gesture listener of the layout view, which passes it on
        // to its player views.
        videoLayoutView.setGListener(this);
        return videoLayoutView;
    }


    @Override
    protected void reportPageAction(Context context, boolean isPortrait, String stage) {
        EduAVActionReport.reportVideoLink(context, "click", isPortrait, "stage", stage);
    }

    @Override
    protected void requestOrientationSwitch(boolean targetPortrait) {
        // Super runs first. Both directions then send one click event, one exposure event and a
        // page exposure for the target orientation.
        super.requestOrientationSwitch(targetPortrait);
        String clickTag;
        String showTag;
        if (targetPortrait) {
            clickTag = "courseplay_vertical_fullscreen";
            showTag = "courseplay_fullscreen_display";
        } else {
            clickTag = "courseplay_fullscreen_vertical";
            showTag = "courseplay_vertical_display";
        }
        EduAVActionReport.clickReport(clickTag, requestInfo);
        EduAVActionReport.exposedReport(showTag, requestInfo);
        EduAVActionReport.reportExposureLivePage(this, requestInfo, targetPortrait);
    }

    @Override
    protected void onFullScreenChanged(boolean fullScreen) {
        super.onFullScreenChanged(fullScreen);
        if (videoLayoutView != null) {
            videoLayoutView.setControlVisibility(fullScreen);
        }
    }

    @Override
    protected void onCopyrightLoaded(CourseCopyrightEntity copyrightInfo) {
        super.onCopyrightLoaded(copyrightInfo);
        if (videoLayoutView != null) {
            videoLayoutView.setCopyright(copyrightInfo);
        }
    }

    @Override
    protected void setFullScreenState(boolean isFullScreen) {
        super.setFullScreenState(isFullScreen);
        if (livePresenter2 != null) {
            livePresenter2.initOrientation(isFullScreen);
        }
    }

    @Override
    public EduVideoLayoutView getEduVideoView() {
        return videoLayoutView;
    }

    @Override
    protected EduBaseSession createBaseSession() {
        // Without request info no session is created and null is returned. Otherwise the presenter
        // builds the session from that info and returns it.
        if (requestInfo == null) {
            return null;
        }
        return this.livePresenter2.start(requestInfo);
    }

    @Override
    protected void initData() {
        super.initData();
        if (livePresenter2 != null) {
            livePresenter2.init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before anything else, so onLogin has the id that the room was created under.
        createRoomUin = EduFramework.getAccountManager().getUin();
        // Built before super.onCreate so the presenter already exists if the base class calls
        // overridden hooks such as createBaseSession, which uses it without a null check.
        livePresenter2 = new LiveCoursePresenter(this, this, this.asLiveBaseView());
        EventMgr.getInstance().addEventObserver("ev_live_pause", pauseObserver);

        // Saves the current tip flag and clears it for this screen; onDestroy restores the saved
        // value.
        hadShowTips = UtilPrompt.hasShowTips();
        UtilPrompt.setHasShowTipsOrNot(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // After super, the tip flag is restored and the presenter is released and nulled, so
        // null-checked callbacks that arrive later do nothing. The observer is then unregistered.
        super.onDestroy();
        UtilPrompt.setHasShowTipsOrNot(hadShowTips);
        if (livePresenter2 != null) {
            livePresenter2.onDestroy();
            livePresenter2 = null;
        }
        EventMgr.getInstance().delEventObserver("ev_live_pause", pauseObserver);
        pauseObserver = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fullScreen) {
            // Only the down action of the back key is reported, and only in fullscreen. Super
            // always handles the key, so back navigation is unaffected.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                EduAVActionReport.clickReport("courseplay_fullscreen_return", requestInfo);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (livePresenter2 != null) {
            livePresenter2.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes "live" onto the user action path each time the screen returns to the foreground.
        UserActionPathReport.pushPath("live");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (livePresenter2 != null) {
            // onStart resumes the live stream and onStop forwards to the presenter, which ties
            // playback to the activity's visible period.
            livePresenter2.resumeLive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (livePresenter2 != null) {
            livePresenter2.onStop();
        }
    }

    @Override
    public boolean isRecruitCourse() {
        // Always false: this screen is never treated as a recruit course.
        return false;
    }

    @Override
    public void showToast() {
        ToastUtil.showToast(getString(R.string.classroom_camera_open_toast));
    }

    @Override
    public void showWarningDialog(String errorInfo) {
        ClassroomUtils.showErrorDialog(this, errorInfo);
    }

    @Override
    public void stopVideoView() {
        videoLayoutView.stop();
    }

    @Override
    protected void switchOrientation(boolean portrait) {
        // Super runs first; the presenter and the page report then receive the same flag.
        super.switchOrientation(portrait);
        if (livePresenter2 != null) {
            livePresenter2.switchOrientation(portrait);
        }
        reportPageInfo(portrait);
    }

}
