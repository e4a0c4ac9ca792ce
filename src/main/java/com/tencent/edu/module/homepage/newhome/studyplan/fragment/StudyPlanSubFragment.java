/*
 * Shows one study plan list page, chosen by the "type" argument, in a pull-to-refresh list. Data
 * work goes to StudyPlanSubPresenter, which reports back through the IStudyPlanSubView methods.
 * Two flags control fetching: isViewInited becomes true once onCreateView has built the views and
 * the presenter, and isDataLoaded becomes true after a successful fetch and is cleared by a login
 * that arrives while the page cannot refresh. Becoming visible or selected triggers a first fetch
 * only while nothing is loaded. Each load result is broadcast through EventMgr as
 * "ev_study_load_callback" with success, emptiness and the page type.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;
import com.tencent.qapmsdk.QAPM;

public class StudyPlanSubFragment extends Fragment implements IStudyPlanSubView, View.OnClickListener {

    private static final String TAG = "StudyPlanSubFragment";

    private static final String ARG_TYPE = "type";

    private PullToRefreshListView  listView;
    private LoadingPageLayoutView  loadingView;
    private View                   noDataView;
    private StudyPlanSubPresenter presenter;
    private View      rootView;
    private int       type;
    /**
     * Guards every path that touches the presenter or views, because visibility and login
     * callbacks can come before onCreateView.
     */
    private boolean   isViewInited;
    /**
     * Once true, becoming visible or selected no longer fetches; only explicit refreshes and pulls
     * do.
     */
    private boolean   isDataLoaded;

    private void hideLoadingPage() {
        if (loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    private void hideNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * type stays 0 when no arguments were set. noDataView is reset because a new root view holds a
     * fresh ViewStub, which must be inflated again for this hierarchy.
     */
    private void initFragment() {

        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
        initListView();
        initLoadingView();
        presenter = new StudyPlanSubPresenter(getActivity(), type, this);
        noDataView = null;
        isDataLoaded = false;

        isViewInited = true;
    }

    private void initListView() {
        listView = rootView.findViewById(R.id.fragment_studyplan_list_view);
        // Together with the touch listener, this lets the list take focus on touch; returning
        // false lets the touch go on to normal scrolling and clicks.
        listView.setDescendantFocusability(PullToRefreshListView.FOCUS_BEFORE_DESCENDANTS);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        listView.getRefreshableView().setFooterDividersEnabled(false);
        // Pull-down calls fetchData(true) and pull-up calls fetchData(false); fetchSuccRefreshView
        // later narrows the mode once the footer shows.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.fetchData(true);
                Report.reportCustomData("personalcenter_refresh", false, -1, null, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.fetchData(false);
                Report.reportCustomData("personalcenter_pagedown", false, -1, null, false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                EduLog.i(TAG, "scrollState:" + scrollState);
                // Image loading pauses while a finger drags the list and resumes at rest; the
                // fling state leaves it unchanged.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ImageLoader.getInstance().pause();
                }

                if (!MagnifierHelper.isInit()) {
                    return;
                }

                // Frame-drop monitoring runs only when MagnifierHelper is initialised: any
                // non-idle state begins the scene and idle ends it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    QAPM.endScene("NewHomePageActivity", QAPM.ModeDropFrame);
                } else {
                    QAPM.beginScene("NewHomePageActivity", QAPM.ModeDropFrame);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long row) {
                presenter.onItemClick(index);
            }
        });
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.showItemMenu(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private void initLoadingView() {
        loadingView = rootView.findViewById(R.id.fragment_studyplan_loading_page);
        // The page starts in the loading state until the first result or error; its reload button
        // fetches again from the start.
        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                presenter.fetchData(true);
            }
        });
    }

    /**
     * The null check keeps the stub from being inflated twice, since a ViewStub cannot be inflated
     * again once it has left the hierarchy. The click target lives inside the inflated layout, so
     * its listener can only be set here.
     */
    private void inflateNoDataView() {
        if (noDataView == null) {
            ViewStub stub = rootView.findViewById(R.id.fragment_studyplan_nodata_layout);
            stub.inflate();
            noDataView = rootView.findViewById(R.id.studyplan_nostudyrecord);
            rootView.findViewById(R.id.jumpToCategory1).setOnClickListener(this);
        }
    }

    private void showLoadingFailed() {
        if (loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    /**
     * Inflates the empty-state layout on first use.
     */
    private void showNoData() {
        inflateNoDataView();
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * The type goes in the arguments bundle so a recreated fragment still reads it in
     * initFragment.
     */
    public static StudyPlanSubFragment newInstance(int type) {
        StudyPlanSubFragment fragment = new StudyPlanSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing until a first load has succeeded, since before then becoming visible or
     * selected will fetch anyway.
     */
    public void fetchJustRefresh() {
        if (isViewInited && isDataLoaded) {
            presenter.refreshData();
        } else {
            EduLog.i(TAG, "fetchJustRefresh isInitView:" + isViewInited + ",isLoadData:" + isDataLoaded);
        }
    }

    @Override
    public void fetchOnError(boolean isMore, boolean isEmpty) {
        Tips.showShortToast(R.string.net_work_error);
        if (isMore && isEmpty) {
            showLoadingFailed();
        } else {
            hideLoadingPage();
        }
        listView.onRefreshComplete();
        if (isMore) {
            notifyLoadCallback(false, isEmpty);
        }
    }

    @Override
    public void fetchSuccRefreshView(boolean isMore, boolean isEmpty, boolean isFooterVisible) {
        isDataLoaded = true;
        listView.onRefreshComplete();
        if (isEmpty) {
            showNoData();
        } else {
            hideNoData();
        }
        hideLoadingPage();
        if (isFooterVisible) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (isMore) {
            notifyLoadCallback(true, isEmpty);
        }
    }

    @Override
    public void login() {
        // Hidden pages skip the login refresh and fetch again later when they become visible.
        if (isViewInited && isDataLoaded && getUserVisibleHint()) {
            hideNoData();
            EduLog.i(TAG, "login refreshData");
            refreshData();
        } else {
            EduLog.i(TAG, "login isInitView:" + isViewInited + ",isLoadData:" + isDataLoaded
                    + ",getUserVisibleHint:" + getUserVisibleHint());
            // Clearing the flag makes the next setUserVisibleHint(true) or onLayoutViewSelected
            // fetch again, which covers pages that were hidden during login.
            isDataLoaded = false;
        }
    }

    @Override
    public void logout() {
        EduLog.i(TAG, "logout");
        if (!isViewInited) {
            EduLog.i(TAG, "logout unInitView");
            return;
        }
        // The empty state is shown and the presenter cleared; isDataLoaded stays as it was.
        showNoData();
        presenter.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The only click target registered here is the empty-state button set up in
        // inflateNoDataView.
        case R.id.jumpToCategory1:
            jumpToHomepage();
            break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the returned view. initFragment
        // needs rootView set first.
        rootView = inflater.inflate(R.layout.layout_studyplan_sub_fragment, container, false);
        initFragment();
        return rootView;
    }

    public void onLayoutViewSelected() {
        // Selection can arrive before onCreateView, when there are no views or presenter yet.
        if (rootView == null) {
            EduLog.i(TAG, "mRootView null");
            return;
        }
        if (!isDataLoaded) {
            presenter.fetchData(true);
        }
    }

    public void refreshData() {
        if (!isViewInited) {
            EduLog.i(TAG, "refreshView but unInitView");
            return;
        }
        // Shows the full loading page first, unlike a pull refresh, which keeps the list on
        // screen.
        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        presenter.fetchData(true);
    }

    @Override
    public void setListView(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the view exists; in that case the fetch waits for a later
        // hint or for onLayoutViewSelected.
        if (isVisibleToUser && isViewInited && !isDataLoaded) {
            presenter.fetchData(true);
        }
    }

    @Override
    public void showListView(boolean isEmpty) {
        if (isEmpty) {
            showNoData();
        } else {
            hideNoData();
        }
    }

    @Override
    public void showViewNonNet(boolean isEmpty) {
        EduLog.w(TAG, "onNonNetWork.isEmpty:" + isEmpty);
        if (listView != null) {
            listView.onRefreshComplete();
            // Pull-up paging is turned off while there is no network.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        notifyLoadCallback(true, isEmpty);
        hideNoData();
        // With nothing loaded, the failure page with reload is shown; with existing content, only
        // a toast appears and the list stays.
        if (isEmpty) {
            showLoadingFailed();
        } else {
            hideLoadingPage();
            Tips.showShortToast(R.string.personcenter_nonet);
        }
    }

    private void jumpToHomepage() {
        // Opens the home page through the app's own URI scheme, then records the click.
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
        Report.reportClick("personalcenter_signup_clk");
    }

    private static final String ARG_NOTIFY_IS_SUCC  = "isSucc";
    private static final String ARG_NOTIFY_IS_EMPTY = "isEmpty";
    private static final String ARG_NOTIFY_TYPE     = "type";

    /**
     * Carries the page type so listeners can tell which tab finished loading.
     */
    private void notifyLoadCallback(boolean isSucc, boolean isEmpty) {
        Bundle extra = new Bundle();
        extra.putBoolean(ARG_NOTIFY_IS_SUCC, isSucc);
        extra.putBoolean(ARG_NOTIFY_IS_EMPTY, isEmpty);
        extra.putInt(ARG_NOTIFY_TYPE, type);
        EventMgr.getInstance().notify("ev_study_load_callback", extra);
    }
}
