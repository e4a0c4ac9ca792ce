package com.tencent.edu.module.homepage;

import com.tencent.edu.commonview.LoadingPageLayoutView;
import com.tencent.edu.module.homepage.data.HomePageRecommendLayoutConfig;

/**
 * "Reload" on the failure page: shows loading again and fetches the layout config anew.
 */
class RecommendReloadClickListener implements LoadingPageLayoutView.OnReloadListener {
    private final HomePageRecommendLayoutView host;

    RecommendReloadClickListener(HomePageRecommendLayoutView host) {
        this.host = host;
    }

    @Override
    public void onNeedReload() {
        host.loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        HomePageRecommendLayoutConfig.getInstance().forceFetchHomePageConfig();
    }
}
