/*
 * Debounces clicks by comparing the current time with one timestamp shared by all instances.
 */
package com.tencent.edu.common.utils;

import java.util.Calendar;

/**
 * 单击键效验类
 *
 */
public class OneClick {
    /** 单击键效验间隔毫秒 */
    public static final int MIN_CLICK_INTERVAL_MS = 1000;
    /**
     * This is static, so every instance shares it, and it starts at 0.
     */
    private static long lastClickTime;
    private String methodName;

    public OneClick(String methodName) {
        this.methodName = methodName;
    }

    /**
     * 监测是否短时间内连续点击，避免重复事件<br>
     * 如果连续点击，返回true；否则返回false<br>
     *
     * @attention 多处调用check()时，可能造成一次有效点击被多处都不响应<br>
     *            <br>
     */
    public boolean check() {
        // 获取当前点击时间
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // Only an accepted click moves the timestamp: after one accepted at T, T+900 is a repeat
        // and T+1500 is accepted.
        if ((curClickTime - lastClickTime) > MIN_CLICK_INTERVAL_MS) {
            lastClickTime = curClickTime;
            return false;
        } else {
            return true;
        }
    }

    public String getMethodName() {
        return methodName;
    }
}
