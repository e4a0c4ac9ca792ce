/*
 * Manages one TabCampaignDelegate per home-page tab, each owning a full-size FrameLayout layered
 * into the shared root view. initDelegatesByTab builds the delegates after setRootView and
 * registers the course-event executor. onPageChanged reports exposure and leaves only the current
 * tab's layer visible. Login, logout and interest-refresh events reset and re-request campaigns,
 * but refreshes and re-fetches are skipped while the pendant executor manager is still running.
 * onDestroy stops the executors, unregisters the three observers and destroys each delegate.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.module.campaign.executor.CourseEventExecutor;
import com.tencent.edu.module.campaign.executor.HomePageDialogExecutor;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.ArrayList;
import java.util.List;

public class HomePageCampaignPresenter {
    private static final String TAG = "HomePageCampaignPresenter";
    private static final String PENDANT_TAG = "PagePendant";

    // 委托列表
    private List<TabCampaignDelegate> delegates;

    // Tab根view
    private ViewGroup rootView;
    // 当前的Tab索引
    private int currentPage = -1;
    // 委托监听
    private DelegateListener listener;
    // Context
    private Context context;

    public HomePageCampaignPresenter(Context context) {
        this.context = context;
        delegates = new ArrayList<TabCampaignDelegate>();

        // Registered with the process-wide EventMgr here and removed only in onDestroy, so
        // onDestroy must be called to release this presenter.
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_interest", refreshObserver);

    }

    /**
     * Starts true, so a successful login before any logout is ignored; only the logout observer
     * changes it.
     */
    private boolean loggedIn = true;

    // 登录观察者，默认视为已登录，登出后再次登录成功时刷新
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                if (loggedIn) {
                    return;
                }

                refreshCampaigns();
            }
        }
    };

    // 登出观察者
    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                loggedIn = false;
                // Clears the requested flag and the info held by each delegate, so that a later
                // refresh requests everything again.
                setHasRequestEvent(false);
                resetCampaignInfo();
            }
        }
    };

    private EventObserver refreshObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_refresh_interest".equals(key)) {
                refreshCampaigns();
            }
        }
    };

    /**
     * Skipped while the serial executor is working. Otherwise it resets every delegate, requests
     * every tab except training, and then replays the current page: for example, currentPage 2
     * becomes -1, so onPageChanged(2) runs in full.
     */
    private void refreshCampaigns() {
        HomePagePendantExecutorMgr executorMgr = HomePagePendantExecutorMgr.getInstance();
        if (executorMgr.isRunning()) {
            return;
        }
        setHasRequestEvent(false);
        resetCampaignInfo();

        requestCampaignInfo();

        int index = currentPage;
        currentPage = -1;

        onPageChanged(index);
    }

    /**
     * 报告活动曝光
     *
     * @param index 在Tab列表中的索引
     */
    private void reportExposure(int index) {
        // An out-of-range index, including the initial -1, reports nothing.
        if (index < 0 || index >= delegates.size()) {
            return;
        }

        TabCampaignDelegate tabCampaignDelegate = delegates.get(index);

        tabCampaignDelegate.reportExposureEventIfNeed();
    }

    /**
     * 重置所有委托的活动信息
     */
    private void resetCampaignInfo() {
        for (TabCampaignDelegate delegate : delegates) {
            delegate.resetCampaignInfo();
        }
    }

    /**
     * 重置位置
     */
    private void resetFloatViewPosition2(int index) {
        if (index < 0 || index >= delegates.size()) {
            return;
        }

        TabCampaignDelegate tabCampaignDelegate = delegates.get(index);
        tabCampaignDelegate.resetFloatViewPosition();
    }

    private void setHasRequestEvent(boolean request) {
        for (TabCampaignDelegate delegate : delegates) {
            delegate.setHasRequestEvent(request);
        }
    }

    /**
     * 更新面板可见性
     */
    private void updatePanelVisibility(int index) {
        if (index < 0 || index >= delegates.size()) {
            return;
        }

        // Only the selected tab's panel is VISIBLE and all others are GONE; an out-of-range index
        // leaves every panel as it was.
        for (int i = 0; i < delegates.size(); i++) {
            TabCampaignDelegate tabCampaignDelegate = delegates.get(i);
            tabCampaignDelegate.setPanelVisibility(index == i ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据page获取委托
     *
     * @param pageName
     * @return 委托
     */
    public TabCampaignDelegate getDelegateByPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }

        // Returns the first delegate whose page equals pageName, or null for an empty name or no
        // match.
        for (TabCampaignDelegate tabCampaignDelegate : delegates) {
            if (pageName.equals(tabCampaignDelegate.getPage())) {
                return tabCampaignDelegate;
            }
        }

        return null;
    }
    public List<TabCampaignDelegate> getTabFloatableWrappers() {
        // Returns the live list rather than a copy, so changes made by the caller affect the
        // presenter.
        return delegates;
    }

    /**
     * 根据tab创建对应的委托
     */
    public void initDelegatesByTab(List<String> tabList) {
        if (rootView == null || tabList == null) {
            return;
        }

        // The list is rebuilt in tab order, and each tab adds a new MATCH_PARENT layer to
        // rootView, so a delegate's index equals its tab's position.
        delegates.clear();

        for (String tab : tabList) {
            FrameLayout layout = new FrameLayout(context);
            rootView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            delegates.add(new TabCampaignDelegate(context, AutoReportMgr.getReportNameFromClzName(tab), layout));
        }

        // Registering the course executor lets the manager start its serial run as soon as the
        // dialog executor is also registered.
        HomePagePendantExecutorMgr executorMgr = HomePagePendantExecutorMgr.getInstance();
        CourseEventExecutor courseEventExecutor = new CourseEventExecutor(HomePageCampaignPresenter.this);
        executorMgr.registerCourseEventExecutor(courseEventExecutor);
    }

    public void onDestroy() {
        // Stopping first aborts any running executor before the observers and delegates go away.
        HomePagePendantExecutorMgr.getInstance().stop();

        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_interest", refreshObserver);
        for (TabCampaignDelegate delegate : delegates) {
            delegate.onDestroy();
        }
    }

    public void onPageChanged(int index) {
        // Repeated calls for the same tab are ignored.
        if (index == currentPage) {
            return;
        }
        currentPage = index;

        // 报告曝光
        reportExposure(index);
        // 更新显隐
        updatePanelVisibility(index);

        resetFloatViewPosition2(index);
    }

    /**
     * 重新获取指定位置Tab的活动挂件，请求有时间间隔限制
     */
    public void onReFetchZYGPendant(int position) {
        // Rejections are checked in order: executors still running, invalid position, null
        // delegate, the per-position time limit, and the enjoy-card pendant being shown.
        LogUtils.d(PENDANT_TAG, "onReFetchZYGPendant position: " + position);
        if (HomePagePendantExecutorMgr.getInstance().isRunning()) {
            LogUtils.i(PENDANT_TAG, "onReFetchZYGPendant intercept by first fetch running");
            return;
        }
        if (delegates == null || position >= delegates.size() || position < 0) {
            LogUtils.e(PENDANT_TAG, "onReFetchZYGPendant err by index invalid.");
            return;
        }
        final TabCampaignDelegate tabCampaignDelegate = delegates.get(position);
        if (tabCampaignDelegate == null) {
            LogUtils.e(PENDANT_TAG, "onReFetchZYGPendant err by tabCampaignDelegate null");
            return;
        }

        final int LIMIT_TIME = 10; // 请求间隔限制
        // The limit is tracked per tab, using the position string as the key; the unit of 10 is
        // whatever TimeUtil uses.
        if (TimeUtil.isTimeLimit(LIMIT_TIME, String.valueOf(position))) {
            LogUtils.i(PENDANT_TAG, "onReFetchZYGPendant intercept by time limit");
            return;
        }
        HomePageDialogExecutor dialogExecutor = HomePagePendantExecutorMgr.getInstance().getHomePageDialogExecutor();
        if (dialogExecutor != null && dialogExecutor.isShowEnjoyPendant()) {
            LogUtils.i(PENDANT_TAG, "onReFetchZYGPendant intercept by enjoy card pendant show");
            return;
        }
        long current = System.currentTimeMillis();
        String covertTime = TimeUtil.covertLiveDateFormat(current);
        LogUtils.d(PENDANT_TAG, "onReFetchZYGPendant execute time : " + covertTime + " page: " + position);
        // Recorded only once every check has passed, so a rejected call does not restart the
        // interval.
        TimeUtil.setTimeLimit(String.valueOf(position), current); //更新上一次请求的时间
        // Unlike requestCampaignInfo(page, callback), this passes no callback and true as the
        // second argument.
        tabCampaignDelegate.requestCampaignInfo(null,true);
    }
    /**
     * Does nothing for an empty or unknown page.
     */
    public void requestCampaignInfo(String page, Object callback) {
        TabCampaignDelegate tabCampaignDelegate = getDelegateByPage(page);
        if (tabCampaignDelegate != null) {
            tabCampaignDelegate.requestCampaignInfo(callback,false);
        }
    }

    public void setCategories(String page, List<Integer> categories) {
        TabCampaignDelegate tabCampaignDelegate = getDelegateByPage(page);
        if (tabCampaignDelegate != null) {
            tabCampaignDelegate.setCategories(categories);
        }
    }

    /**
     * Pushed only to delegates that already exist, so it must be called after initDelegatesByTab
     * to reach them.
     */
    public void setDelegateListener(DelegateListener delegateListener) {
        listener = delegateListener;

        for (TabCampaignDelegate delegate : delegates) {
            delegate.setDelegateListener(listener);
        }
    }

    // 设置根部view，各tab的浮层由委托添加到其中
    public void setRootView(ViewGroup root) {
        this.rootView = root;
    }

    /**
     * Requests every tab except training through the no-argument form; refreshCampaigns uses this.
     */
    public void requestCampaignInfo() {
        for (TabCampaignDelegate delegate : delegates) {
            // training页不请求
            if ("training".equals(delegate.getPage())) {
                continue;
            }
            delegate.requestCampaignInfo();
        }
    }


}
