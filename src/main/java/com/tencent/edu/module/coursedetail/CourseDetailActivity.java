/*
 * Shows the detail page for one course. It loads the course record, picks one term as current, and
 * uses that term to drive the cover, tabs, action bar, bottom buttons and an inline video player.
 * Loading starts in parseIntent through fetchCourseDetail, and each successful result replaces
 * courseInfo and runs updateAllViews, which first resolves currentTerm and then refreshes every
 * view that reads it. Apply, buy, favourite and pay flows go through CourseUtil, PayCourses and
 * the coupon dialog, and their results come back through listeners or EventMgr observers that
 * usually start another load. Flags such as isLoginPending and needReloadOnResume hold reloads
 * back until onResume, and a scroll-driven UI-thread runnable fades the action bar alpha in steps.
 */
package com.tencent.edu.module.coursedetail;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.coursecoupon.CouponDialogWrapper;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.coursedetail.data.CourseShare;
import com.tencent.edu.module.coursedetail.data.CourseUtil;
import com.tencent.edu.module.coursedetail.widget.ConsultDialogWrapper;
import com.tencent.edu.module.coursedetail.widget.ContactListView;
import com.tencent.edu.module.coursedetail.widget.CourseApplySelector;
import com.tencent.edu.module.coursedetail.widget.CourseCalendarView;
import com.tencent.edu.module.coursedetail.widget.CourseDetailScrollView;
import com.tencent.edu.module.coursedetail.widget.DetailCoverLayout;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.coursetask.data.TaskCourseInfo;
import com.tencent.edu.module.coursetask.data.TaskListDataHandler;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.packagedetail.data.PackageUtil;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivity extends CommonActionBarActivity implements IDetailHostCtrl {
    private static final String TAG = "CourseDetailActivity";
    /**
     * Extra set only by getBackToCoursePendingIntent; onNewIntent skips any intent carrying it as
     * true, so coming back from the player notification leaves the page, term and tab as they
     * were.
     */
    private static final String KEY_BACK_TO_CLASS = "is_bcak_to_class";
    /**
     * Request code for the phone verification page started by startVerifyPhone; onActivityResult
     * matches it to record the verified phone and retry the apply flow.
     */
    public static final int REQUEST_VERIFY_PHONE = 258;
    /**
     * Delay between action bar fade steps. With maxScrollSteps of 12, a full fade takes at least
     * about 12 × 10 = 120 ms of posted callbacks.
     */
    private static final int SCROLL_ALPHA_DELAY_MS = 10;
    
    // intent 的 action 为 apply 时，加载完成后自动触发报名
    private boolean autoApply = false;

    private LoadingPageLayoutView loadingView;
    /**
     * Stops showLoading and hideLoading from setting the same page state twice; showLoadingFailed
     * clears it so a later showLoading can switch back to the loading state.
     */
    private boolean isLoadingShown = false;
    private CourseDetailScrollView scrollView;

    private LinearLayout videoContainer;
    VodPlayerCommonView vodPlayerView;
    DetailCoverLayout coverLayout;

    CustomizeTabPageIndicator tabIndicator;
    private ViewPager viewPager;
    CourseDetailsTabAdapter tabAdapter;

    private View tabContainerView;

    CourseDetailsActionBar actionBar;

    private Button signButton;
    Button bottomActionButton;

    private CourseShare courseShare;

    int tabContentOffset = 72; //tabContainer到scrollView顶部的距离，减去了ActionBar的高度
    
    /**
     * Action bar fade position, kept between 0 (transparent) and maxScrollSteps (opaque) by
     * updateScrollAlpha.
     */
    private int currentScrollStep = 0;
    private int maxScrollSteps = 12;
    /**
     * Direction of the last scroll change that moved the view; equal offsets keep the old value.
     */
    private boolean isScrollingDown = false;

    /**
     * Selected tab index, 0 to 2; the same index is used by reportTabDisplay,
     * updateChildScrollView and notifyTabLayoutListener.
     */
    private int currentTabIndex = 0;
    /**
     * Makes sure the first tab exposure is reported once per activity instance, on the first
     * successful load rather than at creation.
     */
    private boolean isTabLoaded = false;

    /**
     * Bottom button action worked out by updateApplyButton; the click listeners branch on it, so
     * it must be refreshed whenever currentTerm changes.
     */
    ApplyBtnType applyBtnType = ApplyBtnType.Invalid;
    /**
     * Id of the task playing in the inline player; playTaskVideo uses it to ignore a second
     * request for the same task.
     */
    String currentTaskId;
    boolean unusedFlag;
    CourseInfo.TermInfo currentTerm;//当前期（页面显示和流程控制的对象）

    /**
     * Time of the last accepted bottom button click, used for the 600 ms repeat-click guard.
     */
    long lastActionTime = 0;

    /**
     * When set, a buy click first asks for a fresh course load before opening the pay dialog.
     */
    public boolean needReloadBeforePay = false;

    private LinearLayout payStatusLayout = null;
    private LinearLayout consultLayout = null;
    ConsultDialogWrapper consultDialog;

    CourseInfo courseInfo = new CourseInfo(); //课程信息
    private String selectedTermId = null; //手动选择的期（与currentTerm同步）
    private String intentTermId = null;//intent 传入的termId
    /**
     * Term id recorded after a successful payment; resolveEffectiveTerm gives it top priority on
     * the next load and then clears it.
     */
    String pendingTermId;

    /**
     * Holds the payment in progress; while it is non-null payCourse refuses to start another
     * payment, and releasePayCourses clears it.
     */
    private PayCourses payCourses;
    private LoginDialogWrapper loginDialog = new LoginDialogWrapper();
    /**
     * True from startLogin until the login observer fires; onResume holds back a pending reload
     * while it is set.
     */
    boolean isLoginPending = false;
    private CouponDialogWrapper couponDialog = new CouponDialogWrapper();
    
    /**
     * Asks onResume to reload the course; set after a continuous apply and by onRestart.
     */
    private boolean needReloadOnResume = false;
    /**
     * Set when onNewIntent takes in a new course intent.
     */
    boolean fromNewIntent = false;

    /**
     * Entry source from the intent; it is passed on in reports and in the back-to-course pending
     * intent.
     */
    private String source = "";
    private String fromPage = "";//哪个页面跳过来的
    private String prePathAndAction;//哪个页面过来的关键路径

    /**
     * False after the first playback, so later plays tear down the old player before building a
     * new one.
     */
    private boolean isFirstVideoPlay = true;
    /**
     * True while the player covers the screen; back handling and playOnFullScreen read it.
     */
    boolean isFullScreen = false;
    boolean needRefreshOnRestart = false;//activity stop 又重新restart时，重新拉取一遍课程信息
    /**
     * When true, updateCoverVisibility hides any inline player and shows the cover on each load.
     */
    boolean isCoverVisible = true;

    /**
     * Reused between loads; updateTaskCourseInfo refills it and hands it to the tab adapter.
     */
    private TaskCourseInfo taskCourseInfo = null;

    /**
     * Opens the page on the default tab. The source number is stored as a string because
     * parseIntent reads "source" with getStringExtra.
     */
    public static void startCourseDetailActivity(Context context, String courseid, int source) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("CourseId", courseid);
        intent.putExtra("source", String.valueOf(source));
        context.startActivity(intent);
    }

    /**
     * Same as above, with a starting tab index; selectTabItem maps values outside 0 to 2 onto tab
     * 0.
     */
    public static void startCourseDetailActivity(Context context, String courseid, int result, int source) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("CourseId", courseid);
        intent.putExtra("tabindex", result);
        intent.putExtra("source", String.valueOf(source));
        context.startActivity(intent);
    }

    /**
     * Also passes a term id under "CourseAttendTermId", which parseIntent uses only when "termid"
     * is absent or empty.
     */
    public static void startCourseDetailActivity(Context context, String courseid, int result, int source, String termId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("CourseId", courseid);
        intent.putExtra("CourseAttendTermId", termId);
        intent.putExtra("tabindex", result);
        intent.putExtra("source", String.valueOf(source));
        context.startActivity(intent);
    }

    /**
     * Opens on the default tab with a preferred term; the term applies only if it exists in the
     * loaded course.
     */
    public static void startCourseDetailActivity(Context context, String courseid, int source, String termId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("CourseId", courseid);
        intent.putExtra("CourseAttendTermId", termId);
        intent.putExtra("source", String.valueOf(source));
        context.startActivity(intent);
    }

    /**
     * Adds an ad tag, which parseIntent reports as a click and which is later sent along with
     * apply and pay requests.
     */
    public static void startCourseDetailActivity(Context context, String courseid, int source, String termId,
                                                 String adtag) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("CourseId", courseid);
        intent.putExtra("CourseAttendTermId", termId);
        intent.putExtra("source", String.valueOf(source));
        intent.putExtra("adtag", adtag);
        context.startActivity(intent);
    }

    /**
     * 弹出期选择dialog
     */
    @Override
    public void showTermSelector() {
        // Choosing here only switches the current term and refreshes the tab contents; the apply
        // button and cover are left unchanged until the next load, and the selector opens in
        // non-apply mode.
        showTermSelectorDialog(new CourseApplySelector.OnCourseTermSelectedListener() {
            @Override
            public void onTermSelected(String courseId, String termId) {
                setCurrSelectedTermId(termId);
                notifyWebTermSelected();
            }
        }, false);
    }

    @Override
    public void onFragmentViewCreated() {
        // The tab fragment may not have had a view when the tab was first selected, so the inner
        // scroll view is attached again once it exists.
        updateChildScrollView(currentTabIndex);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // Overlay mode is set before super.onCreate because window features can only be requested
        // before the content is created.
        setOverLay(true);
        super.onCreate(icicle);
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        // Views come before parseIntent because parseIntent calls reloadCourseDetail, which needs
        // loadingView, and initTabs already reads the intent's tab index.
        initViews(icicle);
        parseIntent();
        registerEventObservers();

        // Usually has no effect: parseIntent's reload has already shown the loading state and set
        // isLoadingShown.
        showLoading();
    }

    @Override
    protected void onDestroy() {
        // Each removal pairs with a registration in registerEventObservers; the event names must
        // match exactly or the observers stay registered after destroy.
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_apply_success", applySuccessObserver);
        EventMgr.getInstance().delEventObserver("ev_course_detail_item_click", itemClickObserver);
        EventMgr.getInstance().delEventObserver("ev_video_stopped", videoStoppedObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", payCallbackObserver);

        // Removes any pending fade step so the runnable cannot touch the action bar after it is
        // destroyed.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(refreshTaskRunnable);

        if (coverLayout != null) {
            coverLayout.setOnCoverLayoutListener(null);
        }
        actionBar.onDestroy();
        courseShare.uninit();
        loginDialog.cancel();

        releasePayCourses();
        couponDialog.uninit();
        if (coverLayout != null && coverLayout.countDownTimer != null) {
            // The cover countdown timer is cancelled so it does not tick after the activity is
            // gone.
            coverLayout.countDownTimer.cancel();
        }

        // The player is released here whenever it still exists. exitVideoPlayer releases it on the
        // other paths.
        if (vodPlayerView != null) {
            vodPlayerView.unInit();
        }

        if (consultDialog != null) {
            consultDialog.uninit();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras are read only when Utils.isSafeUnparcelBundle accepts the intent; otherwise the
        // new intent is ignored.
        if (Utils.isSafeUnparcelBundle(intent)) {
            if (!intent.getBooleanExtra(KEY_BACK_TO_CLASS, false)) {
                fromNewIntent = true;

                actionBar.onNewIntent(intent);
                courseShare.onNewIntent(intent);
                setIntent(intent);
                // Clearing the manual selection lets resolveEffectiveTerm fall back to the new
                // intent's term or the rule-based choice.
                selectedTermId = null;
                selectTabItem(intent.getIntExtra("tabindex", -1));
                // parseIntent reads getIntent, so setIntent must come first, and it starts a fresh
                // load of the new course.
                parseIntent();
                showLoading();
                // Resets the page to the top and removes the inline player, which belongs to the
                // previous course.
                scrollView.scrollTo(0, 0);
                exitVideoPlayer();// 退出播放器
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needReloadOnResume) {
            // Returning early leaves needReloadOnResume set, so the reload is tried again on the
            // next resume once login has finished; path reporting and player resume are skipped
            // too.
            if (isLoginPending) {
                LogUtils.e(TAG, "login has not finished");
                return;
            }
            // If content is already on screen, reload quietly without covering it; otherwise use
            // the full reload, which shows loading and a failure page.
            if (loadingView.getPageState() == LoadingPageLayoutView.PageState.Invisible) {
                loadCourseDetail();
            } else {
                reloadCourseDetail();
            }
            needReloadOnResume = false;
        }

        LogUtils.d(TAG, "coursedetails resume");

        // Each resume pushes the page onto the user action path with the course id as its action.
        UserActionPathReport.pushPath("course");
        UserActionPathReport.addAction(courseInfo.mCourseId);

        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.onActivityResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (needRefreshOnRestart) {
            // A restart only marks the reload; onResume then does it.
            needReloadOnResume = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Lifecycle calls go to the player only while it is shown inline.
        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (vodPlayerView != null && vodPlayerView.getVisibility() == View.VISIBLE) {
            vodPlayerView.onActivityPause();
        }
    }

    /**
     * Left empty so callers cannot change the title; updateTitle calls super.setTitle directly to
     * set the course name.
     */
    @Override
    public void setTitle(String title) {
    }

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCurrSelectedTermIdAndUpdate(String newtermId) {
        setCurrSelectedTermId(newtermId);

        updateApplyButton();
    }

    /**
     * Empty ids are ignored. Any other id is stored in selectedTermId even when no term matches,
     * but currentTerm only changes when courseInfo has a term with that id. For example, "t2" with
     * terms t1 and t2 makes t2 current, while "t9" leaves currentTerm as it is and only affects
     * the next resolveEffectiveTerm.
     */
    public void setCurrSelectedTermId(String newtermId) {
        if (!TextUtils.isEmpty(newtermId)) {
            selectedTermId = newtermId;
        } else {
            return;
        }

        if (currentTerm != null && newtermId.equals(currentTerm.mTermId)) {
            return;
        }

        if (courseInfo != null && courseInfo.mTermInfos != null && courseInfo.mTermInfos.length > 0) {
            for (CourseInfo.TermInfo tmp : courseInfo.mTermInfos) {
                if (newtermId.equals(tmp.mTermId)) {
                    currentTerm = tmp;
                    return;
                }
            }
        }
    }

    /**
     * Reports the term actually in use, which can differ from selectedTermId when that id did not
     * match a term.
     */
    public String getCurrSelectedTermId() {
        return currentTerm != null ? currentTerm.mTermId : null;
    }

    public void showCourseCalendar() {
        EduCustomizedDialog dialog = DialogUtil
        .createFullyCustomizedDialog(CourseDetailActivity.this, 2130903125);
        CourseCalendarView view = (CourseCalendarView)dialog.findViewById(2131558752);
        if (currentTerm != null) {
            view.setCalendarData(currentTerm.mAllSectionTime, false);
        }

        dialog.show();
    }

    public void showContactList(String paytips) {
        // ensureLoggedIn returns true when it had to start a login, so the contact list opens only
        // for a logged-in user.
        if (ensureLoggedIn()) {
            return;
        }
        final EduCustomizedDialog dialog = DialogUtil
                .createFullyCustomizedDialog(CourseDetailActivity.this, 2130903126);
        dialog.setCustomizedBackground(2130838798);
        ContactListView view = (ContactListView)dialog.findViewById(2131558753);
        view.setOnCancelClickListener(new ContactListView.OnCancelClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        view.refreshUI(paytips);
        view.setCourseId(courseInfo.mCourseId);
        view.setPrice(courseInfo.mPrice);
        // An empty term id is sent when there is no current term.
        view.setTermId(currentTerm != null ? currentTerm.mTermId : "");
        dialog.show();
    }

    /**
     * Indexes outside 0 to 2, including the -1 default when the intent has no "tabindex", select
     * tab 0.
     */
    public void selectTabItem(int result) {
        if (result < 0 || result >= 3) {
            currentTabIndex = 0;
            selectTabPage(currentTabIndex);
            updateChildScrollView(currentTabIndex);
        } else {
            currentTabIndex = result;
            selectTabPage(currentTabIndex);
            updateChildScrollView(currentTabIndex);
        }
    }

    private void selectTabPage(int pos) {
        // Moves the indicator and then tells the tab's layout listener that it is now the visible
        // page.
        tabIndicator.setCurrentItem(pos);
        notifyTabLayoutListener(pos);
    }

    /**
     * Order matters: initScrollView must run before initActionBar, which adds a listener to the
     * scroll view, and initTabs must run before anything reads tabAdapter.
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(2130903084);
        initScrollView();
        initCoverLayout();
        initLoadingView();
        initActionBar();
        initShare(savedInstanceState);
        initTabs();
        showTabContainer();
        initSignButton();
        initBottomButton();
        initConsult();
        initCoupon();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        try {
            // Lower-case keys, as used by getBackToCoursePendingIntent, are read first; the
            // camel-case keys from the startCourseDetailActivity helpers are the fallback.
            courseInfo.mCourseId = intent.getStringExtra("courseid");
            if (TextUtils.isEmpty(courseInfo.mCourseId)) {
                courseInfo.mCourseId = intent.getStringExtra("CourseId");
            }
            intentTermId = intent.getStringExtra("termid");
            if (TextUtils.isEmpty(intentTermId)) {
                intentTermId = intent.getStringExtra("CourseAttendTermId");
            }

            source = intent.getStringExtra("source");
            fromPage = intent.getStringExtra("from");
            String action = intent.getStringExtra("action");
            // An "apply" action makes runPendingApply press the apply button once, after the first
            // successful load.
            if (TextUtils.equals(action, "apply")) {
                autoApply = true;
            }

            String adTag = intent.getStringExtra("adtag");
            if (!TextUtils.isEmpty(adTag)) {
                RealTimeReport.SDReport(adTag, "click", courseInfo.mCourseId, intentTermId, null, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 记录当前页面打开时候的路径
        Map<String, String> param = new HashMap<String, String>();
        // The course_display parameters are filled only when course id, term id and source are all
        // present; otherwise the event is reported with an empty map.
        if (courseInfo != null && courseInfo.mCourseId != null && intentTermId != null && source != null) {
            param.put("course_id", courseInfo.mCourseId);
            param.put("term_id", intentTermId);
            param.put("source", source);
            if (fromPage != null) {
                param.put("from", fromPage);
            }
        }
        Report.reportCustomData("course_display", true, -1L, param, false);
        // Starts the load for the course id just parsed; the result arrives through
        // fetchCourseDetail's listener.
        reloadCourseDetail();

        // Captures the path that led here; apply, pay and click reports send it as "pre_path".
        prePathAndAction = UserActionPathReport.getCurrentPathAndAction();
    }

    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_apply_success", applySuccessObserver);
        EventMgr.getInstance().addEventObserver("ev_course_detail_item_click", itemClickObserver);
        EventMgr.getInstance().addEventObserver("ev_video_stopped", videoStoppedObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", payCallbackObserver);
    }

    private void initScrollView() {
        scrollView = (CourseDetailScrollView)findViewById(2131558601);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除蓝色阴影
        scrollView.setVerticalScrollBarEnabled(false);
        // Only the scroll direction is tracked here; moving in a new direction may start the
        // action bar fade through setScrollingDown.
        scrollView.setOnScrollChangeListener(new CourseDetailScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t > oldt) {
                    setScrollingDown(true);
                } else if (t < oldt) {
                    setScrollingDown(false);
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        });
    }

    private void initActionBar() {
        actionBar = new CourseDetailsActionBar(this);
        // Returns false so touches on the action bar pass on to the views below.
        actionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        actionBar.setBackPressListener(new CourseDetailsActionBar.BackPressListener() {
            @Override
            public void onBackPressed() {
                // Back is handled in steps: leave player full screen, else leave layout full
                // screen, else go home when this is the only activity in the app stack, else
                // finish.
                if (isFullScreen && vodPlayerView != null) {
                    vodPlayerView.switchScreenOrientation(false);
                } else if (!exitFullScreen()) {
                    if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
                        LocalUri.jumpToEduUri("courseapp://openpage/homepage");
                    } else {
                        finish();
                    }
                }
            }
        });
        actionBar.setFavOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavButtonClick();
            }
        });
        actionBar.setShareBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCourse();
            }
        });
        // Adds the fade restart for when a fling stops: if the fade for the current direction has
        // not started, it begins once scrolling is idle.
        scrollView.setOnScrollChangeListener(new CourseDetailScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t > oldt) {//向下滑动
                    setScrollingDown(true);
                }
                else if (t < oldt) {
                    setScrollingDown(false);
                }
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
                if (scrollState == 0) {
                    // 滑动结束
                    if (isScrollAtStart()) {
                        postScrollCheck();
                    }
                }
            }
        });
        // The custom action bar is installed only after all its listeners are set.
        setActionBar(actionBar.getActionBar());
    }

    private void initCoverLayout() {
        videoContainer = (LinearLayout)findViewById(2131558600);

        coverLayout = (DetailCoverLayout)findViewById(2131558603);
        // Cover actions go to the same flows as the tabs: video play checks the network first,
        // live tasks open the classroom, study opens the task page, and apply uses the shared
        // apply handler.
        coverLayout.setOnCoverLayoutListener(new DetailCoverLayout.CoverLayoutListener() {

            @Override
            public void onPlayVideo(TaskListDataHandler.TaskItemInfo item) {
                checkNetworkThenPlay(item);
            }

            @Override
            public void onEnterClassroom(TaskListDataHandler.LiveTaskItemInfo liveItem) {
                enterLiveClassroom(liveItem);
            }

            @Override
            public void onStudyCourse(TaskListDataHandler.TaskItemInfo item) {
                openCourseTask(false);
            }

            @Override
            public void onApplyCourse() {
                onApplyButtonClick();
            }

            @Override
            public void onAlert(TaskListDataHandler.TaskItemInfo taskItemInfo) {
            }
        });
    }

    private void checkNetworkThenPlay(final TaskListDataHandler.TaskItemInfo item) {
        if (null != item) {
            // Playback starts only from the prompt's OK callback; a null item does nothing.
            UtilPrompt.checkNetWork(CourseDetailActivity.this, this.getString(2131165549),
                    new UtilPrompt.PromptListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOK() {
                            playTaskVideo(item);
                        }
                    });
        }
    }

    private void initShare(Bundle savedInstanceState) {
        // Guard so that repeated calls keep the first share helper and the state it restored.
        if (courseShare == null) {
            courseShare = new CourseShare(this, savedInstanceState, getIntent());
        }
    }

    private void initTabs() {
        viewPager = (ViewPager)findViewById(2131558593);
        tabIndicator = (CustomizeTabPageIndicator)findViewById(2131558592);

        tabAdapter = new CourseDetailsTabAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // With three tabs, a limit of 2 keeps every tab page alive, so switching tabs does not
        // rebuild fragments.
        viewPager.setOffscreenPageLimit(2);
        tabIndicator.setViewPager(viewPager);

        tabIndicator.setOnPageChangeListener(new CustomizeTabPageIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only real changes are handled, so setting the page that is already shown does
                // not report or resize again.
                if (position != currentTabIndex) {
                    currentTabIndex = position;
                    if (position != 1) {
                        // Every tab except index 1 gets the viewpager resized to fill the space
                        // below the action bar and indicator.
                        adjustLayoutHeight(scrollView.getHeight());
                    }
                    updateChildScrollView(position);
                    notifyTabLayoutListener(position);

                    reportTabDisplay(position);
                }
            }
        });
        // Picks the first tab before any course data exists; parseIntent runs afterwards.
        selectTabItem(getIntent().getIntExtra("tabindex", -1));
    }

    private void showTabContainer() {
        tabContainerView = findViewById(2131558604);
        tabContainerView.setVisibility(View.VISIBLE);
    }

    private void initSignButton() {
        signButton = (Button)findViewById(2131558608);
        // The sign button checks for login before going to the shared apply handler.
        signButton.setOnClickListener(consultClickListener);
    }

    private void initBottomButton() {
        bottomActionButton = (Button)findViewById(2131558609);
        bottomActionButton.setOnClickListener(bottomClickListener);
    }

    private void initConsult() {
        consultDialog = new ConsultDialogWrapper(this);
        consultLayout = (LinearLayout)findViewById(2131558605);
        // Tapping the consult area opens the web contact page; the consult dialog is only fed data
        // by updateConsultInfo.
        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactListView.startWeb(CourseDetailActivity.this, true);
            }
        });
    }

    private void updateConsultInfo() {
        if (consultDialog != null) {
            // Consult details are parsed from the latest course record after each load.
            consultDialog.updateConsultInfo(consultDialog.parseConsultInfoFromCourse(courseInfo));
        }
    }

    private void initLoadingView() {
        loadingView = (LoadingPageLayoutView)findViewById(2131558577);
        loadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // The retry on the failure page uses the full reload, so the loading state is
                // shown again.
                reloadCourseDetail();
            }
        });
    }

    private void initCoupon() {
        couponDialog.init(this);
        // The coupon dialog's pay action goes through selectTermAndPay, which checks the term
        // before paying.
        couponDialog.setPayCallBack(new CouponDialogWrapper.CouponDialogCallBack() {
            @Override
            public void pay(String courseId, String termId, String dId, long originalPrice, long reducePrice,
                            long paidPrice) {
                selectTermAndPay(courseId, termId, dId, originalPrice, reducePrice, paidPrice);
            }
        });
    }

    private void showLoading() {
        if (!isLoadingShown && loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
            isLoadingShown = true;
        }
    }

    final void hideLoading() {
        if (isLoadingShown && loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
            isLoadingShown = false;
        }
    }

    final void showLoadingFailed() {
        if (loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            // Clearing the flag lets a later showLoading move the page from failed back to
            // loading, for example after a retry.
            isLoadingShown = false;
        }
    }

    final void onFavButtonClick() {
        // Not logged in starts a login and does nothing else; a missing current term also blocks
        // the toggle. The "cancel" value is true when the course is already a favourite, because
        // the click removes it.
        if (!ensureLoggedIn() && courseInfo != null && currentTerm != null) {
            Report.customDataBulider().addParam("course_id", courseInfo.mCourseId)
                    .addParam("term_id", currentTerm.mTermId)
                    .addParam("cancel", String.valueOf(courseInfo.mIsFav)).submit("coursedetail_favor_clk");
            if (courseInfo.mIsFav) {
                UserActionPathReport.addAction("cancelcollect");
                // The new state comes back in favListener, which updates the icon only on success.
                CourseUtil.unFavCourse(courseInfo.mCourseId, favListener);
            } else {
                UserActionPathReport.addAction("collect");
                CourseUtil.favCourse(courseInfo.mCourseId, favListener);
            }
        }
    }

    private void setFavState(boolean isFav) {
        courseInfo.mIsFav = isFav;
        // The stored flag and the action bar icon are kept in sync.
        actionBar.setFav(isFav);
    }

    private void updatePayStatusLayout() {
        if (currentTerm != null) {
            if (currentTerm.mPayStatus == 5) {
                payStatusLayout.setVisibility(View.VISIBLE);
            } else {
                payStatusLayout.setVisibility(View.GONE);
            }
        }
    }

    final void shareCourse() {
        // The cover bitmap is shared together with the course share info set by updateShareInfo.
        courseShare.share(coverLayout.getCoverBitmap());
    }

    final void updateShareInfo() {
        if (courseShare != null) {
            courseShare.updateShareInfo(CourseShare.ShareInfo.fromCourseInfo(courseInfo));
        }
    }

    // 根据当前期的状态刷新底部按钮和封面角标
    private void updateApplyButton() {
        // Expects currentTerm to be non-null; resolveEffectiveTerm provides a placeholder term
        // when the course has none. The type is reset first so that every path below sets it
        // again.
        applyBtnType = ApplyBtnType.Invalid;
        int flagResId;
        // Starting cover flag from pay status alone: 1 and the pair 8/9 each pick a flag, other
        // values pick none; branches below may replace it.
        if (currentTerm.mPayStatus == 1) {
            flagResId = 2130837809;
        } else if (currentTerm.mPayStatus != 8 && currentTerm.mPayStatus != 9) {
            flagResId = 0;
        } else {
            flagResId = 2130837810;
        }
        String text;
        // && binds tighter than ||, so the else branch runs only when the term (or every term) has
        // ended and pay status is 5. That case shows the check-task button with its text.
        if (!courseInfo.isAllTermEnded() && !isTermEnded(currentTerm) || currentTerm.mPayStatus != 5) {
            // Term still active: the branch depends on pay status, gift orders and the sign-up
            // deadline.
            if (!courseInfo.isAllTermEnded() && !isTermEnded(currentTerm)) {
                if (currentTerm.mPayStatus == 5) {
                    flagResId = 2130837807;
                    applyBtnType = ApplyBtnType.CheckTask;
                    bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837612));
                    text = getString(2131165555);
                    signButton.setVisibility(View.INVISIBLE);
                } else if (currentTerm.mPayStatus != 2 && currentTerm.mPayStatus != 3) {
                    if (currentTerm.mOrderSource == 2) {
                        text = getString(2131165216);
                        bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837610));
                        applyBtnType = ApplyBtnType.AcceptPresentCourse;
                    } else if (currentTerm.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis()) {
                        applyBtnType = ApplyBtnType.CheckTask;
                        bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837612));
                        text = null;
                        flagResId = 2130837811;
                    } else if (currentTerm.mPayStatus == 1) {
                        text = getString(2131165267);
                        bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837610));
                        applyBtnType = ApplyBtnType.BuyCourse;
                    } else if (courseInfo.mPayType == 2) {
                        if (currentTerm.mPkgId > 0) {
                            text = getString(2131165215);
                            bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837610));
                            applyBtnType = ApplyBtnType.AcceptCourse;
                        } else {
                            text = getString(2131165267);
                            bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837610));
                            applyBtnType = ApplyBtnType.BuyCourse;
                        }
                    } else {
                        text = getString(2131165242);
                        bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837610));
                        applyBtnType = ApplyBtnType.ApplyCourse;
                    }
                } else {
                    text = getString(2131165694);
                    bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837610));
                    applyBtnType = ApplyBtnType.WaitForTransactionSuccess;
                }
            } else {
                // Ended term with a pay status other than 5: only the ended flag is shown and the
                // bottom button is hidden.
                applyBtnType = ApplyBtnType.CheckTask;
                bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837612));
                text = null;
                flagResId = 2130837808;
            }
        } else {
            applyBtnType = ApplyBtnType.CheckTask;
            bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837612));
            text = getString(2131165555);
            flagResId = 2130837808;
        }
        // A null text means no action, so the button is hidden rather than left blank.
        if (text != null) {
            bottomActionButton.setVisibility(View.VISIBLE);
            bottomActionButton.setText(text);
        } else {
            bottomActionButton.setVisibility(View.GONE);
        }
        // A flag of 0 hides the cover badge.
        if (flagResId != 0) {
            coverLayout.getStateCoverFlag().setImageResource(flagResId);
            coverLayout.getStateCoverFlag().setVisibility(View.VISIBLE);
        } else {
            coverLayout.getStateCoverFlag().setVisibility(View.GONE);
        }
    }

    final void onApplyButtonClick() {
        // Only apply and buy act here; for other types this handler does nothing, and the bottom
        // button handles CheckTask itself.
        if (applyBtnType == ApplyBtnType.ApplyCourse) {
            // Network type 0 means no connection, so a toast is shown and nothing is sent.
            if (NetworkState.getNetworkType() == 0) {
                Toast.makeText(this, 2131165548, Toast.LENGTH_LONG).show();
            } else {
                // With exactly one term, sign-up goes straight through; otherwise the user picks a
                // term and termSelectedListener applies.
                if (courseInfo != null && currentTerm != null && courseInfo.mTermInfos != null
                        && courseInfo.mTermInfos.length == 1) {
                    applyCourse(currentTerm, courseInfo.mCourseId, currentTerm.mTermId);
                } else {
                    showTermSelectorDialog(termSelectedListener, true);
                }
                reportClickEvent("course_on_detail_sign_clk");
                UserActionPathReport.addAction("signbtn");
            }
        } else if (applyBtnType == ApplyBtnType.BuyCourse) {
            // If a reload was requested, it is started before the pay dialog opens.
            if (needReloadBeforePay) {
                reloadCourseDetail();
            }
            showPayFloatDialog();
            reportClickEvent("course_on_detail_pay_clk");
            UserActionPathReport.addAction("signbtn");
        }
    }

    final void startVerifyPhone() {
        // The result comes back in onActivityResult under REQUEST_VERIFY_PHONE.
        CourseActiveAccountStrategy.startWebOpenUrlActivity(this, courseInfo.mCourseId, currentTerm.mTermId,
                REQUEST_VERIFY_PHONE);
    }

    final boolean canPayDirectly() {
        // Paying directly needs a bound phone and mIsAgencyAuthorize equal to 0.
        return hadSetPhone() && courseInfo.mIsAgencyAuthorize == 0;
    }

    final void showCheckTaskState() {
        // Puts the page straight into the check-task state, using the same badge, background and
        // text as pay status 5 in updateApplyButton.
        coverLayout.getStateCoverFlag().setImageResource(2130837807);
        coverLayout.getStateCoverFlag().setVisibility(View.VISIBLE);
        applyBtnType = ApplyBtnType.CheckTask;
        bottomActionButton.setBackgroundDrawable(getResources().getDrawable(2130837612));
        bottomActionButton.setText(getString(2131165555));
        signButton.setVisibility(View.INVISIBLE);
    }

    private void reportApplyResult(String courseId, String termId, boolean success) {
        Map<String, String> param = new HashMap<String, String>();
        // String.valueOf turns a missing term id into the text "null" instead of failing.
        param.put("term_id", String.valueOf(termId));
        param.put("course_id", String.valueOf(courseId));
        param.put("pre_path", prePathAndAction);
        param.put("position", "coursedetail");
        if (success) {
            Report.reportCustomData("course_on_detail_sign_success", true, -1L, param, false);
            // The outcome is added to the user action path as "signok" or "signfaile".
            UserActionPathReport.pushPath("signok");
        } else {
            Report.reportCustomData("course_on_detail_sign_fail", true, -1L, param, false);
            UserActionPathReport.pushPath("signfaile");
        }
        LogUtils.i("UserActionPathReport", "course last page :" + prePathAndAction);
    }

    private void applyCourse(CourseInfo.TermInfo termInfo, String courseId, String termId) {
        // Order of checks: an active term must still be inside its sign-up window before the
        // request is sent; an ended term gets one of two toasts depending on pay status.
        if (courseInfo != null && !isTermEnded(termInfo)) {
            if (isSignTimeEnded(termInfo)) {
                Toast.makeText(this, getString(2131165317), Toast.LENGTH_SHORT).show();
            } else {
                CourseUtil.applyCourse(courseId, termId, getIntent().getStringExtra("adtag"), prePathAndAction,
                        applyListener);
                // The chosen term becomes current as soon as the request is sent, without waiting
                // for applyListener.
                currentTerm = termInfo;
            }
        } else if (termInfo.mPayStatus == 5) {
            Toast.makeText(this, getString(2131165312), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(2131165315), Toast.LENGTH_SHORT).show();
        }
    }

    final boolean isSignButtonTextMatched() {
        // Compares the sign button's text with a fixed string resource.
        return TextUtils.equals(signButton.getText(), getResources().getString(2131165740));
    }

    private void showCountDialog(int first, int second) {
        // The message is formatted with the two counts; the positive button closes this dialog and
        // opens the pay dialog.
        DialogUtil.createDialog(this, getString(2131165265),
                String.format(getString(2131165264), first, second), getString(2131165588),
                getString(2131165267), EduCustomizedDialog.mDismissListener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showPayFloatDialog();
                    }
                }).setMsgMaxLines(4).show();
    }

    private void hideSignButton() {
        signButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Fits the viewpager into the scroll view minus the action bar and indicator. For example, a
     * scroll view of 1800, action bar of 150 and indicator of 120 give 1530. tabContentOffset
     * becomes top − 150 − 72, which is 1578 when top is 1800.
     */
    private void adjustLayoutHeight(int top) {
        int scrollHeight = scrollView.getHeight();
        int actionBarHeight = getSupportActionBar().getHeight();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = scrollHeight - actionBarHeight - tabIndicator.getHeight();
        viewPager.setLayoutParams(params);
        tabContentOffset = top - actionBarHeight - 72;
    }

    private void updateChildScrollView(int position) {
        // The adapter returns null when the tab's view does not exist yet; onFragmentViewCreated
        // fills it in later.
        CourseDetailScrollView.IDetailChildScrollView childScrollView = tabAdapter.getDetailChildScrollView(position);
        if (childScrollView != null) {
            scrollView.setChildScrollView(childScrollView);
        }
    }

    // 当前滑动方向上的 ActionBar 渐变尚未开始
    private boolean isScrollAtStart() {
        // Going down from step 0 or up from step 12 means the fade has not moved yet, so a new
        // fade loop may start.
        return isScrollingDown && currentScrollStep == 0 || !isScrollingDown && currentScrollStep == maxScrollSteps;
    }

    // 当前滑动方向上的 ActionBar 渐变已完成
    final boolean isScrollAtEnd() {
        // The fade loop stops once it reaches the end for the current direction.
        return isScrollingDown && currentScrollStep == maxScrollSteps || !isScrollingDown && currentScrollStep == 0;
    }

    private void setScrollingDown(boolean scrollingDown) {
        isScrollingDown = scrollingDown;
        // A new loop is posted only at the start of a fade; mid-fade, the running loop reads the
        // new direction on its next step and turns around.
        if (isScrollAtStart()) {
            postScrollCheck();
        }
    }

    final void postScrollCheck() {
        // The same runnable object is posted each time, so onDestroy can remove it.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(refreshTaskRunnable, SCROLL_ALPHA_DELAY_MS);
    }

    final void updateScrollAlpha() {
        // Moves one step toward the end for the current direction, stopping at 0 or
        // maxScrollSteps.
        if (isScrollingDown) {
            if (currentScrollStep == maxScrollSteps) {
                return;
            }
            currentScrollStep++;
        } else {
            if (currentScrollStep == 0) {
                return;
            }
            currentScrollStep--;
        }
        // Maps steps onto 0 to 255 with integer division. For example, step 6 gives 6 × 255 / 12 =
        // 127 and step 12 gives 255.
        int alpha = currentScrollStep * 255 / maxScrollSteps;
        actionBar.setAlpha(alpha);
    }

    private void showTermSelectorDialog(CourseApplySelector.OnCourseTermSelectedListener listener, boolean isApply) {
        // Every time the selector opens, a change-class click is reported.
        reportClickEvent("coursedetail_catalog_changeclass");
        CourseApplySelector selector = new CourseApplySelector(this, courseInfo, listener, isApply);
        // The current term is preselected when there is one.
        if (currentTerm != null) {
            selector.setDefaultSelectedTermId(currentTerm.mTermId);
        }
        selector.showSelector();
    }

    // 班期结束半小时后视为已结束
    private boolean isTermEnded(CourseInfo.TermInfo termInfo) {
        // mTermEndTimeMS is in milliseconds plus a 30-minute grace. For example, a term ending at
        // 10:00 counts as ended from 10:30.
        return termInfo.mTermEndTimeMS + 1800000L <= KernelUtil.currentTimeMillis();
    }

    private boolean isSignTimeEnded(CourseInfo.TermInfo termInfo) {
        // The sign-up deadline is stored in seconds and converted to milliseconds to compare with
        // the clock.
        return termInfo.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis();
    }

    final void startLogin() {
        // The pending flag holds back onResume reloads until loginObserver clears it.
        loginDialog.show(this);
        isLoginPending = true;
        LogUtils.i(TAG, "login started");
    }

    public void updateCouponInfo() {
        if (couponDialog != null && courseInfo != null) {
            // Without a current term, term id "0" and price 0 are passed.
            String termId = "0";
            int termPrice = 0;
            if (currentTerm != null) {
                termId = currentTerm.mTermId;
                termPrice = currentTerm.mTermPrice;
            }
            couponDialog.refreshCouponInfo(courseInfo, termId, termPrice);
        }
    }

    public void showPayFloatDialog() {
        Map<String, String> param = new HashMap<String, String>();
        // Needs a current term. The fee is the stored price divided by 100, so 9900 is reported as
        // "99.0".
        param.put("course_id", courseInfo.mCourseId);
        param.put("term_id", currentTerm.mTermId);
        param.put("course_fee", String.valueOf(courseInfo.mPrice / 100.0f));
        Report.reportExposed("coursepay_layer_display", param, true);
        couponDialog.show();
    }

    final void selectTermAndPay(String courseId, String termId, String dId, long originalPrice, long reducePrice,
                                long paidPrice) {
        // An id that matches no term does nothing; pay statuses 8, 9 and 11 are refused with a
        // toast.
        CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(termId);
        if (termInfo != null) {
            if (termInfo.mPayStatus != 8 && termInfo.mPayStatus != 9 && termInfo.mPayStatus != 11) {
                // The term becomes current before payment starts so the next load can show it.
                currentTerm = termInfo;
                payCourse(courseId, termId, dId, originalPrice, reducePrice, paidPrice);
            } else {
                Toast.makeText(this, getString(2131165272), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void payCourse(String courseId, final String termId, String dId, long originalPrice, long reducePrice,
                           long paidPrice) {
        // Checks run in order: no network, then a payment already in progress, and only then is a
        // new payment started.
        if (!MiscUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(2131165662), Toast.LENGTH_SHORT).show();
        } else if (payCourses != null) {
            Toast.makeText(this, getString(2131165710), Toast.LENGTH_SHORT).show();
        } else {
            UserActionPathReport.pushPath("pay", courseInfo.mCourseId);
            payCourses = new PayCourses(this);
            payCourses.payCourse(courseId, termId, dId, originalPrice, reducePrice, paidPrice,
                    getIntent().getStringExtra("adtag"), prePathAndAction, new PayCourses.IPayCallback() {
                        @Override
                        public void onPayResult(int errCode) {
                            // The request is released first so another payment can start. Success
                            // only records the term id; the success dialog comes from the
                            // ev_pay_course_callback event, and the next load selects that term.
                            releasePayCourses();
                            if (errCode == 0) {
                                pendingTermId = termId;
                            } else {
                                onPayFailed();
                            }
                        }
                    });
        }
    }

    final void releasePayCourses() {
        // Releases the payment helper and nulls it; payCourse relies on null meaning no payment is
        // in progress.
        if (payCourses != null) {
            payCourses.unInit();
            payCourses = null;
        }
    }

    final void onPaySuccess() {
        Map<String, String> param = new HashMap<String, String>();
        // pendingTermId may not be set yet if the event arrives before the pay callback, in which
        // case "null" is reported.
        param.put("term_id", String.valueOf(pendingTermId));
        param.put("course_id", String.valueOf(courseInfo.mCourseId));
        param.put("position", "coursedetail");
        Report.reportCustomData("course_on_detail_pay_success", true, -1L, param, true);
        // checkRateApp prompts only when RateHelper.isMarketRateNeed and RateHelper.rateShownFlag
        // are both true.
        RateHelper.rateShownFlag = true;
        showPaySuccessDialog();
        UserActionPathReport.pushPath("signok");
    }

    final void onPayFailed() {
        // Failure dialog whose positive button reopens the pay dialog so the user can try again.
        DialogUtil.createDialog(this, null, getString(2131165702), getString(2131165270), getString(2131165781),
                EduCustomizedDialog.mDismissListener, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showPayFloatDialog();
                    }
                }).show();
        UserActionPathReport.pushPath("signfaile");
    }

    final void showPaySuccessDialog() {
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(this, 2130903287);
        View view = dialog.findViewById(2131558692);
        // Animation applies only if the resource loaded.
        Animation animation = AnimationUtils.loadAnimation(this, 2130968605);
        if (animation != null) {
            animation.setInterpolator(new LinearInterpolator());
            view.setAnimation(animation);
            animation.start();
        }
        dialog.setCustomizedBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user; it closes itself after 3000 ms and then
        // checkRateApp runs.
        dialog.setCancelable(false);
        dialog.show();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                checkRateApp();
            }
        }, 3000L);
        // Other screens are told to refresh the personal center after a purchase.
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    final void reloadCourseDetail() {
        // Full reload: the loading state is shown and a failure page appears if the fetch fails.
        showLoading();
        fetchCourseDetail(true);
    }

    final void loadCourseDetail() {
        // Quiet reload: the current page stays as it is, including when the fetch fails.
        fetchCourseDetail(false);
    }

    private void fetchCourseDetail(final boolean showFailPage) {
        // Fetches the course record through CourseUtil; the result arrives in the listener below.
        CourseUtil.fetchCourseDetailInfoWithCache(courseInfo.mCourseId, false,
                new CourseUtil.OnFetchCourseDetailListener() {
                    @Override
                    public void onResult(int errCode, CourseInfo info) {
                        if (errCode == 0 && info != null) {
                            // The whole record is replaced, so local changes to the old object
                            // such as mIsSetPhone are lost; updateAllViews then rebuilds every
                            // view from the new record.
                            courseInfo = info;
                            hideLoading();
                            updateAllViews();
                        } else if (showFailPage) {
                            showLoadingFailed();
                        }
                    }
                });
    }

    // ---------------------------------------event------------------------------------------------------------
    private LoginObserver loginObserver = new LoginObserver() {
        @Override
        protected void onLoginSuccess() {
            isLoginPending = false;
            LogUtils.i(TAG, "login finished");
            // Clears the pending flag first so onResume may reload again, then reloads quietly to
            // pick up the user's rights.
            loadCourseDetail();// 更新用户信息、权限信息
        }
    };

    private LogoutObserver logoutObserver = new LogoutObserver() {
        @Override
        protected void onLogoutSuccess() {
            // After logout the page reloads with the loading state.
            reloadCourseDetail();
        }
    };

    private EventObserver applySuccessObserver = new EventObserver() {
        @Override
        public void onNotify(String eventName, Map<String, Object> params) {
            // Any apply success event, including one raised elsewhere, triggers a quiet reload.
            loadCourseDetail();
        }
    };

    private EventObserver itemClickObserver = new EventObserver() {
        @Override
        public void onNotify(String eventName, Map<String, Object> params) {
            if (params == null) {
                return;
            }
            Object item = params.get("task_item");
            // Live items are checked first: LiveTaskItemInfo is also a TaskItemInfo, so the order
            // decides between the classroom and video play.
            if (item instanceof TaskListDataHandler.LiveTaskItemInfo) {
                enterLiveClassroom((TaskListDataHandler.TaskItemInfo)item);
            } else if (item instanceof TaskListDataHandler.TaskItemInfo) {
                checkNetworkThenPlay((TaskListDataHandler.TaskItemInfo)item);
            }
        }
    };

    private EventObserver videoStoppedObserver = new EventObserver() {
        @Override
        public void onNotify(String eventName, Map<String, Object> params) {
            // A stop event from the player tears down the inline player and brings back the cover.
            exitVideoPlayer();
        }
    };

    private EventObserver payCallbackObserver = new EventObserver() {
        @Override
        public void onNotify(String eventName, Map<String, Object> params) {
            // Any pay callback event counts as success; its parameters are not read.
            onPaySuccess();
            LogUtils.i(TAG, "pay success");
        }
    };
    // -------------------------------------- end event ---------------------------------------------------//


    // ---------------------------------------click-------------------------------------------------//
    private View.OnClickListener consultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ensureLoggedIn()) {
                return;
            }

            onApplyButtonClick();
        }
    };

    private View.OnClickListener bottomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Repeat-click guard: a click within 600 ms of the last accepted one is dropped. For
            // example, accepted at 1000 ms, a click at 1400 is ignored and one at 1700 is
            // accepted.
            long currTime = KernelUtil.currentTimeMillis();
            // 防止重复点击
            if ((currTime - lastActionTime < 600L)) {
                return;
            } else {
                lastActionTime = currTime;
            }

            // CheckTask needs login and opens the task page with hasEntered true; other types use
            // the shared apply handler.
            if (applyBtnType == ApplyBtnType.CheckTask) {
                if (!ensureLoggedIn()) {
                    openCourseTask(true);
                }
            } else {
                onApplyButtonClick();
            }
        }
    };

    PackageUtil.OnPackageListener packageListener = new PackageUtil.OnPackageListener() {
        @Override
        public void onGetPackageInfo(int operResult, int packageid, CourseInfo.TermInfo[] termInfos) {
            // The term selector opens only when the package lookup returns no terms.
            if (termInfos == null || termInfos.length == 0) {
                showTermSelectorDialog(termSelectedListener, true);
            }
        }
    };

    private CourseApplySelector.OnCourseTermSelectedListener termSelectedListener
            = new CourseApplySelector.OnCourseTermSelectedListener() {

        @Override
        public void onTermSelected(String payCourseId, String termId) {
            // A null term id does nothing; an id not in courseInfo is logged and dropped.
            if (courseInfo != null && termId != null) {
                CourseInfo.TermInfo termInfo = courseInfo.getTermInfoById(termId);
                if (termInfo == null) {
                    LogUtils.e(TAG, "onCourseTermSelectedListener[ERROR]");
                    return;
                }
                currentTerm = termInfo;
                applyCourse(termInfo, payCourseId, termId);
            }
        }
    };

    private CourseUtil.OnFavCourseListener favListener = new CourseUtil.OnFavCourseListener() {
        @Override
        public void doResult(int errCode, boolean isFav) {
            if (errCode == 0) {
                setFavState(isFav);
            }
        }
    };

    private CourseUtil.OnApplyCourseListener applyListener = new CourseUtil.OnApplyCourseListener() {
        @Override
        public void doResult(int errCode, boolean bContinuous, CourseInfo.TermInfo termInfo) {
            String termId = termInfo != null ? termInfo.mTermId : null;
            // Success reports the result, sets the rate prompt flag and reloads quietly; a
            // continuous apply also schedules a reload for the next resume.
            if (errCode == 0) {
                reportApplyResult(courseInfo.mCourseId, termId, true);

                RateHelper.rateShownFlag = true;// 报名成功，置为true

                loadCourseDetail();
                if (bContinuous) {
                    needReloadOnResume = true;
                }
            } else {
                reportApplyResult(courseInfo.mCourseId, termId, false);
            }
        }
    };

    CourseApplySelector.OnCourseTermSelectedListener termSelectedListenerTwo
        = new CourseApplySelector.OnCourseTermSelectedListener() {
        @Override
        public void onTermSelected(String payCourseId, String termId) {
            if (courseInfo != null && termId != null) {
                // Picking a term here switches the current term and refreshes the apply button
                // without applying.
                setCurrSelectedTermIdAndUpdate(termId);
            }
        }
    };


    CourseUtil.OnBookCourseListener bookListener = new CourseUtil.OnBookCourseListener() {
        @Override
        public void doResult(int errCode, boolean bBook) {
            // On success the action bar shows the new booking state.
            if (errCode == 0) {
                actionBar.setReserve(bBook);
            }
        }
    };

    private Runnable refreshTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // One fade step per run; the runnable posts itself again until the fade reaches its
            // end for the current direction.
            updateScrollAlpha();
            if (!isScrollAtEnd()) {
                postScrollCheck();
            }
        }
    };

    CourseApplySelector.OnCourseTermSelectedListener acceptTermSelectedListener
        = new CourseApplySelector.OnCourseTermSelectedListener() {
        @Override
        public void onTermSelected(String payCourseId, String termId) {
            if (courseInfo != null && termId != null) {
                // Switches the current term and refreshes the apply button, the same as
                // termSelectedListenerTwo.
                setCurrSelectedTermIdAndUpdate(termId);
            }
        }
    };

    CourseUtil.OnAcceptPresentCourseListener acceptPresentListener = new CourseUtil.OnAcceptPresentCourseListener() {
        @Override
        public void doResult(int errCode) {
            // A successful gift acceptance reloads quietly to show the new state.
            if (errCode == 0) {
                loadCourseDetail();
            }
        }
    };

    private void openCourseTask(boolean hasEntered) {
        // The inline player is removed before leaving for the task page. Needs a current term;
        // hasEntered becomes showAgencyAuthorize.
        exitVideoPlayer();
        CourseTaskExtraInfo extraInfo = new CourseTaskExtraInfo();
        extraInfo.courseId = courseInfo.mCourseId;
        extraInfo.termId = currentTerm.mTermId;
        extraInfo.isCycle = currentTerm.mIsCycle;
        extraInfo.showAgencyAuthorize = hasEntered;
        CourseTaskActivity.jumpToCourseTaskActivity(extraInfo);
    }

    protected void checkRateApp() {
        // Asks for a rating only when the market allows it and a sign-up or payment has set
        // rateShownFlag.
        if (RateHelper.isMarketRateNeed(this) && RateHelper.rateShownFlag) {
            RateHelper.toRateApp(this);
        }
    }

    final void updateAllViews() {
        // Order matters: the term is resolved first because every later step reads currentTerm,
        // and runPendingApply runs last so the apply type is already set.
        resolveEffectiveTerm();
        updateTaskCourseInfo();
        refreshCover();
        updateCoverVisibility();
        setFavState(courseInfo.mIsFav);
        hideSignButton();
        updateApplyButton();
        updateCouponInfo();
        updateTitle();
        updateConsultInfo();
        runPendingApply();
    }

    private void runPendingApply() {
        if (autoApply) {
            // The flag is cleared before posting so the auto-apply happens once; posting runs it
            // after the current update has finished.
            autoApply = false;
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    onApplyButtonClick();
                }
            });
        }
    }

    private void updateTaskCourseInfo() {
        // Created on first use and refilled after each load.
        if (taskCourseInfo == null) {
            taskCourseInfo = new TaskCourseInfo();
        }

        if (courseInfo != null) {
            taskCourseInfo.courseId = courseInfo.mCourseId;
            taskCourseInfo.coursename = courseInfo.mName;
            taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
            taskCourseInfo.agencyname = courseInfo.mAgencyName;
            taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
            taskCourseInfo.paytype = courseInfo.mPayType;
        }

        // Term fields are copied only when a term was resolved.
        if (currentTerm != null) {
            taskCourseInfo.termId = currentTerm.mTermId;
            taskCourseInfo.termname = currentTerm.mTermName;
            taskCourseInfo.paystatus = currentTerm.mPayStatus;
            taskCourseInfo.classprogress = currentTerm.mClassProgress / 100;
            taskCourseInfo.termstarttime = currentTerm.mTermBeginTimeMS;
            taskCourseInfo.termendtime = currentTerm.mTermEndTimeMS;

            taskCourseInfo.mClassroomLastAttend = currentTerm.mClassroomLastAttend;
            taskCourseInfo.mClassroomLastLeave = currentTerm.mClassroomLastLeave;
            taskCourseInfo.mStreamState = currentTerm.mStreamState;
            taskCourseInfo.mTermState = currentTerm.mTermState;
            taskCourseInfo.mClassRoomState = currentTerm.mClassRoomState;
            taskCourseInfo.mbTeacherInClassRoom = currentTerm.mbTeacherInClassRoom;
            taskCourseInfo.mSignTimeEnd = currentTerm.mSignTimeEnd;
        }
        
        // The tabs get both the short task copy and the full course record.
        tabAdapter.updateTaskCourseInfo(taskCourseInfo, courseInfo);
    }
    
    private void resolveEffectiveTerm() {
        // Term priority: term id from a successful payment, then the manual selection, then the
        // intent term, then rule-based choice, then the first term, then a placeholder.
        currentTerm = null;
        //第一步:是否有收到切到指定期的消息
        if (!TextUtils.isEmpty(pendingTermId)) {
            currentTerm = courseInfo.getTermInfoById(pendingTermId);
            // The pending term is cleared only when found; its toast depends on whether pay status
            // is 5.
            if (currentTerm != null) {
                if (currentTerm.mPayStatus != 5) {
                    Toast.makeText(this, 2131165703, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, 2131165704, Toast.LENGTH_SHORT).show();
                }
                pendingTermId = null;
                return;
            }
        }
        //第二步:上次选择的期
        if (!TextUtils.isEmpty(selectedTermId)) {
            // If the stored selection matches no term, the intent and rule steps are skipped and
            // the first term is used.
            currentTerm = courseInfo.getTermInfoById(selectedTermId);
        } else {
            //第三步:intent 传入的期
            if (!TextUtils.isEmpty(intentTermId)) {
                currentTerm = courseInfo.getTermInfoById(intentTermId);
                // The intent term is used once; later loads go by selection or the rules.
                intentTermId = null;
            }
            //第四步:按规则选期
            if (null == currentTerm) {
                resolveFallbackTerm();
            }
        }
        
        //第五步:取第一个期
        if (null == currentTerm) {
            // Assumes mTermInfos is not null; an empty array leaves currentTerm null for the next
            // step.
            currentTerm = courseInfo.mTermInfos.length > 0 ? courseInfo.mTermInfos[0] : null;
        }
        
        //第六步:没有班期则初始化一个
        if (null == currentTerm) {
            // A placeholder term keeps later code from seeing null, while the failure page shows
            // the course has no usable term.
            currentTerm = new CourseInfo.TermInfo();
            LogUtils.e(TAG, "mEffectiveTermInfo == null");
            showLoadingFailed();
        }
    }

    private void resolveFallbackTerm() {
        // Rule-based choice only applies while some term has not ended; otherwise currentTerm
        // stays null and the first term is used.
        boolean bAllTermEnded = courseInfo.isAllTermEnded();
        
        if (!bAllTermEnded) {
            //步骤1
            currentTerm = courseInfo.getRefundTerm();
            if (currentTerm == null) {
                //步骤2
                currentTerm = courseInfo.getFreeAcceptTerm();
                if (currentTerm == null) {
                    //步骤3
                    currentTerm = courseInfo.getPresentTerm();
                    if (currentTerm == null) {
                        //步骤4
                        currentTerm = courseInfo.getAppliedNotEndedTerm();
                        if (currentTerm == null) {
                            currentTerm = courseInfo.getNotAppliedNotEndedTerm();
                        }
                    }
                }
            }
        }
    }

    public void notifyWebTermSelected() {
        // Needs a current term; the tabs reload their contents for the chosen term.
        tabAdapter.updateCourseContents(courseInfo.mCourseId, currentTerm.mTermId);
    }

    private void updateCoverVisibility() {
        // Each load with isCoverVisible set removes the inline player and shows the cover.
        if (isCoverVisible) {
            if (vodPlayerView != null) {
                exitVideoPlayer();// 隐藏小窗口
            }
            coverLayout.setVisibility(View.VISIBLE);
        }

        if (!isTabLoaded) {// activity每次创建只上报一次
            reportTabDisplay(currentTabIndex);
            isTabLoaded = true;
        }
    }
    
    private void refreshCover() {
        // Both cover methods take the current term and must run after resolveEffectiveTerm.
        coverLayout.refreshCourseCover(courseInfo, currentTerm.mTermId);
        coverLayout.refreshCoverView(courseInfo, currentTerm);
    }

    public void updateTitle() {
        if (courseInfo != null && courseInfo.mName != null && !TextUtils.isEmpty(courseInfo.mName)) {
            // Goes to super because this class overrides setTitle(String) with an empty body; a
            // null or empty name leaves the title as it was.
            super.setTitle(courseInfo.mName);
        }
    }

    public void refreshContent() {
        // Does nothing until the adapter, course and term all exist.
        if (courseInfo != null && currentTerm != null && tabAdapter != null) {
            tabAdapter.updateCourseContents(courseInfo.mCourseId, currentTerm.mTermId);
        }
    }


    private void reportTabDisplay(int position) {
        // Positions other than 0 to 2 report the event name "unknown".
        String itemStart = "unknown";
        switch (position) {
            case 0:// 课程大纲
                itemStart = "coursedetail_catalog_display";
                UserActionPathReport.addAction("list");
                break;

            case 1:// 课程信息
                itemStart = "coursedetail_detail_display";
                UserActionPathReport.addAction("detail");
                break;

            case 2:// 课程评论
                itemStart = "coursedetail_comment_display";
                UserActionPathReport.addAction("comment");
                break;

            default:
                break;
        }
        if (courseInfo != null && currentTerm != null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("course_id", courseInfo.mCourseId);
            param.put("term_id", currentTerm.mTermId);
            // "lastdisplay" carries the current term id as well.
            param.put("lastdisplay", currentTerm.mTermId);
            Report.reportExposed(itemStart, param, true);
        }
    }

    public void reportClickEvent(String event) {
        // Clicks are reported only when a course and term are present.
        if (courseInfo != null && currentTerm != null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("course_id", courseInfo.mCourseId);
            param.put("term_id", currentTerm.mTermId);
            param.put("course_fee", String.valueOf(courseInfo.mPrice / 100.0f));

            // 报名相关的 添加路径、来源、从哪个页面调过来
            if (event.equals("course_on_detail_sign_clk") || event.equals("course_on_detail_pay_clk")) {
                if (!TextUtils.isEmpty(prePathAndAction)) {
                    param.put("pre_path", prePathAndAction);
                }

                if (!TextUtils.isEmpty(fromPage)) {
                    param.put("from", fromPage);
                }

                if (!TextUtils.isEmpty(source)) {
                    param.put("source", source);
                }
            }

            Report.reportCustomData(event, true, -1L, param, false);
        }
    }
    // ---------------------------------------end click-------------------------------------------------//


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: player full screen, layout full screen, then a jump home when
        // this is the app's only activity. Otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isFullScreen && vodPlayerView != null) {
                vodPlayerView.switchScreenOrientation(false);
                return true;
            }

            if (exitFullScreen()) {
                return true;
            } else if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
                LocalUri.jumpToEduUri("courseapp://openpage/homepage");
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 退出全屏并初始化布局
    final boolean exitFullScreen() {
        // Returns true only if something was undone, so callers know the back press was used up.
        if (isFullScreen && coverLayout != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            coverLayout.showPreviewView(false);
            setLayoutsVisible(true);
            isFullScreen = false;
            return true;
        }

        return false;
    }

    private boolean playTaskVideo(TaskListDataHandler.TaskItemInfo item) {
        if (null != item) {
            // No network or no login ends it with false.
            if (NetworkState.getNetworkType() == 0) {
                MiscUtils.showToast(2131165548);
                return false;
            } else {
                if (ensureLoggedIn()) {
                    return false;
                }
            }

            // Asking again for the task already playing is only logged and returns false, so
            // playVideoFromItem does not move the cover selection.
            if (null != vodPlayerView && !TextUtils.isEmpty(currentTaskId) && currentTaskId.equals(item.taskId)) {
                LogUtils.d(TAG, "taskId:" + item.taskId + "正在播放");
            } else {
                currentTaskId = item.taskId;
                // Playback switches the page to tab 1.
                if (currentTabIndex != 1) {
                    this.currentTabIndex = 1;
                    selectTabPage(currentTabIndex);
                }

                // Later plays remove the old player so a new one is built below.
                if (!isFirstVideoPlay) {
                    exitVideoPlayer();
                }

                if (null == vodPlayerView) {
                    vodPlayerView = new VodPlayerCommonView(this);
                    vodPlayerView.setTopBarCallback(new VodPlayerCommonView.PlayerTopBarCallback() {
                        @Override
                        public void onTopbarSizeChanged(int visible) {
                            setActionBarVisible(visible == View.VISIBLE);
                        }
                    });

                    vodPlayerView.setPendingIntent(getBackToCoursePendingIntent());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // 16:9
                    params.height = (int)(tabContainerView.getMeasuredWidth() / 1.7777778F);
                    vodPlayerView.setLayoutParams(params);
                    videoContainer.addView(vodPlayerView, 0);

                    coverLayout.setVisibility(View.GONE);
                    vodPlayerView.setVisibility(View.VISIBLE);
                    vodPlayerView.enableAutoOrientation(false);//关闭转屏系统
                    vodPlayerView.playOnCover(item, isFullScreen);
                }

                // Applies the current full-screen state to the player and the layouts.
                this.playOnFullScreen(isFullScreen);
                isFirstVideoPlay = false;
                return true;
            }
        }

        return false;
    }

    public void playVideoFromItem(TaskListDataHandler.TaskItemInfo item) {
        // The cover's selected task moves only when playback really started.
        if (playTaskVideo(item)) {
            coverLayout.selectTaskItemInfoPosition(item.taskId);
        }
    }

    private void setActionBarVisible(boolean visible) {
        if (visible) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            // When hiding, the alpha goes to 0 as well, so the bar comes back transparent until
            // the fade runs again.
            actionBar.setAlpha(0);
            actionBar.setVisibility(View.GONE);
        }

        setSupportActionBarVisible(this, visible);
    }

    private void setSupportActionBarVisible(Context context, boolean visible) {
        if (context instanceof BaseActivity) {
            ActionBar actionBar = ((BaseActivity)context).getSupportActionBar();

            if (actionBar != null) {
                // Animation is turned off so the support action bar shows or hides at once.
                actionBar.setShowHideAnimationEnabled(false);
                if (visible) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }

        }
    }


    public PendingIntent getBackToCoursePendingIntent() {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra(KEY_BACK_TO_CLASS, true);
        intent.putExtra("courseid", courseInfo.mCourseId);
        intent.putExtra("source", String.valueOf(source));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and swaps its extras;
        // KEY_BACK_TO_CLASS makes onNewIntent leave the page alone.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // 退出小窗口播放
    final void exitVideoPlayer() {
        // Order: bring back the cover, hide and remove the player, release it, then null the field
        // so later checks see no player.
        if (vodPlayerView != null) {
            // 1.coverlayout显示，并退出播放
            coverLayout.setVisibility(View.VISIBLE);
            vodPlayerView.setVisibility(View.GONE);
            videoContainer.removeView(vodPlayerView);
            vodPlayerView.unInit();
            vodPlayerView = null;

            // 2.恢复封面和ActionBar
            isCoverVisible = true;
            // Undoes any action bar hiding done by the player's top bar callback.
            setActionBarVisible(true);
        }
    }

    public void playOnFullScreen(boolean isFull) {
        // Needs a non-null vodPlayerView. The tabs and action bar are hidden in full screen and
        // shown otherwise.
        setLayoutsVisible(!isFull);

        // 1.从全屏切到小窗口状态 更新课程信息
        if (!isFull) {
            // On leaving full screen with a refresh pending, the current term id is kept so the
            // reload selects the same term again.
            if (needRefreshOnRestart) {
                String temp = currentTerm.mTermId;
                loadCourseDetail();
                // This sets selectedTermId, which resolveEffectiveTerm ranks above the other
                // choices when the reload result arrives.
                setCurrSelectedTermIdAndUpdate(temp);

                needRefreshOnRestart = false;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vodPlayerView.getLayoutParams();
            params.height = (int)(tabContainerView.getMeasuredWidth() / 1.7777778F);
            vodPlayerView.setLayoutParams(params);
        } else {
            // In full screen the player fills its parent in both directions.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vodPlayerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            vodPlayerView.setLayoutParams(params);
        }
        // The flag is updated before the player is told, so callbacks from the player see the new
        // state.
        isFullScreen = isFull;
        vodPlayerView.playOnFullScreen(isFull);
    }
    
    private void setLayoutsVisible(boolean visible) {
        setActionBarVisible(visible);

        // The tab area, pager and indicator are all shown or hidden together.
        tabContainerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
        tabIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the user was not logged in and a login was started; callers stop on true.
     */
    final boolean ensureLoggedIn() {
        boolean needLogin = false;
        if (!LoginMgr.getInstance().isLogin()) {
            startLogin();
            needLogin = true;
        }

        return needLogin;
    }

    private void enterLiveClassroom(TaskListDataHandler.TaskItemInfo taskItem) {
        if (null != taskItem) {
            if (NetworkState.getNetworkType() == 0) {
                MiscUtils.showToast(2131165548);
                return;
            } else {
                if (ensureLoggedIn()) {
                    return;
                }
            }

            if (currentTabIndex != 1) {
                currentTabIndex = 1;
                selectTabPage(currentTabIndex);
            }

            // Expects a live item, as both callers pass one.
            TaskListDataHandler.LiveTaskItemInfo item = (TaskListDataHandler.LiveTaskItemInfo)taskItem;
            // Only live state 1 is handled; endTime is in seconds, and a live task that has ended
            // is only logged.
            if (item.livestate == 1) {
                if (item.endTime * 1000L < KernelUtil.currentTimeMillis()) {
                    LogUtils.d(TAG, "直播已经结束了");
                } else {
                    Intent intent = new Intent(this, ClassroomActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("AbstractId", item.abstractId);
                    bundle.putString("CourseId", item.taskCourseInfo.courseId);
                    bundle.putString("TermId", item.taskCourseInfo.termId);
                    bundle.putString("CourseName", item.taskName);

                    bundle.putLong("ClassTime", item.beginTime);
                    bundle.putString("vid", String.valueOf(item.vid));
                    bundle.putInt("LessonIndex", item.relativeLessonIndex);

                    bundle.putString("TaskId", item.taskId);
                    bundle.putString("ShareImageUrl", item.taskCourseInfo.coverurl);

                    bundle.putInt("payStatus", item.taskCourseInfo.paystatus);
                    bundle.putInt("payType", item.taskCourseInfo.paytype);
                    // Classroom arguments go inside one bundle under "RequestInfoId".
                    intent.putExtra("RequestInfoId", bundle);
                    // Request code 0x101 lets onActivityResult open the pay flow when the
                    // classroom returns "show_pay_dialog".
                    startActivityForResult(intent, 0x101);
                    LogUtils.v(TAG, "enterLiveCourse:AbstractId=%s, CourseId=%s, TermId=%s",
                            String.valueOf(item.abstractId), item.taskCourseInfo.courseId, item.taskCourseInfo.termId);
                }
            }
        }
    }

    final void reportWatchWithoutSign(String position, String courseType, int signState, int payType) {
        Map<String, String> par = new HashMap<String, String>();
        par.put("position", position);
        par.put("course_type", courseType);
        // Sign state 5 is reported as "yes" and pay type 1 as "free".
        String yesOrNo = signState == 0x5 ? "yes" : "no";
        par.put("sign_or_not", yesOrNo);
        yesOrNo = (payType == 1 ? "free" : "pay");
        par.put("pay_type", yesOrNo);

        Report.reportCustomData("watch_without_sign", true, -1L, par, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled.
        if (Activity.RESULT_OK == resultCode) {
            if ((requestCode == 0x101) && (data != null)) {
                if (data.getBooleanExtra("show_pay_dialog", false)) {
                    onVerifySuccess();
                }
            } else if (requestCode == REQUEST_VERIFY_PHONE) {
                LogUtils.d(TAG, "onActivityResult.verify_phone");
                if (null != data) {
                    boolean isVerifySuccess = data.getBooleanExtra("verify", false);
                    if (isVerifySuccess) {
                        // The local record is marked as having a phone; the next fetch replaces it
                        // with server data.
                        courseInfo.mIsSetPhone = 1;
                    }
                }

                // The apply or buy flow is run again after verification, whether or not
                // verification succeeded.
                onApplyButtonClick();
            }
        }
    }


    public boolean hadSetPhone() {
        // Any nonzero value counts as a bound phone.
        return courseInfo.mIsSetPhone != 0;
    }

    // 已绑定手机则直接弹出支付框，否则先去验证手机
    final void onVerifySuccess() {
        if (hadSetPhone()) {
            showPayFloatDialog();
        } else {
            startVerifyPhone();
        }
    }

    private void notifyTabLayoutListener(final int pos) {
        // The listener call is posted 20 ms later, after the page switch; a missing listener is
        // only logged.
        final HomePageLayoutViewListener listener = tabAdapter.getLayoutViewListener(pos);
        if (listener != null) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.notifyNowIsTop(true);
                }
            }, 20L);
        } else {
            LogUtils.e("educourse", "LayoutViewListener is null, position:" + pos);
        }
    }

    /**
     * Set by updateApplyButton and showCheckTaskState; click handlers act on ApplyCourse,
     * BuyCourse and CheckTask, and Invalid is the reset value.
     */
    enum ApplyBtnType {
        Invalid,
        AcceptPresentCourse,//接受赠送课程
        EnterClass,
        ApplyCourse,
        BuyCourse,
        WaitForTransactionSuccess,
        CheckTask,
        AcceptCourse
    }
}
