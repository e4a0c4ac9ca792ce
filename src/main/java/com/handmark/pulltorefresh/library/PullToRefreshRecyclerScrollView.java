/*
 * Vertical pull-to-refresh container around a RecyclerScrollView. The view it builds is an inner
 * subclass that hands every overscroll to OverscrollHelper, while the readiness checks compare the
 * scroll position with the top and bottom. When the mode allows pulling from the end, touch events
 * are fed to a ScrollChangeListener, and a fling that ends near the bottom starts an end refresh
 * with no pull. The two constructors that take a mode, and setMode, rebuild or remove that
 * listener.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.extras.ScrollChangeListener;

/**
 * View which handles Pull-to-Refresh for RecyclerScrollViews.
 * <p/>
 */
public class PullToRefreshRecyclerScrollView extends PullToRefreshBase<RecyclerScrollView> {

	private ScrollChangeListener mScrollChangeListener;
	/**
	 * Typed reference to the view made in createRefreshableView, kept so the inner getScrollRange
	 * can be reached.
	 */
	private InternalScrollViewSDK9 mScrollView;

	public PullToRefreshRecyclerScrollView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshRecyclerScrollView(Context context, Mode mode) {
		super(context, mode);
		initScrollChangeListener(mode);
	}

	public PullToRefreshRecyclerScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		initScrollChangeListener(mode);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	public void setMode(Mode mode) {
		super.setMode(mode);
		initScrollChangeListener(mode);
	}

	//根据设置的 mode 来设置滚动监控。
	private void initScrollChangeListener(Mode mode){
		// Bitwise test on the enum ordinals: true when the mode's ordinal shares a set bit with
		// PULL_FROM_END's ordinal.
		boolean canRefreshing = (mode.ordinal() & Mode.PULL_FROM_END.ordinal()) > 0;
		if(canRefreshing){
			mScrollChangeListener = new ScrollChangeListener();
			mScrollChangeListener.setOnScrollChangedListener(
					mRefreshableView, new ScrollChangeListener.OnScrollChangeListener() {
						@Override
						public void onScrollChanged(int state) {
							// The threshold follows the current range. For example, a range of
							// 2000 px gives 100 px.
							final int delta = mScrollView.getScrollRange() / 20;
							// 得到scrollview 抛动的距离;
							if (state == ScrollChangeListener.FLING_SCROLL && (mScrollView.getScrollRange() - mScrollView.getScrollY() < delta)) {
								// For example, range 2000 and scrollY 1950 leave 50, under the 100
								// threshold, so the end refresh starts.
								mCurrentMode = Mode.PULL_FROM_END;
								setState(PullToRefreshBase.State.REFRESHING, false);
							}
						}
					});
			// Returning false leaves the touch unconsumed, so the view still scrolls normally
			// while the listener watches for flings.
			mRefreshableView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The listener runs later than setup and reads the field then, so it checks
					// for null before using it.
					if(mScrollChangeListener != null){
						mScrollChangeListener.onTouchEvent(event);
					}
					return false;
				}
			});
		}else{
			// Clearing both the listener and the touch hook leaves no automatic end refresh in
			// other modes.
			mScrollChangeListener = null;
			mRefreshableView.setOnTouchListener(null);
		}
	}

	@Override
	protected RecyclerScrollView createRefreshableView(Context context, AttributeSet attrs) {
		InternalScrollViewSDK9 scrollView = new InternalScrollViewSDK9(context, attrs);
		scrollView.setId(R.id.scrollview);
		this.mScrollView = scrollView;
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Ready once the bottom of the first child reaches the bottom of this view; for example,
		// child 1500 and height 500 need scrollY of at least 1000. With no child, it is never
		// ready.
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Ready only at the very top.
		return mRefreshableView.getScrollY() == 0;
	}

	/**
	 * Scroll view that reports its own scroll range and passes overscroll on; overScrollBy is a
	 * View method from API 9.
	 */
	@TargetApi(9)
	final class InternalScrollViewSDK9 extends RecyclerScrollView{

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		private int getScrollRange(){
			int scrollRange = 0;
			if(getChildCount() > 0){
				View child = getChildAt(0);
				// Child height minus the inner height, clamped at zero; for example, child 1500,
				// height 520 and padding 10 + 10 give 1000.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
							int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
							boolean isTouchEvent) {
			// The normal overscroll runs first and its result is returned unchanged; the helper
			// only adds the pull-to-refresh reaction.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshRecyclerScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);

			return returnValue;
		}
	}

}
