/*
 * Drives the course detail screen: on entry it reads the launching intent, switches to the account
 * named in the intent when it differs from the current one, then fetches the course and picks
 * which term to show before handing both to the view. The shown term is a just-paid term if one is
 * pending; otherwise the term the user picked or, failing that, the intent's term and then a
 * priority rule; the first term is the last fallback. Login, logout and refresh events registered
 * in the constructor reload the data or re-pick the term, so uninit must be called to unregister
 * them. The dialogs for contacts, calendar, commitments and homework all read the same courseInfo
 * and selectedTerm fields.
 */
package com.tencent.edu.module.course.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.action.Logout;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplyPresenter;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.course.detail.operate.pay.CoursePayPresenter;
import com.tencent.edu.module.course.detail.tag.description.EduServiceCommitmentDialog;
import com.tencent.edu.module.course.detail.tag.description.model.Commitment;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.ContactListView;
import com.tencent.edu.module.course.detail.widget.CourseCalendarView;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.util.IntroduceWhiteListRequester;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.mtt.abtestsdk.entity.ExpEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Created with a context that must be an Activity (and a BaseActivity for fetch callbacks), since
 * it is cast to both.
 */
public class CourseDetailPresenter {
    // 打开详情页的标识，是否是从上课页返回的
    public static final String BACK_TO_CLASS_EXTRA = "is_bcak_to_class";
    private static final String LOG_TAG = "courseDetail";

    /**
     * Receives every UI update; the presenter never checks it for null.
     */
    private ICourseDetailView view;

    private Context context;
    private CourseDetailRequester requester;
    /**
     * Replaced by each successful fetch; before the first one it holds only the intent fields set
     * in parseIntent.
     */
    private CourseInfo courseInfo;
    /**
     * Term currently shown; recomputed by resolveSelectedTerm after each fetch and null when the
     * course has no terms.
     */
    private CourseInfo.TermInfo selectedTerm;
    private String source;
    private String from;
    /**
     * Term id from the launching intent, read from "termid" or else "CourseAttendTermId".
     */
    private String intentTermId;

    // 记录用户主动点击选的那一期id
    private String selectedTermId;

    /**
     * uin and a2 come from the intent and are used only to log in as that account when it differs
     * from the current one.
     */
    private String uin;
    private String a2;
    /**
     * True from the start of an account switch until loadCourseDetailWithLoading runs, so a failed
     * login during the switch still loads the page.
     */
    private boolean changingAccount;

    // 页面参数里带的福利期标记，未带时为-1
    private int welfareTerm = -1;

    /**
     * Request code matched in onActivityResult for the phone verification result.
     */
    public static final int REQUEST_CODE_VERIFY_PHONE = 0x102;

    /**
     * Re-fetches the course without a loading overlay when another part of the app posts this
     * event.
     */
    private EventObserver refreshDetailObserver = new EventObserver(null) {

        @Override
        public void onEvent(String event, Object arg) {
            if ("ev_refresh_course_detail".equals(event)) {
                refreshCourseDetail();
            }
        }
    };

