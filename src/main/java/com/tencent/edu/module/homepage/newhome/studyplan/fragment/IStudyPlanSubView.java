/*
 * View contract the study plan presenter drives: it hands over the list adapter and reports fetch
 * results, no-network state and login changes to the page.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.widget.BaseAdapter;

public interface IStudyPlanSubView {

    void setListView(BaseAdapter adapter);

    void showViewNonNet(boolean needLoading);

    void showListView(boolean isEmpty);

    void fetchSuccRefreshView(boolean isMore, boolean isEmpty, boolean isFooterVisible);

    void fetchOnError(boolean isMore, boolean isEmpty);

    void login();

    void logout();

}
