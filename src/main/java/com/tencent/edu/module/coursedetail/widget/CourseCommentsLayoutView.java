/*
 * A comments tab inside CourseDetailScrollView that shows a web page for the current course. The
 * web view is inflated the first time the tab is selected, and loadPage builds the URL from the
 * hosting Activity's intent extras. loadPage, onPause, onResume and onDestroy do nothing until
 * that first selection creates webView. The scroll-query methods let the parent decide when to
 * hand scrolling over.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * 内嵌入CourseDetailScrollView中，显示评论
 */
public class CourseCommentsLayoutView
		extends LinearLayout
		implements CourseDetailScrollView.IDetailChildScrollView
{
	private CourseWebView webView;
	/** 课程ID */
	private String courseId;

	/**
	 * Package-visible and starts at 0; isScrollTop treats 0 as the top. The scroll listener is
	 * built with this.
	 */
	int scrollOffset = 0;
	private boolean viewInitialized;
	private int contentHeight = 0;

	private static final String RELATED_CLASS_URL = "https://mobileapp.edu-portal.example/mobileapp/relClass.html?_bid=283#course_id=";

	public CourseCommentsLayoutView(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void onLayoutViewSelected()
	{
		// The flag makes later selections skip inflating and loading again.
		if (!viewInitialized)
		{
			initView();
		}
	}

	private void initView()
	{
		viewInitialized = true;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_course_comment, this);

		webView = (CourseWebView) findViewById(R.id.web_view);
		webView.setOnScrollChangeListener(new CommentsScrollChangeListener(this));
		// Requires an Activity context; its launch intent supplies the ids.
		Activity activity = (Activity) getContext();
		loadPage(activity.getIntent());

		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
	}

	public void onDestroy()
	{
		if (webView != null)
		{
			webView.doOnDestroy();
		}
	}

	public void loadPage(Intent intent)
	{
		if (intent == null)
		{
			return;
		}
		if (webView == null)
		{
			return;
		}

		// Tries the lowercase extra key first and falls back to the capitalized key when the first
		// is empty.
		courseId = intent.getStringExtra("courseid");
		if (TextUtils.isEmpty(courseId))
		{
			courseId = intent.getStringExtra("CourseId");
		}
		String url = RELATED_CLASS_URL + courseId;

		String termId = intent.getStringExtra("termid");
		if (TextUtils.isEmpty(termId))
		{
			termId = intent.getStringExtra("source");
		}
		// The term value falls back to the "source" extra. The extra parameter is appended only
		// when the value equals "19", and a null value is handled.
		if (termId != null && termId.equals(String.valueOf(19)))
		{
			url += "&from=comment";
		}
		webView.loadUrl(url);
	}

	public void onPause()
	{
		if (webView != null)
		{
			webView.onPause();
		}
	}

	public void onResume()
	{
		if (webView != null)
		{
			webView.onResume();
		}
	}

	@Override
	public boolean isScrollTop() {
		// Either a zero offset or a web view scrolled to 0 counts as top.
		return scrollOffset == 0 || (webView != null && webView.getWebScrollY() == 0);
	}

	@Override
	public boolean isScrollBottom(float distance) {

		return false;
	}

	@Override
	public void setContentHeight(int height) {
		contentHeight = height;
	}

	@Override
	public int getMaxScrollY()
	{
		// With a measured height of 3000 and a contentHeight of 1200 this gives 1801; it gives 0
		// before initialization.
		return webView != null ? webView.getMeasuredHeight() + 1 - contentHeight : 0;
	}
}
