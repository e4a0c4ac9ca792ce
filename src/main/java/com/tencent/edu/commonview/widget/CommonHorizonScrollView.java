/*
 * A horizontal scroll view that tells a listener whether the user is dragging it, it is still
 * moving after release, or it has stopped. Drag moves report TOUCH_SCROLL and cancel any polling.
 * On release a runnable polls scrollX every 50 ms on the ThreadMgr UI handler, reporting
 * FLING_SCROLL while the value changes and STOP_SCROLL once two samples match.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.tencent.edu.common.core.ThreadMgr;

public class CommonHorizonScrollView extends HorizontalScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int scrollType);
    }

    private OnScrollChangeListener mListener = null;
    /**
     * Values passed to OnScrollChangeListener.onScrollChanged.
     */
    public static int STOP_SCROLL = 1;
    public static int TOUCH_SCROLL = 2;
    public static int FLING_SCROLL = 3;
    private int mNowScrollType = STOP_SCROLL;

    public void setOnScrollChangedListener(OnScrollChangeListener listener) {

        mListener = listener;
    }

    public CommonHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHorizonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonHorizonScrollView(Context context) {
        super(context);
    }

    private int scrollDelay = 50;
    /**
     * Last sampled scrollX. It starts at -100 so the first poll after the first release differs
     * from a usual non-negative position. After a stop it keeps the final value, so a release with
     * no movement reports STOP_SCROLL on the first poll.
     */
    private int currentX = -100;
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            // Two samples 50 ms apart being equal counts as stopped, and polling ends.
            if (getScrollX() == currentX) {
                mNowScrollType = STOP_SCROLL;
                if (mListener != null) {
                    mListener.onScrollChanged(mNowScrollType);
                }
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(this);
            } else {
                mNowScrollType = FLING_SCROLL;
                if (mListener != null) {
                    mListener.onScrollChanged(mNowScrollType);
                }
                currentX = getScrollX();

                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, scrollDelay);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        // Compares the raw action, so only single-pointer action codes match these cases.
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                mNowScrollType = TOUCH_SCROLL;
                if (mListener != null) {
                    mListener.onScrollChanged(mNowScrollType);
                }
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(scrollRunnable);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Posted rather than run directly, so the first sample is taken after this touch
                // is processed.
                ThreadMgr.getInstance().getUIThreadHandler().post(scrollRunnable);
                break;
            }
        }

        return super.onTouchEvent(ev);
    }
}
