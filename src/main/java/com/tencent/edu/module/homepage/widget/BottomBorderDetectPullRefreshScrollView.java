/*
 * Pull-to-refresh wrapper around a vertical scroll view that can detect pulls from both the top
 * and the bottom edge. The library calls createRefreshableView to build the inner view, which
 * creates a BottomBorderScrollView and keeps it in scrollView; the two readiness checks then read
 * that field, allowing a pull from the start only at scroll offset zero and a pull from the end
 * only when the inner view reports it is at the bottom.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 支持下拉刷新的ScrollView，支持列表底部拉起检测
 */
public class BottomBorderDetectPullRefreshScrollView extends PullToRefreshBase<ScrollView> {
	/**
	 * Set by createScrollView; both readiness checks treat a null value as not ready.
	 */
	private BottomBorderScrollView scrollView;

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return createScrollView(context, attrs);
	}

	public BottomBorderDetectPullRefreshScrollView(Context context) {
		super(context);
	}

	public BottomBorderDetectPullRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomBorderDetectPullRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public BottomBorderDetectPullRefreshScrollView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	protected ScrollView createScrollView(Context context, AttributeSet attrs){
		this.scrollView = new BottomBorderScrollView(this, context, attrs);
		// A fixed id lets the inner scroll view be found by id and lets Android save and restore
		// its state.
		scrollView.setId(com.tencent.edu.R.id.scrollview);
		return scrollView;
	}

	public ScrollView getScrollView(){
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return scrollView != null && scrollView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return (null == scrollView) ? false : scrollView.isScrolledToBottom();
	}
}
