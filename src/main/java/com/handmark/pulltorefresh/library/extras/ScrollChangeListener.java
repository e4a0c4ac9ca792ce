package com.handmark.pulltorefresh.library.extras;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells whether a view scrolls under the finger, flings on after it was lifted, or has stopped.
 * The owner passes the view's touch events to {@link #onTouchEvent(MotionEvent)}.
 */
public class ScrollChangeListener {

	public static final int IDLE = 0;
	public static final int TOUCH_SCROLL = 1;
	public static final int FLING_SCROLL = 2;

	/** How often the scroll position is sampled after the finger is lifted. */
	private static final long CHECK_INTERVAL_MS = 50L;

	public interface OnScrollChangeListener {
		void onScrollChanged(int state);
	}

	private View mView;
	private OnScrollChangeListener mListener;
	private int mLastScrollY = Integer.MIN_VALUE;
	private int mState = IDLE;

	private final Runnable mFlingCheck = new Runnable() {
		@Override
		public void run() {
			if (mView == null) {
				return;
			}
			int scrollY = mView.getScrollY();
			if (scrollY != mLastScrollY) {
				mLastScrollY = scrollY;
				changeState(FLING_SCROLL);
				mView.postDelayed(this, CHECK_INTERVAL_MS);
			} else {
				changeState(IDLE);
			}
		}
	};

	public void setOnScrollChangedListener(View view, OnScrollChangeListener listener) {
		if (mView != null) {
			mView.removeCallbacks(mFlingCheck);
		}
		mView = view;
		mListener = listener;
	}

	public void onTouchEvent(MotionEvent event) {
		if (mView == null) {
			return;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mView.removeCallbacks(mFlingCheck);
				mLastScrollY = mView.getScrollY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mView.getScrollY() != mLastScrollY) {
					mLastScrollY = mView.getScrollY();
					changeState(TOUCH_SCROLL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastScrollY = mView.getScrollY();
				mView.postDelayed(mFlingCheck, CHECK_INTERVAL_MS);
				break;
			default:
				break;
		}
	}

	private void changeState(int state) {
		if (state == IDLE && mState == IDLE) {
			return;
		}
		mState = state;
		if (mListener != null) {
			mListener.onScrollChanged(state);
		}
	}
}
