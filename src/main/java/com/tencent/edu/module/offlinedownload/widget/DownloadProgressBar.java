/*
 * Custom view that draws one download state. While the state is DOWNLOADING, onDraw paints a
 * filled square inside a grey ring with a progress arc. For every other state onDraw paints
 * nothing, and setState picks a background drawable instead. setPercentage and setState return
 * early on an unchanged value and otherwise invalidate. White mode swaps colours and drawables and
 * takes effect by running setState again.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;

/**
 * 描述：用于绘制下载状态
 */
public class DownloadProgressBar extends View {

    private static final String TAG = "DownloadProgressBar";

    private Paint paint = new Paint();
    /**
     * Expected in 0..100. onDraw sweeps 360 * percentage / 100 degrees, so 25 gives a quarter
     * circle of 90 degrees.
     */
    private int percentage = 0;//完成百分比
    /**
     * -1 means no state yet, so the first setState call from initState is never skipped as
     * unchanged.
     */
    private int state = -1;//当前下载状态
    private boolean whiteMode = false;
    private RectF arcRect = new RectF();

    public DownloadProgressBar(Context context) {
        super(context);
        initState();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    /**
     * Every constructor starts in PAUSE, which selects the paused/failed background.
     */
    private void initState() {
        setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Only DOWNLOADING is drawn here; other states rely on the background set in setState.
        if (OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING == state) {

            if (null == paint) {
                paint = new Paint();
            }
            paint.setAntiAlias(true);
            
            paint.setColor(whiteMode ? Color.WHITE : Color.parseColor("#2196F3"));
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(255);
            // The square covers the middle quarter of the view. For a 48 px view it spans 18 to 30
            // px on each axis.
            canvas.drawRect(width * 3 / 8, height * 3 / 8, width * 5 / 8, height * 5 / 8, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#EEEEEE"));
            // For width 48 the stroke is 4 px and half stroke 2, so the ring radius is 24 - 2 = 22
            // and the arc rectangle runs from 2 to 46. Insetting by half the stroke keeps the ring
            // and the arc inside the view's bounds.
            int strokeWidth = width / 12;
            paint.setStrokeWidth(strokeWidth);
            int halfStroke = strokeWidth / 2;
            int halfWidth = width / 2;
            canvas.drawCircle(halfWidth, height / 2, halfWidth - halfStroke, paint);
            paint.setColor(whiteMode ? Color.WHITE : Color.parseColor("#2196F3"));
            paint.setStrokeWidth(strokeWidth);
            arcRect.set(halfStroke, halfStroke, width - halfStroke, height - halfStroke);
            // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise.
            canvas.drawArc(arcRect, -90, 360.0f * percentage / 100, false, paint);
        }
    }

    /*
     * 设置百分比
     */
    public void setPercentage(int pencentage) {
        if (pencentage == this.percentage) {
            return;
        }
        this.percentage = pencentage;
        invalidate();
    }

    /*
     * 设置下载状态
     */
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        // DOWNLOADING clears the background so that only the onDraw output shows. WAITING and
        // PAUSE/FAIL each get a drawable chosen by whiteMode. Any other state gets the downloaded
        // drawable only in white mode and no background otherwise.
        if (OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING == state) {
            //由setPercentage绘制
            this.setBackgroundDrawable(null);
        } else if (OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING == state) {
            this.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(whiteMode ? R.drawable.offline_waiting_w : R.drawable.offline_waiting));
        } else if (OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE == state
                || OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL == state) {
            this.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(whiteMode ? R.drawable.offline_downloading_w : R.drawable.offline_downloading));
        } else {
            this.setBackgroundDrawable(whiteMode ?
                    getContext().getResources().getDrawable(R.drawable.offline_downloaded_w) :
                    null);
        }
        invalidate();
    }
    
    public void setWiteModal() {
        whiteMode = true;
        final int curState = state;
        // Resetting state to -1 defeats the unchanged-value check in setState, so the drawable is
        // chosen again now that whiteMode is true.
        state = -1;
        setState(curState);
    }
}
