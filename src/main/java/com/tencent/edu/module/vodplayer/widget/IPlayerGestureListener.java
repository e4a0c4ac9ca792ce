/*
 * Gesture callbacks: two long-press kinds, gesture end, volume, brightness and progress slides as
 * a float percent, video scale changes with size and top offset, and single-tap, tap-confirmed and
 * double-tap events with their MotionEvent.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.view.MotionEvent;

public interface IPlayerGestureListener {

    void onLongPressFR();

    void onLongPressFF();

    void onGestureEnd();

    void onVolumeSlide(float percent);

    void onBrightnessSlide(float percent);

    void onProgressSlide(float percent);

    void onVideoScaleChange(int width, int height, float topOffset);

    void onSingleTapUp(MotionEvent e);

    void onSingleTapConfirmed(MotionEvent e);

    void onDoubleTap(MotionEvent e);
}
