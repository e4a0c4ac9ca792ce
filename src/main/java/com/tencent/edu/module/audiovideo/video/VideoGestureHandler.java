/*
 * Turns a one-finger drag into a pan and a two-finger pinch into a zoom of the video canvas, and
 * reports the result to the listener. onTouch updates the shared state (mode, last point, finger
 * spacing, pivot, offsets, two scale factors) for each event. setScale and applyTransform then
 * clamp that state and push the offset and scale out through updateScale. The combined scale stays
 * within 1.0 to 3.0, and each offset is clamped so the scaled canvas still covers the view. Every
 * event is also forwarded to the listener and consumed.
 */
package com.tencent.edu.module.audiovideo.video;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 执行画布的缩放与移动
 */

public class VideoGestureHandler implements View.OnTouchListener {
    /**
     * 0 means no gesture is active; the ACTION_MOVE branch and IsInZoomMode read this field.
     */
    private int touchMode = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    // zoom
    // 上一次记录的两指间距离
    private float startSpacing = 0.0f;
    // 缩放的基点
    private PointF midPoint = new PointF();
    // 上一次记录的触摸点坐标
    private PointF lastPoint = new PointF();
    // 当前画布的偏移量
    private int translateX = 0;
    private int translateY = 0;

    // 已确定的画布缩放倍数
    private float baseScale = 1.0f;
    // 手势不断增长的缩放倍数
    private float gestureScale = 1.0f;
    // 用于判断当前是否处于全屏缩放模式，即baseScale*gestureScale是否等于1.0f
    public boolean isNormalScale = true;

    /**
     * Supplies the view size and receives each transform and every raw event; onTouch and
     * applyTransform call it without a null check, so it must be non-null.
     */
    private VideoZoneGestureListener gestureListener = null;
    
    public VideoGestureHandler(VideoZoneGestureListener listener) {
        gestureListener = listener;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer-index bits, so the POINTER_DOWN and POINTER_UP cases match
        // whichever finger changed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 首个手指按下
        case MotionEvent.ACTION_DOWN:
            touchMode = MODE_DRAG;
            lastPoint.set(event.getX(), event.getY());
            break;
        
        // 首个手指松开
        case MotionEvent.ACTION_UP:
            touchMode = 0;
            // Committing gestureScale into baseScale keeps the combined scale unchanged while the
            // next gesture starts again from 1.
            baseScale *= gestureScale;
            gestureScale = 1.0f;
            break;
        
        // 非首个手指按下
        case MotionEvent.ACTION_POINTER_DOWN:
            touchMode = MODE_ZOOM;
            gestureScale = 1.0f;
            startSpacing = calcSpacing(event);
            // The pivot is refreshed only when the fingers are more than 10 px apart; otherwise
            // the previous midPoint is kept.
            if (startSpacing > 10f) {
                midPoint = calcMidPoint(event);
            }
            break;
        
        // 非首个手指松开
        case MotionEvent.ACTION_POINTER_UP:
            baseScale *= gestureScale;
            gestureScale = 1.0f;
            touchMode = 0;
            break;
        
        // 手指移动
        case MotionEvent.ACTION_MOVE:
            if (touchMode == MODE_DRAG) {
                // The delta is taken since the last move, so moving from (100,50) to (110,45) pans
                // by +10 and -5 before clamping.
                float x = event.getX() - lastPoint.x;
                float y = event.getY() - lastPoint.y;
                translateX += x;
                translateY += y;

                applyTransform();

                // lastPoint is updated after the transform, so the next move measures only new
                // motion.
                lastPoint.set(event.getX(), event.getY());
            } else if (touchMode == MODE_ZOOM) {
                float currSpacing = calcSpacing(event);
                if (currSpacing > 10f) {
                    // The ratio is taken against the previous move's spacing, so each move applies
                    // an incremental factor: spacing going from 200 to 220 gives 1.1.
                    float newScale = currSpacing / startSpacing;

                    setScale(newScale);

                    // Folding the factor here makes the next ratio multiply onto the accumulated
                    // scale instead of the scale at gesture start.
                    baseScale *= gestureScale;
                    gestureScale = 1.0f;

                    startSpacing = currSpacing;
                }
            }
            break;

        default:
            break;
        }

        gestureListener.onTouchEvent(event);

        // Returning true consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }
    
    /** 设置缩放 */  
    private void setScale(float newScale) {
        // Clamp example: with baseScale 2.5 and newScale 1.5 the product is 3.75, so gestureScale
        // becomes 3.0 / 2.5 = 1.2.
        gestureScale = newScale;

        // 使缩放的基数不能小于1.0，不能出现黑边，
        if (baseScale * gestureScale < 1.0f) {
            gestureScale = 1.0f / baseScale;
        }

        // 使缩放倍数不能大于3.0
        if (baseScale * gestureScale > 3.0f) {
            gestureScale = 3.0f / baseScale;
        }

        // 保证缩放时，手指落点不会晃动
        translateX = -(int) (gestureScale * (midPoint.x + Math.abs(translateX)) - midPoint.x);
        translateY = -(int) (gestureScale * (midPoint.y + Math.abs(translateY)) - midPoint.y);

        applyTransform();
    }

    private void applyTransform() {
        // 限制移动距离不能出现黑边
        int width = gestureListener.getWidth();
        int height = gestureListener.getHeight();

        // The scaled size bounds the pan: width 1000 at scale 1.5 gives 1500, so translateX is
        // kept within -500 to 0.
        int afterScaleWidth = (int) (width * baseScale * gestureScale);
        int afterScaleHeight = (int) (height * baseScale * gestureScale);

        translateX = Math.min(translateX, 0);
        translateX = Math.max(-(afterScaleWidth - width), translateX);

        translateY = Math.min(translateY, 0);
        translateY = Math.max(-(afterScaleHeight - height), translateY);

        float scale = baseScale * gestureScale;
        // The Y offset is negated before it is passed on, while X is passed as stored.
        gestureListener.updateScale(translateX, -translateY, scale);

        // 缩放到了1.0，则说明要退出缩放
        isNormalScale = (scale == 1.0);
    }
    
    /** 两点的距离 */  
    @SuppressLint("FloatMath")
    private float calcSpacing(MotionEvent event) {
        // If reading the second pointer throws, 0 is returned, and that fails the greater-than-10
        // checks in onTouch.
        float spacing = 0.0f;
        try {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            spacing = (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            // 取不到第二个触摸点时忽略，距离按0处理
        }
        return spacing;
    }

    /** 两点的中点 */  
    private PointF calcMidPoint(MotionEvent event) {
        try {
            return new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        } catch (Exception e) {
            // Falls back to the first pointer's position when the second cannot be read.
            return new PointF(event.getX(0), event.getY(0));
        }
    }
    
    public boolean IsInZoomMode() {
        // True only while a touch is in progress and the combined scale is not exactly 1.0.
        return (touchMode != 0 && !isNormalScale);
    }

    /**
     * 给VideoGestureHandler提供的回调接口，需要VideoView实现
     */
    public interface VideoZoneGestureListener {
        public int getWidth();
        public int getHeight();
        /**
         * 更新显示缩放大小和位移
         * @param offsetX  横轴偏移
         * @param offsetY  纵轴偏移
         * @param scale     缩放大小
         */
        public void updateScale(int offsetX, int offsetY, float scale);

        public void onTouchEvent(MotionEvent event);
    }
}
