package com.tencent.edu.module.homepage;

import com.tencent.edu.commonview.LoadingPageLayoutView;
import com.tencent.edu.module.homepage.data.HomePageRecommendLayoutConfig;

/**
 * Shows the load state of the recommendation layout on the tab's loading page: loading until the
 * layout is on screen, the failure page on error.
 */
class RecommendLoadStateListener implements HomePageRecommendLayoutConfig.HomePageLoadStateListener {
    private final HomePageRecommendLayoutView host;

    RecommendLoadStateListener(HomePageRecommendLayoutView host) {
        this.host = host;
    }

    @Override
    public void onDataFetched() {
    }

    @Override
    public void onDataFetchedError(int errCode, String errMsg) {
        host.loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
    }

    @Override
    public void onUIPrepareComplete() {
        host.loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
    }
}
