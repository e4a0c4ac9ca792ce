/*
 * Shows a row of square image cards that the user drags sideways, and reports which card ends up
 * centred. setImageList stores the bitmaps, and layoutItems builds one Slot per bitmap once
 * onMeasure has given a non-zero size. Drags shift every slot's bounds through scrollItems, which
 * also makes the slot nearest the horizontal centre the selection. On lift, animateToCenter first
 * checks whether the touch was a tap on one card, then animates the selected card to the centre
 * through repeated scrollItems calls. The SelectListener is called when that animation ends.
 */
package com.tencent.edu.module.ridewind.editCover.picchoice;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 选择图片控件，可横向滑动选择图片，点击某个图片居中并选择
 */
public class PicChoicer extends View {
    /**
     * One entry per bitmap, in the same order, rebuilt by layoutItems; it stays null until both a
     * non-zero size and a bitmap list exist.
     */
    private List<Slot> slots;                          // 图片插槽数组
    private List<Bitmap> bitmaps;                      // 待放入插槽的图片数组
    /**
     * layoutItems resets this to 0, and every scrollItems call recomputes it as the slot whose
     * centre is nearest the view centre.
     */
    private int selectedIndex = 0;                     // 选择的插槽索引
    private int viewWidth;                             // 控件展示宽度
    private int viewHeight;                            // 控件展示高度
    /**
     * Both this and cardSize are derived from viewHeight in layoutItems and are also used by
     * onDraw for the centre frame.
     */
    private int gap;                                   // 两个图片之间留下的空白宽度，单位像素
    private int cardSize;                              // 图片的宽度，单位像素
    private ValueAnimator animator;                    // 属性动画
    private boolean showIndices = false;               // 显示编号
    private boolean highlightSelected = false;         // 是否绘制选中插槽的边框
    private boolean cropToFill = false;                // 为 true 时完整显示图片，否则裁剪图片使插槽填满
    private SelectListener selectListener = null;      // 某项选择回调
    /**
     * Set on ACTION_UP and cleared by resolveTap, so each lift is resolved as a tap at most once.
     */
    private boolean tapPending = false;                // 是否处理点击选择，点击选择一次只处理一次
    private boolean touchLocked = false;               // 触摸锁
    private int historyLimit = 5;                      // 最大触摸记录
    /**
     * During moves this holds the first pointer's previous position, so each ACTION_MOVE scrolls
     * by the difference since the last event.
     */
    private PointF lastCenter = null;                  // 上一个点触摸中心
    /**
     * Sum of the distances between consecutive pointers; 0 means there is no usable previous span.
     */
    private float lastSpan = Float.MIN_VALUE;          // 上一个点触摸宽度
    /**
     * Ratios of the current span to the previous one, trimmed to six entries and cleared on
     * ACTION_UP.
     */
    private Queue<Float> spanHistory;                  // 捏合历史
    private float touchSumX = 0, touchSumY = 0;        // 触摸总坐标
    /**
     * -1 marks a point not yet recorded; resolveTap sets all four back to -1 after a hit.
     */
    private int downX = -1, downY = -1;                // 触摸起始点坐标
    private int upX = -1, upY = -1;                    // 触摸抬起点坐标
    private int lastPointerCount = 0;                  // 上一次触屏手指数量

    /**
     * 构造函数
     *
     * @param context
     */
    public PicChoicer(Context context) {
        super(context);
        this.spanHistory = new LinkedBlockingQueue<>();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public PicChoicer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.spanHistory = new LinkedBlockingQueue<>();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public PicChoicer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.spanHistory = new LinkedBlockingQueue<>();
    }

