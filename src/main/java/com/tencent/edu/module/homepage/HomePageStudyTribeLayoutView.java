/*
 * Study-tribe tab: a vertical layout whose web view loads a fixed page once, at construction. The
 * web view sits inside a pull-to-refresh scroll view whose listener is given this view.
 */
package com.tencent.edu.module.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.edu.module.webapi.CourseWebView;

public class HomePageStudyTribeLayoutView extends LinearLayout implements HomePageLayoutViewListener {
	private static final String TRIBE_URL = "http://mobileapp.example/mobileapp/tribe.html?_bid=283";
	CourseWebView webView;

	public HomePageStudyTribeLayoutView(Context context) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.home_page_study_tribe_layout_view, this);
		webView = (CourseWebView) findViewById(R.id.course_web_view);
		webView.loadUrl(TRIBE_URL);

		PullToRefreshScrollView refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ptr_scroll_view);
		refreshScrollView.setOnRefreshListener(new StudyTribeRefreshListener(this));
	}

	/**
	 * Selecting the tab does not reload the page.
	 */
	@Override
	public void onLayoutViewSelected() {
	}
}
