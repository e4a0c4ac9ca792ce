/*
 * Declares what a course task page must offer so that a presenter can drive it. It covers the
 * action bar, a page refresh from course and task data, orientation and visibility, the loading
 * state, the bottom bar and task-list positioning. It also covers extras such as certificates,
 * term selection, protection against screen recording and whether downloading is allowed.
 * QuickLiveCourseTaskActivity is the implementer shown here; it routes most calls to its own child
 * views.
 */
package com.tencent.edu.module.course.task;

import androidx.annotation.NonNull;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

/**
 *  单个课时的任务列表业务接口
 */
public interface ICourseTaskView {

    /**
     * 设置课程名称等标题信息
     */
    void setCourseTaskActionBar(BaseActionBar courseTaskActionBar);

    /**
     * 统一管理页面刷新
     */
    void refreshView(CourseInfo courseInfo, TaskCourseInfo courseTaskDetailInfo);

    /**
     * 窗口显示或隐藏
     */
    void setRootViewVisible(boolean isVisible);

    /**
     * 切换横竖屏
     *
     * @param isLandscape true为切换为横屏，false为切为竖屏
     */
    void switchOrientation(boolean isLandscape);

    /**
     * 隐藏页面或删除页面
     */
    void finishActivity();


    /**
     * Pushes a page state, such as Loading, to the page's loading view;
     * QuickLiveCourseTaskActivity ignores the call while that view has not been found yet.
     */
    void setLoadingViewState(LoadingPageLayoutView.PageState pageState);

    /**
     * 列表是否加载完成
     */
    boolean isListViewLoadComplete();

    /**
     * Reports whether playback is full screen; QuickLiveCourseTaskActivity asks its top view and
     * answers false when the top view is absent.
     */
    boolean isFullScreen();

    /********************************************************************************************
     *                                      BottomView
     *******************************************************************************************/
    /**
     * 下载
     */
    void download();

    /**
     * 更新底部View，例如PPT只有全屏播放，底部需要多显示1个全屏按钮
     */
    void updateBottomView();

    /********************************************************************************************
     *                                      ListView
     *******************************************************************************************/

    /**
     * 设置播放列表
     */
    void setListView(TaskListDataHandler taskListDataHandler);

    /**
     * 刷新播放列表
     */
    void notifyListView();

    /**
     * 设置列表头
     */
    void setListViewMode(PullToRefreshBase.Mode refreshMode);

    /**
     * 切换播放列表tab后重置列表上面头部偏移高度为0
     */
    void updateListViewTopOffsetHeight(int topOffsPx);

    /**
     * 设置播放列表头刷新完成
     */
    void setListViewRefreshComplete();

    /**
     * 刷新并显示列表
     */
    void showAndUpdateListView();

    /**
     * 切换学季回调
     */
    void resetAfterSetPosFistItemPos();

    /**
     * 列表当前正在播是第m章第n节第k个任务
     *
     * @param pos 目标task的位置
     */
    void locateTaskSelection(int pos);

    /**
     * Overload of the position-based method that locates by task item instead; the argument must
     * not be null.
     */
    void locateTaskSelection(@NonNull TaskItemInfo taskItemInfo);

    /**
     * 滑动后要显示ListView首个课时title
     */
    void scrollToListView();

    /**
     * 自定义滚动播放列表的顶部
     *
     * @param firstVisibleItem First visible item
     * @param topOffsetHeight  Must be 0 or less than 0
     */
    void setListViewSelection(int firstVisibleItem, int topOffsetHeight);

    /**
     * 滚动播放列表到顶部
     */
    void scrollListViewToTop();

    /********************************************************************************************
     *                                功能点、还原开关、录播等
     *******************************************************************************************/

    /**
     * 展示CertificateInfo信息
     */
    void showCertificateInfo(long certId);

    /**
     * 显示学期选择
     */
    void showTermSelector();

    /**
     * 刷新课程标题
     */
    void updateListCourseInfo(CourseInfo courseInfo);

    /**
     * 设置视频防录
     */
    void updateDefendRecord(boolean isDefend);

    /**
     * Returns nothing: it hands the page a flag saying whether the regulatory config allows
     * downloading, and QuickLiveCourseTaskActivity forwards it to its bottom view.
     */
    void isRegulatoryConfigCanDownload(boolean canDownload);
}
