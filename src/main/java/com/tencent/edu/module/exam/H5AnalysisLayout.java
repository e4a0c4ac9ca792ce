/*
 * Frame layout that shows a question's analysis page in a CourseWebView handed in from outside.
 * setWebView moves that web view in from any old parent and loads the analysis URL with the
 * question id. refresh loads a new URL only when the question id changes.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.QUESTION;
import com.tencent.edu.module.webapi.CourseWebView;

public class H5AnalysisLayout extends FrameLayout {

	private static final String ANALYSIS_URL = "http://m.courses.example/examAnalyticInAndroid.html?_bid=167";
	private long qid = 0;
	private CourseWebView webView;

	public H5AnalysisLayout(Context context) {
		super(context);
		initView(context);
	}

	public H5AnalysisLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public H5AnalysisLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public H5AnalysisLayout(Context context, QUESTION question) {
		super(context);
		initView(context);
	}

	// 初始化父类容器插入内容。
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.h5_analysis_layout,
				this);
	 
	}
	
	/**
	 * A view can have only one parent, so the web view is detached before being added;
	 * removeAllViews drops the inflated layout. A qid of 42 appends "&qid=42".
	 */
	public void setWebView(long qid,CourseWebView webView){
		this.qid = qid;
		this.webView = webView;
		if(webView != null){
			removeAllViews();
			ViewGroup parent = (ViewGroup)this.webView.getParent();
			if(parent != null){
				parent.removeView(this.webView);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(this.webView,layoutParams);
			if(this.webView != null){
				this.webView.clearView();
				this.webView.loadUrl(ANALYSIS_URL + String.format("&qid=%d", qid));
			}
		}
	}
	
	public void refresh(long newQid,String url) {
		// Compares against the qid of the page last loaded; this method updates that
		// qid.
		if(webView != null && qid != newQid){
			webView.loadUrl(url);	
			qid = newQid;
		}
	}
}
