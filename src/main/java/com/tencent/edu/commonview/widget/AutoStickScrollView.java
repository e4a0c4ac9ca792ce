/*
 * A vertical scroll view that stacks a top view above a bottom view and can pin the bottom view at
 * mTopOffset below its own top edge, sending vertical drags straight into the bottom view. After
 * the first layout a timer posts to a handler, which runs reCalViewHeight to size the container
 * and the bottom view from the visible height. The mode bits set with setMode choose which drag
 * routing applies. A ScrollViewInterface callback receives each move delta and reports the bottom
 * view's own scroll offset. It is also told when the scroll position crosses the bottom view's pin
 * threshold. The resize needs the top view, bottom view and container set, and unInitView stops
 * the timer.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class AutoStickScrollView extends ScrollView {
    /**
     * Mode bit: once the bottom view has reached the pinned position, drags are routed to it.
     */
    public static final int FOCUS_BOTTOM_WHEN_BOTTOM_ON_TOP = 1;
    /**
     * Mode bit: while the top view sits level with this view's top, downward drags are routed to
     * the bottom view.
     */
    public static final int FOCUS_BOTTOM_WHEN_SCROLLY_0 = 1 << 4;

    /**
     * Callback through which the caller takes part in routing drags and learns about pin
     * transitions.
     */
    public interface ScrollViewInterface {
        void onBottomViewScrollBackToBottom();

        void onBottomViewScrollOnTop();

        int getBottomViewScrollY();

        void onHScrollListView(float dy, float y);
    }

    private View mTopView = null;
    private View mBottomView = null;
    private View mContainer = null;

    private boolean mbBottomViewTop = false;

    private float mMoveLen = 0;
    /**
     * Y of the previous touch event, used to compute each move's delta.
     */
    private float mLastY = 0;
    private float mLastScrollY = 0;
    private MyTimer mTimer = null;

    private int mViewHeight = 0;
    private int mViewWidth = 0;
    private boolean isMeasured = false;
    private int topheight = 0;
    /**
     * Pixels below this view's top where the bottom view counts as pinned; used in the heights,
     * the pin test, the touch offset and the scroll threshold.
     */
    private int mTopOffset = 0;

    private MotionEvent mdownEvent = null;

    /**
     * Bitmask of the FOCUS_ flags; 0 disables all drag routing.
     */
    private int mMode = 0;
    /**
     * Cleared on the first layout so the resize timer is scheduled only once.
     */
    private boolean mbNeedAdjust = true;

    private ScrollViewInterface mViewInterface = null;

    /**
     * Timer ticks arrive here as messages, so the resize runs on this handler's thread rather than
     * the Timer thread. The task is cancelled after the first tick that finds a bottom view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (mBottomView != null && mTimer != null) {

                reCalViewHeight();
                mTimer.cancel();
            }
        }
    };

    /**
     * Example: top view 300, this view 1000 high, offset 100 gives a container of 1200 and a
     * bottom view of 900. The maximum scroll is then 200, which leaves the bottom view's top at
     * 100 and lets it fill the rest of the screen.
     */
    public void reCalViewHeight() {
        if (mBottomView == null || mTopView == null) {
            return;
        }

        if (mContainer == null || mTimer == null) {
            return;
        }

        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        int height = getHeight();
        params.height = mTopView.getHeight() + height - mTopOffset;
        mContainer.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = mBottomView.getLayoutParams();

        // Without layout params only the container is resized.
        if (null == params2) {
            // 去掉 可能空指针、
            return;
        }

        params2.height = height - mTopOffset;
        mBottomView.setLayoutParams(params2);

        mTimer.cancel();
    }

    /**
     * Changing the offset re-runs the resize at once, while the views and timer still exist.
     */
    public void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
        // 重新计算布局
        reCalViewHeight();
    }

    // 调用者通过这个接口对view和子view进行截取事件的处理
    public void setScrollViewInterface(ScrollViewInterface lis) {
        mViewInterface = lis;
    }

    /**
     * Wraps a java.util.Timer that keeps at most one repeating task; each tick sends an empty
     * message to the given handler.
     */
    class MyTimer {
        private Handler handler;
        private Timer timer = null;
        private MyTask mTask = null;

        public MyTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public void cancel() {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
        }

        /**
         * Stops the Timer thread and drops all references, so schedule must not be called
         * afterwards.
         */
        public void clear() {
            this.cancel();

            if (null != timer) {
                timer.cancel();
            }

            if (handler != null) {
                handler.removeCallbacks(mTask);
            }
            mTask = null;
            timer = null;
            handler = null;
        }

        /**
         * Replaces any pending task; the first tick fires immediately (delay 0), then every period
         * milliseconds.
         */
        public void schedule(long period) {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }

            mTask = new MyTask(handler);

            timer.schedule(mTask, 0, period);
        }

        class MyTask extends TimerTask {
            private Handler handler;

            public MyTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                Message msg = null;
                msg = handler.obtainMessage();
                msg.sendToTarget();
            }
        }
    }

    public void setBottomView(View bottomView) {
        mBottomView = bottomView;

        if (mBottomView != null) {
            // The listener returns false, so touches still reach the bottom view's own handling.
            mBottomView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    public void setTopView(View topView) {
        mTopView = topView;
        if (mTopView != null) {
            mTopView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                }

            });
        }
    }

    /**
     * Call when the view is discarded so the Timer thread ends.
     */
    public void unInitView() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.clear();
            mTimer = null;
        }
    }

    public AutoStickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        mTimer = new MyTimer(handler);
    }

    /**
     * True when the top view's top edge has exactly the same window y as this view's.
     */
    private boolean isTopbeScrolledTop() {
        if (mTopView == null) {
            return false;
        }

        int[] surface = new int[2];
        this.getLocationInWindow(surface);

        int metric = surface[1];

        int[] other = new int[2];
        mTopView.getLocationInWindow(other);

        return metric == other[1];
    }

    /**
     * Example: this view at window y 50, offset 100, bottom view at y 140; 150 >= 140, so the
     * bottom view counts as pinned.
     */
    private boolean isBottombeScrolledTop() {
        int[] surface = new int[2];
        this.getLocationInWindow(surface);
        int metric = surface[1];

        int[] other = new int[2];
        if (mBottomView != null) {
            mBottomView.getLocationInWindow(other);

            if ((metric + mTopOffset) >= other[1]) {
                return true;
            }
        }

        return false;
    }

    private int bottomViewPositionState = 1;
    private final int BOTTOMVIEW_STATE_BOTTOM = 1;
    private final int BOTTOMVIEW_STATE_TOP = 1 << 1;

    /**
     * Move events may be handed to the bottom view instead of this scroll view; returning early
     * skips the normal ScrollView handling for that event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                mLastY = event.getY();
                mdownEvent = event;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                float x = event.getX();
                // A positive dy means the finger moves down.
                float dy = y - mLastY;
                mLastY = y;
                if (mViewInterface != null) {

                    mViewInterface.onHScrollListView(dy, y);

                    // When pinned, upward drags always go to the bottom view. Downward drags go to
                    // it only while its content is scrolled (scrollY not 0); once that content is
                    // back at its top, this view takes the drag and unpins.
                    if (isBottombeScrolledTop() && (mMode & FOCUS_BOTTOM_WHEN_BOTTOM_ON_TOP) > 0) {

                        int scrollY = mViewInterface.getBottomViewScrollY();

                        if (dy > 0) {
                            if (scrollY != 0) {

                                mLastScrollY = scrollY;
                                return dispatchEventToBottomViewWhenBottomOnTop(event);
                            }
                        } else if (dy < 0) {

                            mLastScrollY = scrollY;
                            return dispatchEventToBottomViewWhenBottomOnTop(event);
                        }
                    }

                    // With the top view level, any downward drag goes to the bottom view.
                    if (isTopbeScrolledTop() && (mMode & FOCUS_BOTTOM_WHEN_SCROLLY_0) > 0) {
                        if (dy > 0) {

                            int scrollY = mViewInterface.getBottomViewScrollY();

                            mLastScrollY = scrollY;
                            return dispatchEventToBottomViewWhenBottomOnBottom(event);
                        }
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Works on a pooled copy so the original event is untouched, and recycles the copy after use.
     * Example: y 500, offset 100, slop 16 gives 384.
     */
    private boolean dispatchEventToBottomViewWhenBottomOnTop(MotionEvent ev) {
        MotionEvent cloneEvent = MotionEvent.obtain(ev);
        ViewConfiguration cfg = ViewConfiguration.get(getContext());
        int touchSlop = cfg.getScaledTouchSlop();
        cloneEvent.offsetLocation(0, -mTopOffset - touchSlop);
        boolean res = mBottomView.dispatchTouchEvent(cloneEvent);
        cloneEvent.recycle();
        cloneEvent = null;
        return res;
    }

    /**
     * Same as the pinned case, but shifts by the bottom view's top inside its parent instead of
     * mTopOffset.
     */
    private boolean dispatchEventToBottomViewWhenBottomOnBottom(MotionEvent ev) {
        MotionEvent cloneEvent = MotionEvent.obtain(ev);
        ViewConfiguration cfg = ViewConfiguration.get(getContext());
        int touchSlop = cfg.getScaledTouchSlop();
        cloneEvent.offsetLocation(0, -mBottomView.getTop() - touchSlop);
        boolean res = mBottomView.dispatchTouchEvent(cloneEvent);
        cloneEvent.recycle();
        cloneEvent = null;
        return res;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        if (mbNeedAdjust) {
            mbNeedAdjust = false;
            // The first tick is posted as a message, so the resize runs after this layout pass,
            // with final heights.
            mTimer.schedule(30);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measured size is kept; later measures do not update it.
        if (!isMeasured) {
            // 取得自身的高度
            isMeasured = true;
            mViewHeight = this.getMeasuredHeight();
            mViewWidth = this.getMeasuredWidth();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // 检查底部视图是否越过顶部阈值
        int checkTopY = mBottomView.getTop() - mTopOffset;

        if (mViewInterface == null) {
            return;
        }

        if (oldt <= checkTopY && t > checkTopY) {

            mViewInterface.onBottomViewScrollOnTop();
        } else if (oldt > checkTopY && t <= checkTopY) {

            mViewInterface.onBottomViewScrollBackToBottom();
        }
    }

    /**
     * The view that reCalViewHeight resizes to hold both parts.
     */
    public void setContainer(View container) {

        mContainer = container;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
