/*
 * Screen shown after a phone number is bound: it offers jumps to the home page or course table and
 * a pull-to-refresh list of the user's courses. onCreate runs initView before initData, so every
 * view exists before the presenter starts fetching. The presenter reports back through the
 * IBindPhoneSuccessView callbacks, which switch between an empty state (list hidden, one filled
 * home button) and a course state (list, header and both buttons). The viewInitialized flag gates
 * login, logout and refreshData, so calls that arrive before the views exist are only logged. Both
 * the back key and the action-bar back open the home page and finish.
 */
package com.tencent.edu.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.utils.EduLog;

public class BindPhoneSuccessActivity extends EduCompatActivity implements IBindPhoneSuccessView {

    private PullToRefreshNestedScrollView refreshLayout;
    private RecyclerView courseRecyclerView;
    private BindPhoneSuccessPresenter presenter;
    private View divider;
    private TextView titleView;
    private LinearLayout courseLayout;
    private Button goHomeButton;
    private Button goCourseTableButton;
    /**
     * Set to true at the end of initView and checked by login, logout and refreshData before they
     * touch views or the presenter.
     */
    private boolean viewInitialized;

    public static final int DEFAULT_CODE = 0;

    /**
     * Passing true makes the presenter clear the list and refill it, rather than append.
     */
    private void loadCourses() {
        presenter.fetchCourseData(true);
    }

    /**
     * Passing false appends the next response to the existing list.
     */
    private void loadMoreCourses() {
        presenter.fetchCourseData(false);
    }

    /**
     * Opens the home page on tab index 2, then finish closes this screen so back does not return
     * to it.
     */
    private void goCourseTablePage() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage?tabindex=2");
        finish();
    }

    /**
     * showEmptyView hides the scroll container, so it is made visible again here before the pull
     * indicator is stopped.
     */
    private void finishRefresh() {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.onRefreshComplete();
    }

    private void initCourseList() {
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        courseRecyclerView.setHasFixedSize(true);
        courseRecyclerView.setNestedScrollingEnabled(true);
        // Checks for load-more only when a scroll comes to rest, not on every scrolled frame.
        courseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(recyclerView, 0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void goHomePage() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
        finish();
    }

    private void initRefreshLayout() {
        // BOTH enables both gestures: pulling down refreshes and pulling up loads more.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                loadMoreCourses();
            }
        });
    }

    private void initView() {
        setCommonActionBar();
        setActionBarTitle(R.string.bind_success);
        setOnBackClickListener(v -> goHomePage());

        goHomeButton = findViewById(R.id.btn_go_homepage);
        goHomeButton.setOnClickListener(v -> goHomePage());

        goCourseTableButton = findViewById(R.id.btn_go_coursetable);
        goCourseTableButton.setOnClickListener(v -> goCourseTablePage());

        refreshLayout = findViewById(R.id.pullToRefreshScrollView);
        initRefreshLayout();

        divider = findViewById(R.id.divider_line);
        titleView = findViewById(R.id.tv_title);
        courseLayout = findViewById(R.id.layout_course);
        courseRecyclerView = findViewById(R.id.course_recycler_view);
        initCourseList();

        // The flag is set only after every view field above has been assigned.
        viewInitialized = true;
        MagnifierHelper.startMagnifierInspectByCSC();
        // The screen starts in the empty state until the presenter delivers courses.
        showEmptyView();
    }

    private void initData() {
        // The presenter is built after initView because its callbacks update the views straight
        // away.
        presenter = new BindPhoneSuccessPresenter(this, this);
        loadCourses();
    }

    /**
     * Loads more when the last visible adapter position is the final item and at least one child
     * is laid out; with 10 items and position 9 visible, a load starts.
     */
    private void checkLoadMore(RecyclerView recyclerView, int visibleThreshold) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalCount = recyclerView.getAdapter().getItemCount();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        int visibleCount = recyclerView.getChildCount();
        if (lastPos == totalCount - 1 && visibleCount > 0) {
            loadMoreCourses();
        }
    }

    /**
     * Sends the result of a refresh to EventMgr listeners as two flags: whether it succeeded and
     * whether the course list is empty.
     */
    private void notifyStudyLoadCallback(boolean succ, boolean isCourseEmpty) {
        Bundle params = new Bundle();
        params.putBoolean("isSucc", succ);
        params.putBoolean("isEmpty", isCourseEmpty);
        EventMgr.getInstance().notify("ev_study_load_callback", params);
    }

    public static void startBindPhoneSuccessActivity(Context context) {
        Intent i = new Intent(context, BindPhoneSuccessActivity.class);
        context.startActivity(i);
    }

    /**
     * Ends the refresh in every case except a failed refresh with no courses, which leaves the
     * layout as it is. Only refresh failures send the event: refresh plus empty sends it without
     * finishRefresh, refresh plus courses does both, and load-more only calls finishRefresh.
     */
    @Override
    public void fetchOnError(boolean isRefresh, boolean isCourseEmpty) {
        if (!isRefresh || !isCourseEmpty) {
            finishRefresh();
        }
        if (isRefresh) {
            notifyStudyLoadCallback(false, isCourseEmpty);
        }
    }

    @Override
    public void hideCourseLayout() {
        courseLayout.setVisibility(View.GONE);
        finishRefresh();
        showEmptyView();
    }

    @Override
    public void hideEmptyView() {
        refreshLayout.setVisibility(View.VISIBLE);
        goCourseTableButton.setVisibility(View.VISIBLE);
        goHomeButton.setBackground(null);
        goHomeButton.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void login() {
        if (!viewInitialized) {
            EduLog.i("BaseActivity", "login isInitView:" + viewInitialized);
            return;
        }
        EduLog.i("BaseActivity", "login refreshData");
        refreshData();
    }

    @Override
    public void logout() {
        EduLog.i("BaseActivity", "logout");
        if (!viewInitialized) {
            EduLog.i("BaseActivity", "logout unInitView");
            return;
        }
        divider.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        courseLayout.setVisibility(View.GONE);
        presenter.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_success);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes to the home page, the same as the action-bar back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHomePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does the same as loadCourses, but is ignored until initView has finished.
     */
    public void refreshData() {
        if (!viewInitialized) {
            EduLog.i("BaseActivity", "refreshView but unInitView");
            return;
        }
        presenter.fetchCourseData(true);
    }

    @Override
    public void resetRefreshMode() {
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.onRefreshComplete();
    }

    @Override
    public void setCourseListView(CourseListAdapter adapter) {
        divider.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        if (adapter.getItemCount() == 0) {
            courseLayout.setVisibility(View.GONE);
        } else {
            courseLayout.setVisibility(View.VISIBLE);
            courseRecyclerView.setAdapter(adapter);
        }
        hideEmptyView();
        finishRefresh();
    }

    @Override
    public void showEmptyView() {
        refreshLayout.setVisibility(View.GONE);
        goCourseTableButton.setVisibility(View.GONE);
        goHomeButton.setBackground(getResources().getDrawable(R.drawable.btn_bind_success));
        goHomeButton.setTextColor(getResources().getColor(R.color.white));
    }
}
