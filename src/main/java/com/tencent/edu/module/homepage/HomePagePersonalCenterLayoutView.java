/*
 * Personal-center tab that shows the signed-in user's live course plan and unpaid-order count.
 * Construction inflates the layout, registers login, logout and pending-count observers, and
 * builds the login, refresh, order-count and course-plan views. When already logged in it then
 * sends the course-plan and order-info requests; otherwise it shows the login layout. Replies come
 * back through listener objects that are given this view. The flags loggedInDataLoaded and
 * coursePlanRequesting are shared by init, tab selection and the request path, so selecting the
 * tab does not repeat requests already made.
 */
package com.tencent.edu.module.homepage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.commonview.BaseActivity;
import com.tencent.edu.commonview.LoadingPageLayoutView;
import com.tencent.edu.kernel.PBMsgHelper;
import com.tencent.edu.kernel.login.LoginMgr;
import com.tencent.edu.kernel.login.LoginObserver;
import com.tencent.edu.kernel.login.LogoutObserver;
import com.tencent.edu.module.homepage.widget.TabRowView;
import com.tencent.edu.module.login.LoginCustomView;
import com.tencent.pblivecourseplan.pblivecourseplan;
import com.tencent.pborderforminfo.pbOrderFormInfo;

import java.util.ArrayList;
import java.util.List;

public class HomePagePersonalCenterLayoutView extends RelativeLayout implements HomePageLayoutViewListener {

	private final static String LOG_TAG = "LiveCoursePlan";
	Context context;
	private LoadingPageLayoutView loadingPageView;
	private PullToRefreshScrollView refreshScrollView;
	private View emptyView;
	private View contentView;
	private LinearLayout liveCoursePlanContainer;
	private TextView noPayCountView;
	private TextView pendingCountView;
	/**
	 * Pool of rows taken out of the course-plan container and handed back to the adapter as
	 * convert views on the next rebuild.
	 */
	private ArrayList<View> recycledViews = new ArrayList<View>();
	LinearLayout loginLayout;
	LiveCoursePlanAdapter liveCoursePlanAdapter;
	/**
	 * refreshLiveCourseInfo(true) reads this list without a null check, so it must be set before
	 * that call.
	 */
	List<pblivecourseplan.MyCoursePlanLesson> liveCoursePlanLessons;

	boolean loggedInDataLoaded = false;
	/**
	 * Set when a course-plan request is sent; loadCoursePlanIfNeeded sends nothing while it is
	 * true.
	 */
	boolean coursePlanRequesting = false;

	public HomePagePersonalCenterLayoutView(Context context) {
		super(context);
		init(context);
	}

