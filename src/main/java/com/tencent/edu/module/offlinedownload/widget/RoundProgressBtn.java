/*
 * Round download button whose look follows a download state. setState picks a background drawable
 * per state. onDraw paints only in the downloading state: a pause square, a faint ring and a
 * progress arc taken from setPercentage. FORBID is sticky, and setWiteModal switches to white
 * drawables and colours by replaying the current state.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;

public class RoundProgressBtn extends View {
    private static final String TAG = "RoundProgressBtn";
    private static final int DEFAULT_SIZE = 40;

    private Paint paint = new Paint();
    private int percentage = 0; // 当前百分比
    /**
     * Starts at -1 so the setState(PAUSE) in init is not skipped as a repeat and a background gets
     * applied.
     */
    private int state = -1; // 下载状态
    private RectF arcRect = new RectF();
    private boolean whiteMode = false;

    public RoundProgressBtn(Context context) {
        super(context);
        init();
    }

    public RoundProgressBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RoundProgressBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);

    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Other states draw nothing here and rely on the background set in setState.
        if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
            if (paint == null) {
                paint = new Paint();
            }
            paint.setAntiAlias(true);
            // These colours carry no alpha byte, so setColor alone would leave them transparent;
            // the setAlpha(255) after it makes the fill opaque.
            paint.setColor(whiteMode ? 0xFFFFFF : 0x23B8FF);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(255);

            /**
             * 绘制暂停符号
             */
            int SEP = w / 3; // 边距
            // The square covers the middle third of each side; for a 96 px view it spans 32 to 64.
            int SEP_Y = h / 3;
            canvas.drawRect(SEP, SEP_Y, 2 * SEP, 2 * SEP_Y, paint);

            /**
             * 绘制圆环
             */
            paint.setAlpha(150);
            paint.setStyle(Paint.Style.STROKE);

            int STRK_W = w / 22;
            paint.setStrokeWidth(STRK_W);
            // Inset by half the stroke so the ring stays inside the view: for w = 96, stroke 4,
            // pad 2, radius 46.
            int pad = STRK_W / 2;
            canvas.drawCircle(w / 2, h / 2, w / 2 - pad, paint);

            /**
             * 绘制扇形
             */
            STRK_W = w / 12;
            paint.setStrokeWidth(STRK_W);
            paint.setAlpha(255);
            pad = STRK_W / 2;
            arcRect.set(pad, pad, w - pad, h - pad);
            // Starts at the top (-90 degrees) and sweeps clockwise, so percentage 25 gives 90
            // degrees. Its thicker stroke, 8 for w = 96, lies over the ring.
            canvas.drawArc(arcRect, -90, 360f * percentage / 100, false, paint);
        }
    }

    public void setPercentage(int percentage) {
        // Redraws only on a real change.
        if (percentage == this.percentage) {
            return;
        }

        this.percentage = percentage;
        invalidate();
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }

        // Once FORBID is set, every later state is ignored; only setWiteModal gets past this
        // check, by clearing state to -1 first.
        if (this.state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FORBID) {
            return;
        }

        this.state = state;

        if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
            this.setBackgroundDrawable(null);
        }
        else if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING) {
            Drawable drawable = this.getContext().getResources()
                    .getDrawable(whiteMode ? R.drawable.offline_waiting_w : R.drawable.offline_waiting);
            this.setBackgroundDrawable(drawable);
        }
        else if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE ||
                state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL) {
            Drawable drawable = this.getContext().getResources()
                    .getDrawable(whiteMode ? R.drawable.offline_downloading_w : R.drawable.offline_downloading);
            this.setBackgroundDrawable(drawable);
        }
        else if (state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FORBID) {
            this.setBackgroundDrawable(this.getContext().getResources()
                    .getDrawable(R.drawable.menu_setting_download));
        } else {
            // Any other state gets the white finished icon in white mode and no background
            // otherwise.
            this.setBackgroundDrawable(
                    whiteMode ? this.getContext().getResources().getDrawable(R.drawable.offline_downloaded_w) : null);
        }

        invalidate();
    }

    public void setWiteModal() {
        whiteMode = true;
        // Clearing state first makes setState treat the same value as new and reload the white
        // drawable.
        int s = state;
        state = -1;
        setState(s);
    }
}
