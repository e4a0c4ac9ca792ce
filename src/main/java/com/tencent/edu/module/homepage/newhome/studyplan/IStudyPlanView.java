/*
 * Declares what a study plan view must do: attach a StudyCourseListAdapter to each of three lists,
 * show or hide the empty and section layouts, handle login changes and fetch errors, and load
 * further pages.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 学习计划页面的视图操作接口
 */
public interface IStudyPlanView {

    void setFreeCourseListView(StudyCourseListAdapter adapter);

    void setPayCourseListView(StudyCourseListAdapter adapter);

    void setFreeVideoListView(StudyCourseListAdapter adapter);

    void showEmptyView();

    void hideEmptyView();

    void fetchOnError(boolean isRefresh, boolean isCache, int errCode);

    void logout();

    void login();

    void resetRefreshMode();

    void loadMore(RecyclerView anchorView, int pageCnt);

    void hidePayCourseLayout();

    void hideFreeCourseLayout();

    void hideFreeVideoLayout();
}
