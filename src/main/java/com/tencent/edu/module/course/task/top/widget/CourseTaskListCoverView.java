/*
 * Draws the task cover overlay: a half-transparent black fill with an optional centre icon, an
 * optional two-line info box, a top line and two bottom lines. The setters only store values;
 * callers must invalidate to see changes. onDraw places every element as a fraction of the view
 * height and moves them up by 15 dp when there is neither top text nor a top offset. It also
 * rebuilds contentRect from what it drew, and isTouchPositionInContent tests against that
 * rectangle.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.common.utils.PixelUtil;

/**
 * 教学任务列表的Cover项目
 */
public class CourseTaskListCoverView extends View {
    private int centerIconRes;
    private String topText;
    private String bottomText;
    private String bottomSubText;
    private String centerBoxTitle;
    private String centerBoxSubText;

    private boolean topOffset;

    private Bitmap centerIconBitmap;
    private RectF contentRect = new RectF();
    private RectF iconRect = new RectF();
    private Paint paint = new Paint();
    RectF centerBoxRect = new RectF();

    public CourseTaskListCoverView(Context context) {
        super(context);
    }

    /**
     * breakText gives how many characters fit in the width. Two or fewer gives just "...", which
     * also covers an empty input. A longer input keeps l-2 characters plus "...": 10 fitting
     * characters of a 15-character string become 8 characters and "...".
     */
    private String ellipsize(String input, Paint p, float width) {
        int l = p.breakText(input, true, width, null);
        if(l <= 2) {
            return "...";
        }
        if(input.length() > l) {
            return input.substring(0, l-2) + "...";
        }
        return input;
    }

    /**
     * Resets every piece of content, including topOffset, and drops the cached bitmap so the next
     * icon is decoded fresh.
     */
    public void ClearTexts() {
        centerIconRes = 0;
        centerIconBitmap = null;
        topText = null;
        topOffset = false;
        bottomText = null;
        bottomSubText = null;
        centerBoxTitle = null;
        centerBoxSubText = null;
    }

    public void SetBottomText(String textContent, String subText) {
        bottomText = textContent;
        bottomSubText = subText;
    }

    /**
     * Nulls become empty strings because onDraw measures and ellipsizes both strings whenever
     * either one is non-empty.
     */
    public void SetCenterBoxText(String title, String contentText) {
        centerBoxTitle = title == null ? "" : title;
        centerBoxSubText = contentText == null ? "" : contentText;
    }

    /**
     * Drops the cached bitmap so onDraw decodes the new resource; 0 means no icon.
     */
    public void SetCenterIconDrawble(int iconRes) {
        centerIconRes = iconRes;
        centerIconBitmap = null;
    }

    public void SetTopText(String textContent) {
        topText = textContent;
    }


    /**
     * Uses the contentRect from the most recent onDraw, in view coordinates.
     */
    public boolean isTouchPositionInContent(float x, float y) {
        return contentRect.contains(x, y);
    }

    public CourseTaskListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTaskListCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // 如果没有无法呈现topText 的时候，整体向上偏移一点
        int verticalOffset = 0;
        if(TextUtils.isEmpty(topText) && !(topOffset)) {
            // Moves the whole content up by 15 dp when there is neither top text nor a top offset.
            verticalOffset = -PixelUtil.getDpValue(15, getResources());
        }

        // Baseline offset for the bottom lines: 0.23 of the height by default, 0.4 when an icon is
        // drawn and 0.5 when the info box is drawn (the box is later, so it wins).
        int bottomTextOffset = (int) (height * 0.23f);

        paint.setLinearText(true);
        paint.setAntiAlias(true);
        paint.setColor(0x7f000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);

        paint.setAlpha(0xff);

        // Emptied on every draw, so touch hits always reflect the current content.
        contentRect.setEmpty();

        // 画Icon png图标
        if(centerIconRes != 0) {
            //核心图标的位置
            bottomTextOffset = (int) (height * 0.4f);
            // The icon is decoded lazily and cached. If decoding fails with an error, an exception
            // or a null result, onDraw returns early and skips the box and the texts for that
            // frame.
            if(centerIconBitmap == null) {
                try {
                    centerIconBitmap = BitmapFactory.decodeResource(getResources(), centerIconRes);
                } catch (OutOfMemoryError e) {
                    return;
                } catch (Exception e) {
                    return;
                }
                if(centerIconBitmap == null) {
                    return;
                }
            }

            // The icon is 22 dp wide and keeps its aspect ratio: a 44x66 bitmap has ratio 1.5 and
            // becomes 22x33 dp. Dividing by 2.2 instead of 2 places it a little above the vertical
            // centre.
            float ratio = (float)centerIconBitmap.getHeight()/ centerIconBitmap.getWidth();
            float w = PixelUtil.getDpValue(22, getResources());
            iconRect.set(0,0, w, ratio*w);
            iconRect.offset((width - w)/2, verticalOffset + (height - iconRect.height())/2.2f);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff000000);
            paint.setAlpha(0x7f);
            canvas.drawCircle(iconRect.centerX(), iconRect.centerY(), PixelUtil.getDpValue(26,getResources()), paint);