	public HomePagePersonalCenterLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomePagePersonalCenterLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}



	/**
	 * Example: with a null or empty list and no request in flight, a request goes out. With two
	 * lessons held, or a request pending, nothing happens.
	 */
	final void loadCoursePlanIfNeeded() {
		if ((liveCoursePlanLessons == null || liveCoursePlanLessons.isEmpty()) && !coursePlanRequesting) {
			requestLiveCoursePlan();
		}
	}

	/**
	 * The context must be a BaseActivity, since init casts it to register a life-cycle listener
	 * and initLoginView casts it to Activity.
	 */
	private void init(Context context) {
		this.context = context;

		// Inflation has to come before every findViewById below.
		LayoutInflater.from(context).inflate(R.layout.home_page_personal_center_layout_view, this);

		emptyView = findViewById(R.id.personal_center_empty_info_layout_view);
		contentView = findViewById(R.id.personal_center_content_layout_view);

		loadingPageView = (LoadingPageLayoutView) findViewById(R.id.home_loading_page_layout_view);
		emptyView.setVisibility(INVISIBLE);
		loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);

		loadingPageView.setOnReloadClickListener(new PersonalCenterReloadListener(this));

		registerObservers();
		initLoginView();
		initRefreshView();
		initOrderCountView();
		initLiveCourseList();

		// 如果已经登录，则进行首次数据拉取
		if (LoginMgr.getInstance().isLogin()) {
			requestLiveCoursePlan();
			requestOrderFormInfo();
			loggedInDataLoaded = true;
			loginLayout.setVisibility(GONE);
		} else {
			loginLayout.setVisibility(VISIBLE);
		}

		getViewTreeObserver().addOnPreDrawListener(new PersonalCenterPreDrawListener(this));

		findViewById(R.id.layout_my_subscription).setOnClickListener(new PersonalCenterLoginClickListener(this));
		findViewById(R.id.layout_my_order).setOnClickListener(new PersonalCenterOrderClickListener(this));

		((BaseActivity) context).addLifeCycleListener(new PersonalCenterLifeCycleListener(this));
	}

	/**
	 * Returns early until the container, adapter and scroll view all exist. On success, each
	 * current row goes into recycledViews, the container is cleared, and either the empty view or
	 * the content view is shown. One row per lesson is then built from a pooled view: with three
	 * old rows and two lessons, two rows are reused and one stays pooled. On failure, the failed
	 * page is shown instead.
	 */
	final void refreshLiveCourseInfo(boolean flag) {
		if (liveCoursePlanContainer == null || liveCoursePlanAdapter == null || refreshScrollView == null) {
			return;
		}
		if (flag) {
			View  view;

			int childCount = liveCoursePlanContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				recycledViews.add(liveCoursePlanContainer.getChildAt(i));
			}
			liveCoursePlanContainer.removeAllViews();
			updateContentVisibility(liveCoursePlanLessons.isEmpty());
			for (int i = 0; i < liveCoursePlanLessons.size(); i++) {
				view = liveCoursePlanAdapter.getView(i, getCacheView(), null);
				liveCoursePlanContainer.addView(view);
			}
		} else {
			UtilsLog.i(LOG_TAG, "onRefreshLiveCourseInfo(false)");
			showLoadingFailed();
		}
		// Reached on both branches, so the pull-to-refresh indicator is released whether or not
		// the load worked.
		refreshScrollView.onRefreshComplete();
	}

	/**
	 * Only the unpaid count is written. When flag is false, the old text stays and the response is
	 * not read.
	 */
	final void updateOrderCount(boolean flag, pbOrderFormInfo.OrderFormInfoRsp orderFormInfoRsp) {
		if (flag) {
			noPayCountView.setText(String.valueOf(orderFormInfoRsp.uint32_no_pay.get()));
		}
	}

	private void initLoginView() {
		loginLayout = (LinearLayout) findViewById(R.id.homepage_login_layout);
		LoginCustomView customView = (LoginCustomView) findViewById(R.id.labc_login_customview);
		customView.initCustomLogin((Activity) context, null);
	}

	/**
	 * Hides the loading page and shows exactly one of the empty view and the content view.
	 */
	private void updateContentVisibility(boolean empty) {
		loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
		emptyView.setVisibility(empty ? VISIBLE : GONE);
		contentView.setVisibility(!empty ? VISIBLE : GONE);
	}

	private void initRefreshView() {
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_list_view);
		refreshScrollView.setOnRefreshListener(new PersonalCenterRefreshListener(this));
	}

	private void initLiveCourseList() {
		liveCoursePlanContainer = (LinearLayout) findViewById(R.id.live_course_plan_container);
		liveCoursePlanAdapter = new LiveCoursePlanAdapter(this, context);
	}

	private void initOrderCountView() {
		TabRowView tabRowView = (TabRowView) findViewById(R.id.personal_center_tab_row_view);
		LayoutInflater inflater = LayoutInflater.from(context);
		View inflateView = inflater.inflate(R.layout.personal_center_order_count_layout_view, null);
		tabRowView.getExtView().addView(inflateView);
		tabRowView.getExtView().setVisibility(VISIBLE);

		noPayCountView = (TextView) inflateView.findViewById(R.id.no_pay_count_view);
		pendingCountView = (TextView) inflateView.findViewById(R.id.pending_count_view);
	}


	private void registerObservers() {
		// 注册消息监听
		EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
		EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
		EventMgr.getInstance().addEventObserver("ev_updatePendingCount", pendingCountObserver);
	}

	final void requestLiveCoursePlan() {
		// The loading state is shown before the request is built and sent.
		loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
		coursePlanRequesting = true;
		pblivecourseplan.MyCoursePlanReq req = new pblivecourseplan.MyCoursePlanReq();
		// Asks for three plan entries, beginning at start value 1.
		req.uint32_start.set(1);
		req.uint32_count.set(3);
		PBMsgHelper helper =
				new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "MyCoursePlan", req);
		helper.setOnReceivedListener(new LiveCoursePlanReceivedListener(this));
		try {
			helper.send();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the oldest pooled view first. Returning null when the pool is empty tells getView
	 * there is nothing to reuse.
	 */
	private View getCacheView() {
		if (recycledViews != null && recycledViews.size() > 0) {
			View view = recycledViews.get(0);
			recycledViews.remove(0);
			return view;
		}
		return null;
	}

	private void showLoadingFailed() {
		loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
		// The empty view is made invisible rather than gone, the same as during the initial load.
		emptyView.setVisibility(INVISIBLE);
		contentView.setVisibility(GONE);
	}

	/**
	 * Sends an order-info request with no fields set; the reply goes to a listener that is given
	 * this view.
	 */
	final void requestOrderFormInfo() {
		pbOrderFormInfo.OrderFormInfoReq req = new pbOrderFormInfo.OrderFormInfoReq();

		PBMsgHelper helper =
				new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "OrderFormInfo", req);
		helper.setOnReceivedListener(new OrderFormReceivedListener(this));
		try {
			helper.send();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On the first selection while logged in, this sends both requests and marks the data loaded.
	 * While logged out, it shows the login layout and a warning and leaves the flag false, so the
	 * next selection checks again. Later selections only redraw the course-plan rows. The closing
	 * loadCoursePlanIfNeeded is skipped while coursePlanRequesting, set by requestLiveCoursePlan,
	 * is still true.
	 */
	@Override
	public void onLayoutViewSelected() {
		if (!loggedInDataLoaded) {
			if (LoginMgr.getInstance().isLogin()) {
				requestLiveCoursePlan();
				requestOrderFormInfo();
				loginLayout.setVisibility(GONE);
				loggedInDataLoaded = true;
			} else {
				loginLayout.setVisibility(VISIBLE);
				LoginCustomView customLoginView = (LoginCustomView) findViewById(R.id.labc_login_customview);
				customLoginView.LoginWarning(true, null);
			}
		} else {
			liveCoursePlanAdapter.notifyDataSetChanged();
		}
		loadCoursePlanIfNeeded();
	}

	/**
	 * These fields are declared after the methods, but they are initialized before the constructor
	 * body runs, so registerObservers in init sees non-null observers.
	 */
	private LogoutObserver logoutObserver = new LogoutStateObserver(this, null);

	private EventObserver pendingCountObserver = new PendingCountObserver(this, null);

	private LoginObserver loginObserver = new LoginStateObserver(this, null);
}
