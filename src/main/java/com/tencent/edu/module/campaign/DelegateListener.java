/*
 * Listener handed to the home-page tab delegates to hear when a campaign request starts and ends.
 */
package com.tencent.edu.module.campaign;

public interface DelegateListener {
    /**
     * 开始请求接口
     */
    void onRequestStart();

    /**
     * 接口结束回调
     */
    void onRequestEnd();
}
