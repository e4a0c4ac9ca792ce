/*
 * Callbacks the presenter uses to drive the activity's layout, its empty state and its refresh
 * indicator.
 */
package com.tencent.edu.module.login;

public interface IBindPhoneSuccessView {
    void fetchOnError(boolean isRefresh, boolean isCourseEmpty);

    void hideCourseLayout();

    void hideEmptyView();

    void login();

    void logout();

    void resetRefreshMode();

    void setCourseListView(CourseListAdapter adapter);

    void showEmptyView();
}
