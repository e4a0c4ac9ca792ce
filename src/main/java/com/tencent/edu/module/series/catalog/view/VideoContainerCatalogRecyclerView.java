/*
 * A RecyclerView that decides during each touch gesture whether its parent may take the touch, and
 * records the vertical direction of the finished gesture for paging. dispatchTouchEvent claims the
 * gesture on touch down and on each move either keeps it or releases it to the parent:
 * vertical-dominant moves are released, and horizontal drags are released only past the first or
 * last item while isEdgeInterceptEnabled is true. onTouchEvent tracks the y position from touch
 * down and sets loadingDirection on lift, which callers read through getLoadingDrection once
 * scrolling stops. Both handlers end by passing the event on to RecyclerView.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.LogUtils;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class VideoContainerCatalogRecyclerView extends RecyclerView {
    private static final String logTag = VideoContainerCatalogRecyclerView.class.getName();
    /**
     * Both edge handoffs require this flag, which starts true. While it is false, horizontal drags
     * at the ends stay with this list.
     */
    private boolean isEdgeInterceptEnabled = true;

    /**
     * Source-only marker annotation with no members; it does not restrict any value.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface loadingDirection {

    }
    /**
     * 不加载
     */
    public static final int LOADING_DIRECTION_NONE = 0;

    /**
     * 向前加载更多数据
     */
    public static final int LOADING_DIRECTION_FORWARD = 1;

    /**
     * 向后加载更多数据
     */
    public static final int LOADING_DIRECTION_BACKWARD = 2;

    /**
     * Another source-only marker with no members.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface theOrientation {

    }

    /**
     * 横向 RecyclerView
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    /**
     * 纵向 RecyclerView
     */
    public static final int ORIENTATION_VERTICAL = 1;

    private int orientation;
    private float downX, downY, lastX, lastY;

    /**
     * Touch-down position, truncated to int, against which dispatchTouchEvent measures each move.
     */
    private int interceptDownX, interceptDownY;

    /**
     * Integer.MIN_VALUE means no start y has been recorded for the current gesture.
     */
    private int moveStartY = Integer.MIN_VALUE;

    /**
     * Holds one of the LOADING_DIRECTION constants; reset to none on touch down and set on lift.
     */
    private int loadingDirection;

    public VideoContainerCatalogRecyclerView(@NonNull @NotNull Context context) {
        super(context);
    }

    public VideoContainerCatalogRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainerCatalogRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = (int) ev.getX();
                interceptDownY = (int) ev.getY();
                // Claims the gesture at touch down so the parent cannot intercept before a move
                // shows its direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) ev.getX();
                int yMove = (int) ev.getY();
                int deltaX = Math.abs(xMove - interceptDownX);
                int deltaY = Math.abs(yMove - interceptDownY);

                // Casts to LinearLayoutManager, so the list must use one; with no fully visible
                // item both positions are -1.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                // 横向移动距离大于纵向移动距离 认为是左右滑动
                if (deltaX > deltaY) {
                    // Dragging from x 300 to 200 makes interceptDownX greater than xMove, a
                    // leftward drag; with the last item fully visible this hands the gesture to
                    // the parent.
                    if (lastPos == itemCount - 1 && interceptDownX > xMove && isEdgeInterceptEnabled) {
                        // 已滑动到最后一个item
                        // 允许父控件拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (firstPos == 0 && interceptDownX < xMove && isEdgeInterceptEnabled) {
                        // 已滑动到第一个item
                        // 允许父控件拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        LogUtils.i(logTag, "requestDisallowInterceptTouchEvent true");
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                } else {
                    // Ties, such as a move where both deltas are 0, also land here and release the
                    // gesture to the parent.
                    LogUtils.i(logTag, "requestDisallowInterceptTouchEvent false");
                    getParent().requestDisallowInterceptTouchEvent(false);

                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Every event still reaches RecyclerView after the intercept decision.
        return super.dispatchTouchEvent(ev);
    }

    public int getLoadingDrection() {
        // Logs each read of the direction.
        LogUtils.i(logTag, "mLoadingDrection: " + loadingDirection);
        return loadingDirection;
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.i(logTag, "ACTION_DOWN");
                downX = e.getX();
                downY = e.getY();
                // Each new gesture starts with no direction, so a lift without vertical movement
                // leaves it at none.
                loadingDirection = LOADING_DIRECTION_NONE;
                // 为Y坐标赋值DOWN坐标
                moveStartY = (int) e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no touch down was recorded, the first move becomes the start point.
                if (moveStartY == Integer.MIN_VALUE) {
                    moveStartY = (int) e.getY();
                }
                LogUtils.i(logTag, "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.i(logTag, "ACTION_UP");
                if (moveStartY != Integer.MIN_VALUE) {
                    // Down at y 500 and lift at y 300 gives -200, an upward swipe, so the
                    // direction becomes backward (2); equal y leaves the direction unchanged.
                    if (e.getY() - moveStartY > 0) {
                        // 手势向下滑
                        loadingDirection = LOADING_DIRECTION_FORWARD;
                    } else if (e.getY() - moveStartY < 0) {
                        // 手势向上滑
                        loadingDirection = LOADING_DIRECTION_BACKWARD;
                    }
                }
                // 重置为 Integer.MIN_VALUE
                moveStartY = Integer.MIN_VALUE;
                break;
            default:
                break;
        }
        // The bookkeeping above only records state; scrolling itself is left to RecyclerView.
        return super.onTouchEvent(e);
    }


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
