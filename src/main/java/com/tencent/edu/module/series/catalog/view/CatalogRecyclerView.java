/*
 * Records the direction of each finger swipe so its owner can decide which way to page in catalog
 * entries, and reports the first horizontal drag. The direction is reset on finger down and set on
 * finger up from whichever axis moved more; it is read later through getLoadingDirection. Only the
 * axis matching setOrientation counts. Every event is still passed on to RecyclerView, so
 * scrolling itself is unchanged.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogRequest;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class CatalogRecyclerView extends RecyclerView {
    /**
     * Values for setOrientation; the field defaults to 0, which is horizontal.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * FORWARD means the finger moved right or down, BACKWARD means left or up, and NONE means no
     * usable swipe.
     */
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_FORWARD = 1;
    public static final int DIRECTION_BACKWARD = 2;
    private static final String TAG = CatalogRecyclerView.class.getName();
    private boolean touchStarted;
    private int orientation;
    private int loadingDirection;
    private float downX, downY, upX, upY;
    /**
     * Cleared after the first horizontal drag, so the roll report is sent once per view instance.
     */
    private boolean rollReportPending = true;

    public CatalogRecyclerView(@NonNull @NotNull Context context) {
        super(context);
    }

    public CatalogRecyclerView(@NonNull @NotNull Context context,
                               @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CatalogRecyclerView(@NonNull @NotNull Context context,
                               @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SeriesVideoActivity getActivityHost() {
        return (SeriesVideoActivity) getContext();
    }

    private VideoBean getVideoBean() {
        return getActivityHost().getWorkInfo().convert2Video();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.i(TAG, "ACTION_DOWN");
                downX = ev.getX();
                downY = ev.getY();
                loadingDirection = DIRECTION_NONE;
                // While CatalogRequest.isEnd is false, the parent is told not to intercept this
                // gesture; once it is true, the parent may take it again.
                if (CatalogRequest.isEnd) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.i(TAG, "ACTION_MOVE");
                if (rollReportPending && orientation == ORIENTATION_HORIZONTAL) {
                    rollReportPending = false;
                    SeriesVideoReport.reportRoll(getContext(), getVideoBean().isSingle(),
                            getVideoBean().getFileId(), "episodes_simple");
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.i(TAG, "ACTION_UP");
                upX = ev.getX();
                upY = ev.getY();
                // 抬起时的坐标，与按下时的坐标，用于判断是上下滑动还是左右滑动
                if (Math.abs(upY - downY) > Math.abs(upX - downX) && orientation == ORIENTATION_VERTICAL) {
                    LogUtils.i(TAG, "竖向滑动");
                    // E.g. down at y=100 and up at y=400 gives FORWARD.
                    if (upY > downY) {
                        loadingDirection = DIRECTION_FORWARD;
                    } else {
                        loadingDirection = DIRECTION_BACKWARD;
                    }

                } else if (Math.abs(upY - downY) < Math.abs(upX - downX) && orientation == ORIENTATION_HORIZONTAL) {
                    LogUtils.i(TAG, "横向滑动");
                    if (upX > downX) {
                        loadingDirection = DIRECTION_FORWARD;
                    } else {
                        loadingDirection = DIRECTION_BACKWARD;
                    }
                }
                break;
            default:
                break;
        }
        // Returned after recording, so normal scrolling and child clicks still happen.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Logs on every read. The value stays until the next ACTION_DOWN or setLoadingDirection call.
     */
    public int getLoadingDirection() {
        LogUtils.i(TAG, "mLoadingDirection: " + loadingDirection);
        return loadingDirection;
    }

    public void setLoadingDirection(int direction) {
        loadingDirection = direction;
    }

    public void setOrientation(@theOrientation int orientation) {
        this.orientation = orientation;
    }

    /**
     * Marker annotations only: they have no members and are source-retained, so they document the
     * expected constants but the compiler does not check them.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface theOrientation {
    }

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface loadingDirection {
    }
}
