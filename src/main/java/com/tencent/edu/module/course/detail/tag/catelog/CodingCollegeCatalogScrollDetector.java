/*
 * Decides when a coding-college catalog page has been pushed past its end. Touch events record
 * where a gesture starts and ends, and onScrollChange records the page's scroll offset. On
 * finger-up, a swipe of more than 100 pixels upward that left the offset unchanged counts as an
 * over-scroll. The first such swipe only increments overScrollCount, and a later one calls
 * onScrollBottom if a listener is set. A swipe that moved the page resets the count.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.view.MotionEvent;

/**
 * 编程学院课程目录页滑动监听
 */
public class CodingCollegeCatalogScrollDetector {
    private CatalogScrollDetector.ScrollBottomListener scrollListener;
    private boolean touching;
    private float touchStartY;
    private float currentY;
    private int overScrollCount; // 底部继续上滑的次数
    private int scrollY;
    private int scrollYAtTouch;

    public void setScrollListener(CatalogScrollDetector.ScrollBottomListener listener) {
        this.scrollListener = listener;
    }

    public void OnTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The check must run before resetTouch, which clears touchStartY and
                // scrollYAtTouch.
                checkScrollBottom();
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
        }
    }

    private void onTouchDown(MotionEvent ev) {
        touching = true;
        touchStartY = currentY = ev.getRawY();
        scrollYAtTouch = scrollY;
    }

    private void checkScrollBottom() {
        // Raw Y grows downward, so a finger moving up makes touchStartY - currentY positive: down
        // at 800 and last move at 650 give 150, which passes. The touching flag ignores an up that
        // had no down.
        if (touching && touchStartY - currentY > 100.0F) {
            // 滑动距离超过100像素, 且滑动停止时滚动位置没有变化
            if (scrollYAtTouch == scrollY) {
                if (this.scrollListener != null && overScrollCount > 0) {
                    scrollListener.onScrollBottom();
                } else {
                    overScrollCount++;
                }
            } else {
                overScrollCount = 0;
            }
        }
    }

    private void resetTouch() {
        touching = false;
        scrollYAtTouch = 0;
        touchStartY = 0;
    }

    public void onScrollChange(int x, int y, int oldX, int oldY) {
        scrollY = y;
    }
}
