/*
 * Two easing helpers: a table sampling a cubic Bezier curve at 101 evenly spaced x positions, and
 * a viscous-fluid curve scaled so that input 1 gives output 1. Static fields initialise in textual
 * order, so tension is 8 and normalizer is still 1 when the static block computes the real
 * normalizer.
 */
package com.tencent.edu.common.utils;

public final class AnimateUtils {

    private static float bezierP1 = 0.4f;
    private static float bezierP2 = 1 - bezierP1;
    private static final int SAMPLE_COUNT = 100;
    private static final float[] splineTable;
    private static float tension = 8;
    private static float normalizer = 1;


    private AnimateUtils() {
    }

    static {
        splineTable = new float[SAMPLE_COUNT + 1];
        double precision = 0.00001;
        float lower, higher;
        float currentRow;
        float temp1, temp2;
        // lower bound is carried over between samples
        lower = 0;
        // Bisection solves x(t) = currentRow for the curve parameter t, where x(t) =
        // 3t(1-t)(t*bezierP2 + (1-t)*bezierP1) + t^3. It then stores y(t) = 3t(1-t) + t^3. For i =
        // 50 the root is t = 0.5, with x = 0.375 + 0.125 = 0.5 and a stored value of 0.75 + 0.125
        // = 0.875. The lower bound is not reset, because x grows with t, so each next root lies at
        // or above the previous one.
        for (int i = 0; i <= SAMPLE_COUNT; i++) {

            currentRow = i / (float) SAMPLE_COUNT;
            higher = 1;
            while (true) {
                float mid = ((higher - lower) / 2) + lower;
                float temp = (1.0f - mid);
                temp1 = 3.0f * mid * temp;
                temp2 = mid * mid * mid;
                float cX = mid * bezierP2 + temp * bezierP1;
                float tempX = cX * temp1 + temp2;

                if (Math.abs(tempX - currentRow) < precision) {
                    splineTable[i] = temp1 + temp2;
                    break;
                }
                if (tempX > currentRow) {
                    higher = mid;
                } else {
                    lower = mid;
                }
            }
        }
        // Forces the last entry to exactly 1 instead of the bisection's approximation.
        splineTable[SAMPLE_COUNT] = 1f;

        // With normalizer still 1, viscousFluid(1) gives the raw value of about 0.9994, so
        // normalizer becomes about 1.0006.
        normalizer = 1f / viscousFluid(1f);
    }

    /**
     * Both branches meet where the mapped value is 1 and give 0.36787945. The first branch covers
     * inputs below 1/8, and the second rises toward 1 as x grows.
     */
    public static float viscousFluid(float x) {
        float mapped_value = x * tension;
        if (mapped_value < 1.0f) {
            mapped_value -= (1.0f - (float) Math.exp(-mapped_value));
        } else {
            mapped_value = 0.36787945f + (1.0f - (float) Math.exp(1.0f - mapped_value)) * 0.63212055f;
        }
        return mapped_value * normalizer;
    }

}
