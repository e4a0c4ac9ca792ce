/*
 * Draws one line of text that slides across the view one step at a time, and can give each pass a
 * random vertical position. A Handler message with what 1 drives the loop. advanceScroll calls the
 * step for the current direction, which moves textX by speed and posts the next message after 64
 * ms. Once the text has fully left the view, the position is reset and the next step is posted
 * with no delay. Bounds (viewWidth, endX, minY, maxY) are computed on the first draw and again
 * after restart; setText and window focus start the loop, and losing focus or destroy stops it.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

/**
 * 跑马灯
 */
public class MarqueeTextView extends View {

    public static final String TAG = "MarqueeTextView";

    // 慢速
    public static final int MODE_SLOW = 0;
    // 正常
    public static final int MODE_NORMAL = 1;
    // 快速
    public static final int MODE_FAST = 2;

    // 向左滚动，文字从右向左运动
    public static final int DIRECTION_BACKWARD = 1;

    // 向右滚动，文字从左向右滚动
    public static final int DIRECTION_FORWARD = 0;


    // 默认方向: backward
    private static final int DEFAULT_DIRECTION = DIRECTION_BACKWARD;



    /**
     * Used when a pass ends, so the next pass begins on the very next message.
     */
    private static final long NO_DELAY = 0;
    private Paint paint;

    private String text; // 跑马灯文字
    private float textWidth; // 文字宽度
    /**
     * textX is the left x and textY the baseline handed to drawText, in view pixels.
     */
    private float textX, textY;

    // 0:forward, 1:backward
    public int scrollDirection = DEFAULT_DIRECTION;
    // 视图宽度
    private float viewWidth;
    // 停靠位置
    private float endX;
    // 滚动速度
    private float speed = 2;
    /**
     * 滚动的时间间隔(ms)
     */
    private long frameDelay = 64;



    /**
     * 滚动偏移量
     */
    private float scrollOffset;
    /**
     * 最大&&最小Y
     */
    private int maxY, minY;
    private Random random;// 随机数生成器
    /**
     * True while a chain of step messages is believed to be running; setText and
     * onWindowFocusChanged start a chain only when it is false, so they don't queue a second
     * chain.
     */
    private boolean focused;// 是否处于焦点中
    /**
     * 是否随机Y位置
     */
    private boolean randomLocation = true;

    /**
     * False until onDraw has run computeLayout; restart clears it so the next draw recomputes the
     * bounds and the Y range.
     */
    private boolean measured;

    public MarqueeTextView(Context context) {
        this(context, null);
        initPaint();
    }



