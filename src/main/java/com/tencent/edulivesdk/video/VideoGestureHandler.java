/*
 * Turns touches on a view into panning and pinch-zooming of a video area, and reports the clamped
 * offset and total scale through VideoZoneGestureListener.updateScale. onTouch tracks a mode: one
 * finger down means drag, a second finger means zoom. Each move either shifts the offsets or
 * rescales around the pinch midpoint, and applyTransform then clamps the offsets so the scaled
 * content still covers the listener's width and height. The total scale is baseScale times
 * pinchScale; pinchScale is folded into baseScale after each zoom step and when a finger lifts.
 * Events that no pan or pinch consumed are forwarded to listener.onTouchEvent.
 */
package com.tencent.edulivesdk.video;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片缩放拖动处理类
 */
public class VideoGestureHandler implements View.OnTouchListener {

    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    public interface VideoZoneGestureListener {
        void updateScale(int offsetX, int offsetY, float scale);

        int getWidth();

        int getHeight();

        void onTouchEvent(MotionEvent event);
    }

    private VideoZoneGestureListener listener;

    public VideoGestureHandler(VideoZoneGestureListener listener) {
        this.listener = listener;
    }

    private int touchMode = 0;// 触碰模式
    private float startSpacing = 0;// 起始手指两点间的距离（双指）
    private PointF startMidpoint = new PointF();// 起始手指两点间的中点
    private PointF lastTouchPoint = new PointF();// 起始手指点（单指）
    private int offsetX = 0;
    private int offsetY = 0;
    private float baseScale = 1.0f;
    private float pinchScale = 1.0f; // 相对基础的缩放

    /**
     * Set by applyTransform and resetScale; panning is allowed only while this is false.
     */
    private boolean atUnitScale = true;

    private boolean consumed = false;// 这次触摸事件是否被缩放拖动消耗了，消耗了则外面较大的控件不会得到触摸事件

    /**
     * 如果本次交互过了，那么不再改变 consumed。因为事件流的第一个ACTION_DOWN，否则逻辑不对
     */
    private boolean gestureActive = false;

    /**
     * 限制偏移量并应用缩放
     */
    private void applyTransform() {
        int minW = listener.getWidth();
        int minH = listener.getHeight();
        int maxOffX = 0;
        int maxOffY = 0;
        // Offsets are kept between -(scaled size - size) and 0. Example: width 100 and total scale
        // 2 give maxOffX = -(200 - 100) = -100, so offsetX ends in [-100, 0].
        offsetX = Math.min(offsetX, 0);
        offsetY = Math.min(offsetY, 0);
        maxOffX = -((int) (minW * baseScale * pinchScale) - minW);
        maxOffY = -((int) (minH * baseScale * pinchScale) - minH);
        offsetX = Math.max(maxOffX, offsetX);
        offsetY = Math.max(maxOffY, offsetY);
        // The Y offset is passed to the listener with its sign flipped; X is passed as is.
        listener.updateScale(offsetX, -offsetY, baseScale * pinchScale);
        atUnitScale = (baseScale * pinchScale == 1);
    }

    /**
     * 取得触摸点的中点位置
     */
    private PointF midpoint(MotionEvent event) {
        float x = 0;
        float y = 0;
        PointF p = null;
        // getX(1) throws when only one pointer is present, so the fallback uses the first pointer
        // alone.
        try {
            x = event.getX(1) + event.getX(0);
            y = event.getY(1) + event.getY(0);
            p = new PointF(x / 2, y / 2);
        } catch (Exception e) {
            p = new PointF(event.getX(0), event.getY(0));
        }
        return p;
    }

