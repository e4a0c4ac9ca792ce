package com.tencent.ams.fusion.widget.utils;

/**
 * 开关接口。
 */
public interface FeatureSwitch {

    /**
     * 返回开关是否开启。
     *
     * @return true 表示开启。
     */
    boolean isEnabled();
}
