/*
 * Mirrors the login observer for sign-out: onEvent keeps only the logout event, casts its payload
 * to the login parameter type and passes its result code with it to onLogoutCompleted.
 */
package com.tencent.edu.kernel.login.observer;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.misc.LoginDef;

/**
 * 退出事件的观察者抽象类
 */
public abstract class LogoutObserver extends EventObserver {
    /**
     * 构造函数
     *
     * @param host 观察者的宿主
     */
    public LogoutObserver(EventObserverHost host) {
        super(host);
    }

    /**
     * 接收事件回调
     *
     * @param event 事件名
     * @param data  数据
     */
    @Override
    public void onEvent(String event, Object data) {
        if (event.equals("ev_Loginout")) {
            // A non-null payload of any other type throws ClassCastException here.
            LoginDef.LoginParam loginParam = (LoginDef.LoginParam) data;
            // A null payload is skipped, so onLogoutCompleted only gets a non-null parameter.
            if (loginParam != null) {
                onLogoutCompleted(loginParam.resultCode, loginParam);
            }
        }
    }

    /**
     * 退出登录回调
     *
     * @param result     结果码
     * @param loginParam 登录参数
     */
    public abstract void onLogoutCompleted(LoginDef.ResultCode result,
                                           LoginDef.LoginParam loginParam);
}
