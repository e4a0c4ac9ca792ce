/*
 * Percentage checks that compare value with a random roll that is fresh on each call, fixed for
 * the process, or fixed for the device through shared preferences.
 */
package com.tencent.edu.common.misc;

import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.kernel.AppRunTime;

public class Probability {

    private static final int UNSET_VALUE = -1;

    private static int deviceProbability = UNSET_VALUE;
    private static int appProbability = UNSET_VALUE;

    public static boolean isInProbability(double value) {
        double probability = Math.random() * 100;

        // A value of 0 always gives false; otherwise, value 25 passes when the roll in [0, 100) is
        // at most 25.
        return (value != 0)
                && (probability <= value);
    }

    /**
     * 本进程内首次调用时随机生成概率，运行期间不变
     */
    public static boolean isInProbabilityByApp(double value) {
        if (appProbability == UNSET_VALUE) {
            // Rolls an int from 0 to 99 once; value 30 then passes for rolls 0 to 30 for the rest
            // of the process.
            appProbability = (int) (Math.random() * 100);
        }
        return (value != 0)
                && (appProbability <= value);
    }

    /**
     * 首次随机生成概率并存起来，后续启动不变
     */
    public static boolean isInProbabilityByDevice(double value) {
        AppRunTime.getApplicationContext();
        if (deviceProbability == UNSET_VALUE) {
            deviceProbability = AppSharedPreferences.get().getProbability();
        }

        // The stored roll is read on first use. If it still equals UNSET_VALUE, a new 0 to 99 roll
        // is saved so later launches reuse it. Here value 0 passes when the roll is 0.
        if (deviceProbability == UNSET_VALUE) {
            deviceProbability = (int) (Math.random() * 100);
            AppSharedPreferences.get().setProbability(deviceProbability);
            return (deviceProbability <= value);
        } else {
            return (deviceProbability <= value);
        }
    }
}
