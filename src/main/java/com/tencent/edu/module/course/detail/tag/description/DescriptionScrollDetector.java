/*
 * Detects an upward pull on the course description page that leaves the page offset unchanged and
 * reports it to the registered observer under its key. onScrollChange records the page offset, and
 * OnTouchEvent follows the drag and checks it on release.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.view.MotionEvent;

import com.tencent.edu.module.course.detail.tag.IScrollDetectObserver;
import com.tencent.edu.module.course.detail.tag.IScrollDetectable;

/**
 * 检测课程介绍页的上拉到底操作
 */
public class DescriptionScrollDetector implements IScrollDetectable {

    private int scrollY;
    private String observerKey;
    private IScrollDetectObserver observer;

    private int bottomHitCount;
    private float startY;
    private float currentY;
    private boolean touching;
    /**
     * Page offset at ACTION_DOWN. If it is unchanged at ACTION_UP, the drag did not scroll the
     * page.
     */
    private int scrollYAtTouchDown;

    @Override
    public void registerObserver(String key, IScrollDetectObserver o) {
        this.observerKey = key;
        this.observer = o;
    }

    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollY = scrollY;
    }

    public void OnTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                checkPullUpToBottom();
                resetTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            default:
                break;
        }
    }

    private void onTouchDown(MotionEvent event) {
        touching = true;
        currentY = startY = event.getRawY();
        scrollYAtTouchDown = scrollY;
    }

    private void checkPullUpToBottom() {
        // A pull is a release whose last move is more than 100 raw pixels above the press point,
        // for example a press at 900 and a last move at 780. A pull that scrolled the page clears
        // the count.
        if (touching && (startY - currentY > 100)) {
            //如果按下后页面没有滚动
            if (scrollYAtTouchDown == scrollY) {
                //第一次上拉只计数，之后的上拉才回调
                if (observer != null && bottomHitCount > 0) {
                    observer.onScrollBottom(observerKey);
                } else {
                    bottomHitCount += 1;
                }
            } else {
                bottomHitCount = 0;
            }
        }
    }

    private void resetTouch() {
        touching = false;
        // Only touching matters for the next release; the other fields are set again on the next
        // ACTION_DOWN.
        scrollYAtTouchDown = 0;
        startY = 0;
    }
}
