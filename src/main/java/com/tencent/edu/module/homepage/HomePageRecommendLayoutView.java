/*
 * Recommend tab that inflates its layout and gives its container to the shared
 * HomePageRecommendLayoutConfig singleton to fill. Load state comes back through a listener
 * holding this view. Pull refresh is allowed only from the top, and unInitLayout asks the same
 * singleton to remove its views.
 */
package com.tencent.edu.module.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.commonview.LoadingPageLayoutView;
import com.tencent.edu.module.homepage.data.HomePageRecommendLayoutConfig;
import com.tencent.edu.module.homepage.widget.BottomBorderDetectPullRefreshScrollView;

public class HomePageRecommendLayoutView extends RelativeLayout implements HomePageLayoutViewListener {
	LoadingPageLayoutView loadingPageView;
	private BottomBorderDetectPullRefreshScrollView scrollView;
	private HomePageRecommendLayoutConfig.HomePageLoadStateListener loadStateListener = new RecommendLoadStateListener(this);

	public HomePageRecommendLayoutView(Context context) {
		super(context);
		// The view takes the fixed id tabHomePage before its layout is inflated.
		setId(R.id.tabHomePage);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.home_page_recommend_layout_view, this);
		initViews();
	}

	private void initViews() {
		loadingPageView = (LoadingPageLayoutView) findViewById(R.id.home_loading_page_layout_view);
		scrollView = (BottomBorderDetectPullRefreshScrollView) findViewById(R.id.config_pull_refresh_scroll_view);
		LinearLayout parent = (LinearLayout) findViewById(R.id.home_page_config_view);
		loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
		loadingPageView.setOnReloadClickListener(new RecommendReloadClickListener(this));

		final HomePageRecommendLayoutConfig config = HomePageRecommendLayoutConfig.getInstance();
		// The callback is registered before prepareHomePageLayout starts filling the container.
		config.setDataFetchCallback(loadStateListener);
		config.prepareHomePageLayout(parent);
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new RecommendRefreshListener(this));
	}

	public void unInitLayout() {
		HomePageRecommendLayoutConfig config = HomePageRecommendLayoutConfig.getInstance();
		if (config != null) {
			config.removeOldViews();
		}
	}

	/**
	 * Selecting this tab does nothing; the content is prepared once, in the constructor.
	 */
	@Override
	public void onLayoutViewSelected() {

	}
}
