package com.tencent.edu.module.homepage.data;

/**
 * Callbacks for fetching the home page config and building its layout.
 */
public interface HomePageRecommendLayoutConfig$HomePageLoadStateListener {
    void onDataFetched();

    void onDataFetchedError(int errCode, String errMsg);

    void onUIPrepareComplete();
}