    /**
     * 是否处理点击选择，通过处理点击坐标来检测插槽的坐标边界是否包含了点击坐标点，包含了才处理选择事件
     */
    private void resolveTap() {
        if (null == slots) return;
        if (!tapPending) return;
        // A slot is chosen only if both the down point and the up point fall inside its bounds, so
        // a drag from one card to another selects nothing here; the first matching slot wins. If
        // nothing matches, selectedIndex keeps the value scrollItems left.
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (slot.bounds.contains(downX, downY) && slot.bounds.contains(upX, upY)) {
                selectedIndex = i;
                downX = downY = upX = upY = -1;
                break;
            }
        }
        // Cleared whether or not a slot matched.
        tapPending = false;
    }

    /**
     * 从测量规格中取出尺寸
     *
     * @param MySpec 测量规格
     * @return
     */
    private int measureSize(int MySpec) {
        // Returns the spec size whatever the mode, so wrap_content also takes the full size
        // offered by the parent.
        int size = 0;
        int mode = MeasureSpec.getMode(MySpec);
        size = MeasureSpec.getSize(MySpec);
        return size;
    }

    /**
     * 按控件尺寸排列所有插槽
     */
    private void layoutItems() {
        // Without both dimensions and bitmaps, any earlier slots are kept unchanged.
        if (viewWidth <= 0) {
            return;
        }
        if (viewHeight <= 0) {
            return;
        }
        if (null == bitmaps) {
            return;
        }

        // 卡片大小使用控件高度的 0.6 倍
        cardSize = (int) (0.6f * viewHeight);
        // 卡片间留空宽度为 1/10 倍卡片尺寸
        gap = cardSize / 10;
        // 初始化插槽数组
        slots = new ArrayList<>(bitmaps.size());
        // The selection returns to the first slot, which is the one this layout places at the
        // centre.
        selectedIndex = 0;

        // 一个卡片，加上空，占用的宽度
        int singleItemWidth = cardSize + gap;

        // 初始化所有图片在控件的位置
        for (int i = 0; i < bitmaps.size(); i++) {
            // 初始化图片到插槽
            Slot slot = new Slot();
            slot.bitmap = bitmaps.get(i);

            // 第一个插槽居中，后面的依次向右排列
            int left = i * singleItemWidth;

            // With viewWidth 1080 and cardSize 120, slot 0 spans x 480..600 and slot 1 spans
            // 612..732; every slot spans y 40..160 when viewHeight is 200.
            slot.bounds = new Rect(
                    viewWidth / 2 - cardSize / 2 + left,
                    viewHeight / 2 - cardSize / 2,
                    viewWidth / 2 + cardSize / 2 + left,
                    viewHeight / 2 + cardSize / 2);
            slots.add(slot);
        }
        invalidate();
    }

    /**
     * 点击、滑动后，所有图片应该一起滑动，显示，并且找出控件中间的图片，中心图片定义为选择的结果
     *
     * @param deltaX 每一次滑动时，起始事件，和触摸事件 x 坐标差，就是滑动了多少
     */
    private void scrollItems(float deltaX) {
        if (viewWidth <= 0) return;
        if (viewHeight <= 0) return;
        if (null == slots) return;
        if (slots.size() <= 0) return;

        // Starting at MAX_VALUE guarantees the first slot is taken as the initial candidate.
        int minCenterDistance = Integer.MAX_VALUE;

        selectedIndex = 0;
        for (int i = 0; i < slots.size(); i++) {
            Rect bound = slots.get(i).bounds;
            // The float is truncated toward zero, so a move of 0.7 pixels shifts nothing.
            int delta = (int) deltaX;
            bound.left += delta;
            bound.right += delta;
            // 图片 x 中心
            int pcx = bound.left + bound.width() / 2;

            // 控件中心的 x 跟图片中心距离近了，就把距离短的那个坐标保存，并把图片的索引记下，也就是记下被选中图片
            if (Math.abs(pcx - viewWidth / 2) < Math.abs(minCenterDistance)) {
                minCenterDistance = viewWidth / 2 - pcx;
                selectedIndex = i;
            }
        }
        invalidate();
    }

    /**
     * 点击一个图片时，需要用动画过渡到控件中间
     */
    private void animateToCenter() {
        if (null == slots) return;
        if (slots.size() == 0) return;
        // Cancelling before starting prevents two animators from shifting the slots at the same
        // time.
        if (null != animator) {
            animator.cancel();
        }
        // Runs before selectedIndex is read, so a tapped card becomes the animation target.
        resolveTap();

        // 先记录插槽现在的 x 位置
        Rect bound = slots.get(selectedIndex).bounds;
        // 图片 x 中心
        int pcx = (bound.left + bound.right) / 2;

        // 用属性动画，按固定时间逐渐滑动图片
        animator = ValueAnimator.ofInt(pcx, viewWidth / 2);
        animator.setDuration(100);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    // On the first frame this is null, so that frame only records a baseline. Each
                    // later frame scrolls by the change since the previous frame, and the changes
                    // add up to the full offset.
                    Integer lastValue = null;
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        if (lastValue != null) {
                            int delta = (Integer) animator.getAnimatedValue() - lastValue;
                            scrollItems(delta);
                        }
                        lastValue = new Integer((Integer) animator.getAnimatedValue());
                    }
                }
        );
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The index passed is the one scrollItems recomputed on the last frame.
                if (null != selectListener) {
                    selectListener.select(selectedIndex);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * 将 DP 转为像素
     *
     * @param dp
     * @param context
     * @return
     */
    public float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Uses densityDpi / 160 as the scale factor; at 480 dpi, 2 dp becomes 6 pixels.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * 图片选择控件绘制自己，循环所有插槽顺次画出图片，再画出中间的选择框
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth <= 0) return;
        if (viewHeight <= 0) return;
        if (null == slots) return;
        if (slots.size() <= 0) return;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(convertDpToPixel(2.0f, getContext()));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);

        Rect viewRect = new Rect(0, 0, viewWidth, viewHeight);

        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            Rect bound = slot.bounds;
            // Only slots overlapping the view are drawn, so off-screen cards cost nothing.
            if (viewRect.intersects(bound.left, bound.top, bound.right, bound.bottom) || viewRect.contains(bound)) {
                float radius = convertDpToPixel(3.0f, getContext());
                int frameDelta = (int) convertDpToPixel(1.0f, getContext());

                if (null != slot.bitmap && !slot.bitmap.isRecycled()) {
                    Bitmap bitmap = slot.bitmap;
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    // Scales the longer side of the image to the slot, so the whole image fits,
                    // centred. Example: a 400x200 image in a 120-pixel slot gets scale 0.3,
                    // becomes 120x60, and is shifted down 30 pixels.
                    if (this.cropToFill) {
                        float scale;
                        if (bitmapWidth >= bitmapHeight) {        // 横图，按宽度缩放
                            scale = (float) slot.bounds.width() / (float) bitmapWidth;
                        } else {                                  // 竖图，按高度缩放
                            scale = (float) slot.bounds.height() / (float) bitmapHeight;
                        }
                        matrix.postScale(scale, scale);
                        matrix.postTranslate(slot.bounds.left + (slot.bounds.width() - bitmapWidth * scale) / 2, slot.bounds.top + (slot.bounds.height() - bitmapHeight * scale) / 2);

                        canvas.drawBitmap(slot.bitmap, matrix, null);
                    } else {
                        // Scales the shorter side of the image to fill the slot and centres it.
                        // Example: a 400x200 image in a 120-pixel slot gets scale 0.6, becomes
                        // 240x120, and is shifted 60 pixels left; the overflow is clipped.
                        float scale;
                        if (bitmapWidth <= bitmapHeight) {        // 竖图，按宽度填充
                            scale = (float) slot.bounds.width() / (float) bitmapWidth;
                        } else {                                  // 横图，按高度填充
                            scale = (float) slot.bounds.height() / (float) bitmapHeight;
                        }
                        matrix.postScale(scale, scale);
                        matrix.postTranslate(slot.bounds.left + (slot.bounds.width() - bitmapWidth * scale) / 2, slot.bounds.top + (slot.bounds.height() - bitmapHeight * scale) / 2);

                        // save/restore keeps this slot's clip from limiting the slots drawn after
                        // it.
                        canvas.save();
                        canvas.clipRect(slot.bounds);
                        canvas.drawBitmap(slot.bitmap, matrix, null);
                        canvas.restore();
                    }
                }

                // With highlighting on, the outline follows the selected slot's current bounds.
                // Otherwise a fixed rounded frame, 1 dp larger than a card on each side, is drawn
                // at the view centre.
                if (highlightSelected) {
                    if (i == selectedIndex) {
                        canvas.drawRect(bound, paint);
                    }
                } else {
                    canvas.drawRoundRect(
                            new RectF(
                                    viewWidth / 2 - cardSize / 2 - frameDelta,
                                    viewHeight / 2 - cardSize / 2 - frameDelta,
                                    viewWidth / 2 + cardSize / 2 + frameDelta,
                                    viewHeight / 2 + cardSize / 2 + frameDelta
                            ),
                            radius,
                            radius,
                            paint
                    );
                }

                // Debug aid that draws each slot's index at its centre and outlines the whole view
                // in red.
                if (showIndices) {
                    Paint textPaint = new Paint();
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setColor(Color.RED);
                    textPaint.setStrokeWidth(convertDpToPixel(2f, getContext()));
                    textPaint.setTextSize(bound.width() / 2);
                    canvas.drawText(i + "", bound.left + bound.width() / 2, bound.top + bound.height() / 2, textPaint);
                    canvas.drawRect(viewRect, textPaint);
                }
            }
        }
    }

    /**
     * 控件测量自己的尺寸，尺寸变化时重新布局
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int newWidth = measureSize(widthMeasureSpec);
        int newHeight = measureSize(heightMeasureSpec);

        // The layout is rebuilt only when the size changes; rebuilding resets both scroll position
        // and selection.
        if (newWidth != viewWidth || newHeight != viewHeight) {
            // this is the first time width has been set, or things have changed, update the layout
            viewWidth = measureSize(widthMeasureSpec);
            viewHeight = measureSize(heightMeasureSpec);
            layoutItems();
        }
    }

    /**
     * 触摸事件处理，滑动、抬起、捏合
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so secondary-pointer down and up events match no case.
        // Returning true keeps the following events of the gesture coming.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the centroid and span of all pointers, so the first ACTION_MOVE has a
                // baseline.
                lastSpan = 0.0f;
                touchSumX = 0;
                touchSumY = 0;
                lastPointerCount = event.getPointerCount();
                for (int i = 0; i < event.getPointerCount(); i++) {
                    // This accumulates onto touchSum, which is zeroed just above.
                    touchSumX += event.getX(i);
                    touchSumY += event.getY(i);

                    if (i + 1 < event.getPointerCount()) {
                        lastSpan += Math.sqrt(Math.pow(event.getX(i + 1) - event.getX(i), 2) + Math.pow(event.getY(i + 1) - event.getY(i), 2));
                    }
                }
                touchSumX /= (float) event.getPointerCount();
                touchSumY /= (float) event.getPointerCount();

                if (null == lastCenter) lastCenter = new PointF(touchSumX, touchSumY);
                else lastCenter.set(touchSumX, touchSumY);
                // The tap test uses the first pointer's coordinates.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchSumX = 0;
                touchSumY = 0;
                float thisSpan = 0;
                for (int i = 0; i < event.getPointerCount(); i++) {
                    touchSumX += event.getX(i);
                    touchSumY += event.getY(i);

                    if (i + 1 < event.getPointerCount()) {
                        thisSpan += Math.sqrt(Math.pow(event.getX(i + 1) - event.getX(i), 2) + Math.pow(event.getY(i + 1) - event.getY(i), 2));
                    }
                }
                touchSumX /= (float) event.getPointerCount();
                touchSumY /= (float) event.getPointerCount();

                // 如果手指数量有了变化，手指小于2，就重新记录捏合距离
                if (lastPointerCount != event.getPointerCount() || event.getPointerCount() <= 1 || lastPointerCount <= 1) {
                    lastSpan = 0.0f;
                    thisSpan = 0.0f;
                }

                // Example: a span of 100 followed by 110 records 1.1.
                if (lastSpan > 0 && thisSpan > 0) {
                    spanHistory.add(thisSpan / lastSpan);

                    if (spanHistory.size() >= 6) {
                        Float[] ratios = new Float[spanHistory.size()];
                        spanHistory.toArray(ratios);

                        while (spanHistory.size() > 6) {
                            spanHistory.poll();
                        }
                    }
                }
                lastPointerCount = event.getPointerCount();
                lastSpan = thisSpan;

                if (null == lastCenter) {
                    lastCenter = new PointF(touchSumX, touchSumY);
                } else if (event.getPointerCount() > 0) {
                    // Only horizontal movement of the first pointer scrolls. Example: x going from
                    // 300 to 320 shifts every card 20 pixels right.
                    scrollItems(event.getX(0) - lastCenter.x);
                    lastCenter.set(event.getX(0), event.getY(0));
                }

                break;
            case MotionEvent.ACTION_UP:
                touchSumX = 0;
                touchSumY = 0;
                // ACTION_UP's pointer count is at least 1, so the lift always starts the centring
                // animation.
                upX = (int) event.getX();
                upY = (int) event.getY();
                tapPending = true;
                spanHistory.clear();
                if (event.getPointerCount() > 0) animateToCenter();
                break;
        }

        return true;
    }

    /**
     * 选择索引位置位置的图片，以动画方式居中，并通知监听器触发回调
     *
     * @param index
     */
    public void select(int index) {
        // The index must lie within 0..slots.size()-1, because animateToCenter reads
        // slots.get(selectedIndex).
        selectedIndex = index;
        animateToCenter();
    }

    /**
     * 动态设置插槽对应索引的图片
     *
     * @param index
     * @param bitmap
     */
    public void setBitmapByPosition(int index, Bitmap bitmap) {
        // Needs slots to be built and the index to be in range. Only the slot is changed, so the
        // next layoutItems restores the bitmap from the stored list.
        slots.get(index).bitmap = bitmap;
        this.invalidate();
    }

    /**
     * 设置待显示图片数组，重新布局
     *
     * @param bitmaps
     */
    public void setImageList(List<Bitmap> bitmaps) {
        // The list is kept by reference and is read again on every later relayout.
        this.bitmaps = bitmaps;
        layoutItems();
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 选择图片回调，状态是动画结束之后，表示已经选定
     */
    public interface SelectListener {
        void select(int index);
    }

    /**
     * 称之为插槽，也就是图片展示在控件里面的区块
     */
    private class Slot {
        public Bitmap bitmap;
        public Rect bounds;
    }
}
