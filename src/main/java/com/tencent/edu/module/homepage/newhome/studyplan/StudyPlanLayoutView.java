/*
 * Builds the study-plan page and keeps it in step with account state, server settings and list
 * data. The constructor inflates the layout and looks up the header, push-guide and publication
 * widgets from the title bar. It then wires the pull-to-refresh scroll view, the horizontal
 * paid-course list and the two-tab free course/video pager, and only after that starts the
 * fetches. StudyPlanPresenter does the list fetching and reports back through the IStudyPlanView
 * methods, such as setPayCourseListView, fetchOnError and the hide methods. Login, logout, refresh
 * and load-result events arrive through EventMgr observers registered while the view is built;
 * unInit must be called to remove them. The context must be a FragmentActivity, because it is cast
 * to Activity and FragmentActivity for fragments, dialogs and push settings.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.StartSnapHelper;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceParseUtil;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.course.studyreward.StudyRewardEntity;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.coursetaskcalendar.CalendarReport;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.homepage.widget.StudyPlanPageTitleBar;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.push.pushguide.util.AppPushReport;
import com.tencent.edu.module.push.pushguide.util.NotificationsUtil;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPlanLayoutView
        implements HomePageLayoutViewListener, View.OnClickListener, IStudyPlanView {
    private static final String TAG = "StudyPlanLayoutView";
    public static final int TYPE_PAY_COURSE = 0;
    public static final int TYPE_FREE_COURSE = 1;
    /**
     * Shares the value 1 with TYPE_FREE_COURSE; getPageTitle compares it with a pager position,
     * not with a fetch type.
     */
    public static final int TYPE_FREE_COURSE_LIST = 1;
    public static final int TYPE_FREE_VIDEO = 2;
    public static final int TYPE_RESERVED = 3;
    /**
     * Start offset for the paid-list snap helper, given in dp and converted to pixels in
     * initPayCourseList.
     */
    private static final float SNAP_SHIFT_DP = 9.0f;
    /**
     * Preference keys that hold the millisecond timestamp of the last click or close on the push
     * guide, stored as a decimal string. fetchAppPushGuide reads them back to decide whether the
     * guide may show again.
     */
    private static final String PUSH_GUIDE_CLICK_KEY = "KEY_HAS_USER_CLICK_APP_PUSH_GUIDE";
    private static final String PUSH_GUIDE_CLOSE_KEY = "KEY_HAS_USER_CLOSE_APP_PUSH_GUIDE";
    /**
     * 86,400,000 ms. fetchAppPushGuide multiplies it by the day counts the server sends.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L;
    private StudyPlanPageTitleBar titleBar;
    private View rootView;
    private Context context;
    private RelativeLayout headerLayout;
    private LinearLayout coinLayout;
    private TextView studyTimeText;
    private TextView beyondPercentText;
    private TextView coinText;
    private int defaultHeaderHeight = PixelUtil.dp2px(86.0f);
    private RelativeLayout pushGuideLayout;
    private ImageButton pushGuideQuitButton;
    private TextView pushGuideGotoButton;
    /**
     * Set once the user taps the push guide's go button. reportPushStatus reads it at unInit and
     * reports whether notifications ended up enabled.
     */
    private boolean hasClickedPushGuide;
    private RelativeLayout publicationLayout;
    private ImageView publicationImage;
    private TextView publicationText;
    /**
     * Both ids are random UUIDs made once per view instance. sessionId tags the find-course
     * calendar reports, and pushTraceId ties together the push-guide exposure, click and close
     * reports.
     */
    private final String sessionId;
    private final String pushTraceId;
    private PullToRefreshNestedScrollView refreshScrollView;
    private LoadingPageLayoutView loadingPageLayout;
    private RelativeLayout noStudyRecordLayout;
    private View dividerView;
    /**
     * Becomes true at the end of the widget setup in initView. login, logout, refreshData and
     * onLayoutViewSelected do nothing while it is false.
     */
    private boolean isViewInited;
    /**
     * Turned on by the first refreshVisibleState call, so reportTabExposure stays silent until the
     * page has actually been shown.
     */
    private boolean isExposureReady = false;
    private StudyPlanPresenter presenter;

    //pay course list start
    private LinearLayout payCourseLayout;
    private RecyclerView payCourseRecyclerView;
    private LinearLayoutManager payLayoutManager;
    // pay course list end


    // free course list start
    private FrameLayout freeCourseLayout;
    private TabLayout tabLayout;
    private WrapContentHeightViewPager viewPager;
    private StudyPlanFreeFragmentAdapter fragmentAdapter;
    /**
     * Position of the selected free tab: 0 is free courses and 1 is free videos. It decides which
     * list pull-up loads and which exposure is reported.
     */
    private int currentTab;
    private StudyPlanFreeCourseFragment freeCourseFragment;
    private StudyPlanFreeVideoFragment freeVideoFragment;
    private boolean isRefreshing;
    // free course list end

    private int visibleTop, visibleBottom;

    /**
     * initView must run before initData, because fetch callbacks write straight into the widgets
     * that initView looks up.
     */
    StudyPlanLayoutView(Context context, StudyPlanPageTitleBar titleBar) {
        this.context = context;
        this.titleBar = titleBar;
        initView();
        initData();
        sessionId = UUID.randomUUID().toString();
        pushTraceId = UUID.randomUUID().toString();
    }

    /**
     * Loads a further page for the given list, passing false where the initial fetches pass true.
     * For example, type 2 calls fetchFreeVideoData(false); any value other than 0, 1 or 2 does
     * nothing.
     */
    private void fetchCourseDataByType(int type) {
        //区分刷新
        isRefreshing = false;
        if (type == 0) {
            presenter.fetchPayCourseData(false);
        } else if (type == 1) {
            presenter.fetchFreeCourseData(false);
        } else if (type == 2) {
            presenter.fetchFreeVideoData(false);
        }
    }

    private void fetchPayCourseData() {
        presenter.fetchPayCourseData(true);
    }

    /**
     * 获取App推送通知设置状态
     */
    private void fetchAppPushGuide() {
        // Only exceptions thrown while the request is being started are caught and logged here.
        try {
            // The guide is requested only while notifications are off; when they are already on,
            // the banner is hidden.
            if (!NotificationsUtil.isNotificationEnabled(context)) {
                HttpModel.requestAppPushNotificationSetting(new JsonDataObserver() {
                    @Override
                    public void onError(int errorCode, @NotNull String msg) {
                        LogUtils.e(TAG, "fetchStudyPlanAppPushData error, code=" + errorCode + ",msg=" + msg);
                    }

                    @Override
                    public void onSuccessWithResult(@NotNull JsonObject result) {
                        LogUtils.i(TAG, "fetchStudyPlanAppPushData, result=" + result.toString());
                        if (result == null) {
                            return;
                        }
                        int isShow = result.get("is_show").getAsInt();
                        int clickNoShowDays = result.get("click_no_shown_days").getAsInt();
                        int closeNoShowDays = result.get("close_no_shown_days").getAsInt();
                        JsonArray showPlatform = result.getAsJsonArray("show_platform");
                        JsonArray showModule = result.getAsJsonArray("show_module");

                        if (showPlatform == null || showModule == null) {
                            return;
                        }
                        // The guide is considered when any show_platform entry equals "Android"
                        // and any show_module entry equals "StudyPlan", ignoring case. The break
                        // leaves only the inner module loop.
                        for (int i = 0; i < showPlatform.size(); i++) {
                            for (int j = 0; j < showModule.size(); j++) {
                                if ("Android".equalsIgnoreCase(showPlatform.get(i).getAsString())
                                        && "StudyPlan".equalsIgnoreCase(showModule.get(j).getAsString())) {
                                    // A missing stored timestamp counts as 0, so the time since it
                                    // exceeds any suppression window and imposes no wait.
                                    String clickGuideLoggedTime = "0";
                                    if (!SharePreferenceUtils.get(context, PUSH_GUIDE_CLICK_KEY).isEmpty()) {
                                        clickGuideLoggedTime = SharePreferenceUtils.get(context, PUSH_GUIDE_CLICK_KEY);
                                    }
                                    String closeGuideLoggedTime = "0";
                                    if (!SharePreferenceUtils.get(context, PUSH_GUIDE_CLOSE_KEY).isEmpty()) {
                                        closeGuideLoggedTime = SharePreferenceUtils.get(context, PUSH_GUIDE_CLOSE_KEY);
                                    }
                                    //是否展示pushGuide逻辑：
                                    //1.后台配置展示并且在点击和关闭后的N天和为展示pushGuide
                                    if (isShow == 1 && Math.abs(System.currentTimeMillis() - Long.parseLong(clickGuideLoggedTime)) > ONE_DAY_MILLIS * clickNoShowDays
                                            && Math.abs(System.currentTimeMillis() - Long.parseLong(closeGuideLoggedTime)) > ONE_DAY_MILLIS * closeNoShowDays) {
                                        pushGuideLayout.setVisibility(View.VISIBLE);
                                        //埋点：apppush_bluebar -> exposure
                                        AppPushReport.reportAppPushEvent(context, "personalcenter", "apppush_bluebar", "exposure", pushTraceId);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
            } else {
                pushGuideLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "fetchStudyPlanAppPushData error:" + e.getMessage());
        }
    }

    /**
     * 获取学习中心挂件资源
     */
    private void fetchPublicationInfo() {
        try {
            ResourceRequester.requestStudyPlanPublicationResource("personalcenter", new ResourceRequester.OnResponseListener() {
                @Override
                public void onError(int errCode, String msg) {
                    LogUtils.e(TAG, "fetchStudyPlanPublicationInfo error, code:" + errCode + ",message:" + msg);
                }

                @Override
                public void onSuccess(List<HookItemBean> hookItemBeans) {
                    try {
                        // Only the first hook item is used; its material content is parsed as JSON
                        // that holds the publication text and a nested image JSON string.
                        JSONObject resultObj = new JSONObject(hookItemBeans.get(0).getMaterialContentString());
                        String text = resultObj.optString("publication_text");
                        CommonImageBean imageBean = ResourceParseUtil.fromJson(resultObj.optString("publication_tips_picture"), CommonImageBean.class);
                        //如果appPushGuide已经展示了，则不展示挂件信息
                        if (pushGuideLayout.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        publicationLayout.setVisibility(View.VISIBLE);
                        publicationText.setText(text);
                        ImageLoaderProxy.displayImage(imageBean.getImgUrl(), publicationImage);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "fetchStudyPlanPublicationInfo error:" + e.getMessage());
        }
    }

    private void fetchStudyReward() {
        StudyRewardMgr.fetchStudyReward(new Callback<StudyRewardEntity>() {
            @Override
            public void onSucc(StudyRewardEntity studyRewardDetail) {
                // Integer division by 60 turns the duration into whole units, so 59 shows "0" and
                // 125 shows "2". Non-positive values also show "0".
                long todayStudyDuration = studyRewardDetail.todayStudyDuration;
                //小于一分钟也显示0
                String todayStudyDurationStr = "0";
                if (todayStudyDuration > 0) {
                    todayStudyDurationStr = String.valueOf(todayStudyDuration / 60);
                }
                studyTimeText.setText(todayStudyDurationStr);
                beyondPercentText.setText(String.valueOf(studyRewardDetail.rank));
                if (studyRewardDetail.totalStudyCredits <= 0) {
                    coinText.setText("0");
                } else {
                    // Credits are divided by 100 as a float: 250 shows "2.5" and 300 shows "3.0".
                    coinText.setText(String.valueOf(studyRewardDetail.totalStudyCredits / 100.0f));
                }
            }

            @Override
            public void onError(int code, String msg) {
                EduLog.i(TAG, "fetchStudyReward.errorCode:" + code + ",msg:" + msg);
            }
        }, "StudyPlan");
    }

    private void jumpToHomepage() {
        // Deep link that asks the app to open the homepage at tab index 1.
        String scheme = "tencentedu://openpage/homepage?tabindex=1";
        LocalUri.jumpToEduUri(scheme);
        Report.reportClick("personalcenter_signup_clk");
    }

    private void openPushSettings() {
        // Requires the context to be an Activity. The banner is hidden and the click time stored,
        // so the click_no_shown_days window starts now.
        NotificationsUtil.openPush((Activity) context);
        pushGuideLayout.setVisibility(View.GONE);
        this.setHasClickedPushGuide();
        //埋点：apppush_bluebar -> click
        AppPushReport.reportAppPushEvent(context, "personalcenter", "apppush_bluebar", "click", pushTraceId);
        hasClickedPushGuide = true;
    }

    private void openRewardExchangePage() {
        // Signed-out users get the login dialog instead, and nothing is opened.
        if (!LoginMgr.getInstance().isLogin()) {
            LoginDialogWrapper loginDialog = new LoginDialogWrapper();
            loginDialog.show((Activity) context);
            return;
        }
        // Opens the reward exchange page in the in-app web activity, with its title and navigation
        // bar colours and back-button style passed as extras.
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra("url", "https://m.edu.example/m-core/scholarship.html?_bid=167&_wv=5123");
        intent.putExtra("title", "兑换奖励");
        intent.putExtra("navigationbartitlecolor", "#ff000000");
        intent.putExtra("navigationbarcolor", "#ffffffff");
        intent.putExtra("navigationbarbackbuttonstyle", "1");
        context.startActivity(intent);
    }

    /**
     * Ends the loading state: the loading page is hidden, the scroll view shown and any
     * pull-to-refresh animation stopped. Many success and error paths call it, and repeated calls
     * leave the same state.
     */
    private void finishLoading() {
        loadingPageLayout.setVisibility(View.GONE);
        refreshScrollView.setVisibility(View.VISIBLE);
        refreshScrollView.onRefreshComplete();
    }

    private void hideNoRecordLayout() {
        if (noStudyRecordLayout != null) {
            noStudyRecordLayout.setVisibility(View.GONE);
        }
    }

    private void closePushGuide() {
        pushGuideLayout.setVisibility(View.GONE);
        // Storing the close time starts the close_no_shown_days suppression window checked in
        // fetchAppPushGuide.
        this.setHasClosedPushGuide();
        AppPushReport.reportAppPushEvent(context, "personalcenter", "apppush_bluebar", "close", pushTraceId);
    }

    /**
     * The presenter must exist before any fetch. The default-tab fetch only moves the pager; the
     * three list fetches pass true, the flag fetchOnError sees as isStartFetch.
     */
    private void initData() {
        presenter = new StudyPlanPresenter(context, this);
        fetchStudyReward();
        fetchPayCourseData();
        fetchDefaultTabData();
        fetchFreeCourseData();
        fetchFreeVideoData();
        fetchAppPushGuide();
        fetchScholarshipOfflineSetting();
        fetchPublicationInfo();
    }

    /**
     * Each observer added here is removed in unInit; without that call they stay registered with
     * EventMgr.
     */
    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", personalCenterObserver);
        EventMgr.getInstance().addEventObserver("ev_study_load_callback", studyLoadObserver);
    }

    private void initLoadingPage() {
        loadingPageLayout = (LoadingPageLayoutView)
                rootView.findViewById(R.id.layout_studyplan_loading_page);
        loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.Loading);
        // From the failed state that showLoadingFailed sets, the reload listener runs a full
        // refresh that also re-selects the default tab.
        loadingPageLayout.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                refreshData(true);
            }
        });
    }

    private void initNoStudyRecordView() {
        // The null check makes the lookup and the click listener a one-time setup.
        if (noStudyRecordLayout == null) {
            noStudyRecordLayout = (RelativeLayout) rootView.findViewById(R.id.studyplan_nostudyrecord);
            dividerView = rootView.findViewById(R.id.v_divider);
            View goExploreButton = rootView.findViewById(R.id.jumpToCategory1);
            goExploreButton.setOnClickListener(this);
        }
    }

    private void initPayCourseList() {
        StartSnapHelper startSnapHelper = new StartSnapHelper();
        // Snapping aligns each item's start, shifted by 9 dp in pixels.
        startSnapHelper.setMShift(PixelUtil.dp2px(SNAP_SHIFT_DP));
        startSnapHelper.attachToRecyclerView(payCourseRecyclerView);
        payLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        payCourseRecyclerView.setLayoutManager(payLayoutManager);
        payCourseRecyclerView.setHasFixedSize(true);
        payCourseRecyclerView.setNestedScrollingEnabled(true);
        payCourseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling settles, loadMore fetches the next paid page if the last item is
                // on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMore(recyclerView, TYPE_PAY_COURSE);//pay course type is 0
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 检查item曝光
                reportPaidVisibleItems();
            }
        });
    }

    private void initPublicationView() {
        publicationLayout = titleBar.findViewById(R.id.list_studyreward_header_publication_layout);
        publicationImage = titleBar.findViewById(R.id.list_studyreward_header_publication_layout_pic);
        publicationText = titleBar.findViewById(R.id.list_studyreward_header_publication_text);
    }

    private void initPullToRefresh() {
        // BOTH lets a pull-down refresh everything and a pull-up load the next page of the current
        // free tab.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                Report.reportCustomData("personalcenter_refresh", false, -1, null, false);
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // Tab position 0 maps to fetch type 1 (free courses) and position 1 to type 2
                // (free videos). The paid list pages through its own scroll listener instead.
                if (currentTab == 0) {//free course type is 1
                    fetchCourseDataByType(TYPE_FREE_COURSE);
                } else if (currentTab == 1) {//free video type is 2
                    fetchCourseDataByType(TYPE_FREE_VIDEO);
                }
            }
        });

        refreshScrollView.getRefreshableView().setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only downward content movement, where scrollY grows, is reported.
                if ((scrollY - oldScrollY) > 0) {
                    AutoReportMgr.reportScrollDownEvent(context);
                }
            }
        });
    }

    private void initPushGuideView() {
        // The push-guide views live in the title bar, not in rootView.
        pushGuideLayout = titleBar.findViewById(R.id.list_studyreward_header_push_guide_layout);
        pushGuideGotoButton = titleBar.findViewById(R.id.list_studyreward_header_push_guide_goto_button);
        pushGuideGotoButton.setOnClickListener(this);
        pushGuideQuitButton = titleBar.findViewById(R.id.list_studyreward_header_push_guide_quit_button);
        pushGuideQuitButton.setOnClickListener(this);
    }

    private void initFreeCourseTabs() {
        freeCourseLayout = rootView.findViewById(R.id.layout_studyplan_free_course);
        tabLayout = rootView.findViewById(R.id.id_tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.invalidateWithTab(position);
                // currentTab must be updated before the exposure reports below, because both of
                // them read it.
                currentTab = position;
                Log.d("StudyPlanLayoutView", "onTabSelected : " + position);
                reportTabExposure();
                reportFreeVisibleItems();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("StudyPlanLayoutView", "onTabUnselected : " + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Linked with autoRefresh false; the tabs get their titles from the adapter set at the end
        // of this method.
        tabLayout.setupWithViewPager(viewPager, false);
        List<Fragment> fragments = new ArrayList<>();
        // After an activity recreation the fragment manager may still hold the pager's fragments.
        // Reusing them keeps these fields pointing at the instances actually on screen.
        freeCourseFragment = (StudyPlanFreeCourseFragment) findOrCreateFragment(viewPager, 0,
                new StudyPlanFreeCourseFragment(this));
        fragments.add(freeCourseFragment);
        freeVideoFragment = (StudyPlanFreeVideoFragment) findOrCreateFragment(viewPager, 1,
                new StudyPlanFreeVideoFragment(this));
        fragments.add(freeVideoFragment);
        // Uses the activity's support fragment manager, the same one findOrCreateFragment
        // searches.
        fragmentAdapter = new StudyPlanFreeFragmentAdapter(((FragmentActivity) context).getSupportFragmentManager(),
                fragments);
        fragmentAdapter.setPageTitleListener(position ->
                getPageTitle(false, position));
        viewPager.setAdapter(fragmentAdapter);
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_studyplan_new, null);
        headerLayout = titleBar.findViewById(R.id.layout_studyplan_header);
        headerLayout.setOnClickListener(this);
        coinLayout = titleBar.findViewById(R.id.studyreward_header_coin_layout);
        studyTimeText = titleBar.findViewById(R.id.tv_studyreward_header_time);
        beyondPercentText = titleBar.findViewById(R.id.tv_beyond_student_percent);
        coinText = titleBar.findViewById(R.id.tv_reward_study_coin);
        refreshScrollView = (PullToRefreshNestedScrollView) rootView.findViewById(R.id.pullToRefreshScrollView);
        initPullToRefresh();
        payCourseLayout = (LinearLayout) rootView.findViewById(R.id.layout_studyplan_pay_course);
        payCourseRecyclerView = (RecyclerView) rootView.findViewById(R.id.study_plan_pay_course_recycler_view);
        initPayCourseList();
        initFreeCourseTabs();
        isViewInited = true;
        MagnifierHelper.startMagnifierInspectByCSC();
        registerEventObservers();
        initLoadingPage();
        refreshScrollView.setVisibility(View.GONE);
        loadingPageLayout.setVisibility(View.VISIBLE);
        initNoStudyRecordView();
        initPushGuideView();
        initPublicationView();
    }

    /**
     * @param container Tab所属的viewpager
     * @param position Fregment对应的位置
     * @param fragment 新创建的Fregment实例
     * @return 如果之前有缓存就返回缓存的否则返回新创建的
     */
    private Fragment findOrCreateFragment(ViewPager container, int position, Fragment fragment) {
        // Builds the tag FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>". For position 1 it is the pager id followed by ":1".
        String tag = "android:switcher:" + container.getId() + ":" + position;
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment match = fragmentManager.findFragmentByTag(tag);
        // When a cached fragment is found, the fresh instance passed in is simply dropped.
        return match != null ? match : fragment;
    }

    private EventObserver studyLoadObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if ("ev_study_load_callback".equals(key)) {
                // Only Bundle payloads are handled; they come from notifyLoadCallback.
                if (obj != null && obj instanceof Bundle) {
                    Bundle bundle = (Bundle) obj;
                    boolean isSucc = bundle.getBoolean("isSucc");
                    boolean isEmpty = bundle.getBoolean("isEmpty");
                    int type = bundle.getInt("type");
                    // A successful load result ends the loading page; failures are handled by
                    // fetchOnError.
                    if (isSucc) {
                        finishLoading();
                    }
                    // A list is hidden only when its load succeeded and came back empty; failures
                    // just get logged here.
                    if (type == TYPE_PAY_COURSE) {
                        EduLog.i(TAG, "pay list load complete. isSucc:" + isSucc + ",isEmpty:" + isEmpty);
                        if (isSucc && isEmpty) {
                            hidePayCourseLayout();
                        }
                    } else if (type == TYPE_FREE_COURSE) {
                        EduLog.i(TAG, "free list load complete. isSucc:" + isSucc + ",isEmpty:" + isEmpty);
                        if (isSucc && isEmpty) {
                            hideFreeCourseLayout();
                        }  //end of if
                    } else if (type == TYPE_FREE_VIDEO) {
                        EduLog.i(TAG, "free list load complete. isSucc:" + isSucc + ",isEmpty:" + isEmpty);
                        if (isSucc && isEmpty) {
                            hideFreeVideoLayout();
                        }//end of if
                    }
                }
            }
        }
    };

    /**
     * Sends the result through EventMgr so studyLoadObserver handles it. In this view only
     * fetchOnError calls it, always with isSucc false.
     */
    private void notifyLoadCallback(boolean isSucc, boolean isEmpty, int type) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isSucc", isSucc);
        bundle.putBoolean("isEmpty", isEmpty);
        bundle.putInt("type", type);
        EventMgr.getInstance().notify("ev_study_load_callback", bundle);
    }

    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode code, LoginDef.LoginParam params) {
            // Any result other than SUCCESS is ignored. On success the header numbers are
            // re-fetched and login() refreshes all lists.
            if (code == LoginDef.ResultCode.SUCCESS) {//success
                LogUtils.w(TAG, "login success");
                fetchStudyReward();
                login();
            }//end if
        }
    };
    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode code, LoginDef.LoginParam params) {
            // The header counters are reset at once. A visible loading page is closed so the
            // signed-out empty state can show.
            studyTimeText.setText("0");
            beyondPercentText.setText("0");
            coinText.setText("0");
            if(loadingPageLayout != null && loadingPageLayout.getVisibility() == View.VISIBLE){
                finishLoading();
            }
            logout();
        }
    };

    private EventObserver personalCenterObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if ("ev_refresh_personal_center".equals(key)) {
                EduLog.i(TAG, "ev_refresh_personal_center");
                // A Boolean payload chooses whether the default tab is fetched again; a missing or
                // other payload counts as true.
                if (obj != null && obj instanceof Boolean) {
                    Boolean isSwitchCourse = (Boolean) obj;
                    refreshData(isSwitchCourse);
                } else {
                    refreshData(true);
                }
            }
        }
    };

    private void reportPushStatus() {
        // Reports only when the guide was tapped in this view's lifetime, sending the notification
        // state found at teardown.
        if (hasClickedPushGuide) {
            if (NotificationsUtil.isNotificationEnabled(context)) {
                AppPushReport.reportAppPushEvent(context, "", "", "open_push");
            } else {
                AppPushReport.reportAppPushEvent(context, "", "", "close_push");
            }
        }
    }

    /**
     * The free lists count only completely visible items, while the paid list counts partly
     * visible ones too. A fragment without a layout manager yet is skipped.
     */
    private void reportFreeVisibleItems() {
        if (currentTab == 0) {
            if (freeCourseFragment.getLinearLayoutManager() == null) {
                return;
            }
            int firstPosition = freeCourseFragment.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
            int lastPosition = freeCourseFragment.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
            presenter.reportFreeCourseData(firstPosition, lastPosition);
        } else if (currentTab == 1) {
            if (freeVideoFragment.getLinearLayoutManager() == null) {
                return;
            }
            int firstPosition = freeVideoFragment.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
            int lastPosition = freeVideoFragment.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
            presenter.reportFreeVideoData(firstPosition, lastPosition);
        }
    }

    private void reportPaidVisibleItems() {
        // With no items shown, these positions are RecyclerView.NO_POSITION (-1) and are passed on
        // unchanged.
        int firstPosition = payLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = payLayoutManager.findLastVisibleItemPosition();
        presenter.reportPaidData(firstPosition, lastPosition);
    }

    private void reportTabExposure() {
        // A tab is reported only while the free section is shown and after the page has been
        // selected once.
        if (freeCourseLayout == null || freeCourseLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!isExposureReady) {
            return;
        }
        if (currentTab == 0) {
            StudyPlanReport.reportCourseTabExposure();
        } else if (currentTab == 1) {
            StudyPlanReport.reportVideoTabExposure();
        }
    }

    /**
     * Static, so it writes through the application context. The stored current time in
     * milliseconds is what fetchAppPushGuide parses.
     */
    private static void setHasClickedPushGuide() {
        EduLog.i(TAG, "setHasUserClickAppPushGuide:" + String.valueOf(System.currentTimeMillis()));
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), PUSH_GUIDE_CLICK_KEY,
                String.valueOf(System.currentTimeMillis()));
    }

    private static void setHasClosedPushGuide() {
        EduLog.i(TAG, "setHasUserCloseAppPushGuide:" + String.valueOf(System.currentTimeMillis()));
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), PUSH_GUIDE_CLOSE_KEY,
                String.valueOf(System.currentTimeMillis()));
    }

    private void showLoadingFailed() {
        if (loadingPageLayout != null) {
            // Only the loading page changes state; the scroll view stays as it is.
            loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    /**
     * Example: free courses present and no videos → only the video tab gets its no-data view.
     * Neither present and three paid items → no-record layout pinned to the top with the divider.
     * Neither present and no paid items → the free section is hidden and the no-record layout
     * drops to the bottom. When both free lists have items, the paid-list branches still run.
     */
    private void updateEmptyState() {
        // The find-course exposure is reported on every evaluation, before any branch is taken.
        CalendarReport.reportEvent(context, "exposure", "personalcenter", "findcourse", sessionId);
        if (freeCourseFragment.getItemsExist() && !freeVideoFragment.getItemsExist()) {
            freeVideoFragment.setNoDataViewVisible(true);
        } else if (!freeCourseFragment.getItemsExist() && freeVideoFragment.getItemsExist()) {
            freeCourseFragment.setNoDataViewVisible(true);
        } else if (payCourseRecyclerView.getAdapter() != null && payCourseRecyclerView.getAdapter().getItemCount() > 0) {
            noStudyRecordLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            noStudyRecordLayout.setGravity(Gravity.TOP);
        } else {
            freeCourseLayout.setVisibility(View.GONE);
            noStudyRecordLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            noStudyRecordLayout.setGravity(Gravity.BOTTOM);
        }
    }

    private void refreshVisibleState() {
        // getLocationOnScreen fills [x, y], so index 1 is the top edge and adding the height gives
        // the bottom edge.
        int[] visibleLocation = new int[2];
        refreshScrollView.getLocationOnScreen(visibleLocation);
        visibleTop = visibleLocation[1];
        visibleBottom = visibleLocation[1] + refreshScrollView.getHeight();
        reportFreeVisibleItems();
        reportPaidVisibleItems();
        // Exposure reporting is enabled before the tab report, so the first tab exposure goes out
        // on this call.
        isExposureReady = true;
        reportTabExposure();
    }

    private int getLoginSwitchVisibility() {
        if (AccountLoginOrBindMgr.isCanSwitchLogin()) {
            return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    /**
     * When is_offline is non-zero, "Android" is listed and offline_time has been reached, the coin
     * layout is hidden. That also turns header clicks into no-ops in onClick.
     */
    private void fetchScholarshipOfflineSetting() {
        try {
            HttpModel.requestAppScholarshipOfflineSetting(new JsonDataObserver() {
                @Override
                public void onError(int errorCode, @NotNull String msg) {
                    LogUtils.e(TAG, "fetchAppScholarshipOfflineSetting error, code=" + errorCode + ",msg=" + msg);
                }

                @Override
                public void onSuccessWithResult(@NotNull JsonObject result) {
                    LogUtils.i(TAG, "fetchAppScholarshipOfflineSetting, result=" + result.toString());
                    if (result == null) {
                        return;
                    }
                    int isOffline = result.get("is_offline").getAsInt();
                    if (isOffline == 0) {
                        return;
                    }
                    JsonArray offlinePlatform = result.getAsJsonArray("offline_platform");
                    if (offlinePlatform == null) {
                        return;
                    }
                    for (int i = 0; i < offlinePlatform.size(); i++) {
                        if ("Android".equalsIgnoreCase(offlinePlatform.get(i).getAsString())) {
                            // Before the offline time (compared in milliseconds) nothing changes,
                            // and no later Android entry is checked.
                            if (System.currentTimeMillis() < result.get("offline_time").getAsLong()) {
                                return;
                            }
                            // The visibility change is posted to the UI thread handler instead of
                            // being made in the callback.
                            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    coinLayout.setVisibility(View.GONE);
                                }
                            });
                            return;
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "fetchAppScholarshipOfflineSetting error:" + e.getMessage());
        }
    }

    private void fetchFreeCourseData() {
        presenter.fetchFreeCourseData(true);
    }

    private void fetchDefaultTabData() {
        // The presenter picks the tab to start on and the value is used directly as the pager
        // item. On error the pager keeps its current tab.
        presenter.fetchFreeCourseOrVideoData(new Callback<Integer>() {
            @Override
            public void onSucc(Integer type) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(type);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void fetchFreeVideoData() {
        presenter.fetchFreeVideoData(true);
    }

    @Override
    public void fetchOnError(boolean isStartFetch, boolean isEmpty, int type) {
        Tips.showShortToast(R.string.net_work_error);
        if (isStartFetch && isEmpty) {
            showLoadingFailed();
        } else {
            finishLoading();
        }
        if(isStartFetch) {
            notifyLoadCallback(false, isEmpty, type);
        }
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void hideEmptyView() {
        hideNoRecordLayout();
    }

    @Override
    public void hideFreeCourseLayout() {
        // Nothing is hidden directly; loading ends and updateEmptyState decides what the free
        // section shows.
        finishLoading();
        showEmptyView();
    }

    @Override
    public void hideFreeVideoLayout() {
        finishLoading();
        showEmptyView();
    }

    @Override
    public void hidePayCourseLayout() {
        // Unlike the free lists, the paid section is hidden outright and the empty-state logic is
        // not re-run.
        payCourseLayout.setVisibility(View.GONE);
        finishLoading();
    }

    @Override
    public void loadMore(RecyclerView recyclerView, int type) {
        reportFreeVisibleItems();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int childCount = recyclerView.getChildCount();
        boolean isBottom = lastVisibleItem == totalItemCount - 1;
        if (isBottom && childCount > 0) {
            fetchCourseDataByType(type);
        }
    }

    @Override
    public void login() {
        // Login events can arrive before the widgets exist; in that case nothing happens.
        if (!isViewInited) {
            EduLog.i(TAG, "login isInitView:" + isViewInited);
            return;
        }
        hideNoRecordLayout();
        EduLog.i(TAG, "login refreshData");
        refreshData(true);
    }

    @Override
    public void logout() {
        EduLog.i(TAG, "logout");
        if (!isViewInited) {
            EduLog.i(TAG, "logout unInitView");
            return;
        }
        // All list sections are hidden and the presenter's data dropped, so updateEmptyState falls
        // through to the bottom-aligned no-record layout unless the fragments still report items.
        payCourseLayout.setVisibility(View.GONE);
        freeCourseLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        noStudyRecordLayout.setGravity(Gravity.BOTTOM);
        presenter.clear();
        updateEmptyState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jumpToCategory1:
                jumpToHomepage();
                CalendarReport.reportEvent(context, "click", "personalcenter", "findcourse", sessionId);
                break;
            case R.id.list_studyreward_header_push_guide_goto_button:
                openPushSettings();
                break;
            case R.id.list_studyreward_header_push_guide_quit_button:
                this.closePushGuide();
                break;
            case R.id.layout_studyplan_header:
                // A GONE coin layout means the offline setting has been applied, so the header no
                // longer opens the exchange page.
                if (coinLayout.getVisibility() == View.GONE) {
                    return;
                }
                openRewardExchangePage();
                CalendarReport.reportEvent(context, "click", "personalcenter", "kedian");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayoutViewSelected() {
        // Each selection of the page reloads all data and re-reports visible items. The pager then
        // gets its minimum height from the push-guide, publication and paid-course layouts.
        if (isViewInited) {
            refreshData(true);
            refreshVisibleState();
            if (viewPager != null) {
                viewPager.setMinHeight(pushGuideLayout,publicationLayout,payCourseLayout);
            }
        }
    }

    public void refreshData(boolean isSwitchCourse) {
        // The flag is set before the init check, so it changes even when the refresh is skipped.
        isRefreshing = true;
        if (!isViewInited) {
            EduLog.i(TAG, "refreshView but unInitView");
            return;
        }
        fetchStudyReward();
        //重新获取当前学习的 Tab
        if (isSwitchCourse) {
            // Only when the current course may have changed is the default tab asked for again and
            // the pager moved to it.
            presenter.fetchFreeCourseOrVideoData(new Callback<Integer>() {
                @Override
                public void onSucc(Integer type) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(type);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
        // All three lists are re-fetched with true, so a failure here takes fetchOnError's
        // initial-fetch path.
        presenter.fetchPayCourseData(true);
        presenter.fetchFreeCourseData(true);
        presenter.fetchFreeVideoData(true);
    }

    @Override
    public void resetRefreshMode() {
        // Restores both pull directions and stops any refresh animation.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.onRefreshComplete();
    }

    @Override
    public void setFreeCourseListView(StudyCourseListAdapter adapter) {
        // Any free adapter makes the shared free section visible, clears that tab's no-data view
        // and hides the no-record layout.
        freeCourseLayout.setVisibility(View.VISIBLE);
        freeCourseFragment.setAdapter(adapter);
        freeCourseFragment.setNoDataViewVisible(false);
        hideEmptyView();
        finishLoading();
    }

    @Override
    public void setFreeVideoListView(StudyCourseListAdapter adapter) {
        freeCourseLayout.setVisibility(View.VISIBLE);
        freeVideoFragment.setAdapter(adapter);
        freeVideoFragment.setNoDataViewVisible(false);
        hideEmptyView();
        finishLoading();
    }

    @Override
    public void setPayCourseListView(StudyCourseListAdapter adapter) {
        finishLoading();
        // An empty adapter only hides the section and is not attached, so the recycler view keeps
        // whatever adapter it had; updateEmptyState reads that adapter's item count.
        if (adapter.getItemCount() == 0) {
            payCourseLayout.setVisibility(View.GONE);
        } else {
            payCourseLayout.setVisibility(View.VISIBLE);
            payCourseRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showEmptyView() {
        updateEmptyState();
    }

    /**
     * Must be called when the page goes away to undo registerEventObservers; it also sends the
     * final push-state report.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", personalCenterObserver);
        EventMgr.getInstance().delEventObserver("ev_study_load_callback", studyLoadObserver);
        // 上报AppPush相关状态;
        this.reportPushStatus();
    }


    private CharSequence getPageTitle(boolean paid, int position) {
        // Tab 0 and tab 1 each get a fixed title; every other position gets null.
        if (position == 0) {
            return "\u8bfe\u7a0b";
        } else if (TYPE_FREE_COURSE_LIST == position) {
            return "\u89c6\u9891";
        }
        return null;
    }
}
