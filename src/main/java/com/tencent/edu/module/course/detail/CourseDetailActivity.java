/*
 * Hosts the course detail page: it checks login, builds the views, creates the presenters,
 * registers event observers and then asks the detail presenter to load the course. The presenter
 * reports back through the loading callbacks and updateDetailView, which fans the course and term
 * data out to the top view, content view, bottom container and the sales, trial and campaign
 * presenters. Boolean fields carry state between event callbacks and lifecycle methods, so that a
 * successful apply, a full-screen apply or a new intent leads to a later refresh. Views must exist
 * before presenters are built, because initPresenters hands them topView, contentView and
 * scrollView. Observers added during init are removed in onDestroy.
 */
package com.tencent.edu.module.course.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.campaign.CoursePageCampaignPresenter;
import com.tencent.edu.module.campaign.SVideoFloatViewPresenter;
import com.tencent.edu.module.course.GlobalCourseInfo;
import com.tencent.edu.module.course.common.CourseAuthPresenter;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.CourseDetailBottomContainer;
import com.tencent.edu.module.course.detail.floatplayer.FloatShortVideoBean;
import com.tencent.edu.module.course.detail.tag.CourseDetailContentView;
import com.tencent.edu.module.course.detail.tag.description.model.Commitment;
import com.tencent.edu.module.course.detail.top.CourseDetailTopView;
import com.tencent.edu.module.course.detail.util.CourseHelperUtil;
import com.tencent.edu.module.course.detail.util.EnjoyStudyViewController;
import com.tencent.edu.module.course.detail.widget.EduCustomScrollView;
import com.tencent.edu.module.course.flutter.FCourseDetailActivity;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.util.AudioUtil;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the host controller that child views call into (IDetailHostCtrl) and as the view that
 * the detail presenter drives (ICourseDetailView), with this instance passed to both roles.
 */
public class CourseDetailActivity extends CommonActionBarActivity implements IDetailHostCtrl, ICourseDetailView {

    public static final String TAG = "CourseDetailActivity";

    RelativeLayout rootLayout; // 详情页根布局
    private LinearLayout playViewContainer; // 播放控件容器
    private LinearLayout guideViewContainer; // 引导视图容器
    CourseDetailTopView topView;  // 顶部布局，包括播放控件
    private CourseDetailBottomContainer bottomContainer; // 底部布局
    CourseDetailContentView contentView; // 下方滑动的内容布局
    private EduCustomScrollView scrollView; // 详情页滚动容器
    View bottomDivider; // 底部分割线
    private LoadingPageLayoutView loadingPage;
    /**
     * Set only in initData, and true only when the "auto_play" extra equals 1;
     * setDetailPagerHeight uses it to choose which height to subtract.
     */
    private boolean autoPlay; // 是否自动播放

    /**
     * Guards startLoading and stopLoading so that repeated calls make no further state changes; it
     * is set only when loadingPage exists.
     */
    private boolean isLoading; // 页面的加载状态，true表明正在加载
    /**
     * Set by loadingFail and cleared by the next stopLoading, which also brings the hidden action
     * bar back.
     */
    private boolean loadFailed; // 页面的加载失败标示位，true表明加载失败
    /**
     * Set in onRestart after a successful apply and consumed once in onResume.
     */
    private boolean needRefresh = false; // 用户是否需要刷新界面
    private boolean isFirstResume = true; // resume事件第一次需要忽略
    /**
     * Once true, every later updateDetailView also reloads the content view for the new course and
     * term ids.
     */
    private boolean isNewIntent = false;  // 是否通过onNewIntent重新进入
    private boolean applySucceeded = false;// 是否报名成功
    private boolean applyFromGuide = false; // 是否是从引导后报名
    private boolean fullScreenFlag = false; // 是否全屏标志位，false不是全屏

    private boolean pendingRecoverCover = false; // 全屏时从引导后报名，待切换屏幕方向后刷新课程信息
    /**
     * Drives updateOrientationLayout; it comes from the real configuration in
     * onConfigurationChanged, or from the requested side on a tablet that is already landscape.
     */
    private boolean isLandscapeMode = false;

