package com.tencent.edu.module.course.flutter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.permission.rom.RomUtils;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.flutter.route.HWMagicWindowStateManager;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.audiovideo.widget.ContractTeacherDialog;
import com.tencent.edu.module.audiovideo.widget.ContractTeacherPresenter;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.coupon.CouponToastManager;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.ridewind.editCover.gallery.ScreenUtils;
import com.tencent.edu.module.shortvideo.pip.CourseTaskPipPresenter;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.pbcoursecommentauthchecknew.pbcoursecommentauthchecknew;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FCourseDetailActivity extends CommonActionBarActivity implements IFCourseDetailView, CourseTaskPipPresenter.IPipActionListener {
    public static final String TAG = "FCourseDetailActivity";

    // flutter页面
    private CourseFlutterFragment flutterFragment;
    /**
     * String form of this activity's hashCode, set at the start of onCreate; it is put into the
     * fragment's extras and handed to every top view so both sides refer to the same page
     * instance.
     */
    protected String nativeHashCode;

    private View contentView;
    String courseId;
    private String termId;
    private boolean isLandscape;

    // 课程顶部布局
    FCourseDetailTopView topView;

    // 通知移动播放器和引导视图
    private float topViewOffset;
    private FrameLayout playContainer;
    private LinearLayout guideContainer;
    private ViewGroup rootContainer;

    // 签约外教相关系
    private ContractTeacherDialog contractTeacherDialog;
    private ContractTeacherPresenter contractTeacherPresenter;
    /**
     * Holds the UtilPrompt tips flag as it was when this page opened; onCreate clears the global
     * flag for this page, and onDestroy writes this value back.
     */
    private boolean hasShownTips; //该课程第一次是否出现过温馨提示

    // PIP小窗
    private CourseTaskPipPresenter pipPresenter;
    /**
     * Set when the user taps or closes the floating window; while it is set, scrolling does not
     * show or hide the window, and only a scroll offset of exactly 0 clears it.
     */
    private boolean isClickPipView;
    /**
     * Whether the floating window was playing when saveAndRecoverPip last ran with pipRecovered
     * false; showPipIfWasPlaying and checkPipIsNeedPlay use it to bring the window back.
     */
    private boolean playingBeforePip;

    /**
     * False from the moment showPipWindow opens the window; saveAndRecoverPip sets it to true, so
     * only the first save after opening records the playing state, and later saves reset
     * playingBeforePip to false.
     */
    private boolean pipRecovered;

    // 设备方向监听
    private OrientationSensor orientationSensor;

    private boolean isFullScreen = false; //页面是否切换到了全屏
    private boolean orientationRequested = false;//因为系统点击全屏按钮进行旋转屏幕时

    /**
     * Last orientation reported by the sensor, seeded from the current configuration in init; on
     * pads it decides whether switchOrientation must rotate the screen or only relayout.
     */
    private boolean sensorLandscape = false;
    /**
     * Scroll position as a fraction of the Flutter scroll range; it is kept so
     * computeTopViewOffset can turn it back into pixels after the screen height changes.
     */
    private double scrollRatio = 0;
    /**
     * Both values are computed lazily on first use in setTopViewOffset and cached while they stay
     * 0; computeTopViewOffset recomputes scrollRange on every rotation.
     */
    int statusBarHeight;
    int scrollRange;
    private BroadcastReceiver videoFinishedReceiver;

    /**
     * True while the page is landscape, so showCommentDialogIfNeeded does not open the comment
     * dialog over a full-screen video; the flag is checked when the server answer arrives, not
     * when the request is sent.
     */
    private boolean commentDialogSuppressed = false;

    /**
     * For ev_close_detail, opens ClassroomActivity with the Bundle carried by the event, passing
     * true as the last argument.
     */
    private EventObserver closeDetailObserver = new EventObserver<Bundle>(null) {
        @Override
        public void onEvent(String key, Bundle value) {
            ClassroomActivity.start(FCourseDetailActivity.this, value, true);
        }
    };
    private EventObserver copyrightObserver = new EventObserver<Object>(null) {
        @Override
        public void onEvent(String s, Object o) {
            if ("ev_copyright".equals(s)) {
                if (o instanceof String) {
                    try {
                        Gson gson = new Gson();
                        CourseCopyrightEntity entity = gson.fromJson((String) o, CourseCopyrightEntity.class);
                        if (topView != null && entity != null) {
                            LogUtils.d(TAG, "getCourseConfig result from flutter : " + entity);
                            topView.setCopyright(entity);
                        }
                    } catch (Exception e1) {
                        LogUtils.e(TAG, "parse copyright err: " + e1.getMessage());
                    }
                }
            }
        }
    };

    /**
     * An Integer payload of 1 turns copy protection on: the top view is told, and FLAG_SECURE
     * keeps the window out of screenshots and screen recordings; any other Integer clears both,
     * and payloads of other types are ignored.
     */
    private EventObserver defendRecordObserver = new EventObserver<Object>(null) {
        @Override
        public void onEvent(String s, Object o) {
            if ("ev_defend_recorded".equals(s)) {
                if (o instanceof Integer) {
                    FCourseDetailTopView topView = FCourseDetailActivity.this.topView;
                    if (topView != null) {
                        topView.setDefendRecord((Integer) o == 1);
                    }

                    if ((Integer) o == 1) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }
        }
    };

    /**
     * Launches the page with the course and term ids under the extra keys that
     * setupFlutterFragment, reportExposure and isIntentIntercepted read back.
     */
    public static void start(Context context, String courseId, String termId) {
        Intent intent = new Intent(context, FCourseDetailActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("termid", termId);
        context.startActivity(intent);
    }

    @Override
    public void flutterChannelMethodCall(MethodCall t, MethodChannel.Result r) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        nativeHashCode = "" + hashCode();
        // Added to the intent before super.onCreate, so the intent already carries it while the
        // base class is being created.
        getIntent().putExtra("page", "course");
        setOverLay(true);
        super.onCreate(savedInstanceState);
        // A translucent pixel format with light status bar icons on a white status bar; this
        // replaces the system UI visibility flags with only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        WindowCompat.setStatusBarColor(this, R.color.white);

        LogUtils.i(TAG, "flutter 详情页");
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_course_detail_new, null);
        setContentView(contentView);
        rootContainer = findViewById(R.id.course_detail_root_view);
        init();
        // Must come after init(), because the margin is read from topView, which init creates;
        // isInit true skips the extra status bar height that MIUI adds later.
        updateContentTopMargin(false, true);//设置内容区域顶部边距

        reportExposure();//曝光上报

        ensurePhoneBound();
        // Reads the global tips flag into hasShownTips before clearing it, so onDestroy can
        // restore it.
        hasShownTips = UtilPrompt.hasShowTips();
        UtilPrompt.setHasShowTipsOrNot(false);
        topView.updateActionBarContainerMargin();
    }

    private void init() {
        // Order matters: setupFlutterFragment sets courseId from the intent, and createTopView
        // passes that courseId to the top view, so the fragment has to be set up first.
        registerEventObservers();
        findContainers();

        setupFlutterFragment();

        registerVideoFinishedReceiver();

        topView = createTopView();
        // 初始化设备方向监听器
        orientationSensor = new OrientationSensor(this, new OrientationSensor.OnOrientationListener() {
            @Override
            public void onLandScape(int angle) {
                sensorLandscape = true;
                if (shouldRequestPadOrientation(true)) {
                    orientationRequested = true;
                    isFullScreen = false;
                    MiscUtils.requestOrientation(true, FCourseDetailActivity.this);
                }
            }

            @Override
            public void onLandScapeToLandscape(int angle) {

            }

            @Override
            public void onPortrait(int angle) {
                sensorLandscape = false;
                if (shouldRequestPadOrientation(false)) {
                    orientationRequested = true;
                    isFullScreen = false;
                    MiscUtils.requestOrientation(false, FCourseDetailActivity.this);
                }
            }
        });
        orientationSensor.enable();


        // The activity registers itself as listener for the floating window's click, close and
        // scroll-to-top actions; onDestroy removes it again.
        pipPresenter = new CourseTaskPipPresenter(FCourseDetailActivity.this);
        pipPresenter.setPipActionListener(FCourseDetailActivity.this);

        sensorLandscape = getCurLandscape();
    }

    /**
     * Asynchronous check; when the account has no bound phone, the phone-binding page opens over
     * this one, and errors are ignored.
     */
    private void ensurePhoneBound() {
        AccountLoginOrBindMgr.isPhoneBind(new Callback<Boolean>() {
            @Override
            public void onSucc(Boolean bind) {
                if (!bind) {
                    LoginRouter.bindPhone(FCourseDetailActivity.this);
                }
            }

            @Override
            public void onError(int errID, String errMsg) {

            }
        });
    }

    private boolean isSensorLandscape() {
        return sensorLandscape;
    }

    /**
     * True only for a pad with a player view whose configuration is not yet in the requested
     * direction; for example, a pad in portrait whose sensor reports landscape gives hasRotated
     * false, so rotation is requested.
     */
    private boolean shouldRequestPadOrientation(boolean landscape) {
        // 当前已经按照传感器方向旋转
        boolean hasRotated = landscape == getCurLandscape();
        return (topView != null && topView.playerView != null) && DeviceInfo.isPadDevice(this) && !hasRotated;
    }

    /**
     * Writes the new intent's ids into the inherited report data, creating the map when missing;
     * termid is added only if the intent has it, so an older termid stays when it is absent.
     * hasReport is then cleared.
     */
    private void applyReportInfo(Intent intent) {
        ReportExtraInfo reportInfos = this.mReportInfos;
        if (reportInfos != null) {
            Map<String, String> customDatas = reportInfos.getCustomDatas();
            if (customDatas == null) {
                customDatas = new HashMap<>();
                reportInfos.setCustomDatas(customDatas);
            }
            customDatas.put("courseid", intent.getStringExtra("courseid"));
            if (intent.hasExtra("termid")) {
                customDatas.put("termid", intent.getStringExtra("termid"));
            }
        }
        hasReport = false;
    }

    /**
     * Sends a page-view exposure with the ids and the source and from extras of the current
     * intent; onNewIntent calls it again after setIntent so the new course is reported.
     */
    private void reportExposure() {
        Intent intent = getIntent();
        CourseDetailReport.exposurePV(intent.getStringExtra("courseid"), intent.getStringExtra("termid"),
                intent.getStringExtra("source"), intent.getStringExtra("from"));
    }

    /**
     * Rebuilds the page in place for a new course: after the safety, back-to-class and intercept
     * checks, setIntent must run before setupFlutterFragment, which reads getIntent. The old top
     * view is reset and uninitialised before a new one takes its place, and setTopViewOffset(0, 1)
     * puts the scroll state back to the top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }

        if (intent.getBooleanExtra("is_bcak_to_class", false)) {
            return;
        }

        if (isIntentIntercepted(intent)) {
            LogUtils.i(TAG, "newIntent intercept");
            return;
        }

        setIntent(intent);

        if (pipPresenter != null) {
            // Pulls any playing floating window back into the player before the old top view is
            // torn down.
            pipPresenter.recoverFromPip();
        }

        if (topView != null) {
            topView.recoverDefaultCover();
            topView.unInit();
        }

        setupFlutterFragment();

        topView = createTopView();

        // A ratio of 0 / 1 gives an offset of 0, which moves the containers back to the top and
        // also clears isClickPipView in updatePipVisibility.
        setTopViewOffset(0, 1);
        reportExposure();
        applyReportInfo(intent);
    }

    @Override
    public boolean isReportDelay() {
        return false;
    }

    /**
     * Only courseid goes into the custom report data; termid is not included here.
     */
    @Override
    public Map<String, String> getCustomReportData() {
        Map<String, String> extra = new HashMap<>();

        if (getIntent() != null) {
            extra.put("courseid", getIntent().getStringExtra("courseid"));
        }

        return extra;
    }

    /**
     * 带有isSpecial标记且期数与当前显示的期数相同时拦截该intent
     */
    private boolean isIntentIntercepted(Intent intent) {
        if (!intent.getBooleanExtra("isSpecial", false)) {
            return false;
        }

        String cid = intent.getStringExtra("courseid");
        String term = intent.getStringExtra("termid");
        LogUtils.i(TAG, "intercept cid:" + cid + ",termId:" + term);

        if (term != null && term.equals(currentTermId())) {
            return true;
        }
        return false;
    }

    /**
     * The margin is the action bar height converted from dp to pixels, plus the status bar height
     * on MIUI after first layout; for example, 44 and a density of 3 give 132 px, and with an 80
     * px status bar 212 px. Full screen sets it to 0.
     */
    private void updateContentTopMargin(boolean isFullScreen, boolean isInit) {
        int topMargin = PixelUtil.dp2px(topView.getActionBarHeight());
        FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (RomUtils.checkIsMiuiRom() && !isInit) {
            int actionBarHeight = PixelUtil.dp2px(topView.getActionBarHeight());
            int statusBarHeight = ScreenUtils.getStatusBarHeight(FCourseDetailActivity.this);
            topMargin = actionBarHeight + statusBarHeight;
        }
        contentViewLayoutParams.topMargin = isFullScreen ? 0 : topMargin;
        contentView.setLayoutParams(contentViewLayoutParams);
    }

    /**
     * Requires contractTeacherDialog to be non-null; an empty uri removes the dismiss listener,
     * and otherwise dismissing the dialog decodes the uri and jumps to it.
     */
    private void setContractDismissJump(String dismissJumpUri) {
        if (TextUtils.isEmpty(dismissJumpUri)) {
            contractTeacherDialog.setOnDismissListener(null);
        } else {
            contractTeacherDialog.setOnDismissListener(dialog -> {
                String uri = Uri.decode(dismissJumpUri);
                LocalUri.jumpToEduUri(uri);
            });
        }
    }

    /**
     * The presenter and its listener are built only on the first call, with that call's appId,
     * extraInfo, agencyId and dismissJumpUri; later calls only refresh the dismiss target of an
     * existing dialog. Each call then fetches data, and the listener's setInfo and show callbacks
     * fill in the dialog and show it.
     */
    public void showContractTeacherDialog(String appId, String extraInfo,
                                          String agencyId, String dismissJumpUri) {
        if (contractTeacherPresenter == null) {
            contractTeacherPresenter = new ContractTeacherPresenter(this, appId, extraInfo, agencyId, 1);
            contractTeacherPresenter.setContractTeacherListener(new ContractTeacherPresenter.IContractTeacherListener() {
                @Override
                public void setInfo(ContractTeacherInfo info) {
                    setContractTeacher(info, dismissJumpUri);
                }

                @Override
                public void show(boolean isHide, boolean bShowBySelected) {
                    showContractTeacher(bShowBySelected);
                }
            });
        } else if (contractTeacherDialog != null) {
            setContractDismissJump(dismissJumpUri);
        }
        contractTeacherPresenter.fetchData(true, 1);
    }

    /**
     * A null info is ignored; the dialog is created lazily on the first non-null info, its dismiss
     * target set once at creation, and then filled with the info.
     */
    public void setContractTeacher(ContractTeacherInfo info, String dismissJumpUri) {
        if (info == null) {
            return;
        }
        if (contractTeacherDialog == null) {
            contractTeacherDialog = new ContractTeacherDialog(this, 1);
            setContractDismissJump(dismissJumpUri);
        }

        contractTeacherDialog.setInfo(info);
    }

    /**
     * Does nothing until setContractTeacher has created the dialog, so a show that arrives before
     * any data is dropped.
     */
    public void showContractTeacher(boolean bShowBySelected) {
        LogUtils.i(TAG, "showContractTeacher:isManual = " + bShowBySelected);
        if (contractTeacherDialog == null) {
            return;
        }
        contractTeacherDialog.show(bShowBySelected, "course");
    }


    private void findContainers() {
        playContainer = findViewById(R.id.course_detail_play_container);
        guideContainer = findViewById(R.id.course_detail_guideview);
    }

    /**
     * Shows the window 50 dp from its edge inside rootContainer, and clears pipRecovered so that
     * the next saveAndRecoverPip records whether it is playing.
     */
    private void showPipWindow() {
        int pipOffset = PixelUtil.dp2px(50.0F);
        pipPresenter.ShowPipViewWithPosition(pipOffset, rootContainer);
        pipRecovered = false;
    }

    private void showPipIfWasPlaying() {
        if (pipPresenter != null && playingBeforePip) {
            showPipWindow();
        }
    }

    /**
     * Uses the courseId field, so setupFlutterFragment must have run first; each call builds a new
     * top view, and callers must uninitialise the old one.
     */
    FCourseDetailTopView createTopView() {
        return new FCourseDetailTopView(this, courseId, nativeHashCode, this);
    }

    private String currentTermId() {
        return topView != null ? topView.getCurTermId() : null;
    }

    /**
     * Each video_finished local broadcast starts a comment-permission check for the current
     * courseId; the receiver is unregistered in onDestroy.
     */
    private void registerVideoFinishedReceiver() {
        IntentFilter filter = new IntentFilter("video_finished");
        videoFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showCommentDialogIfNeeded(courseId);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(videoFinishedReceiver, filter);
    }

    private void setupFlutterFragment() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseid");
        termId = intent.getStringExtra("termid");

        // native_hashcode is put on the activity intent itself before its extras are read, so the
        // Bundle passed to the fragment carries it.
        intent.putExtra("native_hashcode", nativeHashCode);
        flutterFragment = CourseFlutterFragment.newInstance(intent.getExtras());

        // replace swaps out any fragment from an earlier intent in the same container; commit is
        // asynchronous, so the fragment is not attached when this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.course_detail_fragment, flutterFragment)
                .commit();
    }

    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_close_detail", closeDetailObserver);
        EventMgr.getInstance().addEventObserver("ev_copyright", copyrightObserver);
        EventMgr.getInstance().addEventObserver("ev_defend_recorded", defendRecordObserver);
    }

    /**
     * orientationRequested is set before any rotation request, so onConfigurationChanged keeps the
     * isFullScreen chosen here instead of recomputing it. Phones simply rotate. A pad already held
     * in landscape by the sensor gets no configuration change, so only isFullScreen toggles and
     * the layout is refreshed directly; a pad in portrait rotates like a phone.
     */
    @Override
    public void switchOrientation(boolean targetIsLandscape) {
        LogUtils.d(TAG, "switchOrientation: " + targetIsLandscape + "currentOrientation: " + sensorLandscape);
        orientationRequested = true;//需要在请求旋转屏幕前赋值
        if (!DeviceInfo.isPadDevice(this)) {//手机用原逻辑处理
            isLandscape = targetIsLandscape;
            isFullScreen = targetIsLandscape;
            MiscUtils.requestOrientation(targetIsLandscape, this);
        } else {
            if (sensorLandscape) {// 设备当前为横屏，直接刷新布局
                isLandscape = true;
                isFullScreen = targetIsLandscape;
                refreshOrientationLayout();//刷新UI
            } else {// 当前为竖屏
                isLandscape = targetIsLandscape;
                isFullScreen = targetIsLandscape;
                MiscUtils.requestOrientation(targetIsLandscape, this);
            }

        }
        // Leaving landscape also takes the player out of its full-screen state.
        if (!isLandscape) {
            if (topView != null && topView.playerView != null) {
                topView.playerView.setInFullScreen(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean newIsLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        isLandscape = newIsLandscape;
        // A rotation not requested here, for example by turning the device, makes the page full
        // screen in landscape only if a player view exists.
        if (!orientationRequested) {// 旋转屏幕 点击全屏按钮和自动旋转
            if (topView.playerView == null) {
                isFullScreen = false;
            } else {
                isFullScreen = newIsLandscape;
            }
        }

        // Cleared on every change, so only the change caused by the next request counts as
        // requested.
        orientationRequested = false; // 恢复判断旋转屏幕时用户是否点击按钮进行旋转屏幕
        // The margin, then the offset for the new screen height, then the translations, in that
        // order, because applyTopViewTranslation uses the topViewOffset that computeTopViewOffset
        // has just set.
        updateContentTopMargin(isFullScreen, false);
        computeTopViewOffset();
        applyTopViewTranslation(isFullScreen);

        // Landscape brings any floating window back into the player and blocks the comment dialog;
        // portrait restores the window if it was playing, lifts the block, and checks again for a
        // comment prompt.
        if (isLandscape) {
            saveAndRecoverPip();
            commentDialogSuppressed = true;
        }

        if (topView != null) {
            topView.switchScreenViewOrientation(newIsLandscape, isFullScreen);//修改播放器视图
        }

        if (!isLandscape) {
            showPipIfWasPlaying();
            commentDialogSuppressed = false;
            showCommentDialogIfNeeded(courseId);
        }

        // Gives the presenter the player height in the new orientation for later floating-window
        // layout.
        if (topView.playerView != null) {
            savePipPlayerParams(topView.getPlayerViewHeight());
        }

        EventMgr.getInstance().notify("ev_close_web_dialog", null);

    }

    /**
     * Called with isFullScreen: full screen puts both containers back at 0, and otherwise they
     * follow the current scroll offset.
     */
    private void applyTopViewTranslation(boolean targetIsLandscape) {
        if (playContainer != null) {
            playContainer.setTranslationY(targetIsLandscape ? 0 : topViewOffset);
        }
        if (guideContainer != null) {
            guideContainer.setTranslationY(targetIsLandscape ? 0 : topViewOffset);
        }
    }

    /**
     * Only the first call after showPipWindow records whether the window was playing and pulls it
     * back; any later call, or one after handlePipContentClick, sets playingBeforePip to false, so
     * the window is not shown again on resume.
     */
    private void saveAndRecoverPip() {
        // 记录小窗是否在播放并恢复播放器
        if (pipPresenter != null && !pipRecovered) {
            playingBeforePip = pipPresenter.isPlaying();
            pipPresenter.recoverFromPip();
            pipRecovered = true;
        } else {
            playingBeforePip = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HWMagicWindowStateManager.isInHWMagicWindowState(this);
        UserActionPathReport.pushPath("course");
        if (topView != null) {
            topView.onResume();
        }

        // Shows the floating window again if it was playing when the page was stopped.
        showPipIfWasPlaying();

        RecentCourseViewController.setRecentRecordDirty(true);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background brings a floating window back into the player and records
        // whether it was playing.
        saveAndRecoverPip();

        if (topView != null) {
            topView.onStop();
        }

        // Only when the page is really closing are DLNA casting turned off and the shared preview
        // player released.
        if (isFinishing()) {
            DLNAGlobalConfig.getInstance().setEnableDLNA(false);
            EduVodPreview.getInstance().release();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor first, so no rotation request arrives while the page is being torn
        // down.
        if (orientationSensor != null) {
            // 停止监听设备方向
            orientationSensor.unInit();
        }
        UtilPrompt.setHasShowTipsOrNot(hasShownTips);

        // The listener is cleared before the presenter is destroyed, so no window callback reaches
        // the activity during its teardown.
        if (pipPresenter != null) {
            pipPresenter.setPipActionListener(null);
            pipPresenter.onDestroy();
        }

        super.onDestroy();

        LogUtils.d(TAG, "onDestory:");
        if (topView != null) {
            topView.unInit();
            topView = null;
        }

        // Removes the same three observers that registerEventObservers added, with the same keys.
        EventMgr.getInstance().delEventObserver("ev_close_detail", closeDetailObserver);
        EventMgr.getInstance().delEventObserver("ev_copyright", copyrightObserver);
        EventMgr.getInstance().delEventObserver("ev_defend_recorded", defendRecordObserver);
        if (flutterFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(flutterFragment);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoFinishedReceiver);
        System.gc();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the top view handles it; otherwise media is stopped, and when
        // fewer than two activities are in the app stack the home page opens and the key is
        // consumed, so closing the page leads to home instead of out of the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isBackPressedIntercepted = interceptBackPress();
            if (isBackPressedIntercepted) {
                return true;
            }
            EduLog.i(TAG, "onKeyCodeBack stop the media");
            if (topView != null) {
                topView.onStop();
            }

            if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
                NewHomePageActivity.startWithUri();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The checks run in order and stop at the first true: leaving full screen first, then the
     * study reward dialog, then the preview view; with no top view nothing is intercepted.
     */
    boolean interceptBackPress() {
        return topView == null ? false : (topView.switchToPortraitIfNeed()
                || topView.showStudyRewardDialogIfNeed() || topView.checkPreviewView());
    }

    /**
     * Adding clears the container first so only one player is hosted, and the same view goes to
     * the floating-window presenter; removal with a null view does nothing.
     */
    @Override
    public void updatePlayViewInContainer(VodPlayerCommonView playerView, boolean add) {
        if (add) {
            playContainer.removeAllViews();
            playContainer.addView(playerView);
            pipPresenter.setMediaPlayerView(playerView);
        } else {
            if (playerView != null) {
                playContainer.removeView(playerView);
                pipPresenter.setMediaPlayerView(null);
            }
        }
    }

    /**
     * Works the same as the player container: adding leaves only the new guide view, and removing
     * a null view does nothing.
     */
    @Override
    public void updateGuideViewInContainer(View guideView, boolean add) {
        if (add) {
            guideContainer.removeAllViews();
            guideContainer.addView(guideView);
        } else {
            if (guideView != null) {
                guideContainer.removeView(guideView);
            }
        }
    }

    public float getTopViewOffset() {
        return topViewOffset;
    }


    /**
     * The Flutter scroll offset becomes a fraction of its range, scaled to the native range. For
     * example, offset 300 of range 600 gives ratio 0.5; with a screen height of 2000, status bar
     * 80 and action bar height 44, scrollRange is 2000 - 80 - 44 - 100 = 1776 and topViewOffset is
     * -888. A range of 0 would make the ratio infinite or NaN.
     */
    @Override
    public void setTopViewOffset(double offset, double range) {
        scrollRatio = offset / range;

        if (statusBarHeight == 0) {
            statusBarHeight = ScreenUtils.getStatusBarHeight(FCourseDetailActivity.this);
        }

        if (scrollRange == 0) {
            scrollRange = DeviceInfo.getScreenHeight(FCourseDetailActivity.this) - statusBarHeight - topView.getActionBarHeight() - 100;
        }
        topViewOffset = (float) (-(scrollRatio * scrollRange));
        // In full screen the offset is stored but not applied, and the floating window is left as
        // it is.
        if (isFullScreen) { // 全屏时不移动播放器和引导视图
            return;
        }
        if (playContainer != null) {
            playContainer.setTranslationY(topViewOffset);
        }

        if (guideContainer != null) {
            guideContainer.setTranslationY(topViewOffset);
        }

        // Passes the scrolled distance as a positive number, 888 in the example above.
        updatePipVisibility(-topViewOffset);
    }

    @Override
    public void setCoursePageActionBar(BaseActionBar actionBar) {
        setActionBar(actionBar);
    }

    /**
     * Restores the player from the window and opens the window again, but only if it was playing
     * before.
     */
    @Override
    public void checkPipIsNeedPlay() {
        LogUtils.i(TAG, "pipShowOrClose: checkPipIsNeedPlay execute before mIsOnResumeNeedShowPipView: " + playingBeforePip);
        /**
         * 之前在播放时，需要恢复并显示小悬浮窗
         */
        if (pipPresenter != null && playingBeforePip) {
            LogUtils.i(TAG, "pipShowOrClose: checkPipIsNeedPlay execute ....");
            pipPresenter.recoverFromPip();
            showPipWindow();
        }
    }

    /**
     * Every touch goes to the top view first so it can hide the speed options; the event is not
     * consumed here and still reaches the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (topView != null) {
            topView.hideSpeedOptLayout(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showCouponToast(HookItemBean items) {
        CouponToastManager.getInstance().showNotice(this, "course", items);
    }

    /**
     * A distance of exactly 0 means the page is back at the top and ends the click or close block.
     * Beyond that, scrolling past the player height shows the floating window and resets the
     * player scale, and anything less pulls playback back: with a player 600 high, a distance of
     * 888 shows the window and 500 recovers it.
     */
    private void updatePipVisibility(double offset) {
        if (offset == 0) {
            isClickPipView = false;
        }

        if (isClickPipView) {
            LogUtils.i(TAG, "pipShowOrClose: mIsClickPipView == true return");
            return;
        }

        if (offset > topView.getPlayerViewHeight()) {
            showPipWindow();
            topView.resetScale();
        } else {
            pipPresenter.recoverFromPip();
        }
    }

    private void savePipPlayerParams(int height) {
        if (pipPresenter != null) {
            pipPresenter.savePlayerParams(height);
        }
    }

    /**
     * Unlike setTopViewOffset, this always recomputes scrollRange, because rotation changes the
     * screen height; the saved scrollRatio keeps the same relative position. For example, a ratio
     * of 0.5 with a new range of 800 gives -400.
     */
    private void computeTopViewOffset() {
        if (statusBarHeight == 0) {
            statusBarHeight = ScreenUtils.getStatusBarHeight(FCourseDetailActivity.this);
        }

        scrollRange = DeviceInfo.getScreenHeight(FCourseDetailActivity.this) - statusBarHeight - topView.getActionBarHeight() - 100;
        topViewOffset = (float) (-(scrollRatio * scrollRange));

    }

    /**
     * 刷新横竖屏的布局
     */
    private void refreshOrientationLayout() {
        updateContentTopMargin(isFullScreen, false);
        computeTopViewOffset();
        applyTopViewTranslation(isFullScreen);
        if (isLandscape) {
            saveAndRecoverPip();
        }

        if (topView != null) {
            topView.switchScreenViewOrientation(isLandscape, isFullScreen);
        }

        if (!isLandscape) {
            showPipIfWasPlaying();
        }
    }

    public boolean getCurLandscape() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (topView != null) {
            topView.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Asks the server asynchronously whether to prompt for a comment. The Flutter dialog opens
     * only when is_show_popup is 1, the per-course preference shows it has not been opened yet,
     * and the page is not landscape. The preference is then set, so each course prompts at most
     * once. The args are JSON such as {"courseId":"123","page":"course"}, and a failed request
     * shows a network toast.
     */
    private void showCommentDialogIfNeeded(String courseId) {

        CourseLessonInfoMgr.getCourseCommentAutoNew(courseId, new CourseLessonInfoMgr.ICommentAuthListener() {

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showToast("请求检查网络");
            }

            @Override
            public void onResult(pbcoursecommentauthchecknew.CourseCommentAuthRsp.AuthItem authItem) {
                if (authItem == null) {
                    return;
                }

                int showCommentDialog = authItem.is_show_popup.get();
                boolean showAlready = SharedPrefsUtil.getBoolean("table_show_comment_dialog", "show_comment_dialog_" + courseId, false);
                if (!showAlready && showCommentDialog == 1 && !commentDialogSuppressed) {
                    Map<String, String> map = new HashMap<>();
                    map.put("courseId", courseId);
                    map.put("page", "course");
                    String argStr = new JSONObject(map).toString();
                    String uri = "tencentedu://openpage/flutter_dialog?route=course_task_comment_dialog&args=" + argStr;
                    LocalUri.jumpToEduUri(uri);
                    SharedPrefsUtil.putBoolean("table_show_comment_dialog",
                            "show_comment_dialog_" + courseId, true);
                }


            }
        });

    }

    /**
     * When the player stops, the floating window is handled the same way as when the page stops.
     */
    @Override
    public void playOnStop() {
        saveAndRecoverPip();
    }

    /**
     * Optionally pulls the window back first, then starts the same scroll to top as tapping the
     * window.
     */
    @Override
    public void scrollToTop(boolean needRecover) {
        if (needRecover) {
            pipPresenter.recoverFromPip();
        }
        handlePipContentClick();
    }

    @Override
    public void onPipContentClick() {
        handlePipContentClick();
    }

    /**
     * Asks Flutter to scroll to the top. If the page was scrolled, isClickPipView blocks the
     * window from flickering during the scroll until the offset reaches 0. pipRecovered is set so
     * a later saveAndRecoverPip does not recover again and records playingBeforePip as false.
     */
    private void handlePipContentClick() {
        FEBroadcastChannel.broadcastEventWithInfo("EduCourseTaskScrollToTop", null);
        if (topViewOffset != 0) {
            isClickPipView = true;
        }

        pipRecovered = true;
    }

    /**
     * Keeps the closed window from reappearing until the page returns to offset 0, where
     * updatePipVisibility clears the block.
     */
    @Override
    public void onPipClickClose() {
        //点击关闭后滚动时不再显示小悬浮窗
        isClickPipView = true;
    }
}
