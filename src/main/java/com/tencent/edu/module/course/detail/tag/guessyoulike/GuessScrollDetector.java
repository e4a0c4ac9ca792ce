/*
 * Recognises an upward swipe on the page that does not change its scroll position and reports it
 * as reaching the bottom to one observer, under the key it was registered with. The view feeds it
 * touch events through OnTouchEvent and scroll positions through onScrollChange. A down event
 * records the finger position and the scroll position, and the up event compares them.
 */
package com.tencent.edu.module.course.detail.tag.guessyoulike;

import android.view.MotionEvent;

import com.tencent.edu.module.course.detail.tag.IScrollDetectObserver;
import com.tencent.edu.module.course.detail.tag.IScrollDetectable;

public class GuessScrollDetector implements IScrollDetectable {
    private String observerKey;
    private IScrollDetectObserver observer;
    private boolean touching;
    private float downY;
    private float currentY;
    private int downScrollY;
    private int scrollY;

    public GuessScrollDetector() {

    }

    @Override
    public void registerObserver(String key, IScrollDetectObserver observer) {
        // A second registration replaces the first, since only one observer is kept.
        observerKey = key;
        this.observer = observer;
    }

    public void OnTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only move events update currentY, so the check on up uses the last move position
                // rather than the position of the up event itself.
                currentY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                notifyScrollBottom();
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
        }
    }

    private void onTouchDown(MotionEvent event) {
        touching = true;
        currentY = event.getRawY();
        downY = currentY;
        downScrollY = scrollY;
    }

    private void notifyScrollBottom() {
        if (touching) {
            // Example: a down at raw Y 900 and a last move at 750 give 150, which is over 100, so
            // if scrollY is unchanged since the down the observer is notified. A downward swipe
            // gives a negative delta and never notifies.
            float delta = downY - currentY;
            if (delta > 100) {
                if (downScrollY == scrollY && observer != null) {
                    observer.onScrollBottom(observerKey);
                }
            }
        }
    }

    private void resetState() {
        touching = false;
        downScrollY = 0;
        downY = 0;
    }

    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollY = scrollY;
    }

}
