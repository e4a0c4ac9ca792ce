/*
 * Runs a live classroom screen: it builds portrait and landscape layouts around one shared video
 * container and a LivePresenter, and subclasses supply the video view, the media session, its
 * release and an orientation hook. onCreate inflates the root and creates the presenters, then
 * init builds both layouts and hands ClassroomUtils.handleEnterClassroom a callback to initData,
 * which loads the request info, opens the session and sets up enrolment prompts, quick comments
 * and volume tracking. Rotation reaches onConfigurationChanged and switchOrientation, which move
 * the video container, the picture-in-picture render view and the roll-call list between layouts
 * and swap the attached root view. The applyState field gates comments and flowers behind
 * enrolment, and sessionClosed lets closeInternal tear the session down once however many exit
 * paths call it.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.NotchUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.layout.KeyboardRelativeLayout;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.connect.controller.BubbleEventReport;
import com.tencent.edu.module.audiovideo.connect.controller.ConnectCardPresenter;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectPushManager;
import com.tencent.edu.module.audiovideo.connect.controller.LiveExitMgr;
import com.tencent.edu.module.audiovideo.connect.controller.QuickCommentMgr;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.report.EduRecruitReport;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.session.UserRealNameMgr;
import com.tencent.edu.module.audiovideo.videolink.listener.IGetPipLayoutListener;
import com.tencent.edu.module.audiovideo.videolink.listener.OnMyselfPipClickListener;
import com.tencent.edu.module.audiovideo.videolink.view.StudentPipLayout;
import com.tencent.edu.module.audiovideo.videolink.view.StudentRollCallLayout;
import com.tencent.edu.module.audiovideo.videolink.view.landscape.VideoBottomLandscapeLayout;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.campaign.coupon.CouponToastManager;
import com.tencent.edu.module.campaign.coupon.CouponToastView;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.top.VolumeChangeObserver;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.top.CourseSignInDelegate;
import com.tencent.edu.module.course.util.AudioUtil;
import com.tencent.edu.module.course.util.IntroduceWhiteListRequester;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.coursemsg.msg.MsgSessionMgr;
import com.tencent.edu.module.emotionpanel.FullscreenInputWorkaround;
import com.tencent.edu.module.floatmedia.BaseFloatMediaViewManager;
import com.tencent.edu.module.homepage.newhome.mine.MineNumDataMgr;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.module.utils.ScreenShotUtils;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;
import com.tencent.edu.utils.EduLog;
import com.tencent.pblivelastevent.PbLiveLastEvent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间 Activity 基类
 */