    /**
     * Moves text left to right: textX = -textWidth + scrollOffset, tested before it is updated, so
     * each check sees the previous frame's value. Example with viewWidth 300, textWidth 100, speed
     * 2: endX is 400, textX goes -100, -98, ... and the pass ends once textX has passed 400, at
     * offset 502.
     */
    private void scrollForwardStep() {
        if (textX <= endX) {
            textX = -textWidth + scrollOffset;
            frameDelay = 64;
            scrollOffset += speed;
            invalidate();
            if (null != handler) {
                handler.sendEmptyMessageDelayed(1, frameDelay);
            }

        } else {
            // No invalidate here: resetPosition puts textX back at -textWidth, which passes the
            // test above, so the immediate next step starts a new pass from offset 0.
            frameDelay = NO_DELAY;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, NO_DELAY);
            }
            // reset position
            resetPosition();
        }
    }



    /**
     * Moves text right to left: textX = viewWidth - scrollOffset, starting at the right edge. With
     * viewWidth 300, textWidth 100, speed 2, textX goes 300, 298, ... down to -102 at offset 402,
     * then the pass ends: about 202 frames, roughly 13 s at 64 ms each. The reset value -textWidth
     * passes the test, so a pass always begins right after a reset.
     */
    private void scrollBackwardStep() {
        if (textX >= -textWidth) {
            // 从右往左
            textX = viewWidth - scrollOffset;
            frameDelay = 64;
            scrollOffset += speed;
            invalidate();

            if (null != handler) {
                handler.sendEmptyMessageDelayed(1, frameDelay);
            }
        } else {
            frameDelay = NO_DELAY;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, NO_DELAY);
            }
            // reset position
            resetPosition();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the creating thread; only message 1 is
     * handled, each running one scroll step.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                advanceScroll();
            }
        }
    };



    /**
     * Any scrollDirection other than DIRECTION_BACKWARD scrolls forward.
     */
    private void advanceScroll() {
        if (scrollDirection == DIRECTION_BACKWARD) {
            scrollBackwardStep();
        } else {
            scrollForwardStep();
        }
    }



    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }



    private void initPaint() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Seeded with minY, or 10 while minY is not positive, so views with the same minY at creation
     * get the same sequence of Y positions.
     */
    private void ensureRandom() {
        if (random == null) {
            random = new Random(minY > 0 ? minY : 10);
        }
    }

    /**
     * minY is the smallest baseline that keeps the text top below the top padding, and maxY the
     * largest that keeps a text-size gap above the bottom padding. Example: height 200, text size
     * 30, no padding gives minY 30 and maxY 170. Ends with resetPosition so the text starts off
     * screen.
     */
    private void computeLayout() {
        viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();
        viewWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        endX = viewWidth + textWidth;
        minY = (int) (paint.getTextSize() + getPaddingTop());
        maxY = (int) (viewHeight - paint.getTextSize() - getPaddingBottom());
        ensureRandom();
        resetPosition();
    }

    /**
     * Returns a value in [0, maxY), or in [0, 200) while maxY is not positive; resetPosition
     * raises results below minY to minY.
     */
    private int getRandomY() {
        ensureRandom();
        return random.nextInt(maxY > 0 ? maxY : 200);
    }

    /**
     * With randomLocation off, textY keeps its last value, still clamped to at least minY.
     */
    private void resetPosition() {
        scrollOffset = 0;
        textX = -textWidth;

        if (randomLocation)  {
            textY = getRandomY();
        }

        if (textY < minY) {
            textY = minY;
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Clears queued steps and drops the handler; every later send checks for null, so
        // scrolling cannot resume after this.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 是否随机位置
     */
    public void isRandomLocation(boolean randomLocation) {
        this.randomLocation = randomLocation;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Bounds are computed here rather than in the constructor because the measured size and
        // padding are known by the first draw.
        if (!measured) {
            computeLayout();
            measured = true;
        }

        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, textX, textY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        endX = viewWidth + textWidth;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus starts a chain only if none is marked running; losing focus removes
        // pending steps and freezes the text where it stands.
        if (hasWindowFocus) {
            if (!focused) {
                if (null != handler) {
                    handler.sendEmptyMessage(1);
                }
                focused = true;
            }
        } else {
            if (handler != null) {
                handler.removeMessages(1);
            }
            focused = false;
        }
    }

    /**
     * 重启
     */
    public void restart() {

        // Forces computeLayout on the next draw, so size or padding changes since the first draw
        // are picked up.
        measured = false;

        if (focused) {
            if (handler != null) {
                handler.removeMessages(1);
            }
        }

        resetPosition();

        // resume animation
        frameDelay = 64;
        if (null != handler) {
            handler.sendEmptyMessage(1);
        }
        focused = true;
    }

    /**
     * 设置滚动方向
     * @param direction {@link #DIRECTION_FORWARD} {@link #DIRECTION_BACKWARD}
     */
    public void setScrollDirection(int direction) {
        this.scrollDirection = direction;
    }

    /**
     * 设置滚动方式
     * @param mode {@link #MODE_SLOW}{@link #MODE_NORMAL}{@link #MODE_FAST}
     */
    public void setScrollMode(int mode) {

        // speed is pixels per 64 ms frame: 1 for slow, 2 for normal, and 6 for every other value,
        // MODE_FAST included.
        switch (mode) {
        case MODE_SLOW:
            speed = 1.f;
            break;
        case MODE_NORMAL:
            speed = 2.f;
            break;
        default:
            speed = 6.0f;
            break;
        }
    }

    public void setText(String text) {
        this.text = text;
        // Measured with the current paint; setTextSize re-measures if the size changes after the
        // text is set.
        textWidth = paint.measureText(text);
        if (!focused) {
            if (null != handler) {
                handler.sendEmptyMessage(1);
            }
            focused = true;
        }
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(float textSize) {
        // The size is taken in sp and converted to pixels. requestLayout leads to onMeasure, which
        // recomputes endX with the new textWidth; minY and maxY change only on the next
        // computeLayout.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getContext().getResources().getDisplayMetrics()));
        if (text != null) {
            textWidth = paint.measureText(text);
        }
        requestLayout();
    }

}
