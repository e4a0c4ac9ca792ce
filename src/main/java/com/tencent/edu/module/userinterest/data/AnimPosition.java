/*
 * Holds a target X and Y coordinate and a start delay for an animation, in public fields that the
 * constructor fills or leaves at default.
 */
package com.tencent.edu.module.userinterest.data;

public class AnimPosition {
    /**
     * 动画指定X坐标
     */
    public int mDisX;
    /**
     * 动画指定Y坐标
     */
    public int mDisY;
    /**
     * 动画延时开始时间
     */
    public long mDelay;

    public AnimPosition(int x, int y, long delay) {
        mDisX = x;
        mDisY = y;
        mDelay = delay;
    }

    public AnimPosition() {
    }
}
