/*
 * Drives the three-tab pager on the course detail page: description, catalog and guess-you-like.
 * It finds the pager and indicator in the host activity, attaches the adapter and registers itself
 * for scroll-to-bottom events from each tab. Selecting a tab moves the indicator, posts a layout
 * notice to that tab's fragment 20 ms later and hands the tab's scroll view to the detail view. It
 * also reports the index page once on the first data update and reports tab clicks only when the
 * position changes.
 */
package com.tencent.edu.module.course.detail.tag;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.ICourseDetailView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;

public class CourseDetailTabView implements IScrollDetectObserver{
    /**
     * Must be a BaseActivity that contains the course tab pager and indicator, since initTabs
     * casts it and looks both up.
     */
    private Context context;
    public static final String TAB_INDEX_KEY = "tabindex";

    private ViewPager tabPager;
    CustomizeTabPageIndicator tabIndicator;

    private CourseDetailsTabAdapter tabAdapter;
    ICourseDetailView detailView;
    /**
     * 当前tab位置
     */
    private int currentTab = 0;
    /**
     * 首页是否上报
     */
    private boolean indexReported = false;
    /**
     * 已经上报的Tab位置
     */
    private int reportedTab = 0;

    private static final String TAB_MODULE = "tab";

    public CourseDetailTabView(Context context, ICourseDetailView detailView) {
        this.context = context;
        this.detailView = detailView;
        initTabs();
    }

    public void setSalesPresenter(CourseSalesPresenter salesPresenter) {
        tabAdapter.setSalesPresenter(salesPresenter);
    }

    /**
     * The adapter is updated before the index-page report, so the report is sent only after the
     * tabs have their data.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        TaskCourseInfo taskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo);
        tabAdapter.updateTaskCourseInfo(taskCourseInfo, courseInfo);
        reportIndexPageOnce();
    }

    public void refreshContent(CourseInfo info, CourseInfo.TermInfo termInfo) {
        if (info == null || termInfo == null || tabAdapter == null) {
            return;
        }
        tabAdapter.updateCourseContents(info.mCourseId, termInfo.mTermId);
    }

    private void initTabs() {
        BaseActivity activity = (BaseActivity)context;
        tabPager = (ViewPager) activity.findViewById(R.id.course_tab_pager);
        tabIndicator = (CustomizeTabPageIndicator) activity.findViewById(R.id.course_tab_indicator);
        tabAdapter = new CourseDetailsTabAdapter(context, activity.getSupportFragmentManager());
        tabAdapter.registerScrollDetectObserver(this);
        tabPager.setAdapter(tabAdapter);
        // With three pages, a limit of 2 keeps every page alive from any selected tab.
        tabPager.setOffscreenPageLimit(2);
        tabIndicator.setViewPager(tabPager);
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
        // Posts a follow-up runnable to the UI handler 500 ms after setup, once the pager and
        // indicator are wired.
        EduFramework.getUiHandler().postDelayed(new InitTabRunnable(this), 500);
    }

    final void reportTabClick(int position) {
        if (reportedTab != position) {
            reportedTab = position;
            // Reported positions are 1-based, so tab 0 is sent as "1".
            String posStr = String.valueOf(position + 1);

            if (context instanceof AbstractBaseActivity) {
                ReportExtraInfo ext = ((AbstractBaseActivity) context).mReportInfos;
                if (ext != null) {
                    Report.autoReportData(ext.getBuilder()
                                .setEventCode("click")
                                .setModule(TAB_MODULE)
                                .setPosition(posStr)
                                .build()
                    );
                }
            }

        }
    }

    final int getTabIndexFromIntent()
    {
        BaseActivity activity = (BaseActivity)context;
        int defTabIndex = 0;
        if (activity.getIntent() != null) {
            String index = activity.getIntent().getStringExtra(TAB_INDEX_KEY);
            if (!TextUtils.isEmpty(index)) {
                try {
                    // A non-numeric extra is caught and leaves the default 0; the value is not
                    // range-checked here, though selectTabItem later maps out-of-range values to
                    // 0.
                    defTabIndex = Integer.valueOf(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return defTabIndex;
    }


    public void setCourseTabPagerHeight(int paddingHeight, int hoverHeight)
    {
        ViewGroup.LayoutParams lp = tabPager.getLayoutParams();
        int tabIndicatorHeight = tabIndicator.getHeight();
        // Example: paddingHeight 1000, hoverHeight 100 and an indicator 80 high give a pager 820
        // high; before layout the indicator height reads as 0.
        lp.height = paddingHeight - hoverHeight - tabIndicatorHeight;
        tabPager.setLayoutParams(lp);
    }

    public void switchToContentTab()
    {
        // Tab 1 is the catalog tab; selecting it again does nothing, and the child scroll view is
        // not updated here.
        if (currentTab == 1) {
            return;
        }
        currentTab = 1;
        selectPage(currentTab);
    }

    public void setVisibility(boolean isVisible) {
        tabPager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tabIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void selectTabItem(int position) {
        // 重置已上报的tab位置
        if (position == -1) {
            // -1 resets click reporting and, being below 0, also selects tab 0.
            reportedTab = 0;
        }
        // Any position outside 0 to 2 falls back to the description tab.
        if (position < 0 || position >= 3) {
            currentTab = 0;
        } else {
            currentTab = position;
        }

        selectPage(currentTab);
        updateChildScrollView(currentTab);
    }

    public void setCurrentTabView() {
        updateChildScrollView(currentTab);
    }

    final void updateChildScrollView(int currentTab)
    {
        // A null scroll view leaves the detail view's current child in place.
        CourseDetailScrollView.IDetailChildScrollView scrollViewLeaf = tabAdapter.getDetailChildScrollView(currentTab);
        if (scrollViewLeaf != null) {
            detailView.setChildSrcollView(scrollViewLeaf);
        }
    }

    /**
     * 只上报一次首页
     */
    private void reportIndexPageOnce() {
        if (!indexReported) {
            detailView.reportIndexPage(currentTab);
            indexReported = true;
        }
    }

    private void selectPage(final int position) {
        tabIndicator.setCurrentItem(position);
        notifyLayoutViewListener(position);
    }

    final void notifyLayoutViewListener(final int position) {

        HomePageLayoutViewListener viewListener = tabAdapter.getLayoutViewListener(
                position);

        if (viewListener != null) {
            // The 20 ms delay lets the page switch begin before the fragment gets the notice.
            ThreadMgr.postToUIThread(new LayoutListenerRunnable(this, position, viewListener), 20);
        } else {
            LogUtils.e("educourse",
                    "LayoutViewListener is null, position:" + position);
        }
    }

    @Override
    public void onScrollBottom(String tabFlag) {
        // Reaching the bottom of one tab moves to the next: description goes to catalog, catalog
        // to guess-you-like, and the last tab stays put.
        if (CourseDetailsTabAdapter.TAB_DESCRIPTION.equals(tabFlag)) { // 课程详情
            selectTabItem(CourseDetailsTabAdapter.TabIndex.CATALOG);
        } else if (CourseDetailsTabAdapter.TAB_CATALOG.equals(tabFlag)) { // 课程目录
            selectTabItem(CourseDetailsTabAdapter.TabIndex.GUESS);
        } else if (CourseDetailsTabAdapter.TAB_GUESS.equals(tabFlag)) { // 猜你喜欢
            // do nothing
        }
    }
}
