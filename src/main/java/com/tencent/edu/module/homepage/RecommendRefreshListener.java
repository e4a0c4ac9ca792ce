package com.tencent.edu.module.homepage;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.module.homepage.data.HomePageRecommendLayoutConfig;

/**
 * Pull to refresh on the recommendation tab: fetches the layout config anew; the new layout comes
 * in through the config's load state callback.
 */
class RecommendRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final HomePageRecommendLayoutView host;

    RecommendRefreshListener(HomePageRecommendLayoutView host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        HomePageRecommendLayoutConfig.getInstance().forceFetchHomePageConfig();
        refreshView.onRefreshComplete();
    }
}