            paint.setAlpha(0xff);
            canvas.drawBitmap(centerIconBitmap, null,  iconRect, paint);
            contentRect.union(iconRect);
        }

        // 画课表信息框
        if(!TextUtils.isEmpty(centerBoxTitle) || !TextUtils.isEmpty(centerBoxSubText)) {
            // The text size is set before the subtext is measured, so the box is at least half the
            // width or wide enough for the subtext plus 10 dp. For example, width 1000 and height
            // 562 give a box at least 500 wide and 219 high.
            paint.setTextSize(height * 0.12f);

            int w = (int) Math.max(width * 0.5f, paint.measureText(centerBoxSubText) + PixelUtil.getDpValue(10, getResources()));
            int h = (int) (height * 0.39f);
            int left = (width - w)/2;
            int top = (int) (verticalOffset + (height - h)/2.4f);

            // 画黑色的框
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xff000000);
            paint.setAlpha(0x7f);
            bottomTextOffset = (int) (height * 0.5f);
            centerBoxRect.set(left, top, left + w, top + h);
            canvas.drawRoundRect(centerBoxRect, 0, 0, paint);
            contentRect.union(centerBoxRect);

            // 画直线
            paint.setColor(0xff777777);
            paint.setAlpha(0xff);
            // The divider sits at h/2.8 below the box top, between the small title and the large
            // subtext.
            int positionY2 = (int) (top + h/2.8f);
            canvas.drawLine(left, positionY2,  left + w, positionY2, paint);

            // 画框的文字
            paint.setColor(0xffffffff);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(height * 0.07f);
            // The title is drawn 10 dp in from the box edge but is ellipsized to the full box
            // width w.
            String title = ellipsize(centerBoxTitle, paint, w);
            canvas.drawText(title, left + PixelUtil.getDpValue(10, getResources()), (float) (top + h * 0.25), paint);// 第一个上面的文字

            paint.setTextSize(height * 0.12f);
            paint.setTextAlign(Paint.Align.CENTER);

            // 画第二个. 下面的文字
            String subText = ellipsize(centerBoxSubText, paint, w);
            canvas.drawText(subText, width/2, (float) (top + h * 0.75), paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(0xffffffff);
        paint.setTextSize(height * 0.08f);

        // 画上面那一串文字
        if(!TextUtils.isEmpty(topText)) {
            float x = width/2;
            // The top line sits at a quarter of the height and is cut to 75% of the width; a 1 px
            // point is added to contentRect so the union reaches it.
            float y = (float) verticalOffset + (float) (height * 0.25);
            float scaleWidth = 0.75f;
            String topTextDisplay = ellipsize(topText, paint, width * scaleWidth);
            canvas.drawText(topTextDisplay, x, y, paint);
            contentRect.union(x, y, x+1, y+1);
        }

        // 第一行的文字
        float last = 0;
        if (!TextUtils.isEmpty(bottomText)) {
            // Baselines are bottomTextOffset plus 0.30 and 0.42 of the height; with an icon and a
            // height of 400, that gives 160+120=280 and 160+168=328 before any upward shift.
            last = (float) verticalOffset + (float) (bottomTextOffset + height * 0.30);
            float scaleWidth = 0.75f;
            String topTextDisplay = ellipsize(bottomText, paint, width * scaleWidth);
            canvas.drawText(topTextDisplay, width / 2, last, paint);
        }

        // 第二行文字
        if(!TextUtils.isEmpty(bottomSubText)) {
            last = (float) verticalOffset + (float) (bottomTextOffset + height * 0.42);
            canvas.drawText(ellipsize(bottomSubText, paint, width * 0.75f), width/2, last, paint);
        }

        // The last baseline drawn adds a 1 px point, so contentRect reaches down to the bottom
        // text.
        if(last != 0) {
            float x = width/2;
            contentRect.union(x, last, x+1, last+1);
        }

        // The central half of the view always counts as content, so taps there forward a click
        // even when little is drawn.
        contentRect.union(width/4, height/4, (width/4)*3, (height/4)*3);
    }

    /////// 供CourseTaskCoverLayout 直播有动画的头 / 非直播又静态头
    public void setTopOffset(boolean topOffset) {
        this.topOffset = topOffset;
    }
}
