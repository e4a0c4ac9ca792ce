/*
 * A vertical ScrollView that decides, gesture by gesture, whether to scroll itself or leave
 * vertical drags to an inner IDetailChildScrollView, based on whether that child reports being at
 * its top or bottom. onInterceptTouchEvent and onTouchEvent share the touch state (down point,
 * accumulated movement, lastTouchY, touching and pullStartY). A pullStartY of 0 or more marks a
 * "pull" that began when the child reported its bottom, and -1 means no pull. onScrollChanged
 * records the offset, forwards it to the listener, and posts a delayed bottom check when no finger
 * is down; detaching cancels that check.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.edu.common.core.ThreadMgr;

public class CourseDetailScrollView extends ScrollView
{
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent; every later move in that method is measured
     * against this point, not against the previous move.
     */
    private float downX;
    private float downY;
    /**
     * Running sums of the absolute distance from the down point, added on each intercepted MOVE.
     * For example, moves to (5,2) and then (8,3) from (0,0) give horizontal 5+8=13 and vertical
     * 2+3=5, so horizontal wins. onTouchEvent only reads these values.
     */
    private float      verticalMove;
    private float horizontalMove;
    CourseDetailScrollView.IDetailChildScrollView childScrollView;
    /**
     * -1 means no pull is in progress; otherwise it holds the touch Y recorded when an upward drag
     * found the child at its bottom.
     */
    private float              pullStartY        = -1;
    /**
     * True from DOWN until UP or CANCEL; while it is true, onScrollChanged does not schedule the
     * bottom check.
     */
    private boolean            touching;
    private float              lastTouchY;
    /**
     * Last vertical offset from onScrollChanged; both touch handlers pass it to the child's
     * isScrollBottom.
     */
    private float              scrollPosition    = 0.0f;
    private CourseDetailScrollView.OnScrollChangeListener scrollChangeListener;
    /**
     * Package-visible; set to true on detach and never reset in this class.
     */
    boolean detached = false;
    /**
     * A single instance, so removeCallbacks in onDetachedFromWindow can cancel whatever was posted
     * by scheduleBottomCheck.
     */
    private Runnable scrollBottomTask   = new ScrollBottomTask(this);
    public CourseDetailScrollView(Context context)
    {
        super(context);
        init(context);
    }

    public CourseDetailScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);

    }

    public CourseDetailScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);

    }

    private void init(Context context)
    {
    }

    public void setOnScrollChangeListener(CourseDetailScrollView.OnScrollChangeListener scrollChangeListener)
    {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setChildScrollView(CourseDetailScrollView.IDetailChildScrollView childScrollView)
    {
        this.childScrollView = childScrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollPosition = t;
        // Scroll changes are forwarded, and bottom checks scheduled, only when both the listener
        // and the child are set.
        if (scrollChangeListener != null && childScrollView != null)
        {
            scrollChangeListener.onScrollChange(l, t, oldl, oldt);
            // The check is scheduled only after a free scroll (no pull, no finger down) reaches a
            // position the child calls its bottom.
            if(pullStartY < 0 && !touching && childScrollView.isScrollBottom(this.scrollPosition))
            {
                scheduleBottomCheck();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        detached = true;
        // Removing the callback before super stops a pending check from running after the view has
        // left the window.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(scrollBottomTask);
        super.onDetachedFromWindow();
    }

    private void scheduleBottomCheck()
    {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(scrollBottomTask, 20);
    }

    /**
     * CANCEL is reset here rather than in the handlers, so touch and pull state clear whichever
     * handler would have received it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL)
        {
            touching = false;
            pullStartY = -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returning true takes the rest of the gesture away from the children; returning false leaves
     * it with them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean ret = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                verticalMove = 0;
                horizontalMove = 0;
                downX = ev.getX();
                downY = ev.getY();
                lastTouchY = ev.getY();
                touching = true;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                horizontalMove += Math.abs(moveX - this.downX);
                verticalMove += Math.abs(moveY - this.downY);
                // When horizontal travel dominates, the gesture is left to the children so their
                // sideways scrolling is not stolen.
                if (horizontalMove > verticalMove)
                {
                    return false;
                }
                // The finger is above the down point, so the content would scroll upward.
                if (moveY < this.downY)
                {
                    //scroll up
                    if(pullStartY >= 0)
                    {
                        return  true;
                    }
                    // This view is already at the end of its own range, so there is nothing to
                    // take over.
                    if(getScrollY() + getHeight() == computeVerticalScrollRange())
                    {
                        return false;
                    }
                    else
                    {
                        // The child is at its bottom: record the pull start from lastTouchY and
                        // smooth-scroll to the child's getMaxScrollY. This event is still not
                        // intercepted; the next upward move returns true at the pullStartY check
                        // above.
                        if( childScrollView != null && childScrollView.isScrollBottom(scrollPosition))
                        {
                            if(pullStartY < 0)
                            {
                                pullStartY = lastTouchY;
                                smoothScrollTo(this.getScrollX(), childScrollView.getMaxScrollY());
                            }
                            return false;
                        }
                    }

                }
                else if(moveY > this.downY)
                {
                    //scroll down
                    if(childScrollView != null && !childScrollView.isScrollTop())
                    {
                        return  false;
                    }

                }

                break;

            case MotionEvent.ACTION_UP :
                touching = false;
                // An UP that ends a pull returns false without calling super, so ScrollView's own
                // intercept logic never sees it.
                if(pullStartY >= 0)
                {
                    pullStartY = -1;
                    return ret;
                }
                break;

            default:
                break;
        }
        ret = super.onInterceptTouchEvent(ev);
        return ret;
    }
    /**
     * Uses the same decisions as onInterceptTouchEvent, but direction is judged against the
     * previous move (lastTouchY) instead of the down point, so a reversal takes effect at once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean ret = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN :
                lastTouchY = ev.getY();
                // Any pull left over from an earlier gesture is dropped when a new one starts.
                pullStartY = -1;
                touching = true;
                break;

            case MotionEvent.ACTION_UP :
                touching = false;
                // Ending a pull returns before super, so ScrollView does not run its own release
                // handling for that gesture.
                if(pullStartY >= 0) {
                    pullStartY = -1;
                    return  ret;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float previousY = lastTouchY;
                // lastTouchY is updated before the checks, so the next MOVE compares against this
                // one even when this one returns early.
                lastTouchY = moveY;
                //确定好触摸方向是竖直，不要冲突了left-right move事件，那应该交给childScrollView进行处理
                if (horizontalMove > verticalMove)
                {
                    return false;
                }
                if (moveY < previousY)
                {
                    //scroll up
                    if(pullStartY >= 0)
                    {
                        return  true;
                    }
                    if(getScrollY() + getHeight() == computeVerticalScrollRange())
                    {
                        return false;
                    }
                    else
                    {
                        if( childScrollView != null && childScrollView.isScrollBottom(scrollPosition))
                        {
                            if(pullStartY < 0)
                            {
                                pullStartY = lastTouchY;
                                smoothScrollTo(this.getScrollX(), childScrollView.getMaxScrollY());
                            }
                            return false;
                        }
                    }

                }
                else
                {
                    //scroll down
                    if(pullStartY >= 0)
                    {
                        if(!(moveY > pullStartY))
                        {
                            return false;
                        }
                        pullStartY = -1;
                    }
                    if(childScrollView != null && !childScrollView.isScrollTop())
                    {
                        return  false;
                    }
                }

                break;

            default:
                break;
        }
        ret = super.onTouchEvent(ev);
        return ret;
    }

    // never auto-scroll to bring a focused child on screen
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect)
    {
        return 0;
    }

    /**
     * Receives this view's own scroll offsets from onScrollChanged.
     */
    public static interface OnScrollChangeListener
        {
            public  void onScrollChange(int X, int Y, int oldX, int oldY);
        }

    /**
     * isScrollTop gates downward drags, isScrollBottom starts a pull, and getMaxScrollY is the
     * smooth-scroll target; this class never calls setContentHeight.
     */
    public static interface IDetailChildScrollView
        {
            public boolean isScrollTop();
            public boolean isScrollBottom(float scrollPosition);
            public void setContentHeight(int contentHeight);
            public int getMaxScrollY();
        }
}