    /**
     * Recomputes selectedTerm from the course data already held, without a network fetch.
     */
    private EventObserver refreshTermObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object arg) {
            if ("ev_refresh_course_term".equals(event)) {
                resolveSelectedTerm();
            }
        }
    };

    /**
     * After a successful login, reloads and tells the view; after a failed one, reloads only
     * during an account switch, so the loading started in loadOnEnter still ends with course data.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
            LogUtils.i(LOG_TAG, "login finished");
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                loadCourseDetailWithLoading();
                view.loginSucc();
            } else if (changingAccount) {
                loadCourseDetailWithLoading();
            }
        }
    };

    /**
     * Reloads with the loading overlay whatever the logout result code is.
     */
    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode code, LoginDef.LoginParam param) {
            loadCourseDetailWithLoading();
        }
    };

    /**
     * Observers are registered here, before any data exists, and stay registered until uninit.
     */
    CourseDetailPresenter(Context context, ICourseDetailView view) {
        this.context = context;
        this.view = view;
        registerObservers();
    }

    /**
     * The callback reads the courseInfo field when it runs, so if a later fetch has replaced the
     * field it writes the experiment assignment into the newer object.
     */
    private void initPhoneBindingTest() { // 初始化是否强制绑定手机的AB实验
        EduABTestUtil.getExpById("exp_coursedetail_phonenumber_mustbinding", (ExpEntity expEntity) -> {
            courseInfo.mTestInfo.setForceBindPhoneAssignment(expEntity.getAssignment());
            courseInfo.mTestInfo.addTestId("force_bind_phone", courseInfo.mTestInfo.getForceBindPhoneTestId());
            courseInfo.mTestInfo.buildTestIdsReport(context);
        });
    }

    /**
     * The login result comes back through loginObserver, which then loads the course.
     */
    private void loginWithUin() {
        LoginMgr.getInstance().loginWns(uin, a2);
    }

    /**
     * 满足评分条件时引导用户去应用市场评分
     */
    private void tryRateApp() {
        // Prompts only when RateHelper's shown flag is set and it also reports that a market
        // rating is needed.
        if (RateHelper.rateShownFlag) {
            if (!RateHelper.isMarketRateNeed(context)) {
                return;
            }

            RateHelper.toRateApp(context);
        }
    }

    /**
     * Each id key has a second spelling used when the first is empty, and the whole read is
     * wrapped in a try so a bad extra leaves courseInfo partly filled instead of crashing entry.
     */
    private void parseIntent() {
        // 创建课程对象
        courseInfo = new CourseInfo();
        Intent intent = ((Activity) context).getIntent();

        try {
            courseInfo.mCourseId = intent.getStringExtra("courseid");
            if (TextUtils.isEmpty(courseInfo.mCourseId)) {
                courseInfo.mCourseId = intent.getStringExtra("CourseId");
            }
            intentTermId = intent.getStringExtra("termid");
            if (TextUtils.isEmpty(intentTermId)) {
                intentTermId = intent.getStringExtra("CourseAttendTermId");
            }
            source = intent.getStringExtra("source");
            from = intent.getStringExtra("from");

            // A welfare_term of "3" gives 3; "abc", or a present but null value, throws
            // NumberFormatException, which is caught, so welfareTerm stays -1.
            if (intent.hasExtra("welfare_term")) {
                // 福利期参数
                try {
                    welfareTerm = Integer.parseInt(intent.getStringExtra("welfare_term"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String adTag = intent.getStringExtra("adtag");
            if (!TextUtils.isEmpty(adTag)) {
                // Sent at parse time, before any fetch, with the raw intent ids.
                RealTimeReport.SDReport(adTag, "click", courseInfo.mCourseId, intentTermId, null, 0);
            }
            String paySource = intent.getStringExtra("paysource");
            if (!TextUtils.isEmpty(paySource)) {
                GlobalDataMgr.getInstance().setPaySource(paySource);
            }

            uin = intent.getStringExtra("uid_uin");
            a2 = intent.getStringExtra("uid_a2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The term must be resolved before the view update so the view gets the term that matches the
     * new course data.
     */
    private void refreshDetailView() {
        resolveSelectedTerm();

        initPhoneBindingTest();

        // The intent's welfare flag is applied once and then reset to -1, so a later refresh
        // writes -1 instead of re-applying it; for example welfare_term 2 shows on the first load
        // and is gone after the next refresh.
        courseInfo.mWelfareTerm = welfareTerm;
        welfareTerm = -1;

        view.updateDetailView(courseInfo, selectedTerm);
        updateTitle();
    }

    /**
     * Adds ver2 as "1" when payType is 1 and "2" otherwise; with no report info for the context,
     * nothing is sent.
     */
    private void reportSignUpEvent(String clickCode, String clickPosition) {
        ReportExtraInfo localData = AutoReportMgr.getReportExtraInfo(context);
        if (localData == null) {
            return;
        }

        localData.setEventCode(clickCode);
        localData.setPage("course");
        localData.setModule("assignment_share_sign-up");
        if (!TextUtils.isEmpty(clickPosition)) {
            localData.setPosition(clickPosition);
        }

        if (courseInfo != null) {
            Map<String, String> custom = localData.getCustomDatas();
            if (custom == null) {
                custom = new HashMap<>();
                localData.setCustomDatas(custom);
            }
            custom.put("ver2", courseInfo.mPayType == 1 ? "1" : "2");
        }
        Report.autoReportData(localData);
    }

    /**
     * Sets selectedTerm to null first, so every path below starts from scratch.
     */
    private void resolveSelectedTerm() {
        selectedTerm = null;
        // 直接如果要展示上次支付后的期号信息，那需要判断是服务端支付失败还是成功了
        String lastPaidTermId = CoursePayPresenter.sLastPidTermId;
        if (!TextUtils.isEmpty(lastPaidTermId)) {
            selectedTerm = courseInfo.getTermInfoById(lastPaidTermId);
            if (selectedTerm != null) {
                // 支付结束，判断是终态，还是非终态的支付失败。
                if (selectedTerm.mPayStatus != 5) { // 5 支付成功
                    Tips.showShortToast(R.string.pay_course_failed_retry_tips);
                } else {
                    Tips.showShortToast(R.string.pay_course_success_tips);
                }
                CoursePayPresenter.sLastPidTermId = null;
                return;
            }
        }

        // A user pick wins even when its id is not found, in which case the intent term and
        // priority rule are skipped and the first-term fallback applies.
        if (!TextUtils.isEmpty(selectedTermId)) {
            // 之前已经选择期了，就以之前选择的为准
            selectedTerm = courseInfo.getTermInfoById(selectedTermId);

        } else {
            if (!TextUtils.isEmpty(intentTermId)) {
                // 开课计划拉起页面带的期Id
                selectedTerm = courseInfo.getTermInfoById(intentTermId);
            }

            if (selectedTerm == null) {
                // 选择一期默认展开的
                selectDefaultTerm();
            }
        }

        // Example: a course with terms A and B, nothing picked, no intent id and all terms ended:
        // selectDefaultTerm leaves null, so A is shown.
        if (selectedTerm == null) { // 本地找不到所有的期，直接选第一期的
            if (courseInfo.mTermInfos != null && courseInfo.mTermInfos.length > 0) {
                selectedTerm = courseInfo.mTermInfos[0];
            } else {
                selectedTerm = null;
            }
        }

    }

    /**
     * Tries refund, free-accept, present, applied-not-ended and then not-applied-not-ended terms,
     * keeping the first non-null; when all terms have ended it leaves selectedTerm as the caller
     * left it.
     */
    private void selectDefaultTerm() {
        // 按照优先级选择默认term
        if (!courseInfo.isAllTermEnded()) {
            selectedTerm = courseInfo.getRefundTerm();
            if (selectedTerm == null) {
                selectedTerm = courseInfo.getFreeAcceptTerm();
            }
            if (selectedTerm == null) {
                selectedTerm = courseInfo.getPresentTerm();
            }
            if (selectedTerm == null) {
                selectedTerm = courseInfo.getAppliedNotEndedTerm();
            }
            if (selectedTerm == null) {
                selectedTerm = courseInfo.getNotAppliedNotEndedTerm();
            }
        }
    }

    private void updateTitle() {
        if (courseInfo != null && !TextUtils.isEmpty(courseInfo.mName)) {
            view.updateTitle(courseInfo.mName);
        }
    }

    /**
     * Attaches the agency id and an empty activity_type to automatic reports for this activity.
     */
    private void configReportCustom() {
        Map<String, String> map = new HashMap<>();
        map.put("agencyid", courseInfo.mAgencyId);
        map.put("activity_type", "");
        AutoReportMgr.configCustom((Activity) context, map);
    }

    /**
     * Logs out whenever any account id is present and then logs in with the intent credentials;
     * loadOnEnter calls it only after needChangeAccount found that the ids differ.
     */
    private void logoutIfAccountChanged() {
        String uidAccountId = KernelUtil.getAssetAccountId();
        if (!TextUtils.isEmpty(uidAccountId)) {
            LogUtils.i(LOG_TAG, "dif account, logout");
            Logout.logout(result -> {
                LogUtils.i(LOG_TAG, "logout finished result:" + result);
                loginWithUin();
            });
        } else { // 未登录
            loginWithUin();
        }

    }

    /**
     * The requester is created lazily, and uninit nulls it, so a fetch after uninit builds a new
     * one.
     */
    private void fetchCourseDetail(boolean failIfError) {
        if (requester == null) {
            requester = new CourseDetailRequester();
        }

        requester.fetchCourseDetailInfoWithCache(courseInfo.mCourseId, false, "CourseDetail",
                new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int error, String errorMessage, CourseInfo courseInfo) {
                        // Results that arrive after the activity is destroyed are dropped, so no
                        // view call reaches a dead screen.
                        if (((BaseActivity) context).isActivityDestroyed()) {
                            return;
                        }

                        if (error == 0 && courseInfo != null) {
                            // The callback parameter hides the field, hence the explicit outer
                            // reference when storing it.
                            CourseDetailPresenter.this.courseInfo = courseInfo;
                            IntroduceWhiteListRequester.getInstance().checkWithinWhiteList(courseInfo.mTermId, true);

                            // The view is refreshed before loading stops, and the homework dialog
                            // runs after the refresh because it needs selectedTerm.
                            refreshDetailView();
                            view.stopLoading();
                            tryRateApp(); // 尝试评分

                            configReportCustom();
                            // 如果是从作业消息跳进来的,拉起报名/购买弹窗
                            showHomeworkDialog();
                            if (CourseDetailPresenter.this.courseInfo != null) {
                                EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(CourseDetailPresenter.this.courseInfo.mCourseId);
                            }
                        } else if (error != 0) {
                            // Entry and login loads show the failure screen; event-driven
                            // refreshes only stop the loading indicator.
                            if (failIfError) {
                                view.loadingFail();
                            } else {
                                // 不展示失败界面，只停止loading
                                view.stopLoading();
                            }
                        }
                    }
                });
    }


    /**
     * Builds the homework detail page address from the course, selected term, agency, the intent's
     * hw_id and from; selectedTerm must be non-null, which showHomeworkDialog checks first.
     */
    private void openHomeworkPage() {
        String hw_id = ((Activity) context).getIntent().getStringExtra("hw_id");
        LogUtils.e(LOG_TAG, "homework id:" + hw_id);
        String url = "https://m.edu.example/m-core/homeworkDetail.html?cid=" + courseInfo.mCourseId +
                "&tid=" + selectedTerm.mTermId + "&aid=" + courseInfo.mAgencyId + "&hw_id=" + hw_id + "&from=" + from;
        WebOpenUrlActivity.start(context, url);
    }

    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_course_detail", refreshDetailObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_course_term", refreshTermObserver);
    }

    /**
     * True only when both uin and a2 are present and uin differs from the current account id.
     */
    private boolean needChangeAccount() {
        // 页面先走登陆，登陆完了再走课程初始化

        if (!TextUtils.isEmpty(uin) && !TextUtils.isEmpty(a2)) {
            // 跟当前账号一样则不需要切换
            if (TextUtils.equals(KernelUtil.getAssetAccountId(), uin)) {
                LogUtils.i(LOG_TAG, "same account,do nothing");
                return false;
            } else {
                return true;
            }
        } else {
            LogUtils.i(LOG_TAG, "without uin or a2,do nothing");
        }

        return false;
    }

    /**
     * Only runs for pages opened with source "ke_homework".
     */
    private void showHomeworkDialog() {
        if (!"ke_homework".equals(source)) {
            return;
        }
        if (courseInfo == null || selectedTerm == null) {
            return;
        }
        // Clearing source makes this a one-time prompt, so later fetches do not reopen the dialog.
        source = null;
        // 如果已订阅打开对应期作业详情
        if (selectedTerm.mPayStatus == 5) {
            openHomeworkPage();
            return;
        }
        // payType 1 means sign-up wording and an apply action; otherwise the confirm button only
        // dismisses and reports.
        final boolean signUpFlag = courseInfo.mPayType == 1;
        String title = "购买该课程后可查看更多学员作业";
        if (signUpFlag) {
            title = "报名该课程后可查看更多学员作业";
        }
        EduCustomizedDialog dialog = DialogUtil.createDialog(context, null, title, "暂不",
                signUpFlag ? "报名课程" : "购买课程", new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        reportSignUpEvent("click", "refuse");
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        reportSignUpEvent("click", "sign_up");
                        if (!signUpFlag) {
                            return;
                        }
                        // The homework page opens only once the apply callback reports a result.
                        CourseApplyPresenter.applyCourseIfNotEnd(context, selectedTerm, courseInfo.mCourseId, new CourseApplyPresenter.IApplyCallback() {
                            @Override
                            public void onResult() {
                                openHomeworkPage();
                            }
                        });
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setLeftBtnColor(Color.BLACK).setMsgPosition(1).setMsgColor(Color.BLACK).show();
        // Exposure is reported after show, while both buttons report clicks.
        reportSignUpEvent("exposure", null);
    }

    /**
     * parseIntent must run first because the report, the account check and the fetch all read its
     * fields.
     */
    void loadOnEnter() {
        parseIntent();
        CourseDetailReport.exposurePV(courseInfo.mCourseId, intentTermId, source, from);

        // During an account switch the fetch is deferred to loginObserver, which loads once login
        // finishes.
        if (needChangeAccount()) {
            LogUtils.i(LOG_TAG, "need change account");
            view.startLoading();
            changingAccount = true;

            logoutIfAccountChanged();
        } else {
            loadCourseDetailWithLoading();
        }
    }

    public void addUserAction() {
        if (courseInfo != null) {
            UserActionPathReport.addAction(courseInfo.mCourseId);
        }
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    /**
     * Any result other than RESULT_OK is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // With the pay dialog flag in full screen, the apply state is refreshed after 1000 ms and
        // the apply event is posted after 1500 ms; otherwise the event is posted at once.
        if (requestCode == 257 && data != null) {
            final boolean showPayDialog = data.getBooleanExtra("show_pay_dialog", false);
            if (showPayDialog) {
                if (view.isFullScreen()) {
                    // 全屏时延迟刷新报名状态
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.updateCourseApply();
                        }
                    }, 1000);
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            EventMgr.getInstance().notify("ev_course_apply", true);
                        }
                    }, 1500);
                } else {
                    EventMgr.getInstance().notify("ev_course_apply", true);
                }
            }
        } else if (requestCode == REQUEST_CODE_VERIFY_PHONE) {
            LogUtils.w(LOG_TAG, "onActivityResult.verify_phone");
            // A verified phone sets mIsSetPhone to 1; the apply event is posted with null whether
            // or not verification succeeded.
            if (data != null) {
                boolean verified = data.getBooleanExtra("verify", false);
                if (verified) {
                    // 手机已经绑定
                    courseInfo.mIsSetPhone = 1;
                }
            }
            EventMgr.getInstance().notify("ev_course_apply", null);
        }
    }

    /**
     * Quiet reload: errors only stop loading instead of showing the failure screen.
     */
    void refreshCourseDetail() {
        // 不做loading
        fetchCourseDetail(false);
        StudyRewardMgr.fetchStudyReward(null, "CourseDetail");
    }

    void loadCourseDetailWithLoading() {
        // Ends any account switch so a later failed login does not trigger a reload.
        changingAccount = false;
        view.startLoading();
        fetchCourseDetail(true);
        StudyRewardMgr.fetchStudyReward(null, "CourseDetail");
    }

    CourseInfo.TermInfo getSelectedTerm() {
        return selectedTerm;
    }

    public interface ICheckJsApplyStateCallback {
        void onCanApply();

        void onApplyPassed();

        void onError();
    }

    /**
     * 弹出期选择器，选中后重新获取当前课时并刷新详情。
     */
    public void selectorTerm() {
        if (courseInfo == null) {
            return;
        }
        CourseDetailUtil.showTermSelector(context, courseInfo, selectedTerm, new CourseApplySelector.OnCourseTermSelectedListener() {
            @Override
            public void onTermSelected(String courseId, final String termId) {
                Bundle bundle = new Bundle();
                bundle.putString("courseId", courseId);
                bundle.putString("termId", termId);
                EventMgr.getInstance().notify("ev_class_change", bundle);
                CourseDetailRequester.fetchCurrentLesson(courseInfo.mCourseId, termId, "H5", new CourseDetailRequester.IFetchCurrentLessonListener(courseInfo.mCourseId, termId, "H5") {
                    @Override
                    public void onDataCome(ChapterInfo chapterInfo, int lessonId, long lessonStartTime, int lessonType, int lessonState, int liveStatus, int playbackStatus, long lessonEndTime) {
                        setCurrSelectedTermId(termId);
                        refreshDetailView();
                        // 通知重置详情页封面
                        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
                    }
                });
            }
        }, false);
    }

    /**
     * 设置点击指定期
     */
    public void setCurrSelectedTermId(String termId) {
        // An empty id is ignored; any other id is stored even if this course lacks it, in which
        // case selectedTerm is kept here, but the next resolveSelectedTerm falls back to the first
        // term.
        if (TextUtils.isEmpty(termId)) {
            return;
        }

        selectedTermId = termId;
        if (selectedTerm == null || !termId.equals(selectedTerm.mTermId)) {
            CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(termId);
            if (termInfo != null) {
                selectedTerm = termInfo;
            }
        }
    }


    /**
     * 显示课程联系人列表
     */
    public void showContactList(String title) {
        // Returns when the login dialog had to be shown instead.
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }

        if (courseInfo == null) {
            return;
        }

        EduCustomizedDialog mDlg = DialogUtil.createFullyCustomizedDialog(context, R.layout.dialog_course_contactlist);
        mDlg.setCustomizedBackground(R.drawable.trans);

        ContactListView curClassView = (ContactListView) mDlg.findViewById(R.id.course_contact_list_view);
        curClassView.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlg.dismiss();
            }
        });
        curClassView.refreshUI(title);
        curClassView.setCourseId(courseInfo.mCourseId);
        curClassView.setPrice(courseInfo.mPrice);
        // An empty term id is passed when no term is selected.
        curClassView.setTermId(selectedTerm != null ? selectedTerm.mTermId : "");
        mDlg.show();
    }

    /**
     * 课程日历。
     */
    public void showCourseCalendar() {
        EduCustomizedDialog dlg = DialogUtil.createFullyCustomizedDialog(context, R.layout.dialog_course_calendar);
        // This local view hides the presenter's view field; with no selected term the calendar
        // opens without data.
        CourseCalendarView view = (CourseCalendarView) dlg.findViewById(R.id.course_calender_view);

        if (selectedTerm != null) {
            view.setCalendarData(selectedTerm.mAllSectionTime, false);
        }
        dlg.show();
    }

    public void showServiceCommitment(Commitment serviceCommitmentInfo) {
        // Refund type 0 is used when the course has not loaded yet.
        int refundType = courseInfo == null ? 0 : courseInfo.mRefundType;
        EduServiceCommitmentDialog serviceCommitmentDialog = new EduServiceCommitmentDialog(context, refundType);
        serviceCommitmentDialog.setCustomInfo(serviceCommitmentInfo);
        serviceCommitmentDialog.show();
    }

    public void startCourseTaskActivity() {
        // Both values may be null before the first fetch and are passed on unchecked.
        boolean isAuthorize = CourseDetailUtil.isShowAuthorize(courseInfo);
        CourseDetailUtil.startCourseTaskActivity(courseInfo, selectedTerm, isAuthorize);
    }

    /**
     * Removes the four observers under the same event keys used in registerObservers, then
     * releases the requester.
     */
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_course_detail", refreshDetailObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_course_term", refreshTermObserver);

        if (requester != null) {
            requester.unInit();
            requester = null;
        }
    }

    /**
     * False until a course has loaded.
     */
    boolean isCodingCourse() {
        if (courseInfo == null) {
            return false;
        }
        return courseInfo.isCodingCourse;
    }
}
