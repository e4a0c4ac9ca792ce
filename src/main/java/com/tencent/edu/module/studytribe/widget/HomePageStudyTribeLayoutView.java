/*
 * Shows the study tribe web page inside a vertical LinearLayout, but builds nothing until the home
 * page first selects this view, at which point initView inflates the web layout, loads the fixed
 * page and registers the login and logout observers. Without network, a failed page with a reload
 * listener is shown in place of the web view, and reloadPage repeats that network check before
 * loading again. Pause, resume and show notices reach the web view only after initialization, and
 * onDestroy unregisters the observers and resets the init flag.
 */
package com.tencent.edu.module.studytribe.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webapi.PullToRefreshCourseWebView;

/**
 * 首页学友圈视图
 */
public class HomePageStudyTribeLayoutView extends LinearLayout implements HomePageLayoutViewListener {
    private static final String LOG_TAG = "edu_StudyTribeView";
    private static final String STUDY_TRIBE_URL = "http://tribe.example/mbbs/index.html?_bid=2256";

    PullToRefreshCourseWebView refreshWebView;
    CourseWebView webView;
    LoadingPageLayoutView loadingPageView = null;
    Context mContext = null;
    /**
     * Guards initView so inflation and observer registration run once per selection cycle;
     * onDestroy clears it, so a later selection inflates and registers again.
     */
    private boolean isViewInited = false;
    private EventObserverHost eventObserverHost = new EventObserverHost();
    /**
     * Created with the view but registered with EventMgr only in initView, under both the login
     * and logout event names, and removed under the same two names in onDestroy.
     */
    private EventObserver loginObserver = new LoginObserver(this, eventObserverHost);

    public HomePageStudyTribeLayoutView(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void onDestroy() {
        isViewInited = false;
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", loginObserver);

        // The web view stays null if the view was never selected, so destroying an unselected view
        // only logs.
        if (webView != null) {
            webView.doOnDestroy();
        } else {
            LogUtils.d(LOG_TAG, "onDestory WebView is NOT Inited");
        }
    }

    private void initView() {
        isViewInited = true;
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, which is where the following findViewById calls look.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_webview, this);
        refreshWebView = (PullToRefreshCourseWebView) findViewById(R.id.wv_content_pull);
        webView = (CourseWebView) refreshWebView.getRefreshableView();
        loadingPageView = (LoadingPageLayoutView) findViewById(R.id.v_loading);
        // The failed state and reload listener are set up front but hidden, so later code only has
        // to toggle visibility.
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        loadingPageView.setOnReloadClickListener(new ReloadClickListener(this));
        loadingPageView.setVisibility(INVISIBLE);

        // Pull-to-refresh starts disabled and is turned on only through setCanRefresh.
        refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshWebView.setOnRefreshListener(new PullRefreshListener(this));
        boolean isNetAvailable = MiscUtils.isNetworkAvailable(mContext);
        if (!isNetAvailable) {
            loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            loadingPageView.setVisibility(VISIBLE);
            refreshWebView.setVisibility(View.GONE);
        } else {
            webView.loadUrl(STUDY_TRIBE_URL);
        }
        // Observers are registered whether or not the page was loaded.
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", loginObserver);
    }

    public void setCanRefresh(boolean canRefresh) {
        // Before the first selection there is no refresh view, and the mode is not stored, so a
        // call made then has no effect; initView resets the mode to DISABLED anyway.
        if (refreshWebView != null) {
            refreshWebView.setMode(canRefresh ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void onLayoutViewSelected() {
        if (!isViewInited) {
            initView();
        }
    }

    public void noticeViewShowed() {
        if (webView != null) {
            try {
                // Any exception from the resume notice is caught and printed, so it never reaches
                // the caller.
                webView.noticeActivityResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Loads the tribe page again when the network is back: the failed page hides and the web view
     * shows. Without network the failed page stays.
     */
    void reloadPage() {
        // Both views exist only after initView, so a reload before the first selection does
        // nothing.
        if (refreshWebView == null || webView == null) {
            return;
        }
        if (!MiscUtils.isNetworkAvailable(mContext)) {
            loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            loadingPageView.setVisibility(VISIBLE);
            refreshWebView.setVisibility(View.GONE);
            return;
        }
        loadingPageView.setVisibility(INVISIBLE);
        refreshWebView.setVisibility(View.VISIBLE);
        webView.loadUrl(STUDY_TRIBE_URL);
    }
}