    private CourseDetailPresenter detailPresenter;
    private CourseSalesPresenter salesPresenter;
    private CoursePageCampaignPresenter campaignPresenter;
    private CourseDetailTrialPresenter trialPresenter;
    private CourseLocateTaskPresenter locateTaskPresenter;
    private SVideoFloatViewPresenter floatViewPresenter;

    /**
     * Handles only "ev_apply_success" events whose argument is an Integer, and always broadcasts
     * to Flutter first. An argument of 0 defers the refresh: applySucceeded becomes needRefresh in
     * onRestart, and onResume then reloads. Any other value refreshes now, unless the apply came
     * from the guide while full screen, in which case switchOrientation does it later.
     */
    private EventObserver applySuccessObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            if (TextUtils.equals("ev_apply_success", key) && arg != null && arg instanceof Integer) {
                broadcastApplySuccess();
                if (0 == ((Integer) arg).intValue()) {
                    applySucceeded = true;
                    topView.coverShown = false;
                    return;
                }
                // 如果是全屏时从引导后报名,修改状态，在切换屏幕方向后刷新课程信息
                if (applyFromGuide && fullScreenFlag) {
                    pendingRecoverCover = true;
                    return;
                }
                // 立即刷新页面信息
                detailPresenter.refreshCourseDetail();
                topView.recoverDefaultCover();
                // Applies that came from the guide stop after the refresh, so they never show the
                // validity dialog.
                if (applyFromGuide) {
                    return;
                }
                // 如果不是当前的activity，不显示有效期dialog
                Activity curActivty = AppRunTime.getInstance().getCurrentActivity();
                if (curActivty != CourseDetailActivity.this) {
                    return;
                }

                final CourseInfo courseInfo = getCourseInfo();
                final CourseInfo.TermInfo termInfo = getTermInfo();
                // The dialog needs both course and term; if either is still null the dialog is
                // skipped, but the observer is still removed below.
                if (courseInfo != null && termInfo != null) {
                    CourseHelperUtil.checkNeedShowApplyDialog(CourseDetailActivity.this, courseInfo.mCourseId, courseInfo.mAgencyId, false, termInfo.mTermId,
                            () -> detailPresenter.startCourseTaskActivity());
                }

                // Only this path, reached by a non-zero argument outside the guide and with this
                // page current, removes the observer; the earlier returns leave it registered for
                // later events until onDestroy.
                EventMgr.getInstance().delEventObserver("ev_apply_success", applySuccessObserver);// 注销报名成功的observer
            }
        }
    };

    // 关闭当前的详情页
    private EventObserver closeDetailObserver = new EventObserver<Bundle>(null) {
        @Override
        public void onEvent(String key, Bundle param) {
            ClassroomActivity.start(CourseDetailActivity.this, param, true);
        }
    };

    /**
     * Registered under both tab-click keys; it closes the short-video float only when the
     * presenter exists and is showing one, so clicks with no float do nothing.
     */
    private EventObserver floatCloseObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            if (floatViewPresenter != null && floatViewPresenter.isShowingFloatView()) {
                floatViewPresenter.closeFloatView();
            }
        }
    };

    /**
     * Same check as floatCloseObserver, for the "ev_svideo_close_float_view" key, with a debug log
     * added.
     */
    private EventObserver closeFloatObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object arg) {
            LogUtils.d(TAG, "closeFloatView");
            if (floatViewPresenter != null && floatViewPresenter.isShowingFloatView()) {
                floatViewPresenter.closeFloatView();
            }
        }
    };

    /**
     * 根据title和tag高度动态计算scrollView的overScroll的距离，用于讲师和tag动画叠加的默认距离
     */
    private void updateScrollOverAnimDis(int detailHeight) {
        // Non-positive heights, such as those from a view not yet measured, leave the previous
        // distance in place.
        if (detailHeight <= 0) {
            return;
        }
        int viewHeight = scrollView.getHeight();
        int titleHeight = getSupportActionBar() == null ? 0 : getSupportActionBar().getHeight();

        // Example: a detail height of 600 and an action bar of 120 give 600 - 120 - 72 = 408; with
        // no support action bar the title height counts as 0, giving 528.
        int overAnimDis = detailHeight - titleHeight - 72;
        topView.setScrollOverAnimDis(overAnimDis);
    }

    /**
     * Order matters: initData fills autoPlay, initViews must run before initPresenters because the
     * presenters receive the views, and startLoading shows the loading page before loadOnEnter and
     * the task-locating load start.
     */
    private void init() {
        initData();
        initViews();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
        registerEventObservers();
        initPresenters();
        startLoading();
        detailPresenter.loadOnEnter();
        // 课程详情界面定位到退出时播放的任务位置
        locateTaskPresenter.loadData();
        MagnifierHelper.startMagnifierInspectByCSC();
    }

    private void initData() {
        // Only the value 1 enables autoplay; any other value leaves it off.
        int autoPlayInt = IntentUtil.getInt(getIntent().getExtras(), "auto_play");
        autoPlay = autoPlayInt == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOverLay(true);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);  // 设置TextureView透明
        // 状态栏设置为黑色
        WindowCompat.setStatusBarColor(this, R.color.black);
        // The page opens without a login only when the intent carries both uid_uin and uid_a2.
        // Otherwise it routes to login and finishes before setContentView, so the view and
        // presenter fields stay null.
        boolean isLogin = LoginMgr.getInstance().isLogin();
        boolean hasUidParams = hasUidParams();
        if (!isLogin && !hasUidParams) {
            LogUtils.i(TAG, "Course detail page need login");
            LoginRouter.login(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_coursedetail);
        init();
        // Runs after init, so the page is already loading while the bind check runs in the
        // background.
        checkPhoneBind();
    }

    /**
     * 判断如果是未绑定手机账号的用户，强制打开绑定界面
     */
    private void checkPhoneBind() {
        // The result arrives through a callback. An unbound account is sent to the bind screen
        // while this page stays open, and an error closes this page.
        AccountLoginOrBindMgr.isPhoneBind(new Callback<Boolean>() {
            @Override
            public void onSucc(Boolean isBind) {
                if (!isBind) {
                    LoginRouter.bindPhone(CourseDetailActivity.this);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                finishActivity();
            }
        });
    }

    /**
     * Writes "ver1" = "1" for a paid term or "0" otherwise into the report's custom data, creating
     * the map if it is absent. It does nothing without report info or a selected term, because
     * isPaid reads that term.
     */
    private void putPayStatusToReport() {
        if (null == mReportInfos) {
            return;
        }
        if (null == detailPresenter || null == detailPresenter.getSelectedTerm()) {
            return;
        }
        String paidStatus;
        if (isPaid()) {
            paidStatus = "1";
        } else {
            paidStatus = "0";
        }
        Map<String, String> customDatas = mReportInfos.getCustomDatas();
        if (null == customDatas) {
            customDatas = new HashMap<>();
            customDatas.put("ver1", paidStatus);
            mReportInfos.setCustomDatas(customDatas);
        } else {
            customDatas.put("ver1", paidStatus);
        }
    }

    /**
     * Landscape hides the divider, switches the top view to landscape and locks scrolling;
     * portrait reverses all three steps.
     */
    private void updateOrientationLayout() {
        if (!isLandscapeMode) {
            bottomDivider.setVisibility(View.VISIBLE);
            topView.switchScreenViewOrientation(false);
            scrollView.setEnableScroll(true);
        } else {
            bottomDivider.setVisibility(View.GONE);
            topView.switchScreenViewOrientation(true);
            scrollView.setEnableScroll(false);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * When the task page of the course stored in GlobalCourseInfo.termId asks for a detail page,
     * and the activity below it is already a detail page, it finishes the task page instead of
     * stacking another detail page. The Flutter version is first relaunched with the term id so it
     * reloads. Otherwise it jumps through the URI and records the course id, which later calls
     * compare against.
     */
    public static void startActivity(CourseDetailExtraInfo extraInfo) {
        if (AppRunTime.getInstance().getCurrentActivity() instanceof CourseTaskActivity
                && extraInfo.courseId.equals(GlobalCourseInfo.termId)) {
            Activity last = AppRunTime.getInstance().getAppLife().getLastActivity();
            // 如果任务页之前一个页面就是详情页，直接finish
            if (last instanceof CourseDetailActivity || last instanceof FCourseDetailActivity) {
                LogUtils.i(TAG, "从任务页跳转的详情页，且任务页前一个也是详情页，直接finish");
                if (last instanceof FCourseDetailActivity) { // 从课程详情flutter版跳转的，需要刷新
                    if (!TextUtils.isEmpty(extraInfo.termId)) {
                        Intent intent = new Intent(AppRunTime.getInstance().getCurrentActivity(), last.getClass());
                        intent.putExtra("courseid", extraInfo.courseId);
                        intent.putExtra("termid", extraInfo.termId);
                        intent.putExtra("isSpecial", true);
                        // CLEAR_TOP brings the existing Flutter detail instance to the front and
                        // clears the activities above it, instead of starting a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        AppRunTime.getInstance().getCurrentActivity().startActivity(intent);
                    }
                }
                // The task page is finished in both the native and the Flutter case, and also when
                // the term id is empty and no relaunch happens.
                AppRunTime.getInstance().getCurrentActivity().finish();
                return;
            }
        }
        if (extraInfo != null) {
            LocalUri.jumpToEduUri(extraInfo.getUriString());
            GlobalCourseInfo.termId = extraInfo.courseId;
        }
    }

    /**
     * Over-scroll and the scroll bar are turned off. Every scroll change passes the offsets to the
     * top view, and the vertical offset to the content view's JS bridge.
     */
    private void initScrollView() {
        scrollView = findViewById(R.id.detail_scroll_view);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 隐藏滚动条
        scrollView.setVerticalScrollBarEnabled(false);

        scrollView.setOnScrollChangeListener(new EduCustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                topView.scrollChange(l, t, oldl, oldt);
                if (contentView != null) {
                    contentView.notifyJsScrollChange(t);
                }
            }
        });
    }

    /**
     * The detail presenter receives this activity in both of its constructor arguments. One sales
     * presenter is shared by the top and content views, so both show the same discount state. The
     * campaign and float presenters draw into the window's android.R.id.content view.
     */
    private void initPresenters() {
        detailPresenter = new CourseDetailPresenter(this, this);
        salesPresenter = new CourseSalesPresenter(this);
        campaignPresenter = new CoursePageCampaignPresenter(this);
        floatViewPresenter = new SVideoFloatViewPresenter(this);
        trialPresenter = new CourseDetailTrialPresenter();
        locateTaskPresenter = new CourseLocateTaskPresenter(this);

        topView.setSalesPresenter(salesPresenter);
        contentView.setSalesPresenter(salesPresenter);
        campaignPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        locateTaskPresenter.setScrollView(scrollView);
        floatViewPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * 初始化View封装
     */
    private void initViews() {
        // topView comes from createTopView rather than findViewById, so a same-package subclass
        // can supply a different top view; the scroll view and loading page are set up last.
        rootLayout = findViewById(R.id.course_detail_rl);
        playViewContainer = findViewById(R.id.course_detail_playview);
        guideViewContainer = findViewById(R.id.course_detail_guideview);
        topView = createTopView();
        bottomContainer = findViewById(R.id.course_detail_bottom_container);
        contentView = findViewById(R.id.detail_content_root_view);
        bottomDivider = findViewById(R.id.course_detail_bottom_divider);
        initScrollView();
        initLoadingPage();
    }

    /**
     * On a tablet that is already landscape, only the layout is swapped and no rotation is
     * requested. In every other case an orientation is requested, and onConfigurationChanged
     * applies the layout once the rotation happens.
     */
    @Override
    public void switchOrientation(boolean isLand) {
        if (DeviceInfo.isPadDevice(this)) {
            // 平板横屏时只切换布局，不请求旋转屏幕
            if (isLandscape()) {
                if (isLand) {
                    isLandscapeMode = true;
                    updateOrientationLayout();
                } else {
                    isLandscapeMode = false;
                    updateOrientationLayout();
                }
            } else {
                MiscUtils.requestOrientation(isLand, this);
            }
        } else {
            MiscUtils.requestOrientation(isLand, this);
        }

        // 延迟1秒,刷新课程
        if (pendingRecoverCover) {
            // Cleared before posting, so a second orientation change does not post another
            // refresh.
            pendingRecoverCover = false;
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    detailPresenter.refreshCourseDetail();
                    topView.recoverDefaultCover();
                }
            }, 1000);
        }
    }

    @Override
    public Map<String, String> getCustomReportData() {
        // The "courseid" entry is null when the intent lacks that extra.
        Map<String, String> ret = new HashMap<>();
        if (getIntent() != null) {
            ret.put("courseid", getIntent().getStringExtra("courseid"));
        }
        return ret;
    }

    /**
     * Reads the live configuration, not isLandscapeMode.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // 当前课程是否缴费
    private boolean isPaid() {
        // Requires a non-null selected term; the term counts as paid when mPayStatus is 5.
        return detailPresenter.getSelectedTerm().mPayStatus == 5;
    }

    // 是否带有uin和a2参数
    private boolean hasUidParams() {
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid_uin");
        String a2 = intent.getStringExtra("uid_a2");
        // The a2 value is never logged; only "***" shows whether it is present.
        LogUtils.i("CourseDetailActivity", "uid：" + uid + ",a2:" + (TextUtils.isEmpty(a2) ? "" : "***"));
        // Both values must be non-empty; either one alone is not enough.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(a2)) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // topView is null when onCreate redirected to login and finished before init.
        if (topView == null) {
            return;
        }
        // 横竖屏切换
        isLandscapeMode = isLandscape();
        updateOrientationLayout();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        if (intent.getBooleanExtra("is_bcak_to_class", false)) {
            return;
        }

        isNewIntent = true;
        // Replacing the intent first makes getIntent(), used by getCustomReportData and
        // showShortVideoFloatIfNeeded, return the new extras.
        setIntent(intent);
        if (detailPresenter != null) {
            detailPresenter.loadOnEnter();
        }
        startLoading();

        // 滚动回顶部并恢复默认封面
        scrollView.scrollTo(0, 0);
        topView.recoverDefaultCover();
        fillReportExtras(intent);
    }

    /**
     * "courseid" is always overwritten, even with null, while "termid" is updated only when the
     * new intent has it, so an earlier termid can remain. The inherited hasReport flag is reset
     * whether or not report info exists.
     */
    private void fillReportExtras(Intent intent) {
        if (mReportInfos != null) {
            Map<String, String> map = mReportInfos.getCustomDatas();
            if (map == null) {
                map = new HashMap<>();
                mReportInfos.setCustomDatas(map);
            }
            map.put("courseid", intent.getStringExtra("courseid"));
            if (intent.hasExtra("termid")) {
                map.put("termid", intent.getStringExtra("termid"));
            }
        }
        hasReport = false;
    }

    /**
     * Returns early if the top view already shows a short video or the intent has no "svideo_url".
     * Any exception while reading the extras, including a missing seek position, is caught, and no
     * float view is shown.
     */
    private void showShortVideoFloatIfNeeded() {
        try {
            if (topView.isShowShortVideo()) {
                return;
            }
            Intent intent = getIntent();
            if (!intent.hasExtra("svideo_url")) {
                return;
            }

            String videoUrl = intent.getStringExtra("svideo_url");
            String imgUrl = intent.getStringExtra("svideo_image_url");
            // Integer.parseInt throws NumberFormatException for a null or non-numeric
            // "seek_position"; the catch below absorbs it. Boolean.parseBoolean returns false for
            // null.
            int seekPos = Integer.parseInt(intent.getStringExtra("seek_position"));
            boolean isSvideoPause = Boolean.parseBoolean(intent.getStringExtra("svideo_paused"));
            String fileid = intent.getStringExtra("svideo_fileid");
            FloatShortVideoBean bean = new FloatShortVideoBean();
            bean.setVideoUrl(videoUrl);
            bean.setImageUrl(imgUrl);
            bean.setSeekPosition(seekPos);
            bean.setPaused(isSvideoPause);
            bean.setFileId(fileid);

            ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(this);
            if (null != reportExtraInfo) {
                bean.setUrlPage(reportExtraInfo.getUrlPage());
                bean.setUrlModule(reportExtraInfo.getUrlModule());
                LogUtils.i(TAG, "url_page=" + bean.getUrlPage() + ",url_module=" + bean.getUrlModule());
            }
            // The float view appears only for a non-empty URL. The top view is then marked, so
            // later calls return at the first check.
            if (!TextUtils.isEmpty(videoUrl)) {
                floatViewPresenter.setPage("course");
                floatViewPresenter.processFloatViewLogic(bean);
                topView.setShowShortVideo(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * floatCloseObserver is registered under two keys; onDestroy removes each of the five
     * registrations.
     */
    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_apply_success", applySuccessObserver);
        EventMgr.getInstance().addEventObserver("ev_close_detail", closeDetailObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_item_click", floatCloseObserver);// 详情tab的点击事件
        EventMgr.getInstance().addEventObserver("ev_course_task_item_click", floatCloseObserver);// 课程计划tab的点击事件
        // 关闭短视频浮层
        EventMgr.getInstance().addEventObserver("ev_svideo_close_float_view", closeFloatObserver);
    }

    /**
     * Nothing is sent until the course info has loaded, so an apply event that arrives earlier
     * reaches only the native side.
     */
    private void broadcastApplySuccess() {
        // 向flutter通知报名成功
        if (detailPresenter != null && detailPresenter.getCourseInfo() != null) {
            Map map = new HashMap<>();
            map.put("courseId", detailPresenter.getCourseInfo().mCourseId);
            FEBroadcastChannel.broadcastEventWithInfo("EduCourseNotificationApplySuc", map);
        }
    }

    /**
     * Only 1 marks the course as favourite, and any other value clears it; the second argument
     * passed to the top view is always true.
     */
    public void collectCourse(int is_coll) {
        if (is_coll == 1) {
            topView.updateFavStatus(true, true);
        } else {
            topView.updateFavStatus(false, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (topView != null) {
            topView.hideSpeedOptLayout(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    void setBottomContainerVisible(boolean visibility) {
        if (bottomContainer == null) {
            return;
        }
        bottomContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    // 执行返回事件
    boolean tryConsumeBackPress() {
        return topView.switchToPortraitIfNeed() || topView.backtoPortrait() ||
                topView.showStudyRewardDialogIfNeed();
    }

    /**
     * Intentionally empty, so outside titles are ignored; updateTitle reaches the real title
     * through super.setTitle.
     */
    @Override
    public void setTitle(String str) {
    }

    private void initLoadingPage() {
        loadingPage = findViewById(R.id.loading_page);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // A reload from the failure page runs the full load with the loading state, not
                // the quiet refresh.
                detailPresenter.loadCourseDetailWithLoading();
            }
        });
    }

    // 当ActionBar加载出来后，调整浮层的展示位置
    @Override
    public void setCoursePageActionBar(BaseActionBar titleBar) {
        setActionBar(titleBar);

        final View barContentView = titleBar.getContentView();
        barContentView.post(new Runnable() {
            @Override
            public void run() {
                if (campaignPresenter != null) {
                    campaignPresenter.setFloatViewMargin(barContentView.getHeight());
                }
                if (floatViewPresenter != null) {
                    floatViewPresenter.setFloatViewMargin(barContentView.getHeight());
                }
            }
        });
    }

    @Override
    public void startLoading() {
        if (isLoading) {
            return;
        }
        if (loadingPage != null) {
            loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
            isLoading = true;
        }
    }

    @Override
    public void stopLoading() {
        if (!isLoading) {
            return;
        }
        if (loadingPage != null) {
            loadingPage.setPageState(LoadingPageLayoutView.PageState.Invisible);
            isLoading = false;
        }
        // 显示底部布局和下方的内容
        scrollView.setVisibility(View.VISIBLE);
        setBottomContainerVisible(true);

        if (loadFailed) {
            loadFailed = false;
            topView.setActionBarVisible(true);
        }
    }

    @Override
    public void loadingFail() {
        if (loadingPage != null) {
            loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            isLoading = false;
            loadFailed = true;
            // 隐藏ActionBar
            topView.setActionBarVisible(false);
        }
    }

    @Override
    public void loginSucc() {
        topView.reportSwitchAccount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 259) {
            // 请求码259的结果不成功时关闭详情页
            if (resultCode != RESULT_OK) {
                finishActivity();
            }
            return;
        }
        if (detailPresenter != null) {
            detailPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setRootViewVisible(boolean isVisbile) {
        topView.setActionBarVisible(isVisbile);
        setBottomContainerVisible(isVisbile);
        if (campaignPresenter != null) {
            campaignPresenter.setVisibility(isVisbile ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 向播放容器添加或移除播放控件
     *
     * @param v 播放控件
     */
    @Override
    public void updatePlayViewInContainer(VodPlayerCommonView v, boolean isAdd) {
        if (isAdd) {
            playViewContainer.removeAllViews();
            playViewContainer.addView(v);
        } else if (v != null) {
            playViewContainer.removeView(v);
        }
    }

    @Override
    public void updateGuideViewInContainer(View v, boolean isAdd) {
        if (isAdd) {
            guideViewContainer.removeAllViews();
            guideViewContainer.addView(v);
        } else if (v != null) {
            guideViewContainer.removeView(v);
        }
    }

    @Override
    public void updateFavStatus(boolean isFav) {
        contentView.updateFavStatus(isFav);
    }

    @Override
    public void setApplyFromGuide(boolean fromGuide) {
        applyFromGuide = fromGuide;
    }

    @Override
    public void updateCourseApply() {
        topView.backtoPortrait();
    }

    @Override
    public boolean isFullScreen() {
        return fullScreenFlag;
    }

    @Override
    public boolean isReportDelay() {
        return true;
    }

    /**
     * Does nothing when courseInfo is null. termInfo may be null, in which case the content reload
     * uses the course's own term id and the transaction state is left unchanged.
     */
    @Override
    public void updateDetailView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        if (courseInfo == null) {
            return;
        }

        if (isNewIntent) {
            contentView.refreshContent(courseInfo.mCourseId, termInfo != null ? termInfo.mTermId : courseInfo.mTermId);
        }

        contentView.updateTaskCourseInfo(courseInfo, termInfo);
        topView.updateData(courseInfo, termInfo);
        bottomContainer.updateView(courseInfo, termInfo);
        // 更新优惠信息
        salesPresenter.setCourseInfo(courseInfo.mTermId, Long.parseLong(courseInfo.mAgencyId), Long.parseLong(courseInfo.mCourseId), 0,
                courseInfo.mGoodPercent);
        // Pay type 2 marks a paid course, pay status 5 a completed transaction (the same rule as
        // isPaid), and a distribution flag of 1 enables distribution.
        salesPresenter.setPayCourse(courseInfo.mPayType == 2);
        if (termInfo != null) {
            salesPresenter.setTransactionSuccess(termInfo.mPayStatus == 5);
        }
        salesPresenter.setDistribution(courseInfo.mDst_flag == 1);
        trialPresenter.updateData(courseInfo, termInfo);
        // Runs after the presenters are updated, and reads the selected term from the detail
        // presenter rather than from the termInfo argument.
        putPayStatusToReport();

        // Terms on the degraded service skip the campaign request entirely.
        if (termInfo != null && termInfo.mIsDegradeService) {
            EduLog.i("DegradeService", "极速版不加载挂件接口");
        } else {
            campaignPresenter.setPage(AutoReportMgr.getReportInfoPage(this));
            campaignPresenter.requestCampaignInfo(courseInfo.mAgencyId, courseInfo.mCourseId, courseInfo.mTermId, new ArrayList<>());
        }
    }

    /**
     * 显示课程购买相关的折扣信息对话框
     */
    public void showSalesDetailDialog(String detailUrl, int popStyle, int viewType) {
        salesPresenter.showDetailDialog(detailUrl, popStyle, viewType);
    }

    /**
     * This method and the four after it only forward to detailPresenter, which must already exist.
     */
    public void setCurrSelectedTermId(String termId) {
        detailPresenter.setCurrSelectedTermId(termId);
    }

    public void showContactList(String url) {
        detailPresenter.showContactList(url);
    }

    public void showServiceCommitment(Commitment url) {
        detailPresenter.showServiceCommitment(url);
    }

    public void showTermSelector() {
        detailPresenter.selectorTerm();
    }

    public void showCourseCalendar() {
        detailPresenter.showCourseCalendar();
    }

    @Override
    protected void onDestroy() {
        // 页面被销毁时，标记recent列表需要刷新
        RecentCourseViewController.setRecentRecordDirty(true);
        EventMgr.getInstance().delEventObserver("ev_apply_success", applySuccessObserver);
        EventMgr.getInstance().delEventObserver("ev_close_detail", closeDetailObserver);
        EventMgr.getInstance().delEventObserver("ev_course_detail_item_click", floatCloseObserver);// 详情tab的点击事件
        EventMgr.getInstance().delEventObserver("ev_course_task_item_click", floatCloseObserver);// 课程计划tab的点击事件
        EventMgr.getInstance().delEventObserver("ev_svideo_close_float_view", closeFloatObserver);
        if (bottomContainer != null) {
            bottomContainer.uninit();
        }
        if (topView != null) {
            topView.uninit();
        }

        if (detailPresenter != null) {
            detailPresenter.uninit();
        }

        if (salesPresenter != null) {
            salesPresenter.onDestroy();
        }

        if (campaignPresenter != null) {
            campaignPresenter.onDestroy();
        }

        if (contentView != null) {
            contentView.unInit();
        }

        EnjoyStudyViewController.instance.unInit();

        if (locateTaskPresenter != null) {
            locateTaskPresenter.onDestroy();
        }

        if (floatViewPresenter != null) {
            floatViewPresenter.onDestroy();
        }

        AudioUtil.instance.resetVolume();
        CourseAuthPresenter.clearCache();
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onStop() {
        // Resets the cover only when another activity has become current, the page is not full
        // screen, and the presenter reports a coding course.
        super.onStop();
        // 离开当前界面时，恢复默认的封面
        if (AppRunTime.getInstance().getCurrentActivity() != CourseDetailActivity.this
                && topView != null && !fullScreenFlag && detailPresenter != null
                && detailPresenter.isCodingCourse()) {
            topView.recoverDefaultCover();
        }
    }

    @Override
    protected void onRestart() {
        // A successful apply turns into a refresh on the next onResume.
        super.onRestart();

        // 如果报名成功，记录状态位，返回时候需要刷新页面
        if (applySucceeded) {
            needRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 如果已经报名成功，返回时候需要刷新
        if (needRefresh) {
            // 如果返回时是加载失败页面，则相当于重新调取进入界面时候的加载逻辑初始化
            if (loadingPage.getPageState() == LoadingPageLayoutView.PageState.Invisible) {
                detailPresenter.refreshCourseDetail();
            } else {
                detailPresenter.loadCourseDetailWithLoading();
            }
            needRefresh = false;
        }
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            EventMgr.getInstance().notify("ev_course_discount_callback", null);
        }
        LogUtils.d(TAG, "coursedetails resume");
        UserActionPathReport.pushPath("course");
        detailPresenter.addUserAction();
        topView.onResume();
        if (floatViewPresenter != null) {
            floatViewPresenter.onResume();
        }
        if (contentView != null) {
            contentView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        topView.onPause();
        // DLNA is disabled and the preview player released only when the page is really finishing,
        // not on a plain pause.
        if (isFinishing()) {
            DLNAGlobalConfig.getInstance().setEnableDLNA(false);
            EduVodPreview.getInstance().release();
        }
        if (floatViewPresenter != null) {
            floatViewPresenter.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (tryConsumeBackPress()) {
                return true;
            }
            if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
                NewHomePageActivity.startWithUri();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Package-private so a same-package subclass can supply a different top view.
     */
    CourseDetailTopView createTopView() {
        return new CourseDetailTopView(this, this);
    }

    @Override
    public void setDetailPagerHeight(int height) {
        updateScrollOverAnimDis(height);
        if (locateTaskPresenter != null) {
            int titleHeight = 0;
            if (autoPlay) {
                titleHeight = topView.getPlayerViewHeight();
            } else if (getSupportActionBar() != null) {
                titleHeight = getSupportActionBar().getHeight();
            }
            locateTaskPresenter.setCoverHeight(height - titleHeight - 72);
        }
    }

    @Override
    public void updateTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public CourseInfo getCourseInfo() {
        return detailPresenter.getCourseInfo();
    }

    @Override
    public CourseInfo.TermInfo getTermInfo() {
        return detailPresenter.getSelectedTerm();
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * 试看播放交给trialPresenter处理
     */
    @Override
    public void playVideo(String courseId, String termId, int fileFlag, String fileId, String token,
                          String url, String name, int activityId, int fromIdList, int tkJobId,
                          int vrForce, boolean isAutoPlay) {
        // Forwards every argument unchanged, in the same order, to the trial presenter.
        trialPresenter.playVideo(courseId, termId, fileFlag, fileId, token, url, name,
                activityId,fromIdList,tkJobId, vrForce, isAutoPlay);
    }
}
