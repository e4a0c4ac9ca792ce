/*
 * Keeps one process-wide FeatureSwitch in a static field. DisplayUtils.isFeatureEnabled reads it
 * and treats null, the state before any set call, as enabled.
 */
package com.tencent.ams.fusion.widget.utils;

/**
 * 保存开关的类。
 */
public class FeatureSwitchHolder {

    private static FeatureSwitch featureSwitch;

    /**
     * 设置开关。
     *
     * @param featureSwitch 开关接口。
     */
    public static void setFeatureSwitch(FeatureSwitch featureSwitch) {
        FeatureSwitchHolder.featureSwitch = featureSwitch;
    }

    /**
     * 获取开关接口。
     *
     * @return 开关接口，未设置时为 null。
     */
    public static FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }
}