public abstract class ClassroomActivity extends BaseActivity implements ILiveBaseView,
        View.OnClickListener, IPlayerGestureListener {
    /**
     * Result extra that finishWithPayResult sets to true, so the activity that started this screen
     * for a result can read it from the returned intent.
     */
    public static final String SHOW_PAY_DIALOG_KEY = "show_pay_dialog";
    public static final int REQUEST_CODE_DEFAULT = 0x101;
    /**
     * 是否只允许在App内播放，是则禁止系统截屏录屏
     */
    private boolean onlyAppPlay = true;
    /**
     * Portrait layout controller. It is created in initPortraitView and provides the portrait
     * video, pip and roll-call containers that the shared views are moved into.
     */
    protected ClassroomPortrait portraitView;
    /**
     * 留取Activity上下文引用
     */
    public static SoftReference<ClassroomActivity> instanceRef;
    /**
     * Landscape layout controller. switchForbidMode, applyVolumeToPrompts, switchPlayerBars and
     * updateLandscapePadding call it without null checks, so it has to exist once init has run.
     */
    protected ClassroomLandscape landscapeView;

    /**
     * Root views returned by the two layout controllers. switchLayoutOrientation keeps at most one
     * of them attached to rootLayout at a time.
     */
    private View portraitRootView;
    protected View landscapeRootView;
    /**
     * Inflated in onCreate and set as the content view. releaseViews nulls it in onDestroy.
     */
    protected KeyboardRelativeLayout rootLayout;
    private LoadingPageLayoutView loadingPageView;

    /**
     * Course parameters for this room, built in initRequestInfo from the "RequestInfoId" bundle or
     * from plain intent extras. Enrolment and course-info updates later rewrite its payType and
     * payStatus.
     */
    protected RequestInfo requestInfo;
    private ConnectCardPresenter cardPresenter;
    private ContractTeacherPresenter contractTeacherPresenter;

    // 当前的课程是否需要报名，- 1 - 不需要，0 - 免费，1 - 付费
    private int applyState = -1;

    /**
     * Created in initOrientationSensor, which runs from init in onCreate. The sign-in flow
     * disables it while signing in, and onDestroy calls unInit on it.
     */
    private OrientationSensor orientationSensor;

    /**
     * Latch that makes closeInternal do its teardown once, although finish, kicks, get-out and the
     * back key can each reach it.
     */
    private boolean sessionClosed = false;
    private static final String TAG = "EduLive.ClassroomActivity";

    /**
     * True while the landscape layout is active. Taps, pushes, the back key, screenshots and
     * dialogs read it to choose between the landscape and portrait targets.
     */
    public boolean fullScreen = false;

    /**
     * The one container that holds the video view and the volume overlay. moveVideoContainer
     * reparents it between the portrait and landscape slots instead of rebuilding it.
     */
    protected FrameLayout videoContainer;
    private VolumeBrightnessOperationView volumeBrightnessView;
    /**
     * switchPipContainer reassigns this to the active layout's pip container. Child 0 of it is
     * treated as the render view whenever it is moved.
     */
    protected ViewGroup pipContainer;        // 小窗容器
    /**
     * Last value passed to setPIPVisible. switchLayoutOrientation replays it onto whichever layout
     * becomes active.
     */
    private boolean pipVisible;
    /**
     * Render view most recently taken from pipContainer by addPipVideoTo or switchMyselfPip.
     */
    protected View pipRenderView;
    /**
     * Found once inside the portrait roll-call container, then moved between layouts by
     * attachRollCallLayout.
     */
    protected StudentRollCallLayout rollCallLayout;
    /**
     * Remembered so updateRollCallVisibility can restore the list after an orientation change.
     */
    private boolean rollCallVisible = false;
    protected View rollCallLine;
    /**
     * While true, the orientation sensor callbacks and clicks on the student's own pip are
     * ignored. switchMyselfPip sets it.
     */
    public boolean previewMyselfPip = false;    // 是否预览学生自己的小窗

    /**
     * Set when a Flutter dialog is shown over the room. onPause then skips the presenter pause and
     * onStop performs it instead. onResume clears it.
     */
    private boolean flutterDialogShowing = false;   // flutter 弹框显示时直播间进入后台
    /**
     * Created at most once, by initSignView, and only for courses that pass the isRenSheCourse
     * check.
     */
    private CourseSignInDelegate signInDelegate;//签到

    /**
     * Built lazily on the first like click and reused afterwards. Calling cancel before start
     * restarts the scale pulse on every click.
     */
    private ValueAnimator likeAnimator = null;
    /**
     * firstLike makes the first like always use clickHeart. likeCount and likeStartTime collect
     * clicks into a batch until likeReportTask reports and resets them.
     */
    private boolean firstLike = true;
    private int likeCount = 0;
    private long likeStartTime = 0;
    private CouponToastView couponToastView;
    /**
     * Time of the last accepted screenshot. It drives the 5-second throttle, which applies only
     * while onlyAppPlay is true.
     */
    private long lastScreenshotTime;
    public QuickCommentMgr quickCommentMgr;
    /**
     * Created by the first watermark push of type 1 or 2. The class-status listener registered at
     * that point tears it down.
     */
    private WaterMaskCtrl waterMaskCtrl;   // 动态水印
    private LiveConnectPushManager connectPushManager;
    private VolumeChangeObserver volumeObserver;
    /**
     * Once true, updateCourseInfo stops overwriting pay type, pay status and applyState from later
     * course info.
     */
    private boolean courseApplied = false;
    /**
     * canSendComment flips this on each blocked attempt. The name or protocol dialog therefore
     * opens on the first block, stays closed on the second, opens again on the third, and so on.
     */
    public boolean commentTipShown = false;
    /**
     * Set when a tablet starts in landscape. The next portrait configuration change resizes the
     * portrait video container once and then clears it.
     */
    private boolean pendingPadLandscapeRestore = false;

    interface ClassOverCallback {

        void onClassOver();
    }

    /**
     * 刷新老师信息
     */
    private Runnable refreshTeacherInfoTask = new Runnable() {
        @Override
        public void run() {
            // The task returns early once the activity is finishing. cancelHidePopupTask removes
            // any pending run from the UI thread handler during onDestroy.
            if (isFinishing()) {
                return;
            }
            if (portraitView != null) {
                portraitView.refreshTeacherInfo();
            }
        }
    };

    /**
     * Posted 30 seconds after initApplyState finds the course unapplied. It is removed when
     * enrolment succeeds, when updateApplyDialog sees pay status 5, or in onDestroy.
     */
    private Runnable showApplyDialogTask = new Runnable() {
        @Override
        public void run() {
            portraitView.showApplyDialog();
        }
    };

    /**
     * applyState 0 sends the free enrolment request. applyState 1 finishes with the pay-result
     * flag for the caller. applyState -1 does nothing.
     */
    private void handleApplyAction() {
        if (applyState == 0) {
            requestApplyCourse();
        } else if (applyState == 1) {
            finishWithPayResult();
        }
    }

    /**
     * loginHalfIntercept returns true when it takes over with a login prompt, and then nothing
     * more happens. Otherwise phone binding is checked asynchronously. Only a bound phone goes on
     * to handleApplyAction; an unbound one opens the bind-phone flow, and a failed check shows a
     * retry toast.
     */
    private void checkLoginAndApply() {
        if (LoginRouter.loginHalfIntercept(this, getString(R.string.login_guide_classroom_apply),
                buildLoginReportExtra(1))) {
            return;
        }

        AccountLoginOrBindMgr.isPhoneBind(new Callback<Boolean>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Tips.showShortToast("操作失败，请重试");
            }

            @Override
            public void onSucc(Boolean phoneBind) {
                if (phoneBind) {
                    handleApplyAction();
                    // The subscribe click is reported only if applyState is still 0 after
                    // handleApplyAction returns. The success callback of requestApplyCourse resets
                    // it to -1.
                    if (applyState == 0) {
                        EduRecruitReport.reportEvent(ClassroomActivity.this,
                                "click",
                                "subscribe",
                                getCourseId(),
                                getImpressionId());
                    }
                } else {
                    LoginRouter.bindPhone(ClassroomActivity.this);
                }
            }
        });
    }

    /**
     * 发送报名请求
     */
    private void requestApplyCourse() {
        // Nothing can be applied for until initRequestInfo has run.
        if (requestInfo == null) {
            return;
        }
        CourseOperateRequester.applyCourse(requestInfo.courseId, requestInfo.termId, getIntent().getStringExtra("adtag"),
                UserActionPathReport.getCurrentPathAndAction(), "ClassRoom", new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String courseId, String termId, int code, String msg) {
                // Code 0 means success. The state moves to applied in this order: applyState -1,
                // courseApplied true, hide the prompt, pay status 5, the ev_apply_success event,
                // then presenter, report, Flutter and UI updates. Any other code leaves applyState
                // unchanged, so the user can retry.
                if (code == 0) {
                    Tips.showShortToast(R.string.apply_course_success);
                    applyState = -1;
                    courseApplied = true;
                    portraitView.hideApplyDialog();

                    // Pay status 5 is the value updateApplyDialog treats as applied and
                    // initApplyState excludes from the paid case. Writing it into requestInfo
                    // keeps later checks consistent with the enrolment.
                    portraitView.setPayStatus(5);
                    requestInfo.payStatus = 5;

                    // applySuccessObserver is registered for this key. When it receives the event
                    // it also cancels the delayed prompt, resets the flower alpha and comment
                    // text, and broadcasts to Flutter.
                    EventMgr.getInstance().notify("ev_apply_success", Integer.valueOf(0));
                    onCourseApplied();
                    livePresenter.markClassBeginTime();
                    livePresenter.notifyLotteryH5();
                    EduAVActionReport.applyCourse(courseId, termId, requestInfo.impressionId);
                    broadcastCourseApply();
                    findViewById(R.id.classroom_action_flower).setAlpha(1.0f);
                    setCommentButtonText(getResources().getString(R.string.say_something));
                } else {
                    // The server message is shown when present. The generic sign-failure string is
                    // the fallback.
                    if (!TextUtils.isEmpty(msg)) {
                        Tips.showShortToast(msg);
                    } else {
                        Tips.showShortToast(R.string.sign_fail);
                    }
                }
            }
        });
    }

    /**
     * 通知flutter报名成功
     */
    private void broadcastCourseApply() {
        // The payload is {cid: courseId, isApply: 1}, sent under the EduCourseApply name. Nothing
        // is sent before requestInfo exists.
        if (requestInfo == null) {
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("cid", requestInfo.courseId);
        message.put("isApply", 1);
        FEBroadcastChannel.broadcastEventWithInfo("EduCourseApply", message);
    }

    /**
     * Subclass hook. It runs only on the success path of requestApplyCourse, not when enrolment
     * arrives through ev_apply_success.
     */
    protected void onCourseApplied() {
    }

    /**
     * 送花后回调，由子类实现
     */
    protected void onFlowerSent() {
    }

    /**
     * Decided by requestInfo.termBitFlag, and false before requestInfo exists. Js courses skip
     * connect pushes, the exit listener, the exit check on back and the contact push request.
     */
    private boolean isJsCourse() {
        return requestInfo != null && CourseDetailUtil.isJsCourse(requestInfo.termBitFlag);
    }

    private void loadCategoryIds() {
        // Needs requestInfo, so it runs from initSession after initRequestInfo. Both outcomes
        // continue to loadCouponToast, with an empty category list on error, so the coupon lookup
        // always runs.
        CourseDetailRequester.asyncGetCourseDetail(requestInfo.courseId, new CourseDetailRequester.OnCategoryIdsCallback() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "code:" + errorCode + ",msg:" + errorMsg);
                loadCouponToast(new ArrayList<>());
            }

            @Override
            public void onSuccess(List<Integer> categoryIds) {
                loadCouponToast(categoryIds);
            }
        });
    }

    /**
     * 拉取并展示优惠券提示
     */
    private void loadCouponToast(List<Integer> categoryIds) {
        // The resource scene name depends on isJsCourse. Agency and course ids are parsed to int
        // by StringUtil.parseInt before the request. Errors are ignored, so a failed lookup simply
        // shows nothing.
        ResourceRequester.getCouponToastResource(isJsCourse() ? "livecourse_js" : "livecourse",
                StringUtil.parseInt(requestInfo.agencyId), StringUtil.parseInt(requestInfo.courseId), categoryIds,
                new ResourceRequester.OnResponseListener() {
                    @Override
                    public void onSuccess(List<HookItemBean> beans) {
                        // Falls back to the vertical play page name when AutoReportMgr has no
                        // report page for this activity.
                        String reportInfoPage = AutoReportMgr.getReportInfoPage(ClassroomActivity.this);
                        if (TextUtils.isEmpty(reportInfoPage)) {
                            reportInfoPage = "livecourse_vertical_play";
                        }
                        if (beans == null || beans.isEmpty()) {
                            return;
                        }
                        // Only the first returned bean is shown. It is tagged with a content type
                        // matching the course kind and with the course id before
                        // CouponToastManager displays it.
                        HookItemBean bean = beans.get(0);
                        if (bean != null) {
                            bean.setContentType(isJsCourse() ? "jisuban" : "normal");
                            bean.setCourseId(requestInfo.courseId);
                            CouponToastManager.getInstance().showNotice(ClassroomActivity.this, reportInfoPage, bean);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
    }

    private void handleCartEvent(@NonNull PbLiveLastEvent.LiveEventInfo liveEvent, RequestInfo requestInfo) {
        // Runs on every connect push before the layouts receive it. It checks that the presenter,
        // its marketing presenter and the event type are present, and logs whichever is missing.
        LivePresenter livePresenter = getLivePresenter();
        if (livePresenter == null) {
            LogUtils.e(TAG, "pushCartingChange err by livePresenter null");
            return;
        }
        if (livePresenter.getMarketingPresenter() == null) {
            LogUtils.e(TAG, "pushCartingChange err by marketPresenter null");
            return;
        }
        if (liveEvent.event_type.has()) {
            liveEvent.event_type.get();
        } else {
            LogUtils.e(TAG, "pushCartingChange err by event type null");
        }
    }

    // 直播间 presenter
    private LivePresenter livePresenter;

    /**
     * Callbacks the LivePresenter uses to drive this activity: enrolment, finish, kick and get-out
     * (both close the session through closeInternal), report hooks, the rename button and
     * forbid-mode switches.
     */
    LiveBaseCourseContract.ILiveView liveViewCallback = new LiveBaseCourseContract.ILiveView() {
        @Override
        public void courseApply() {
            handleApplyAction();
        }

        @Override
        public void finish() {
            ClassroomActivity.this.finish();
        }

        @Override
        public void kickLogout() {
            closeInternal();
        }

        @Override
        public void onGetOut(String reason) {
            // Differs from kickLogout only by the dialog that shows the server's reason. Neither
            // of them calls finish here.
            closeInternal();
            ClassroomUtils.showKickUserDialog(ClassroomActivity.this, reason);
        }

        @Override
        public void reportSeeTeacherOnly(boolean isSeeTeacherOnly) {
            reportSeeTeacherOnlyEvent(isSeeTeacherOnly);
        }

        @Override
        public void reportSendMessage() {
            reportSendMessageEvent();
        }

        @Override
        public void setPresenter(LiveBaseCourseContract.Presenter presenter) {

        }

        @Override
        public void showChangeNameBtn() {
            if (portraitView != null) {
                portraitView.showMoreButtonIfNeeded();
            }
        }

        @Override
        public void switchForbidModeForAll(boolean isForbidModeOn, boolean isSingleForbidOn) {
            // When everyone is muted, that state wins and is shown with a toast. Otherwise the
            // per-user flag decides and the tip is the single-user text. switchForbidModeForSelf
            // mirrors this with the roles swapped.
            if (isForbidModeOn) {
                Tips.showShortToast(R.string.forbid_all_mode);
                switchForbidMode(isForbidModeOn, MiscUtils.getString(R.string.forbid_all_mode));
            } else {
                switchForbidMode(isSingleForbidOn, MiscUtils.getString(R.string.forbid_single_mode));
            }
        }

        @Override
        public void switchForbidModeForSelf(boolean isSingleModeOn, boolean isForbidModeSomeOne) {
            if (isSingleModeOn) {
                Tips.showShortToast(R.string.forbid_single_mode);
                switchForbidMode(isSingleModeOn, MiscUtils.getString(R.string.forbid_single_mode));
            } else {
                switchForbidMode(isForbidModeSomeOne, MiscUtils.getString(R.string.forbid_all_mode));
            }
        }
    };

    /**
     * Both layouts get the same state, so the inactive layout is already correct when the
     * orientation switches.
     */
    private void switchForbidMode(boolean forbid, String tip) {
        portraitView.switchPortraitForbidModelInternal(forbid, tip);
        landscapeView.switchLandscapeForbidModelInternal(forbid, tip);
    }

    @Override
    public void initClassroomInteraction() {
        // No-op until request info exists. After that the presenter loads the course members.
        if (requestInfo == null) {
            return;
        }
        livePresenter.initCourseMembers();
    }

    @Override
    public void forbidClassroomInteraction() {
        portraitView.forbidPortraitClassroomInteraction();
        landscapeView.forbidLandscapeClassroomInteraction();
    }

    /**
     * 创建 Presenter
     *
     * @return 创建 Presenter
     */
    protected LivePresenter createLivePresenter() {
        // Called once in onCreate, before init. The activity is passed both as context and as the
        // live view, together with liveViewCallback. Subclasses can override this to supply their
        // own presenter.
        return new LivePresenter(this, liveViewCallback, this);
    }

    /**
     * 处理返回逻辑
     */
    void handleBackPressed() {
        // 如果是自己在说话，提示对话框，否则直接退出
        if (isSelfSpeaking()) {
            // The confirmation dialog appears only while this user's mic is live. Its confirm
            // button clears the static reference and finishes the activity itself.
            showLeaveDialog();
        } else {
            // The static reference is dropped before finish, so JudgeHasCourseLive reports no live
            // room straight away.
            clearInstanceRef();
            finish();
        }
    }

    /**
     * 如果自己开麦了，给出二次确认，想清楚了再下麦
     */
    private void showLeaveDialog() {
        //自习室退出告警，增加文案区分
        if (livePresenter != null && livePresenter.isSelfStudyRoom()) {
            // Self-study rooms only get different wording. Both branches go through
            // showLeaveRoomDialog with the same confirm behaviour.
            showLeaveRoomDialog("现在退出自习室会中断连麦，确认不再自习一会吗？", "继续学习", "确认退出");
        } else {
            showLeaveRoomDialog("现在退出直播间会中断连麦，确认退出？", "暂不退出", "确认退出");
        }
    }

    /**
     * 退出直播间的确认弹框
     */
    public void showLeaveRoomDialog(String content, String leftText, String rightText) {
        try {
            // The dialog is built on AppRunTime's current activity, which is not necessarily this
            // one. The left button only dismisses. The right button dismisses, clears the static
            // reference and finishes this activity. Any exception while building or showing is
            // logged and the room stays open.
            DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(),
                    "",
                    content,
                    leftText,
                    rightText,
                    new EduCustomizedDialog.OnDialogBtnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        clearInstanceRef();
                        finish();
                    }
            ).show();
        } catch (Exception ex) {
            LogUtils.e(TAG, "showLeaveRoomDialog failed:", ex.getMessage());
        }
    }

    private void makeUpContactEvent() {
        // Skipped for js courses. The term id must parse as a long; a parse failure or any other
        // exception is logged and no contact push request is sent.
        if (isJsCourse()) {
            return;
        }
        if (getLivePresenter() != null) {
            try {
                long tid = Long.parseLong(requestInfo.termId);
                getLivePresenter().requestContactPushEvent(tid);
            } catch (Exception e) {
                LogUtils.e(TAG, "makeUpContactEventIfNeeded err: " + e.getMessage());
            }
        }
    }

    private EventObserver loginObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object o) {
            // The key is compared because this observer object is built without one. It is added
            // in registerObservers and removed in unregisterObservers.
            if (key.equals("ev_Login")) {
                onLogin();
            }
        }
    };

    protected void onLogin() {

        // The refresh goes only through the portrait view, so nothing happens if that view has not
        // been created yet.
        if (portraitView != null) {
            LogUtils.d("EDU-CLASSROOM.", "onLogin refresh apply status");
            portraitView.fetchCourseInfo();
        }
    }

    /**
     * callBy marks the entry point. In this class it is 1 from enrolment, 3 from commenting and 4
     * from flowers. requestInfo must already be loaded.
     */
    protected LoginReportExtra buildLoginReportExtra(int callBy) {
        LoginReportExtra extra = new LoginReportExtra();
        extra.setUrlPage("live_play");
        extra.setCourseId(requestInfo.courseId);
        extra.setTaskId(requestInfo.taskId);
        extra.setCallBy(callBy);
        return extra;
    }

    protected void initRequestInfo() {
        // Must run after livePresenter and cardPresenter exist, because it pushes the request info
        // into both. It is reached through initSession from initData.
        Intent intent = getIntent();

        // start and startForResult wrap the parameters in a "RequestInfoId" bundle. The start
        // overload that takes an Intent copies its extras directly, so fromIntent handles that
        // case.
        Bundle bundle = intent.getBundleExtra("RequestInfoId");
        if (bundle != null) {
            requestInfo = ClassroomParameter.fromBundle(bundle);
        } else {
            requestInfo = ClassroomParameter.fromIntent(intent);
        }
        LogUtils.d(TAG, "termBitFlag:" + requestInfo.termBitFlag);

        // The course config is fetched only for a numeric course id; a parse failure yields -1 and
        // skips it. The id is read here, before parseIntentExtras can fill it from extras.
        int courseId = MiscUtils.parseInt(getCourseId(), -1);
        if (courseId != -1) {
            CourseDetailRequester.getCourseConfig(courseId, getTermId(), 2, rsp -> {
                if (rsp != null) {
                    // only_app_play equal to 1 keeps FLAG_SECURE on, and any other value clears
                    // it. Without a response, onlyAppPlay keeps its default of true.
                    onlyAppPlay = rsp.basic_info.only_app_play.get() == 1;
                    updateSecureFlag();

                    LogUtils.d(TAG, "getCourseConfig result: " + rsp);

                    // 保存版权信息
                    CourseCopyrightEntity copyright = CourseCopyrightEntity.getCopyRightEntity(rsp, getTermId());
                    onCopyrightLoaded(copyright);
                }
                updateSecureFlag();
            });
        }

        parseIntentExtras(intent);
        // shareId must be non-null at this point. Only a non-empty value is reported through the
        // presenter.
        if (!(requestInfo.shareId.isEmpty())) {
            livePresenter.reportClassRoomShareId(requestInfo);
        }

        if (portraitView != null) {
            portraitView.setRequestInfo(requestInfo);
        }

        if (landscapeView != null) {
            landscapeView.setRequestInfo(requestInfo);
        }

        livePresenter.updateRequestInfo(requestInfo);
        cardPresenter.setRequestInfo(requestInfo);

        // Needs course, term and agency ids, so it runs after the parsing above.
        initContractTeacher();

        // 极速班+游客？
        boolean isJsCourse = isJsCourse();
        boolean isGuest = LoginMgr.getInstance().isGuestLoginType();
        LogUtils.i("LoginGuideMgr.", "classroom initRequestInfo" + " isJs: " + isJsCourse + " isGuest: " + isGuest);
        // A guest on a js course gets a dialog that cannot be cancelled. Cancel finishes the room,
        // and OK opens login without going back to the home page.
        if (isJsCourse && isGuest) {
            // 强制登录
            showJsLoginDialog();
        }
    }

    /**
     * 仅App内播放时禁止系统截屏录屏
     */
    private void updateSecureFlag() {
        // The config callback can arrive after finish; in that case the window is left alone.
        // FLAG_SECURE stops system screenshots and screen recording of this window.
        if (isFinishing()) {
            return;
        }
        if (onlyAppPlay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void showJsLoginDialog() {
        EduCustomizedDialog eduDialog = DialogUtil.createDialog(this, "",
                getString(R.string.login_guide_classroom_js_login_dialog), getString(R.string.cancel),
                getString(R.string.ok),
                (dialog, which) -> finish(),
                (dialog, which) -> LoginRouter.login(this, LoginParams.getDefault().setLoginToHomePage(false)));
        // setCancelable(false) stops back presses and outside taps from dismissing it, so the user
        // must press one of the two buttons.
        eduDialog.setCancelable(false);
        eduDialog.show();
    }

    /**
     * requestInfo 中没有课程id时，从 intent 中解析课程参数
     *
     * @param intent
     */
    private void parseIntentExtras(Intent intent) {
        // Only used when the parsed parameters have no course id. Fields are set in order. A
        // missing or non-numeric "abstractid" or "lessonid" keeps the value already held, so the
        // ids after it are still set.
        if (TextUtils.isEmpty(requestInfo.courseId)) {
            // An exception keeps whatever fields were already assigned and is only printed.
            try {
                requestInfo.courseId = intent.getStringExtra("courseid");
                requestInfo.abstractId = StringUtil.parseLong(intent.getStringExtra("abstractid"), requestInfo.abstractId);
                requestInfo.termId = intent.getStringExtra("termid");
                requestInfo.taskId = intent.getStringExtra("taskid");
                requestInfo.lessonId = StringUtil.parseInt(intent.getStringExtra("lessonid"), requestInfo.lessonId);

                // Copies the ids into shareInfo so it matches the ids just parsed.
                requestInfo.shareInfo.courseId = requestInfo.courseId;
                requestInfo.shareInfo.termId = requestInfo.termId;
                requestInfo.shareInfo.taskId = requestInfo.taskId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否允许发送评论
     *
     * @return true：允许发送 false：不允许发送，被自己拦截
     */
    public boolean canSendComment() {
        // Checks run in order: login, protocol and phone rules, the wait after entering, a
        // personal ban, then enrolment. The first failing check shows its own prompt and returns
        // false.
        if (LoginRouter.loginHalfIntercept(this, getString(R.string.login_guide_classroom_chat),
                buildLoginReportExtra(3))) {
            return false;
        }

        // 极速、卡片或白名单课程，需要同意协议并绑定手机号
        if (livePresenter.isJsOrKaOrWhite()
                && (!UserRealNameMgr.isAllowProtocol()
                || (livePresenter.isForbidPhone() && !UserRealNameMgr.isBindPhone()))
                && !livePresenter.isSelfStudyRoom()) {// 自习室取消这种限制
            // Alternation: a blocked attempt after one that showed the dialog only resets the
            // flag, so the dialog does not reopen on every tap.
            if (commentTipShown) {
                commentTipShown = false;
            } else {
                commentTipShown = true;
                livePresenter.showUserNameDialog(false);
            }
            return false;
        } else {
            // A pass resets the toggle, so the next blocked attempt shows the dialog again.
            commentTipShown = false;
        }

        if (livePresenter.isForbidSpeechByEntryRoom()) {
            // The toast text ends with the remaining wait from the presenter.
            String info = "发言还需等待" + livePresenter.getEntryLimitTimeToast();
            Tips.showShortToast(info);
            return false;
        }

        if (livePresenter.isForbidSpeech()) {
            Tips.showShortToast(R.string.forbid_single_mode);
            return false;
        }

        // Unapplied courses, free or paid, cannot comment. The prompt opens instead.
        if (needShowApplyDialog()) {
            showApplyDialog();
            return false;
        }

        return true;
    }

    /**
     * 关闭Session，有多个地方调用
     */
    @Override
    public void closeInternal() {
        // Runs message session close, then the subclass media release, then presenter resource
        // release. sessionClosed makes later calls return at once.
        EduLog.i(TAG, "close media session");
        if (sessionClosed) {
            return;
        }

        sessionClosed = true;
        livePresenter.closeMsgSession();
        releaseMediaSession();
        livePresenter.releaseResources();
    }

    @Override
    public void finish() {
        // Records the close time for rating, then closes the session. Every finish path, including
        // the leave dialog, pay result and sign-in countdown, releases the media through this
        // override.
        super.finish();
        RateHelper.saveTaskCloseTime(System.currentTimeMillis());

        LogUtils.e(TAG, "ClassroomActivity -> finish " + this);

        closeInternal();
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public ConnectCardPresenter getCardPresenter() {
        return cardPresenter;
    }

    /**
     * 释放相关的session资源，由子类实现相关的释放逻辑
     */
    protected abstract void releaseMediaSession();

    public boolean isFreeCourse() {
        return applyState == 0;
    }

    /**
     * True for both free (0) and paid (1) unapplied courses.
     */
    public boolean needShowApplyDialog() {
        return applyState != -1;
    }

    protected void reportSendMessageEvent() {
    }

    public String getCourseId() {
        if (requestInfo == null) {
            return null;
        }
        return requestInfo.courseId;
    }

    public String getImpressionId() {
        if (requestInfo == null) {
            return null;
        }
        return requestInfo.impressionId;
    }

    public String getTermId() {
        if (requestInfo == null) {
            return null;
        }
        return requestInfo.termId;
    }

    /**
     * Static lookup through instanceRef. It returns 0 when no room is referenced or when that
     * room's request info has not loaded yet.
     */
    public static long getAbstractId() {
        if (instanceRef != null && instanceRef.get() != null && instanceRef.get().requestInfo != null) {
            return instanceRef.get().requestInfo.abstractId;
        }
        return 0L;
    }

    protected void reportPageAction(Context context, boolean screenPortrait, String screenManual) {
    }

    public LivePresenter getLivePresenter() {
        return livePresenter;
    }

    @Override
    public View getLandscapeRootLayout() {
        return landscapeRootView;
    }

    @Override
    public View.OnTouchListener getVideoZoneTouchListener() {
        return null;
    }

    @Subscribe(names = {"ev_app_foreground", "ev_flutter_dialog_show"}, threadMode = ThreadMode.MAIN)
    public void handleAppForeground(EduEvent event) {
        switch (event.getEventName()) {
            case "ev_app_foreground":
                break;
            case "ev_flutter_dialog_show":  // flutter弹出视图，直播间进后台
                flutterDialogShowing = true;
                break;
        }
    }

    protected void initData() {
        // Order: network prompt, then the session (which loads request info), presenter setup,
        // portrait state, then applyState, which needs requestInfo from initSession. Quick
        // comments, the exit listener, the delayed memory report and volume tracking follow.
        UtilPrompt.checkNetWork(this, new UtilPrompt.CheckNetworkCallback());
        initSession();
        livePresenter.setupAll();
        livePresenter.initControllers();
        setFullScreenState(false);
        initApplyState();

        quickCommentMgr = new QuickCommentMgr(ClassroomActivity.this, portraitView, landscapeView);
        if (requestInfo != null) {
            quickCommentMgr.setVisibilityCallback(visible -> {
                if (portraitView != null) {
                    portraitView.updateCardBottom(visible);
                }
            });
            quickCommentMgr.getQuickComment(requestInfo.termId);
        }

        registerExitListener();

        PerformanceMonitor.delayReportMemory(1);
        initVolumeObserver();
        // When muting is active, the system volume is capped at the course's configured level. A
        // result of 0 marks the system stream as muted, and the prompts are updated to that level.
        if (isMuteActive()) {
            int systemVolume = syncSystemVolume();
            volumeObserver.setSysStreamMute(systemVolume == 0);
            applyVolumeToPrompts(systemVolume);
        }
    }

    /**
     * Registers the volume receiver and primes the prompts with the current music volume before
     * any change event arrives.
     */
    private void initVolumeObserver() {
        volumeObserver = new VolumeChangeObserver(this);
        volumeObserver.registerReceiver();
        volumeObserver.setVolumeChangeListener(volumeChangeListener);
        applyVolumeToPrompts(volumeObserver.getCurrentMusicVolume());
    }

    private EventObserver applySuccessObserver = new EventObserver(null) {
        // Runs for ev_apply_success from any sender. It cancels the pending apply prompt and moves
        // the UI to applied. Unlike requestApplyCourse it does not change payStatus and does not
        // call onCourseApplied.
        @Override
        public void onEvent(String key, Object o) {
            LogUtils.i(TAG, "onEvent: 报名课程");
            if (showApplyDialogTask != null) {
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(showApplyDialogTask);
            }
            applyState = -1;
            findViewById(R.id.classroom_action_flower).setAlpha(1.0f);
            setCommentButtonText(getResources().getString(R.string.say_something));
            courseApplied = true;
            broadcastCourseApply();
        }
    };

    /**
     * Called at the end of init. onDestroy undoes the EventBus registration, and
     * unregisterObservers removes the EventMgr observers and the push manager.
     */
    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_apply_success", applySuccessObserver);
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        initConnectPush();
        EventBus.getDefault().register(this);
    }

    private void initConnectPush() {
        // Js courses get no push handling. An existing manager is reused; init is called before
        // the four push handlers are registered.
        if (isJsCourse()) {
            LogUtils.i(TAG, "initContactPush js course not handle");
            return;
        }
        if (connectPushManager == null) {
            connectPushManager = new LiveConnectPushManager();
        }
        connectPushManager.init();
        // 气泡
        connectPushManager.registerBubblePush(pbStudyGuide -> {
            // Bubble pushes go only to the active layout: landscape in full screen, otherwise
            // portrait.
            if (pbStudyGuide == null)  return;
            if (fullScreen) {
                if (landscapeView != null) {
                    landscapeView.onBubblePushCome(pbStudyGuide);
                }
            } else if (portraitView != null) {
                portraitView.onBubblePushCome(pbStudyGuide);
            }
        });
        // 连麦
        connectPushManager.registerConnectPush(
                liveEvent -> {
                    // Connect pushes go to both layouts whatever the orientation, unlike bubble
                    // pushes.
                    handleCartEvent(liveEvent, requestInfo);
                    if (landscapeView != null) {
                        landscapeView.onConnectPushCome(liveEvent);
                    }
                    if (portraitView != null) {
                        portraitView.onConnectPushCome(liveEvent);
                    }
                });
        // 进入直播间
        connectPushManager.registerEnterRoomPush((info) -> {
            if (portraitView != null) {
                portraitView.onEnterRoomPushCome(info);
            }
        });
        // 滚动水印
        connectPushManager.registerWaterMaskPush(markerType -> {
            // Only types 1 and 2 are handled. The first push creates the controller on
            // videoContainer and registers a class-status listener that tears it down. Later
            // pushes restart it only when the type changes.
            if (markerType != 1 && markerType != 2) {
                return;
            }
            if (waterMaskCtrl == null) {
                waterMaskCtrl = new WaterMaskCtrl();
                waterMaskCtrl.setMarqueeType(markerType);
                waterMaskCtrl.showMarqueeView(videoContainer);
                livePresenter.registerClassStatusListener(() -> {
                    if (waterMaskCtrl != null) {
                        waterMaskCtrl.unInit();
                        waterMaskCtrl = null;
                    }
                });
            } else {
                if (waterMaskCtrl.getWaterMaskType() == markerType) {
                    return;
                }
                waterMaskCtrl.setMarqueeType(markerType);
                waterMaskCtrl.restart();
            }
        });
    }

    private void initContractTeacher() {
        // Creates the presenter with scene 3, shares it with both layouts and wires the red dot to
        // the portrait view. The listener stores the latest info, then chooses between showing the
        // card in a layout and opening the Flutter share route.
        contractTeacherPresenter = new ContractTeacherPresenter(this,
                requestInfo.courseId, requestInfo.termId, requestInfo.agencyId,
                3);

        if (portraitView != null) {
            portraitView.setContractTeacherPresenter(contractTeacherPresenter);
        }
        if (landscapeView != null) {
            landscapeView.setContractTeacherPresenter(contractTeacherPresenter);
        }
        contractTeacherPresenter.setRedDotListener(() -> {
            if (portraitView != null) {
                portraitView.showRedDot();
            }
        });
        contractTeacherPresenter.setContractTeacherListener(
                new ContractTeacherPresenter.IContractTeacherListener() {
                    // Last info from setInfo. show reads it only when isPortraitShowEnable is
                    // false, so setInfo must have run before that branch.
                    private ContractTeacherInfo contractInfo;

                    @Override
                    public void setInfo(ContractTeacherInfo info) {
                        contractInfo = info;
                        if (portraitView != null) {
                            portraitView.setContractTeacher(info);
                        }
                        if (landscapeView != null) {
                            landscapeView.setContractTeacher(info);
                        }
                    }

                    @Override
                    public void show(boolean isPortrait, boolean isPortraitShowEnable) {
                        // Landscape is used when the request is not for portrait and the room is
                        // in full screen. In either orientation, isPortraitShowEnable or a show
                        // flag other than 2 shows the card; otherwise the share route opens.
                        if (!isPortrait && fullScreen) {
                            if (isPortraitShowEnable || contractInfo.getWx_show_flag() != 2) {
                                flutterDialogShowing = false;
                                if (landscapeView != null) {
                                    landscapeView.showContractTeacher(isPortraitShowEnable);
                                }
                            } else {
                                openMiniProgramShare(contractInfo, false);
                            }
                        } else {
                            if (isPortraitShowEnable || contractInfo.getWx_show_flag() != 2) {
                                flutterDialogShowing = false;
                                if (null != portraitView) {
                                    portraitView.showContractTeacher(isPortraitShowEnable);
                                }
                            } else {
                                openMiniProgramShare(contractInfo, true);
                            }
                        }
                    }
                });
        // First fetch with false. showContractTeacherDialog fetches again with true.
        contractTeacherPresenter.fetchData(false, 3);
    }

    private void openMiniProgramShare(ContractTeacherInfo info, boolean isPortraitShowEnable) {
        // Sets flutterDialogShowing so the pause that follows does not pause the presenter. The
        // JSON arguments carry course, agency, URL, scene 3 and the current report page, module
        // and position. is_portrait false is added only for the landscape call.
        flutterDialogShowing = true;
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("course_id", "" + info.getCourse_id());
            jObj.put("mini_program_url", info.getMini_program_url());
            jObj.put("scene_id", 3);
            jObj.put("agencyid", "" + info.getAgency_id());
            if (!isPortraitShowEnable) {
                jObj.put("is_portrait", false);
            }
            ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(this);
            jObj.put("urlPage", extraInfo.getUrlPage());
            jObj.put("urlModule", extraInfo.getUrlModule());
            jObj.put("urlPosition", extraInfo.getUrlPosition());

            String uriNext = "tencentedu://openpage/flutter_dialog?route=qywx_mini_share_dialog&args=" + jObj.toString();
            LocalUri.jumpToEduUri(uriNext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showContractTeacherDialog() {
        contractTeacherPresenter.fetchData(true, 3);
    }

    public void setNoMoreNotify() {
        contractTeacherPresenter.markNoMoreNotify();
    }

    private void unregisterObservers() {
        EventMgr.getInstance().delEventObserver("ev_apply_success", applySuccessObserver);
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        if (connectPushManager != null) {
            connectPushManager.onDestroy();
        }
    }

    /**
     * payType 1 with payStatus -1 or 0 gives state 0 (free). payType 2 with any payStatus except 5
     * gives state 1 (paid). For example, payType 2 with payStatus 0 gives 1 and the buy hint.
     * Either case dims the flower to 0.3 alpha, prefixes the comment button with the hint and
     * schedules the apply dialog 30 seconds later.
     */
    private void initApplyState() {
        if (requestInfo == null) {
            return;
        }
        String hint = null;
        if (requestInfo.payType == 1
                && (requestInfo.payStatus == -1 || requestInfo.payStatus == 0)) {
            applyState = 0;
            hint = "立即报名";
        } else if (requestInfo.payType == 2
                && requestInfo.payStatus != 5) {
            applyState = 1;
            hint = "立即购买";
        }

        if (applyState != -1) {
            portraitView.setApplyBtnText(hint);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(showApplyDialogTask, 30 * 1000);
            findViewById(R.id.classroom_action_flower).setAlpha(0.3f);
            setCommentButtonText(hint + "参与讨论");
        }
    }

    /**
     * 已报名时收起报名提示
     */
    private void updateApplyDialog() {
        // Acts only on payStatus 5. Any other status leaves applyState as the caller set it.
        LogUtils.d("EDU-CLASSROOM.", "updateApplyDialog pay status: " + requestInfo.payStatus);
        if (requestInfo.payStatus == 5) {
            if (showApplyDialogTask != null) {
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(showApplyDialogTask);
            }
            applyState = -1;
            findViewById(R.id.classroom_action_flower).setAlpha(1.0f);
            setCommentButtonText(getResources().getString(R.string.say_something));
            if (portraitView != null) {
                portraitView.hideApplyDialog();
            }
            courseApplied = true;
        }
    }

    public void updateCourseInfo(CourseInfo courseInfo) {
        // Ignored for enrolment once courseApplied is true. Here payType 1 counts as free only for
        // payStatus -1, narrower than initApplyState, which also accepts 0. When neither branch
        // matches, the previous applyState stays. The sign-in setup runs either way.
        if (!courseApplied && courseInfo != null) {
            if (requestInfo != null) {
                requestInfo.payType = courseInfo.mPayType;
                CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(requestInfo.termId);
                if (termInfo != null) {
                    requestInfo.payStatus = termInfo.mPayStatus;
                }
                if (requestInfo.payType == 1 && requestInfo.payStatus == -1) {
                    applyState = 0;
                } else if (requestInfo.payType == 2 && requestInfo.payStatus != 5) {
                    applyState = 1;
                }
                updateApplyDialog();
            }
        }
        initSignView(courseInfo);
    }

    /**
     * 人社课程初始化签到
     */
    private void initSignView(CourseInfo courseInfo) {
        // The delegate is created once, only for courses that pass isRenSheCourse. Its view
        // callback adds the sign-in view to the video container of whichever layout is active when
        // it fires.
        if (signInDelegate == null && courseInfo != null && CourseDetailUtil.isRenSheCourse(courseInfo.mCourseBitFlag)) {
            CourseSignInDelegate delegate = signInDelegate = new CourseSignInDelegate(this, view -> {
                LogUtils.i("SignIn_initSignView", "not addView mIsFullScreenNow = %s", Boolean.valueOf(fullScreen));
                if (fullScreen) {
                    if (landscapeRootView != null) {
                        ((ViewGroup) landscapeRootView.findViewById(R.id.classroom_video_container_landscape))
                                .addView(view);
                    }
                } else {
                    if (portraitRootView != null) {
                        ((ViewGroup) portraitRootView.findViewById(R.id.classroom_video_container_portrait))
                                .addView(view);
                    }
                }
                return null;
            }, true, getCourseId(), requestInfo.termId);
            if (requestInfo != null) {
                delegate.setTaskId(requestInfo.taskId);
            }
            signInDelegate.setMaskClick(() -> {
                // A mask tap shows the player bars of the current orientation.
                switchPlayerBars(fullScreen, true);
                return null;
            });
            signInDelegate.setCountDownFinish(() -> {
                // When the sign-in countdown ends, the room finishes.
                finish();
                return null;
            });
            signInDelegate.setSignInProcessStatus(signingIn -> {
                LogUtils.i("SignIn_initSignView", "mOrientationSensor signInIng = %s", signingIn);
                if (orientationSensor != null) {
                    // The orientation sensor is disabled while signing in, so device rotation
                    // cannot switch layouts in the middle of sign-in.
                    if (signingIn) {
                        orientationSensor.disable();
                    } else {
                        orientationSensor.enable();
                    }
                }
                return null;
            });
            signInDelegate.setFullScreen(fullScreen);
            return;
        }
        LogUtils.i("SignIn_initSignView", "not renshe");
    }

    /**
     * 分享按钮点击回调，由子类实现
     */
    protected void onShareBtnClicked() {

    }

    public static boolean JudgeHasCourseLive() {
        // True only while instanceRef holds an activity that has not been destroyed.
        return !(instanceRef == null || instanceRef.get() == null || instanceRef.get().isActivityDestroyed());
    }

    public static void startForResult(Context context, Bundle bundle, int requestCode) {
        // A null bundle launches nothing. The target class comes from
        // ClassroomParameter.getLiveClass, and the cast requires the context to be an Activity.
        if (bundle == null) {
            return;
        }
        Intent intent = new Intent(context, ClassroomParameter.getLiveClass(bundle));
        intent.putExtra("RequestInfoId", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Intent intent = new Intent(context, ClassroomParameter.getLiveClass(bundle));
        intent.putExtra("RequestInfoId", bundle);
        context.startActivity(intent);
    }

    public static void start(Context context, Intent sectionListIntent, boolean isFinishCurActivity) {
        if (sectionListIntent == null) {
            return;
        }
        // Copies the extras directly instead of wrapping them in "RequestInfoId", so
        // initRequestInfo takes the fromIntent path. isFinishCurActivity adds CLEAR_TOP and
        // NEW_TASK.
        Intent intent = new Intent(context, ClassroomParameter.getLiveClass(sectionListIntent.getExtras()));
        if (isFinishCurActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(sectionListIntent.getExtras());
        context.startActivity(intent);
    }

    public static void start(Context context, Bundle bundle, boolean isFinishCurActivity) {
        if (bundle == null) {
            return;
        }
        Intent intent = new Intent(context, ClassroomParameter.getLiveClass(bundle));
        if (isFinishCurActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("RequestInfoId", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.e(TAG, "\r\n ClassroomActivity -> onCreate " + this);
        // The status bar colour is set before super.onCreate.
        WindowCompat.setStatusBarColor(this, R.color.classroom_theme_black);

        super.onCreate(savedInstanceState);

        // Set only when empty. A room created while an earlier reference is still held keeps
        // pointing at the earlier one until clearInstanceRef runs.
        if (null == instanceRef) {
            instanceRef = new SoftReference<>(this);
        }

        getSupportActionBar().hide();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // set content view
        rootLayout = (KeyboardRelativeLayout) getLayoutInflater().inflate(R.layout.layout_classroom_common, null);
        setContentView(rootLayout);

        AppRunTime.getInstance().setCurrentActivity(this);

        BaseFloatMediaViewManager.notifyMediaClose();

        getWindow().setBackgroundDrawable(new BitmapDrawable());

        setNavigationBarStyle();

        // Both presenters must exist before init, which hands them the layouts and loads the
        // request info.
        livePresenter = createLivePresenter();
        cardPresenter = new ConnectCardPresenter();

        init();
        // 标记需要刷新最近浏览
        MineNumDataMgr.saveIsNeedRefreshLatelyBrowse(true);

        // 平板启动时已是横屏，直接切到横屏布局
        if (DeviceInfo.isPadDevice(this) && MiscUtils.isCurrentLandscape(this)) {
            // A tablet that starts in landscape switches layouts at once and flags the portrait
            // container for resizing on the next portrait change.
            pendingPadLandscapeRestore = true;
            switchOrientation(true);
        }
    }

    private void setNavigationBarStyle() {
        // On Lollipop and above, sets a white navigation bar with dark buttons.
        // onConfigurationChanged applies it again whenever the screen returns to portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            MiscUtils.setNavigationBlackBtn(ClassroomActivity.this);
        }
    }

    private void initLoadingPage() {
        // Shows the loading state first, then sets up adaptation and the orientation sensor. It
        // runs from init before either layout is built.
        loadingPageView = rootLayout.findViewById(R.id.loading_page);
        loadingPageView.setVisibility(View.VISIBLE);
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);

        livePresenter.initAdapt();

        initOrientationSensor();
    }

    private void registerExitListener() {
        // Only for non-js courses with request info. An exit event whose term id matches this room
        // triggers onBackPressed. initExitContactInfo receives the fixed values 2 and 33 along
        // with the ids.
        if (isJsCourse()) {
            return;
        }
        if (requestInfo == null) {
            return;
        }
        LiveExitMgr.registerExitEvent(new Callback<String>() {
            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSucc(String tid) {
                if (requestInfo != null && TextUtils.equals(requestInfo.termId, tid)) {
                    onBackPressed();
                }
            }
        });

        LiveExitMgr.initExitContactInfo(requestInfo.courseId,
                requestInfo.agencyId,
                2,
                33,
                requestInfo.termId);
    }

    private void initOrientationSensor() {
        // Sensor callbacks only request the reported orientation and toggle the system UI. The
        // layout change is handled when onConfigurationChanged reports the new orientation.
        orientationSensor = new OrientationSensor(this, new OrientationSensor.OnOrientationListener() {
            @Override
            public void onLandScape(int reverse) {
                if (previewMyselfPip) return; // 预览状态，屏蔽重力感应
                setRequestedOrientation(reverse);
                MiscUtils.showOrHideSystemUI(true, ClassroomActivity.this, false);
            }

            @Override
            public void onPortrait(int reverse) {
                if (previewMyselfPip) return; // 预览状态，屏蔽重力感应
                setRequestedOrientation(reverse);
                MiscUtils.showOrHideSystemUI(false, ClassroomActivity.this, false);
            }

            @Override
            public void onLandScapeToLandscape(int reverse) {

            }
        });
        orientationSensor.enable();
    }

    /**
     * Overridable factory for the portrait layout controller.
     */
    protected ClassroomPortrait createPortraitView() {
        return new ClassroomPortrait(this);
    }

    private void initPortraitView() {
        portraitView = createPortraitView();
        portraitView.setLivePresenter(livePresenter);
        portraitRootView = portraitView.initPortraitLayout();
        // The video view is created and attached inside the portrait containers here, before the
        // landscape layout exists.
        initVideoContainer(portraitView.getPortraitVideoContainer(), portraitView.getPortraitPipVideoContainer(), portraitView.getPortraitStudentRollCallContainer());
    }

    private void initLandscapeView() {
        landscapeView = new ClassroomLandscape(this);
        landscapeView.setPresenter(livePresenter);
        landscapeRootView = landscapeView.initLandscapeLayout();
        landscapeView.setRollCallShrinkIvClickListener(rollCallShrinkListener);
        // rollCallLine lives in the landscape root, so it exists only after this has run.
        rollCallLine = landscapeRootView.findViewById(R.id.line);
    }

    private ClassroomLandscape.RollCallShrinkIvClickListener rollCallShrinkListener = new ClassroomLandscape
            .RollCallShrinkIvClickListener() {
        @Override
        public void onClick(boolean visible) {
            if (rollCallLayout == null) {
                EduLog.d(TAG, "mStudentRollCallLayout is null");
                return;
            }
            // Hiding the list also removes the 128 dp right padding from the landscape video
            // container, and showing it restores the padding. Each change is reported as a page
            // action.
            if (!visible) {
                EduLog.d(TAG, "收缩按钮点击");
                rollCallLayout.setVisibility(View.GONE);
                rollCallLine.setVisibility(View.GONE);
                updateLandscapePadding(false);
                reportPageAction(ClassroomActivity.this, true, "minimize");
            } else {
                EduLog.d(TAG, "展开按钮点击");
                rollCallLayout.setVisibility(View.VISIBLE);
                rollCallLine.setVisibility(View.VISIBLE);
                updateLandscapePadding(true);
                reportPageAction(ClassroomActivity.this, true, "oversize");
            }
        }
    };

    private void updateLandscapePadding(boolean visible) {
        ViewGroup landscapeContainer = landscapeView.getLandscapeVideoContainer();
        if (!visible) {
            landscapeContainer.setPadding(0, 0, 0, 0);
        } else {
            // 128 dp is the same width attachRollCallLayout gives the landscape roll-call list, so
            // the video stops at the list's edge.
            landscapeContainer.setPadding(0, 0, PixelUtil.dp2px(128.0f), 0);
        }
    }


    private void init() {
        // Order: loading page and sensor, portrait, landscape, views handed to both presenters,
        // then enter-classroom handling that runs initData through a callback, then the observers.
        initLoadingPage();
        initPortraitView();
        initLandscapeView();
        livePresenter.setClassroomViews(portraitView, landscapeView);
        if (cardPresenter != null) {
            cardPresenter.setLayout(portraitView, landscapeView);
        }

        // 进入课程处理
        ClassroomUtils.handleEnterClassroom(ClassroomActivity.this, this::initData);

        registerObservers();
    }

    VolumeChangeObserver.VolumeChangeListener volumeChangeListener = new VolumeChangeObserver.VolumeChangeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            LogUtils.d(TAG, "onVolumeChanged volume: " + volume);
            // If muting is active and the new volume differs from the configured percent, the
            // global mute switch turns off. The prompts always follow the new volume.
            if (isMuteActive() && getMusicVolumePercent() != volume) {
                PlayMuteMgr.muteEnabled = false;
            }
            applyVolumeToPrompts(volume);
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the views, presenters, observers, handlers, the volume receiver and the sign-in
        // delegate, and marks recent courses dirty. orientationSensor and livePresenter are used
        // without null checks, since onCreate always creates them.
        super.onDestroy();

        LogUtils.e(TAG, "\r\n ClassroomActivity -> onDestroy " + this);
        if (waterMaskCtrl != null) {
            waterMaskCtrl.unInit();
        }

        if (portraitView != null) {
            portraitView.onRelease();
        }
        if (landscapeView != null) {
            landscapeView.onRelease();
        }
        if (quickCommentMgr != null) {
            quickCommentMgr.releaseHandler();
        }
        LiveExitMgr.release();
        EventBus.getDefault().unregister(this);
        cancelHidePopupTask();
        releaseViews();
        livePresenter.unInit();
        clearInstanceRef();
        orientationSensor.unInit();
        orientationSensor = null;
        PerformanceMonitor.removeDelayReport(1);
        // Drops a pending apply prompt so it cannot run on a destroyed activity.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(showApplyDialogTask);
        IntroduceWhiteListRequester.getInstance().setListener(null);
        IntroduceWhiteListRequester.getInstance().cancel();
        if (contractTeacherPresenter != null) {
            contractTeacherPresenter.unInit();
        }
        if (volumeObserver != null) {
            volumeObserver.setSysStreamMute(false);
            volumeObserver.unregisterReceiver();
        }
        unregisterObservers();
        AudioUtil.instance.resetVolume();
        if (signInDelegate != null) {
            signInDelegate.unInit();
        }
        RecentCourseViewController.setRecentRecordDirty(true);
    }

    private void clearInstanceRef() {
        // Clears the soft reference and nulls the static field, so JudgeHasCourseLive and
        // getAbstractId see no room.
        if (instanceRef != null) {
            instanceRef.clear();
            instanceRef = null;
        }
    }

    private void cancelHidePopupTask() {
        // Removes pending runs of refreshTeacherInfoTask from the UI thread handler.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(refreshTeacherInfoTask);
    }

    protected void setFullScreenState(boolean fullScreen) {
        // Lighter than switchOrientation: it updates the flag, the presenter, the attached root
        // and the bars, but does not move the video, pip or roll-call views. initData calls it
        // with false.
        this.fullScreen = fullScreen;
        livePresenter.switchOrientation(!fullScreen);
        switchLayoutOrientation(fullScreen);
        updatePlayerBars(fullScreen);
    }

    private void updatePlayerBars(boolean isFullscreen) {
        switchPlayerBars(isFullscreen, true);
    }

    @Override
    public void switchPlayerBars(boolean isFullscreen, boolean show) {
        // Shows or hides only the bars of the layout named by the argument.
        if (isFullscreen) {
            landscapeView.updateLandscapeBarVisibility(show, true);
        } else {
            portraitView.updatePortraitBarVisibility(show, true);
        }
    }

    private void setSoftInputMode2(boolean isFullscreen) {
        // Portrait resizes the window for the keyboard. Landscape leaves the adjustment
        // unspecified.
        if (isFullscreen) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            Log.e("chat", "=============== Landscape =====================");
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Log.e("chat", "=============== Portrait  =====================");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e(TAG, "onConfigurationChanged.newConfig.orientation="
                + newConfig.orientation);

        // The watermark restarts on every configuration change before the layouts switch.
        if (waterMaskCtrl != null) {
            waterMaskCtrl.restart();
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchOrientation(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchOrientation(false);

            // The return to portrait also runs MiscUtils.switchOrientation and restores the
            // navigation bar style. The portrait container is resized here only after a tablet
            // started in landscape.
            MiscUtils.switchOrientation(false, this, false);
            setNavigationBarStyle();
            if (pendingPadLandscapeRestore) {
                updateVideoContainerSize(false);
                pendingPadLandscapeRestore = false;
            }
        }
    }

    protected void switchOrientation(boolean isFullscreen) {
        LogUtils.i(TAG, "switchOrientation:  " + isFullscreen);
        // Skipped when the state already matches, except on tablets, where it always runs again.
        // The container is resized before it is moved, and pip and roll-call views follow the
        // video before the root views are swapped. The subclass hook runs last, then sign-in and
        // contract-teacher orientation.
        if (fullScreen == isFullscreen && !DeviceInfo.isTabletDevice(this)) {
            return;
        }
        fullScreen = isFullscreen;
        livePresenter.switchOrientation(!isFullscreen);
        updateVideoContainerSize(isFullscreen);
        moveVideoContainer(isFullscreen);
        switchPipContainer(isFullscreen);
        switchRollCallContainer(isFullscreen);
        switchLayoutOrientation(isFullscreen);
        updatePlayerBars(isFullscreen);
        resetInputZone(isFullscreen);
        setSoftInputMode2(isFullscreen);
        updateRollCallVisibility(isFullscreen);
        switchScreenOrientation(isFullscreen);
        if (signInDelegate != null) {
            signInDelegate.setFullScreen(fullScreen);
        }
        if (contractTeacherPresenter != null) {
            contractTeacherPresenter.setIsPortrait(!isFullscreen);
        }
    }

    private void switchLayoutOrientation(boolean isFullscreen) {
        // Each branch removes the other root only if attached and adds the target only if absent,
        // so repeated calls never add it twice. On Android R and above the landscape root also
        // gets FullscreenInputWorkaround when it is first added.
        if (isFullscreen) {

            if (portraitRootView != null) {
                if (rootLayout.indexOfChild(portraitRootView) >= 0) {
                    rootLayout.removeView(portraitRootView);
                }
            }

            if (portraitView != null) {
                portraitView.switchScreenOrientation(false);
            }

            if (landscapeRootView != null && rootLayout.indexOfChild(landscapeRootView) < 0) {
                rootLayout.addView(landscapeRootView, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    FullscreenInputWorkaround.assistActivity(this, landscapeRootView, null);
                }
            }

            if (landscapeView != null) {
                landscapeView.switchScreenOrientation(true);
                landscapeView.setPipVideoContainerVisibility(pipVisible);// 需要和竖屏的PIP同步状态
            }

        } else {
            if (landscapeRootView != null) {
                if (rootLayout.indexOfChild(landscapeRootView) >= 0) {
                    rootLayout.removeView(landscapeRootView);
                }
            }

            if (landscapeView != null) {
                landscapeView.switchScreenOrientation(false);
            }

            if (portraitRootView != null && rootLayout.indexOfChild(portraitRootView) < 0) {
                rootLayout.addView(portraitRootView, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            if (portraitView != null) {
                portraitView.switchScreenOrientation(true);
                portraitView.setPipVideoContainerVisibility(pipVisible);// 需要和横屏的PIP同步状态
            }

        }

        // 横竖屏切换后通知刷新报名按钮状态
        if (livePresenter != null) {
            livePresenter.updateSignUpBtn(isFullscreen);
        }
    }

    private void updateVideoContainerSize(boolean isFullscreen) {
        // Full screen makes the landscape container span the long side by the short side, or the
        // reverse for the large-screen device case checked by DeviceInfo. Portrait on a phone 1080
        // px wide by 2340 px tall gives width min(1080, 2340) = 1080 and height 1080 * 9 / 16 =
        // 607.
        int screenWidth = DeviceInfo.getScreenWidth(this);
        int screenHeight = DeviceInfo.getScreenHeight(this);

        int width = 0;
        int height = 0;
        if (!isFullscreen && DeviceInfo.isTabletDevice(this)) {// 平板的video大小固定
            width = Math.max(0, screenWidth);
            height = Math.max(0, screenHeight);
        }
        // On notched screens in landscape, only one side's padding is removed (the right one when
        // the left is 0), and then the status bar height.
        if(NotchUtil.hasNotchScreen(this) && isFullscreen){
            int notchHeight = WindowCompat.getStatusBarHeight(this);
            int leftPadding = landscapeRootView.getPaddingLeft();
            int rightPadding = landscapeRootView.getPaddingRight();
            if (leftPadding == 0) {
                screenWidth -= rightPadding;
            } else {
                screenWidth -= leftPadding;
            }
            screenWidth -= notchHeight;
        }
        LogUtils.w(TAG, "updateVideoContainerSize.w:" + screenWidth + ",h:" + screenHeight);
        ViewGroup videoContainer;
        ViewGroup.LayoutParams lp;
        if (isFullscreen) {
            videoContainer = landscapeView.getLandscapeVideoContainer();
            lp = videoContainer.getLayoutParams();
            if (DeviceInfo.isLargeScreenOPPOPhone(this)) {
                lp.width = Math.min(screenWidth, screenHeight);
                lp.height = Math.max(screenWidth, screenHeight);
            } else {
                lp.width = Math.max(screenWidth, screenHeight);
                lp.height = Math.min(screenWidth, screenHeight);
            }
        } else {
            videoContainer = portraitView.getPortraitVideoContainer();
            lp = videoContainer.getLayoutParams();
            // A tablet in portrait takes the full screen size; other devices fall back to the
            // screen size here too. The 16:9 height is derived from the chosen width.
            width = width != 0 ? width : screenWidth;
            height = height != 0 ? height : screenHeight;
            if (DeviceInfo.isLargeScreenOPPOPhone(this)) {
                lp.width = Math.max(width, height);
            } else {
                lp.width = Math.min(width, height);
            }
            lp.height = lp.width * 9 / 16;
        }
        videoContainer.setLayoutParams(lp);
    }

    protected abstract View createVideoView();

    public void initVideoContainer(View portVideoContainer, ViewGroup pipContainer, View
            rollCallContainer) {
        // Throws if the subclass returns no view. The video view is added before the volume
        // overlay, so the overlay draws on top of it.
        videoView = createVideoView();
        if(videoView == null){
            throw new NullPointerException("videoView null,please have a check");
        }
        this.pipContainer = pipContainer;
        rollCallLayout = rollCallContainer.findViewById(R.id.student_roll_call_layout);
        this.videoContainer = portVideoContainer.findViewById(R.id.course_video_container_common);
        this.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        volumeBrightnessView = new VolumeBrightnessOperationView(this);
        volumeBrightnessView.setOperation(false);
        this.videoContainer.addView(volumeBrightnessView);

        // Initial portrait size and subclass orientation hook.
        updateVideoContainerSize(false);
        switchScreenOrientation(false);
    }

    /**
     * 横竖屏切换时把视频容器挪到对应布局
     */
    private void moveVideoContainer(boolean isFullscreen) {
        // Going to portrait first hides the landscape settings dialog.
        if (isFullscreen) {
            attachVideoContainer(landscapeView.getLandscapeVideoContainer());
        } else {
            landscapeView.hideSettingDlgIfNeed();
            attachVideoContainer(portraitView.getPortraitVideoContainer());
        }
    }

    private void attachVideoContainer(ViewGroup container) {
        // The container is detached from its current parent first, because Android refuses to add
        // a view that already has a parent. Nothing happens when either container is null.
        if (container != null && videoContainer != null) {
            if (videoContainer.getParent() != null) {
                ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
            }
            if (container.indexOfChild(videoContainer) < 0) {
                container.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    protected void switchScreenOrientation(boolean isFullscreen) {
        // Forwards to the subclass hook.
        onSwitchScreenOrientation(isFullscreen);
    }

    protected abstract void onSwitchScreenOrientation(boolean isFullscreen);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EduLog.w(TAG, "ClassroomActivity ->onNewIntent:" + this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter pause is skipped while a Flutter dialog covers the room; onStop then
        // performs it. Edit focus is handed to the active layout.
        if (!flutterDialogShowing && livePresenter != null) {
            livePresenter.onPause();
        }
        if(fullScreen) {
            getClassroomLandscapeView().handleEditFocus();
        } else {
            getClassroomPortraitView().handleEditFocus();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (livePresenter != null) {
            livePresenter.onResume();
        }
        if (portraitView != null) {
            portraitView.onResume();
        }
        // 清空标识位
        flutterDialogShowing = false;
    }

    @Override
    protected void onStart() {
        // The presenter starts before super.onStart, and the open time is recorded for rating.
        if (livePresenter != null) {
            livePresenter.onStart();
        }
        RateHelper.saveTaskOpenTime(System.currentTimeMillis());
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (livePresenter != null) {
            // Pauses the presenter here when onPause skipped it because of a Flutter dialog, then
            // stops it.
            if (flutterDialogShowing) {
                livePresenter.onPause();
            }
            livePresenter.onStop();
        }
    }

    /**
     * 显示VolumeBrightnessOperationView
     */
    @Override
    public void showVolumeBrightnessOperation() {
        // Enables the overlay's gestures. initVideoContainer starts it disabled, and the slide
        // handlers ignore input until this runs.
        if (null != volumeBrightnessView) {
            volumeBrightnessView.setOperation(true);
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        // The tap goes to the active layout, then to the subclass hook.
        if(fullScreen) {
            landscapeView.singleTapVideoContainer();
        } else {
            portraitView.singleTapVideoContainer();
        }
        onVideoTapped();
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onLongPressFF() {
    }

    @Override
    public void onLongPressFR() {
    }

    @Override
    public void onVolumeSlide(float percent) {
        if (null == volumeBrightnessView) {
            return;
        }

        if (!volumeBrightnessView.isOperation()) {
            return;
        }
        // A user's slide clears the system-stream mute flag before the volume changes.
        if (volumeObserver != null && volumeObserver.isSysStreamMute()) {
            volumeObserver.setSysStreamMute(false);
        }
        volumeBrightnessView.onVolumeSlide(percent, fullScreen);
    }

    @Override
    public void onBrightnessSlide(float percent) {
        if (null == volumeBrightnessView) {
            return;
        }

        if (!volumeBrightnessView.isOperation()) {
            return;
        }
        if (volumeObserver != null && volumeObserver.isSysStreamMute()) {
            volumeObserver.setSysStreamMute(false);
        }
        volumeBrightnessView.onBrightnessSlide(percent, fullScreen);
    }

    @Override
    public void onGestureEnd() {
        if (volumeBrightnessView != null) {
            volumeBrightnessView.hideVolumeBrightnessLayout();
        }
    }

    @Override
    public void onProgressSlide(float percent) {

    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.e(TAG, "onKeyDown.keyCode=" + keyCode);
        // Back-key priority: close the landscape input first. Then in full screen, either leave
        // (on a pad whose screen is landscape) or rotate to portrait. Then close the portrait
        // input. Each of these consumes the event.
        if (fullScreen && landscapeView.isInputLayoutVisible() && keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            landscapeView.resetLandscapeInputZone();
            return true;
        } else if (fullScreen && keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // On a pad in full screen, back exits only when the screen is landscape; otherwise the
            // key is consumed with no action.
            if (DeviceInfo.isPadDevice(AppRunTime.getApplicationContext())) {
                boolean isLandscape = MiscUtils.isScreenLandScape(this);
                if (isLandscape) {
                    handleBackPressed();
                }
            } else {
                requestOrientationSwitch(false);
            }
            return true;
        } else if (!fullScreen && portraitView.isInputLayoutVisible() &&
                keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            portraitView.resetPortraitInputZone();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // Plain back: record the close time, confirm if speaking, and for non-js courses let
            // LiveExitMgr refuse the exit by consuming the key.
            RateHelper.saveTaskCloseTime(System.currentTimeMillis());
            // 当前自己正在连麦，弹框提示
            if (isSelfSpeaking()) {
                showLeaveDialog();
                return true;
            }
            // 判断是否允许退出
            if (!isJsCourse() && requestInfo != null) {
                if (!LiveExitMgr.canExitRoom(requestInfo.termId)) {
                    return true;
                }
            }

            // The session closes here rather than in finish. sessionClosed stops the later finish
            // from repeating the teardown.
            clearInstanceRef();
            closeInternal();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断自己是否在说话
     */
    private boolean isSelfSpeaking() {
        // False when the portrait view is missing.
        return portraitView != null && portraitView.isSelfOnTalk();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies hidden system UI when focus returns in full screen.
        if (hasFocus && fullScreen) {
            MiscUtils.hideSystemUI(getWindow().getDecorView());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                // Enrolment goes through the login and phone checks first.
                checkLoginAndApply();
                break;
            case R.id.layout_classroom_landscape_bottombar:
                requestOrientationSwitch(!fullScreen);
                break;
            case R.id.classroom_action_change_name:
                livePresenter.showUserNameDialog(true);
                break;
            case R.id.classroom_action_flower:

                // Flower order: login, enrolment, network, reports, then the entry wait, flower
                // ban and enrolment checks, and finally sending the flower and calling the
                // subclass hook.
                if (LoginRouter.loginHalfIntercept(this, getString(R.string.login_guide_classroom_flower),
                        buildLoginReportExtra(4))) {
                    return;
                }

                if (applyState != -1) {
                    showApplyDialog();
                } else {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        Tips.showShortToast("网络不可用");
                        return;
                    }
                    EduAVActionReport.report(this, "flower", !fullScreen, null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("flowernumber", "1");
                    params.put("liketime", "1");
                    EduAVActionReport.reportPageV2(this, "click_flower", "flower", getRequestInfo(), params);
                    if (livePresenter.isForbidSpeechByEntryRoom()) {
                        String info = "送花还需等待" + livePresenter.getEntryLimitTimeToast();
                        Tips.showShortToast(info);
                    } else if (livePresenter.isForbidFlower()) {
                        Tips.showShortToast(R.string.forbid_flower_mode);
                    } else if (needShowApplyDialog()) {
                        showApplyDialog();
                    } else {
                        dismissMorePopup();
                        livePresenter.giveFlower();
                        onFlowerSent();
                    }
                }
                break;
            case R.id.classroom_action_like:
                dismissMorePopup();
                final ImageButton likeBtn = findViewById(R.id.classroom_action_like);
                final BubbleViewLike likeView = findViewById(R.id.bubbleview);

                String tag = (String) view.getTag();
                // The first like always uses clickHeart, and likes from the popup menu, identified
                // by the view tag, do too. Other likes use click.
                if (firstLike) { // 第一次点赞
                    likeView.clickHeart();
                    firstLike = false;
                } else if ("layout_classroom_more_pop_menu_action_like".equals(tag)) { // 弹窗点赞
                        likeView.clickHeart();
                } else  { // 右下角点赞
                    likeView.click();
                }

                if (likeAnimator == null) {
                    likeAnimator = ValueAnimator.ofFloat(0.75f, 1.16f, 1.0f);
                    likeAnimator.setDuration(300);
                    likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            likeBtn.setScaleX((float) animation.getAnimatedValue());
                            likeBtn.setScaleY((float) animation.getAnimatedValue());
                        }
                    });
                }

                likeAnimator.cancel();
                likeAnimator.start();

                // Each click restarts a 1-second delay, so the report runs once after the clicks
                // stop. For example, five clicks 200 ms apart starting at 0 give one report at
                // 1800 ms with likenumber 5 and liketime 1800 / 1000 = 1.
                view.removeCallbacks(likeReportTask);
                view.postDelayed(likeReportTask, 1000);
                if (likeCount == 0) {
                    likeStartTime = System.currentTimeMillis();
                }
                likeCount++;
                break;
            case R.id.classroom_action_share:
                // The term id must parse as a long for the bubble report. A failure is only
                // logged, and sharing continues.
                try {
                    if (requestInfo != null) {
                        String cid = requestInfo.termId;
                        long tid = Long.parseLong(cid);
                        BubbleEventReport.reportEvent(tid, 5, "");
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "parse term id err: " + e.getMessage());
                }
                onShareBtnClicked();
                livePresenter.share(!fullScreen);

                break;
            case R.id.classroom_action_top_more:
                livePresenter.onMoreClick();
                break;
            case R.id.classroom_action_welfare:
                // AntiShake drops repeated taps on the welfare button.
                if (AntiShake.check(view.getId())) {
                    LogUtils.i(TAG, "classroom_action_welfare AntiShake");
                    return;
                }
                dismissMorePopup();
                livePresenter.requestMarketingDialogData(fullScreen);
                break;
            case R.id.classroom_action_teacher:
                EduAVActionReport.report(this, "conversation", !fullScreen, null);
                livePresenter.toggleTeacherOnly();
                break;
            case R.id.classroom_action_back_btn:
                // In full screen a pad leaves the room, while a phone rotates back to portrait and
                // reports the landscape exit. In portrait the button leaves.
                onLandscapeBackClick();
                if (fullScreen) {
                    if (DeviceInfo.isPadDevice(this)) {
                        handleBackPressed();
                    } else {
                        requestOrientationSwitch(false);
                    }
                    EduAVActionReport.reportHorizen(this, "2");
                } else {
                    handleBackPressed();
                }
                break;
            case R.id.iv_screenshot:
                // 仅App内播放时限制截屏频率
                if (onlyAppPlay) {
                    long now = System.currentTimeMillis();
                    if (now - lastScreenshotTime < 5 * 1000) {
                        ToastUtil.showToast("请不要频繁截屏");
                        break;
                    } else {
                        lastScreenshotTime = now;
                    }
                }
                View videoView = fullScreen ?
                        findViewById(R.id.classroom_video_container_landscape)
                        : findViewById(R.id.classroom_video_container_portrait);
                Bitmap sourceBitmap = ScreenShotUtils.getScreenShotBitmap(videoView);
                // A null bitmap means nothing could be captured from the active video container,
                // and a not-started toast is shown.
                if (sourceBitmap == null) {
                    ToastUtil.showToast("直播尚未开始");
                } else {
                    ImageHandlerThread.saveBitmapImageWithPermission(sourceBitmap,
                            new ImageHandlerThread.OnStorageListener() {
                                @Override
                                public void onFinish(boolean done, String path) {
                                    if (done) {
                                        ImageHandlerThread.notifyGallery(path);
                                    }
                                    Tips.showShortToast(done ? R.string.share_save_success
                                            : R.string.share_save_failed);
                                }
                            });
                    // The subclass hook runs as soon as saving starts, not when the save finishes.
                    onScreenshotTaken();
                }
                break;
            case R.id.layout_clssroom_landscape_actionbar:
                onLandscapeBackClick();
                requestOrientationSwitch(false);
                break;
            default:
                break;
        }
    }

    protected void onScreenshotTaken() {
    }

    protected void onLandscapeBackClick() {
    }

    private void dismissMorePopup() {
        portraitView.dismissVideoMorePopWindow();
    }

    public void showApplyDialog() {
        // Shows nothing once applied. Full screen gets a toast, portrait a dialog.
        if (!needShowApplyDialog()) {
            return;
        }
        if (fullScreen) {
            landscapeView.showApplyToast();
        } else {
            portraitView.showApplyDialog();
        }
    }

    private void setCommentButtonText(String str) {
        // Only the portrait layout has this button, so landscape text is untouched.
        if (portraitRootView != null) {
            Button commentBtn = portraitRootView.findViewById(R.id.classroom_action_comment);
            if (commentBtn != null) {
                commentBtn.setText(str);
            }
        }
    }

    private void resetInputZone(boolean isFullScreen) {
        // Resets the input of the layout being left.
        if (isFullScreen) {
            portraitView.resetPortraitInputZone();
        } else {
            landscapeView.resetLandscapeInputZone();
        }
    }

    ILiveBaseView asLiveBaseView() {
        return this;
    }

    @Override
    public void onVideoScaleChange(int mode, int orientation, float rate) {
    }

    private void handleVolumeTouchUp(MotionEvent event) {
        int action = event.getAction();
        // The action is masked so pointer-index bits do not stop a match with ACTION_UP.
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (null != volumeBrightnessView) {
                volumeBrightnessView.hideVolumeBrightnessLayout();
            }
        }
    }

    /**
     * 触点是否落在视频区域内
     */
    private boolean isTouchInVideoContainer(MotionEvent event) {
        // Compares raw screen coordinates against the container's on-screen box, edges included.
        // For example, a container at (0, 200) sized 1080 by 607 accepts rawY from 200 to 807.
        if (videoContainer == null) {
            return false;
        }
        int[] location = new int[2];
        videoContainer.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = videoContainer.getMeasuredWidth() + left;
        int bottom = videoContainer.getMeasuredHeight() + top;
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        return rawY >= top && rawY <= bottom && rawX >= left && rawX <= right;
    }

    @Override
    public ClassroomPortrait getClassroomPortraitView() {
        return portraitView;
    }

    @Override
    public ClassroomLandscape getClassroomLandscapeView() {
        return landscapeView;
    }

    @Override
    public void setLoadingViewState(LoadingPageLayoutView.PageState state) {
        if (loadingPageView != null) {
            loadingPageView.setPageState(state);
        }
    }

    @Override
    public void setOnlineNumberVisibility(boolean visibility) {
        // In self-study rooms the study-room counter is shown with the opposite visibility.
        portraitView.updateOnlineNumberTextViewVisibility(visibility);
        if (livePresenter != null && livePresenter.isSelfStudyRoom()) {
            portraitView.updateStudyRoomOnlineNumberTextView(!visibility);
        }
    }

    protected void onVideoTapped() {

    }

    @Override
    public View getExerciseCard() {
        return portraitView.getExerciseCardView();
    }

    @Override
    public ViewGroup getPIPRootView() {
        return pipContainer;
    }

    @Override
    public ViewGroup getRootView() {
        return rootLayout;
    }

    protected IGetPipLayoutListener pipLayoutListener  = new IGetPipLayoutListener() {
        @Override
        public ViewGroup getPipLayout() {
            // Returns pipContainer at call time, so callers follow the switches made by
            // switchPipContainer.
            return pipContainer;
        }
    };

    @Override
    public IGetPipLayoutListener getPipLayoutListener() {
        return pipLayoutListener;
    }

    protected OnMyselfPipClickListener myselfPipClickListener = new OnMyselfPipClickListener() {

        @Override
        public void onClick(StudentPipLayout layout) {
            // Clicks while already previewing are ignored. Otherwise the student's own pip opens
            // in preview and a page action is reported.
            if (previewMyselfPip) {
                LogUtils.i(TAG, "is preview myself pip, ignore myselfPipClick");
                return;
            }
            switchMyselfPip(layout, layout.getStudentPipRootView(), null, true);
            reportPageAction(ClassroomActivity.this, fullScreen, "preview");
        }
    };

    @Override
    public OnMyselfPipClickListener getMyselfPipClickListener() {
        return myselfPipClickListener;
    }

    // 切换小窗预览/取消预览
    private void switchMyselfPip(ViewGroup curMyselfPipVideoContainer, ViewGroup curRootLayout,
                                 View curPreviewExitIcon, boolean isEnlarge) {
        // Enlarging moves child 0 of pipContainer into pipRenderView. In portrait, the presenter's
        // portrait pip is disabled while previewing and enabled again on shrink.
        previewMyselfPip = isEnlarge;
        if (isEnlarge) { // 预览时，即取消学生小窗填充
            View renderView = pipContainer.getChildAt(0);
            if (renderView != null) {
                pipContainer.removeView(renderView);
                pipRenderView = renderView;
            } else {
                EduLog.d(TAG, "switchMyselfPipVideoContainer renderView is empty return");
            }
        }
        if (fullScreen) {
            if (isEnlarge) {
                attachLandscapePipView(landscapeView.getLandscapeContainer(), curRootLayout, curPreviewExitIcon, true);
            } else {
                addPipVideoTo(landscapeView.getLandscapePipVideoContainer());
                attachLandscapePipView(curMyselfPipVideoContainer, curRootLayout, curPreviewExitIcon, false);
            }

        } else {
            livePresenter.setPortraitPipEnabled(!isEnlarge);
            if (isEnlarge) {
                attachPortraitPipView(portraitView.getPortraitMyselfVideoFullscreenContainer(), curRootLayout, curPreviewExitIcon, true);
            } else {
                addPipVideoTo(portraitView.getPortraitPipVideoContainer());
                attachPortraitPipView(curMyselfPipVideoContainer, curRootLayout, curPreviewExitIcon, false);
            }
        }
    }

    // 屏幕切换
    private void switchPipContainer(boolean isFullscreen) {
        if (isFullscreen) {
            addPipVideoTo(landscapeView.getLandscapePipVideoContainer());
            pipContainer = landscapeView.getLandscapePipVideoContainer();
        } else {
            addPipVideoTo(portraitView.getPortraitPipVideoContainer());
            pipContainer = portraitView.getPortraitPipVideoContainer();
        }
    }

    // 横屏
    private void attachLandscapePipView(ViewGroup curMyselfPipVideoContainer, ViewGroup curRootLayout,
                                        View curPreviewExitIcon, boolean previewMyselfPipLandscape) {
        // The self view is detached from its parent, and the exit icon too when shrinking.
        // Shrinking inserts it at index 0, behind the other children. Enlarging appends it and
        // adds a 25 dp zoom icon at the bottom-right whose click shrinks it back.
        EduLog.d(TAG, "landscape : enlarge =" + previewMyselfPipLandscape);
        if (curRootLayout == null) {
            return;
        }

        ViewGroup parentView = null;
        if (curRootLayout.getParent() != null) {
            EduLog.d(TAG, "landscape : remove glRootView from parent");
            parentView = (ViewGroup) curRootLayout.getParent();
            parentView.removeView(curRootLayout);
            if (!previewMyselfPipLandscape && curPreviewExitIcon != null) {
                EduLog.d(TAG, "landscape : remove preview enlarge icon");
                parentView.removeView(curPreviewExitIcon);
            }
        }
        // With no target container the view stays detached.
        if (curMyselfPipVideoContainer == null) {
            return;
        }
        if (!previewMyselfPipLandscape) {
            EduLog.d(TAG, "landscape : add normal myself pip glRootView");
            curMyselfPipVideoContainer.addView(curRootLayout, 0, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            EduLog.d(TAG, "landscape : add preview myself pip glRootView");
            curMyselfPipVideoContainer.addView(curRootLayout, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The old parent is captured so the zoom icon can return the view to the container it
            // came from.
            ViewGroup finalParentView = parentView;
            ImageView icon = new ImageView(this);
            icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom));

            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(PixelUtil.dp2px(25.0f), PixelUtil
                    .dp2px(25.0f));
            iconParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            iconParams.rightMargin = PixelUtil.dp2px(14.0f);
            iconParams.bottomMargin = PixelUtil.dp2px(14.0f);

            icon.setLayoutParams(iconParams);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMyselfPip(finalParentView, curRootLayout, icon, false);
                    reportPageAction(ClassroomActivity.this, true, "preview-close");
                }
            });
            EduLog.d(TAG, "landscape : add preview enlarge icon");
            curMyselfPipVideoContainer.addView(icon);
        }
    }

    //竖屏
    private void attachPortraitPipView(ViewGroup curMyselfPipVideoContainer, ViewGroup curRootLayout,
                                       View curPreviewExitIcon, boolean previewMyselfPipPortrait) {
        // Same flow as the landscape version, but the view gets centred RelativeLayout params, and
        // the zoom icon is brought to the front.
        EduLog.d(TAG, "portrait : enlarge =" + previewMyselfPipPortrait);
        if (curRootLayout == null) {
            return;
        }

        ViewGroup parentView = null;
        if (curRootLayout.getParent() != null) {
            EduLog.d(TAG, "portrait : remove glRootView from parent");
            parentView = (ViewGroup) curRootLayout.getParent();
            parentView.removeView(curRootLayout);
            if (!previewMyselfPipPortrait && curPreviewExitIcon != null) {
                EduLog.d(TAG, "portrait : remove preview enlarge icon");
                parentView.removeView(curPreviewExitIcon);
            }
        }


        // The params are set before the null check, so a detached view keeps them for a later
        // attach.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        curRootLayout.setLayoutParams(rootParams);
        if (curMyselfPipVideoContainer == null) {
            return;
        }

        if (!previewMyselfPipPortrait) {
            EduLog.d(TAG, "portrait : add normal myself pip glRootView");
            curMyselfPipVideoContainer.addView(curRootLayout, 0);
        } else {
            EduLog.d(TAG, "portrait : add preview myself pip glRootView");
            curMyselfPipVideoContainer.addView(curRootLayout);
            ViewGroup finalParentView = parentView;
            ImageView icon = new ImageView(this);
            icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_zoom));

            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(PixelUtil.dp2px(25.0f), PixelUtil
                    .dp2px(25.0f));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconParams.rightMargin = PixelUtil.dp2px(14.0f);
            iconParams.bottomMargin = PixelUtil.dp2px(14.0f);
            icon.setLayoutParams(iconParams);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMyselfPip(finalParentView, curRootLayout, icon, false);
                    reportPageAction(ClassroomActivity.this, false, "preview-close");
                }
            });
            EduLog.d(TAG, "portrait : add preview enlarge icon");
            curMyselfPipVideoContainer.addView(icon);
            icon.bringToFront();
        }
    }

    private void addPipVideoTo(ViewGroup pipVideoContainer) {
        // Takes child 0 of the current pipContainer and moves it into the given container.
        // pipRenderView is overwritten with child 0, null included, and a null pipContainer leaves
        // everything unchanged.
        EduLog.d(TAG, "addPipVideoContainerTo : mIsFullScreen =" + fullScreen);
        if (pipContainer != null) {
            View renderView = pipContainer.getChildAt(0);
            EduLog.d(TAG, "addPipVideoContainerTo : renderView " + renderView);
            pipRenderView = renderView;
            if (pipRenderView != null) {
                if (pipRenderView.getParent() != null) {
                    ((ViewGroup) pipRenderView.getParent()).removeView(pipRenderView);
                }
                EduLog.d(TAG, "addPipVideoContainerTo : " +
                        "mTeacherPipVideoView!= null add View container " +
                        pipVideoContainer);
                pipVideoContainer.addView(pipRenderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT,
                        ViewGroup
                                .LayoutParams.MATCH_PARENT));
            }
        }
    }

    // 横竖屏切换时挪动举手列表
    private void switchRollCallContainer(boolean isFullscreen) {
        // Full screen uses the landscape roll-call slot, otherwise the portrait one.
        if (isFullscreen) {
            attachRollCallLayout(landscapeView.getLandscapeStudentRollCallContainer(), true);
        } else {
            attachRollCallLayout(portraitView.getPortraitStudentRollCallContainer(), false);
        }
    }

    private void attachRollCallLayout(ViewGroup container, boolean isFullscreen) {
        // The target container is cleared entirely. The list becomes vertical and 128 dp wide in
        // landscape, and horizontal and full size in portrait.
        if (container != null) {
            if (rollCallLayout != null) {
                if (rollCallLayout.getParent() != null) {
                    ((ViewGroup) rollCallLayout.getParent()).removeView(rollCallLayout);
                }
                container.removeAllViews();
                rollCallLayout.setOrientation(isFullscreen ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                if (rollCallLayout != null) {
                    if (isFullscreen) {
                        container.addView(rollCallLayout, new FrameLayout.LayoutParams(PixelUtil.dp2px(128.0f),
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        container.addView(rollCallLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }
    }

    /**
     * 设置学生举手列表显示、隐藏
     */
    @Override
    public void setStudentRollCallVisible(boolean show) {
        // rollCallLayout and rollCallLine are used directly when the landscape view exists, so
        // both must have been found by then. The landscape padding follows the same flag.
        rollCallVisible = show;
        updateLandscapePadding(show);
        if (landscapeView != null) {
            rollCallLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            rollCallLine.setVisibility(show ? View.VISIBLE : View.GONE);
            landscapeView.setRollCallShrinkIvVisible(show);
        }
        if (portraitView != null) {
            portraitView.setStudentRollCallVisible(show);
        }
    }

    /**
     * 获取举手列表
     */
    @Override
    public StudentRollCallLayout getRollCallStudentView() {
        // Always the portrait view's list, whatever the orientation.
        return portraitView.getStudentRollCallLayout();
    }

    @Override
    public VideoBottomLandscapeLayout getVideoBottomLayout() {
        if(landscapeView != null) {
            return landscapeView.getVideoBottomLayout();
        }
        return null;
    }

    private boolean isMuteActive() {
        // Needs a configured volume other than -1 and the global mute switch turned on.
        return requestInfo != null && requestInfo.volume != -1 && PlayMuteMgr.muteEnabled;
    }

    private int syncSystemVolume() {
        // Caps the system volume at the course level. For example, course 40 with system 70 sets
        // the system to 40 and returns 40; system 30 stays at 30.
        int musicVolume = getMusicVolumePercent();
        int systemVolume = AudioUtil.instance.getSystemVolume();
        int finalVolume;
        if (systemVolume < musicVolume) {
            finalVolume = systemVolume;
        } else {
            AudioUtil.instance.setSystemVolume(musicVolume);
            finalVolume = musicVolume;
        }
        return finalVolume;
    }

    private int getMusicVolumePercent() {
        // Converts the configured volume to a percentage of the system volume through AudioUtil.
        // requestInfo must be set.
        return AudioUtil.instance.getPercentSystemVolume(requestInfo.volume);
    }

    private void applyVolumeToPrompts(int volume) {
        // Both layouts are updated, so the prompt is correct after a rotation.
        portraitView.setMutePromptsView(volume);
        landscapeView.setMutePromptsView(volume);
    }

    /**
     * Created by the subclass in initVideoContainer and added to videoContainer.
     */
    private View videoView;

    @Override
    public void setPIPVisible(boolean visible) {
        // pipVisible is stored only when the container exists, and switchLayoutOrientation replays
        // it.
        if (pipContainer != null) {
            if (visible) {
                pipContainer.setVisibility(View.VISIBLE);
            } else {
                pipContainer.setVisibility(View.GONE);
            }
            pipVisible = visible;
            EduLog.d(TAG, "setPIPVisible mPipVideo " +
                    "visibility " + visible + "mPipVideo " +
                    pipContainer);
        }
    }

    @Override
    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    private void updateRollCallVisibility(boolean isFullscreen) {
        // 更新举手学生列表
        if (!isFullscreen) {
            if (rollCallVisible && rollCallLayout != null) {
                rollCallLayout.setVisible(true);
            }
        } else {
            if (rollCallVisible && landscapeView != null) {
                landscapeView.setRollCallShrinkIv(false);// 设置切换屏幕 临时收缩，而并非UX的展开、收缩
            }
        }
    }

    public boolean sendComment(final String commentText) {
        // Returns false without a presenter, otherwise the presenter's result. canSendComment is
        // not checked here.
        if (livePresenter == null) {
            return false;
        }

        return livePresenter.sendMsg(commentText, null);
    }

    protected abstract EduBaseSession createBaseSession();

    private void initSession() {
        // hasBaseSession prevents a second call from reloading request info or opening another
        // session. Order: request info, subclass session, new-classroom mark, message session
        // keyed by term and course, then the category lookup that leads to the coupon toast.
        if (livePresenter.hasBaseSession()) {
            LogUtils.e("EnterRoom", "initClassroomSession but: mBaseSession != null");
            return;
        }
        initRequestInfo();
        livePresenter.setBaseSession(createBaseSession());
        EduRequestInfoMgr.getInstance().setStartNewClassroom(this);
        //初始消息架构
        MsgSessionMgr.getInstance().createSession(requestInfo.termId, requestInfo.courseId);
        loadCategoryIds();
    }

    protected void requestOrientationSwitch(boolean isFullscreen) {
        long start = System.currentTimeMillis();
        EduLog.i(TAG, "requestSwitchScreenOrientation:" + isFullscreen);
        // Moves the mute prompt before asking the system to rotate. The layout switch itself
        // arrives through onConfigurationChanged. Timing is logged only in debug builds.
        switchMutePromptsOnOrientation(isFullscreen);
        MiscUtils.switchOrientation(isFullscreen, this, false);

        // 恢复底部Bar
        if (!isFullscreen) { // 切换到竖屏
            MiscUtils.setNavigationBlackBtn(this);
        }

        if (BuildDef.debugMode) {
            LogUtils.d("SwitchPlayScreen", (isFullscreen ? "switch to full screen time: " : "switch to normal screen time: ") +
                    (System.currentTimeMillis() - start));
        }
    }

    private void switchMutePromptsOnOrientation(boolean toFullscreen) {
        EduLog.i(TAG, "changeMutePromtsWhenSwitchScreenOrientation :" + toFullscreen);
        if (toFullscreen) { // 从竖屏切换到全屏
            // The prompt is handed to the target layout only if it is showing on the source
            // layout.
            if (portraitView.getMutePromptsView()) {
                portraitView.setMutePromptsView(false);
                landscapeView.setMutePromptsView(true);
            }
        } else {//从全屏切换到竖屏
            if (landscapeView.getMutePromptsView()) {
                portraitView.setMutePromptsView(true);
                landscapeView.setMutePromptsView(false);
            }
        }
    }

    public boolean isSeeTeacherOnly() {
        return livePresenter.isSeeTeacherOnly();
    }

    protected void reportSeeTeacherOnlyEvent(boolean isOn) {
    }

    protected void onScreenModeChanged(boolean isFullscreen) {
    }

    /**
     * Called by the portrait and landscape views when their player bars are shown (true) or
     * hidden (false).
     */
    protected void onFullScreenChanged(boolean barsShown) {
    }

    protected void releaseViews() {
        // Drops the three root references after onDestroy has released the layouts.
        if (portraitRootView != null) {
            portraitRootView = null;
        }
        if (landscapeRootView != null) {
            landscapeRootView = null;
        }
        if (rootLayout != null) {
            rootLayout = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0x103 is handled. A non-OK result shows the retry toast; OK retries
        // handleApplyAction with the current applyState.
        if (requestCode == 0x103) {
            if (resultCode != RESULT_OK) {
                Tips.showShortToast("操作失败，请重试");
            } else {
                handleApplyAction();
            }
        }
    }

    /**
     * 带上弹出支付框的标记结束页面
     */
    private void finishWithPayResult() {
        // Returns RESULT_OK with the pay flag, then finishes, which closes the session through the
        // finish override.
        Intent intent = new Intent();
        intent.putExtra(SHOW_PAY_DIALOG_KEY, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void onCopyrightLoaded(CourseCopyrightEntity copyright) {
    }

    private Runnable likeReportTask = new Runnable() {
        @Override
        public void run() {
            // Reports the batched count and the whole seconds since the first like, then resets
            // the count so the next click records a new start time.
            Map<String, String> params = new HashMap<>();
            params.put("likenumber", likeCount + "");
            params.put("liketime", (System.currentTimeMillis() - likeStartTime) / 1000 + "");
            EduAVActionReport.reportPageV2(ClassroomActivity.this, "click_like", "like", getRequestInfo(), params);
            likeCount = 0;
        }
    };

    public QuickCommentMgr getQuickCommentMgr() {
        return quickCommentMgr;
    }

}
