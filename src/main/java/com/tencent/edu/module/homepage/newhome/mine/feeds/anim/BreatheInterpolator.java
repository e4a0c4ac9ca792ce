/*
 * Maps animation progress to a breathing curve: a sine rise from 0 to 1 over the first third, then
 * a squared sine fall back to 0 over the remaining two thirds.
 */
package com.tencent.edu.module.homepage.newhome.mine.feeds.anim;

import android.animation.TimeInterpolator;

/**
 * 吸气、呼气两阶段的呼吸动画插值器
 */
public class BreatheInterpolator implements TimeInterpolator {

    public BreatheInterpolator() {
    }

    @Override
    public float getInterpolation(float v) {
        float input = v * 6;
        // 吸气
        if (input >= 0 && input < (6 * (1 - 0.6666666f))) {
            float part = (6 * 0.33333334f);
            return (float) (Math.sin(3.1416f / part * (input - part / 2 - 0)) * 0.5 + 0.5);
        } else if (input >= (6 * (1 - 0.6666666f)) && input < 6) {
            // 呼气
            float part = 6 * 0.6666666f;
            return (float) Math.pow((Math.sin(3.1416f / part * (input - 2.6666667f * 6 / 2 - 0)) * 0.5f + 0.5f), 2);
        }
        // Progress of 1 or more, or below 0, lands here, so each cycle ends at 0.
        return 0;
    }
}