    /**
     * 取得两指间的距离
     */
    @SuppressLint("FloatMath")
    private float spacing(MotionEvent event) {
        float value = 0;
        try {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            value = (float) Math.sqrt(x * x + y * y);// 取得两指间距离
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * 是否可以拖动（正在触摸且已放大）
     */
    private boolean isPanning() {
        return touchMode != 0 && !atUnitScale;
    }

    /**
     * 缩放图片
     */
    private void scaleBy(float PinchScale) {
        pinchScale = PinchScale;// 对于基础大小的缩放
        // Clamps the total scale to 1..3. Example: baseScale 2 and PinchScale 2 give 4, so
        // pinchScale becomes 1.5.
        if (baseScale * pinchScale < 1.f) {
            pinchScale = 1.f / baseScale;
        }
        if (baseScale * pinchScale > 3.f) {
            pinchScale = 3.f / baseScale;
        }

        // 图片即将缩放，根据缩放的中点更新图片偏移位置。图片缩放的同时偏移位置也能够缩放
        offsetX = -(int) (pinchScale * (startMidpoint.x + Math.abs(offsetX)) - startMidpoint.x);
        offsetY = -(int) (pinchScale * (startMidpoint.y + Math.abs(offsetY)) - startMidpoint.y);
        applyTransform();
    }

    private void setConsumed(boolean newConsumed) {
        // Once a gesture is active, consumed stays frozen until the next ACTION_DOWN clears
        // gestureActive.
        if (gestureActive) {
            return;
        }
        consumed = newConsumed;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                gestureActive = false;
                touchMode = MODE_DRAG;
                // 触碰到点，仅记录触碰的位置
                lastTouchPoint.set(event.getX(), event.getY());
                setConsumed(false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = MODE_ZOOM;// 多指触碰，表示开始缩放
                this.pinchScale = 1.0f;
                startSpacing = spacing(event);// 记录多指触靠近屏幕的间距
                // The midpoint is refreshed only when the fingers are far enough apart; otherwise
                // the previous midpoint is reused.
                if (startSpacing > 10f) {
                    startMidpoint = midpoint(event);// 记录多指触碰的中点
                }
                setConsumed(true);
                gestureActive = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG && isPanning()) {
                    float deltaX = event.getX() - lastTouchPoint.x;
                    float deltaY = event.getY() - lastTouchPoint.y;
                    // Moves under 5 pixels on both axes are ignored without updating
                    // lastTouchPoint, so small moves add up until one exceeds the threshold.
                    if (Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5) {

                    } else {
                        offsetX += deltaX;// x轴偏移量
                        offsetY += deltaY;// y轴偏移量
                        applyTransform();
                        // 图片即将缩放，记录图片偏移位置，所有的偏移量都是坐标轴的偏移量
                        // 但是对于缩放等计算你都得考虑左上角的偏移量才能正确的缩放
                        lastTouchPoint.set(event.getX(), event.getY());
                        setConsumed(true);
                        gestureActive = true;
                    }
                } else if (touchMode == MODE_ZOOM) {// 缩放
                    float value = spacing(event);

                    if (value > 10) { // 获取缩放倍数
                        // startSpacing is replaced after every step, so s is the ratio to the
                        // previous move, and the zoom builds up step by step in baseScale.
                        float s = value / startSpacing;
                        // 图片即将缩放，根据缩放倍数值缩放图片
                        scaleBy(s);
                        baseScale *= pinchScale;
                        pinchScale = 1.0f;
                        startSpacing = value;
                    }
                    setConsumed(true);
                    gestureActive = true;
                } else {
                    // A single finger at unit scale, or after a pointer has lifted, leaves the
                    // event unconsumed so the listener still receives it.
                    setConsumed(false);
                    gestureActive = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 当触点离开屏幕，则图片移动停止
                touchMode = 0;
                // After a zoom move pinchScale is already 1, so this mainly covers any scale that
                // has not yet been folded in.
                baseScale *= pinchScale;
                pinchScale = 1.0f;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 多指中的一指离开屏幕，结束本次缩放
                baseScale *= pinchScale;
                pinchScale = 1.0f;
                touchMode = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }

        // ACTION_DOWN always reaches the listener, because setConsumed(false) runs while
        // gestureActive is false.
        if (!consumed) {
            this.listener.onTouchEvent(event);
        }

        // Returning true keeps the view receiving the rest of the event stream.
        return true;
    }

    /**
     * Only resets the stored state; the listener is not told until the next applyTransform.
     */
    public void resetScale() {
        this.pinchScale = 1.f;
        this.baseScale = 1.f;
        this.offsetX = 0;
        this.offsetY = 0;
        this.atUnitScale = true;
    }

}
