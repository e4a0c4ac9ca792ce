/*
 * Shows the signed-in user's study records as a pull-to-refresh list, with a study-reward summary
 * as the list header and overlays for loading, login and a linked-account banner. Both
 * constructors schedule `initView` after a random delay; `onLayoutViewSelected` runs it at once if
 * it has not yet run. `initView` inflates the layout, builds header and list, registers event
 * observers and creates the records fetcher, whose watcher callbacks set the list mode, empty
 * state, loading page and account banner. The adapter keeps no rows of its own and reads from the
 * fetcher on each call, so each data change is followed by `notifyDataSetChanged`. `uninit` undoes
 * the observer registration and releases the fetcher.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.RelativeAccountInfo;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.personalcenter.data.StudyRecordsFetcherV2;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.common.utils.NetworkUtil;

import java.util.List;
import java.util.Locale;

/**
 * Home-page tab view that handles clicks on its header, empty-state, login-overlay and
 * account-banner controls, and reacts to being selected as a tab.
 */
class HomePageStudyPlanLayoutView extends RelativeLayout implements View.OnClickListener,
        HomePageLayoutViewListener {
    private static final String TAG = "HomePageStudyPlanLayoutView";
    private Context context;
    private View headerView;
    /**
     * Pull-to-refresh wrapper whose inner ListView carries `headerView` above the course rows.
     */
    PullToRefreshListView listView;
    LinearLayout noDataLayout;
    RelativeLayout headerContentLayout;
    TextView headerTimeText;
    TextView headerRankText;
    RelativeLayout loginFrameView;
    private View accountSwitchLayout;
    private TextView accountTipsText;
    /**
     * Single source of course rows: the adapter, the empty check and the banner all read it. It is
     * null until `initView` runs and again after `uninit`.
     */
    StudyRecordsFetcherV2 studyRecordsFetcher;
    StudyPlanAdapter adapter;
    LoadingPageLayoutView loadingPageView;
    /**
     * Set at the end of `initView` so the delayed runnable and `onLayoutViewSelected` inflate the
     * layout at most once.
     */
    boolean initialized;
    /**
     * Set when a fetch from the beginning starts and cleared by the success and failure callbacks;
     * the no-network callback leaves it set.
     */
    boolean isFetchingRecords;
    /**
     * Makes `onLayoutViewSelected` fetch only on the first selection while logged in; later
     * selections rely on events and pulls.
     */
    boolean isFetched;
    boolean accountSwitchClicked;
    /**
     * Once the banner's close icon is tapped, `updateAccountTips` returns early, so the banner
     * stays hidden for the life of this view.
     */
    boolean accountTipsClosed;
    private LoginDialogWrapper loginDialog;

    public HomePageStudyPlanLayoutView(Context context) {
        super(context);
        init();
    }

    public HomePageStudyPlanLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Defers the inflation and fetch setup to the UI thread. The `initialized` check inside the
     * runnable skips it if the tab was selected first.
     */
    private void init() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    initView(getContext());
                }
            }
        };
        // A value in [2, 5), e.g. 4.7, which becomes a 4000 ms delay.
        double dShowFloatTime = 2 + 3 * Math.random();
        // The delay is truncated to whole seconds (2 to 4) before scaling
        ThreadMgr.postToUIThread(r, (long) dShowFloatTime * 1000L);
    }

    /**
     * Removes the four observers added by `registerObservers`, using the same event names, and
     * stops the fetcher. After this, `fetchMyStudyRecordData` does nothing because the fetcher is
     * null.
     */
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_personal_center", personalCenterObserver);
        EventMgr.getInstance().delEventObserver("DOWNLOAD_TASK_STATUS_CHANGED", downloadObserver);
        if (studyRecordsFetcher != null) {
            studyRecordsFetcher.unInit();
            studyRecordsFetcher = null;
        }
    }

    /**
     * Order matters here: the layout must be inflated before any `findViewById`, and the header
     * before the list that adds it. The stored context is cast to `BaseActivity` in several
     * places, so this view must live in such an activity.
     */
    private void initView(Context mContext) {
        this.context = mContext;
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_studyplan, this);
        loadingPageView = (LoadingPageLayoutView) findViewById(R.id.homepage_studyplan_loading_page);
        // Stays in the loading state until the first watcher callback hides it or switches it to
        // the failed state with a reload button.
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadClickListener() {
            @Override
            public void onClick() {
                fetchMyStudyRecordData();
            }
        });
        initHeaderView();

        registerObservers();
        // The watcher callbacks drive every later UI change that comes from a records fetch.
        studyRecordsFetcher = new StudyRecordsFetcherV2(new StudyRecordsFetcherV2.Watcher() {
            @Override
            public void onSucceed(List<StudyRecordsFetcherV2.StudyRecordInfo> unFinishList,
                                  List<StudyRecordsFetcherV2.StudyRecordInfo> finishList, boolean bMoreData,
                                  boolean bRefresh) {
                // The remove-then-add pair that follows keeps a single lifecycle registration even
                // when success arrives many times.
                fetchStudyReward();
                ((BaseActivity)context).removeLifeCycleListener(lifeCycleListener);
                ((BaseActivity)context).addLifeCycleListener(lifeCycleListener);

                isFetchingRecords = false;
                LogUtils.e(TAG, "StudyRecordsFetcherV2 onSucceed");

                // Pull-up loading is enabled only while the server reports more pages. For
                // example, bMoreData false narrows the mode to pull-from-start only.
                if (listView != null) {
                    listView.onRefreshComplete();
                    if (bMoreData) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // With zero rows, the empty-state panel inside the header replaces the reward
                // content. `noDataLayout` is non-null only after `ensureNoDataView`, which only
                // the logged-out branch of `fetchStudyReward` calls.
                if (studyRecordsFetcher != null && studyRecordsFetcher.getCourseItemCount() == 0) {
                    if (noDataLayout != null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        headerContentLayout.setVisibility(View.GONE);
                        Report.reportShow("personalcenter_signup_expo");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (noDataLayout != null) {
                        // Toggles only when the panel is showing, so a list that already has rows
                        // does not have its header content forced visible again.
                        if (noDataLayout.getVisibility() != View.GONE) {
                            noDataLayout.setVisibility(View.GONE);
                            headerContentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                hideLoading();

                // Rechecks the banner on each success, because the other-account purchase count
                // comes with the records.
                updateAccountTips();
                fetchStudyReward();
            }

            @Override
            public void onFailed(boolean bRefresh) {
                isFetchingRecords = false;
                LogUtils.w(TAG, "StudyRecordsFetcherV2 onFailed");

                if (bRefresh) {
                    if (listView != null) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        listView.onRefreshComplete();
                    }
                } else if (listView != null) {
                    listView.onRefreshComplete();
                }

                // When rows are already shown, they stay and a toast reports the error. With no
                // rows, the full-page failure state appears and its reload button calls
                // `fetchMyStudyRecordData`.
                if (studyRecordsFetcher.getCourseItemCount() != 0) {
                    Tips.showToast(R.string.personcenter_server_error);
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onNonNetWork(boolean bRefresh) {
                handleNoNetwork();
            }
        });
        ((BaseActivity) context).addLifeCycleListener(lifeCycleListener);
        // Set only after the watcher and observers exist, so an early `onLayoutViewSelected` still
        // waits for this call to finish.
        initialized = true;

        MagnifierHelper.startMagnifierInspectByCSC();
    }

    /**
     * Follows the same split as a failed fetch: with no rows, show the failed page; otherwise hide
     * the overlay, keep the rows and show a no-network toast.
     */
    void handleNoNetwork() {
        if (listView != null) {
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (studyRecordsFetcher.getCourseItemCount() == 0) {
            showLoadFailed();
        } else {
            if (noDataLayout != null) {
                noDataLayout.setVisibility(View.GONE);
            }
            hideLoading();
            Tips.showToast(R.string.personcenter_nonet);
        }
        LogUtils.w(TAG, "StudyRecordsFetcherV2 onNonNetWork.");
    }

    /**
     * Shows the failure page with its reload button. It is a no-op before the layout is inflated.
     */
    void showLoadFailed() {
        if (loadingPageView != null) {
            loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    /**
     * Hides the loading overlay so the list underneath is visible.
     */
    void hideLoading() {
        if (loadingPageView != null) {
            loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    /**
     * Rebinds visible rows on the UI thread, so observer callbacks can call it from any thread.
     */
    void refreshList() {
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (studyRecordsFetcher != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * On logout, clears the cached rows and the banner, then lazily inflates the login overlay and
     * shows it over the list.
     */
    private LogoutObserver logoutObserver = new LogoutObserver() {
        @Override
        public void onLogout(int error, String msg) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    clearData();
                    ensureLoginView();
                    loginFrameView.setVisibility(VISIBLE);
                }
            });
        }
    };

    /**
     * On login, hides the overlay if it exists and restarts the record fetch from the first page.
     */
    private LoginObserver loginObserver = new LoginObserver() {
        @Override
        public void onLoginSuccessful() {

            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (loginFrameView != null) {
                        loginFrameView.setVisibility(GONE);
                    }
                    fetchMyStudyRecordData();
                }
            });

        }

        @Override
        public void onLoginFailed(int error, String msg) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    showLoadFailed();
                }
            });
        }
    };

    /**
     * Restarts both the record list and the reward header on the UI thread.
     */
    void refreshData() {
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                fetchMyStudyRecordData();
                fetchStudyReward();
            }
        });
    }


    /**
     * Shows the banner only when another linked account has paid for at least one course and its
     * info is present; otherwise hides any banner already inflated.
     */
    void updateAccountTips() {
        if (accountTipsClosed) {
            return;
        }
        int otherAccountPayCourseNum = studyRecordsFetcher.getOtherAccountPayCourseNum();
        RelativeAccountInfo relativeAccountInfo = studyRecordsFetcher.getRelativeAccountInfo();
        if (!((otherAccountPayCourseNum > 0) && (relativeAccountInfo != null))) {
            if (accountSwitchLayout != null) {
                accountSwitchLayout.setVisibility(GONE);
            }
            return;
        }
        ensureAccountSwitchView();
        accountSwitchLayout.setVisibility(VISIBLE);

        String textUin;
        // Type 2 selects the first label; any other type selects the second.
        if (relativeAccountInfo.getType() == 2) {
            textUin = "微信";
        } else {
            textUin = "QQ";
        }

        String nickName = relativeAccountInfo.getNickName();
        // Names longer than six characters are cut to five plus an ellipsis, e.g. an 8-character
        // name becomes its first 5 characters followed by "...". A name of exactly 6 characters is
        // kept.
        if (nickName.length() > 6) {
            nickName = nickName.substring(0, 5) + "...";
        }

        // The fixed locale keeps the `%d` course count in plain digits, e.g. a count of 3 gives
        // "...购买3门课程".
        String tipsText = String.format(Locale.CHINA, "你的%s %s 购买%d门课程", textUin, nickName, otherAccountPayCourseNum);
        accountTipsText.setText(tipsText);
    }

    /**
     * Rebinds rows when a download task changes state, so per-row download status stays current.
     */
    private EventObserver downloadObserver = new EventObserver(null) {

        @Override
        public void onEventObserver(org.simple.eventbus.Event event) {
            if (event.mEventId.equalsIgnoreCase("DOWNLOAD_TASK_STATUS_CHANGED")) {
                refreshList();
            }
        }
    };

    /**
     * Each registration here must be matched by a removal in `uninit` under the same event name.
     */
    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_personal_center", this.personalCenterObserver);
        EventMgr.getInstance().addEventObserver("DOWNLOAD_TASK_STATUS_CHANGED", downloadObserver);
    }

    /**
     * A refresh request reloads data when logged in; otherwise it only clears what is cached.
     */
    private EventObserver personalCenterObserver = new EventObserver(null) {
        @Override
        public void onEventObserver(org.simple.eventbus.Event event) {
            if (LoginMgr.getInstance().isLogin()) {
                refreshData();
            } else {
                clearData();
            }
        }
    };

    /**
     * Empties the fetcher and rebinds, so `getCount` returns 0 and no rows remain.
     * `accountTipsClosed` is left unchanged.
     */
    void clearData() {
        if (studyRecordsFetcher != null) {
            studyRecordsFetcher.clearData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (accountSwitchLayout != null) {
            accountSwitchLayout.setVisibility(GONE);
        }
    }


    /**
     * A ViewStub removes itself when inflated, so the null check makes sure it is looked up and
     * inflated only on the first call. Later calls reuse the overlay.
     */
    void ensureLoginView() {
        if (loginFrameView == null) {
            ViewStub view = (ViewStub) findViewById(R.id.study_plan_login_layout);
            view.inflate();
            loginFrameView = (RelativeLayout) findViewById(R.id.homepage_studyplan_login_frame_view);
            loginFrameView.setOnClickListener(this);
        }
    }

    /**
     * The header is inflated without a parent because the ListView attaches it. It must exist
     * before `initListView` adds it.
     */
    private void initHeaderView() {
        headerView = View.inflate(context, R.layout.layout_homepage_studyplan_listview_header, null);
        headerContentLayout = (RelativeLayout) headerView.findViewById(R.id.list_studyreward_header_content_layout);
        headerTimeText = (TextView) headerView.findViewById(R.id.list_studyreward_header_time_txt);
        headerRankText = (TextView) headerView.findViewById(R.id.list_studyreward_header_rank_txt);
        headerView.findViewById(R.id.list_studyreward_header_exchange_txt).setOnClickListener(this);
        initListView();
    }

    /**
     * The empty-state stub lives in the detached header, so lookups go through `headerView` rather
     * than this layout.
     */
    void ensureNoDataView() {
        if (noDataLayout == null) {
            ViewStub viewStub = (ViewStub) headerView.findViewById(R.id.studyplan_list_nodata_viewstub);
            viewStub.inflate();
            noDataLayout = (LinearLayout) headerView.findViewById(R.id.studyplan_nostudyrecord);
            noDataLayout.findViewById(R.id.jumpToCategory1).setOnClickListener(this);
        }
    }

    /**
     * Inflates the banner once and wires its close icon and switch text to `onClick`.
     */
    private void ensureAccountSwitchView() {
        if (accountSwitchLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.homepage_studyplan_account_viewstub);
            viewStub.inflate();
            accountSwitchLayout = findViewById(R.id.homepage_studyplan_switch_account_layout);
            accountTipsText = (TextView) findViewById(R.id.homepage_studyplan_switch_account_tips_txt);
            findViewById(R.id.homepage_studyplan_switch_account_close_imgv).setOnClickListener(this);
            findViewById(R.id.homepage_studyplan_account_switch_txt).setOnClickListener(this);
        }
    }

    /**
     * Reuses one dialog wrapper across taps. The context must be the hosting `BaseActivity`.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginDialogWrapper();
        }
        BaseActivity activity = (BaseActivity) context;
        loginDialog.show(activity);
    }

    /**
     * When the host activity pauses, the rows are rebound.
     */
    private LifeCycleListener lifeCycleListener = new LifeCycleListener() {
        @Override
        public void onPause() {
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };


    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.homepage_studyplan_list_view);
        // Gives the list focus ahead of its children and lets it take focus in touch mode.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        // Returning false leaves touch events unconsumed, so scrolling and pulling work as usual.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Adds the reward header as a selectable first row of the inner ListView, with no divider
        // drawn below it.
        listView.getRefreshableView().addHeaderView(headerView, null, true);
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        listView.getRefreshableView().setFooterDividersEnabled(false);

        adapter = new StudyPlanAdapter();
        listView.setAdapter(adapter);
        // Starts in both directions; the first fetch result narrows it to match whether more pages
        // exist.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchMyStudyRecordData();
                fetchStudyReward();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the next page only while more data remains; the result
                // arrives through the same watcher.
                if (studyRecordsFetcher.hasMoreData()) {
                    LogUtils.d(TAG, "has more data");
                    studyRecordsFetcher.fetchStudyRecordsFromLastIndex();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Rebinds once scrolling stops, so rows show current data.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Confirms removal of one course. It returns early if the index is past the end, the network
     * is down, or no record exists at that index. Confirming hides the course on the server and
     * reports the deletion.
     */
    private void showRemoveCourseDialog(final int index) {
        if (index >= studyRecordsFetcher.getCourseItemCount()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            Tips.showShortToast(R.string.net_work_error);
            return;
        }
        final StudyRecordsFetcherV2.StudyRecordInfo info = studyRecordsFetcher.getCourseItemInfo(index);
        if (info == null) {
            return;
        }
        EduCustomizedDialog dialog = DialogUtil.createDialog(getContext(), "移出课程表", "是否移出课程表？移出后将不再收到上课提醒。您可在\"订单管理\"中将课程重新加入课程表", "否", "是",
                EduCustomizedDialog.mDismissListener,new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        maskCourse(info.courseId, info.termId, index);
                        Report.customDataBulider().addParam("position", "study_plan")
                                                .addParam("course_id", info.courseId)
                                                .addParam("term_id", info.termId)
                                                .addParam("uin", KernelUtil.getAccountId())
                                                .submit("delete");
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * On error code 0, the rows are rebound and the first page is fetched again, so the hidden
     * course drops out. Any other code shows an operation-failed toast.
     */
    void maskCourse(final String course_id, final String term_id, int position) {
        CourseOperateRequester.maskCourse(course_id, term_id, new CourseOperateRequester.ICallback() {
            @Override
            public void onCall(int errCode, String msg) {
                if (errCode == 0) {
                    adapter.notifyDataSetChanged();
                    fetchMyStudyRecordData();
                } else {
                    Tips.showLongToast(R.string.curr_operate_fail);
                }
            }
        });
    }


    /**
     * Keeps no rows of its own: count and items come from the fetcher, and an item's id is its
     * index.
     */
    class StudyPlanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return studyRecordsFetcher != null ? studyRecordsFetcher.getCourseItemCount() : 0;
        }

        @Override
        public Object getItem(int index) {
            return studyRecordsFetcher != null ? studyRecordsFetcher.getCourseItemInfo(index) : null;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            final StudyRecordsFetcherV2.StudyRecordInfo courseInfo = studyRecordsFetcher.getCourseItemInfo(index);
            if (courseInfo == null || courseInfo.recordDetail == null) {
                return null;
            }
            StudyPlanItemHolder holder = null;
            View view = convertView;
            // Standard view recycling: a new row stores its holder in the view tag; a recycled row
            // gets its holder back from that tag.
            if (view == null) {
                holder = new StudyPlanItemHolder(parent);
                view = holder.getView();
                view.setTag(holder);
            } else {
                holder = (StudyPlanItemHolder) view.getTag();
            }
            holder.setData(courseInfo);
            // The listeners are set again on each bind so that a recycled view captures the
            // current record and index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap with the course's position, then opens the course through
                    // its stored app URI.
                    buildReportParams(courseInfo, index).submit("class");
                    String strUrl = courseInfo.courseUrl;
                    LocalUri.jumpToEduUri(strUrl);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showRemoveDialog(courseInfo, index);
                    return true;
                }
            });
            return view;
        }
    }

    /**
     * Always restarts from the first page. It is a no-op until `initView` creates the fetcher.
     */
    public void fetchMyStudyRecordData() {
        if (studyRecordsFetcher != null) {
            isFetchingRecords = true;
            studyRecordsFetcher.fetchStudyRecordsFromBegin();
        }
    }


    /**
     * On success, fills the header's time text and HTML-formatted rank text. When logged in, the
     * reward content is shown and the spacer hidden. When logged out, the content is hidden, the
     * empty-state panel inflated and the spacer shown. Failures leave the header unchanged.
     */
    void fetchStudyReward() {
        StudyRewardMgr.fetchStudyReward(new StudyRewardMgr.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                StudyRewardMgr.StudyRewardInfo studyRewardInfo = (StudyRewardMgr.StudyRewardInfo) object;
                headerTimeText.setText(studyRewardInfo.consume_time_text);
                headerRankText.setText(Html.fromHtml(studyRewardInfo.rank_view_text));
                if (LoginMgr.getInstance().isLogin()) {
                    headerView.findViewById(R.id.studyplan_list_space_viewstub).setVisibility(GONE);
                    headerContentLayout.setVisibility(VISIBLE);
                } else {
                    headerContentLayout.setVisibility(GONE);
                    ensureNoDataView();
                    headerView.findViewById(R.id.studyplan_list_space_viewstub).setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Called when the tab is selected. It inflates at once if the delayed init has not run.
     * Logged-in users get a single initial fetch; logged-out users see the login overlay.
     */
    @Override
    public void onLayoutViewSelected() {
        if (!initialized) {
            initView(getContext());
        }
        if (LoginMgr.getInstance().isLogin()) {
            if (!isFetched) {
                fetchMyStudyRecordData();
            }
            isFetched = true;
            if (loginFrameView != null) {
                loginFrameView.setVisibility(GONE);
            }
        } else {
            ensureLoginView();
            loginFrameView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jumpToCategory1:
                jumpToHomepage();
                Report.reportClick("personalcenter_signup_clk");
                break;
            case R.id.homepage_studyplan_login_frame_view:
                jumpToHomepage();
                break;
            case R.id.homepage_studyplan_account_switch_txt:
                accountSwitchClicked = true;
                Report.customDataBulider().addParam("position", "study_plan").submit("switch_account");
                showLoginDialog();
                break;
            case R.id.homepage_studyplan_switch_account_close_imgv:
                accountTipsClosed = true;
                accountSwitchLayout.setVisibility(GONE);
                break;
            case R.id.list_studyreward_header_exchange_txt:
                openExchangeReward();
                break;
        }
    }

    /**
     * Opens the reward-exchange page in the in-app web activity, passing its title and
     * navigation-bar colors and style as extras.
     */
    private void openExchangeReward() {
        Intent intent = new Intent(getContext(), WebOpenUrlActivity.class);
        intent.putExtra("url", "https://m.course.example/scholarship.html?_bid=167&_wv=5123");
        intent.putExtra("title", "兑换奖励");
        intent.putExtra("navigationbartitlecolor", "#ff000000");
        intent.putExtra("navigationbarcolor", "#ffffffff");
        intent.putExtra("navigationbarbackbuttonstyle", "1");
        getContext().startActivity(intent);
    }

    /**
     * The null check uses the context stored by `initView`, which is null only if the view was
     * never initialized.
     */
    private void jumpToHomepage() {
        BaseActivity act = (BaseActivity) context;
        if (act != null) {
            LocalUri.jumpToEduUri("courseapp://openpage/homepage");
        }
    }


    /**
     * Builds the shared report fields for a row. A `payType` of 1 reports "free", anything else
     * "pay". The deepscreen field is the 5-row group, e.g. position 0–4 gives 1 and position 12
     * gives 3.
     */
    Report.CustomDataReportBuilder buildReportParams(StudyRecordsFetcherV2.StudyRecordInfo studyRecordInfo, int position) {
        return Report.customDataBulider().addParam("course_id", studyRecordInfo.courseId)
                .addParam("term_id", studyRecordInfo.termId)
                .addParam("course_fee", studyRecordInfo.payType == 1 ? "free" : "pay")
                .addParam("deepscreen", String.valueOf(position/5+1))
                .addParam("uin", KernelUtil.getAccountId());
    }

    /**
     * First step of removal: a bottom sheet with one action, which reports the delete and then
     * opens the confirmation dialog in `showRemoveCourseDialog`.
     */
    void showRemoveDialog(final StudyRecordsFetcherV2.StudyRecordInfo courseInfo, final int position) {
        EduOneBtnBottomDialogWrapper dlg = new EduOneBtnBottomDialogWrapper(getContext());
        TextView button = dlg.getTextView();
        button.setText("移出课程表");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buildReportParams(courseInfo, position).submit("delete");
                showRemoveCourseDialog(position);
            }
        });
        dlg.show();
    }

}
