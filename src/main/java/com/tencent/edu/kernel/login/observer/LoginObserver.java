/*
 * Turns generic event callbacks into a typed login callback: onEvent keeps only the login event,
 * casts its payload and passes its result code and the payload itself to the subclass's
 * onLoginCompleted.
 */
package com.tencent.edu.kernel.login.observer;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.misc.LoginDef;

/**
 * 登录事件的观察者抽象类
 */
public abstract class LoginObserver extends EventObserver {
    /**
     * 构造函数
     *
     * @param host 观察者的宿主
     */
    public LoginObserver(EventObserverHost host) {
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
        // The match is exact and case-sensitive, so other events are ignored; a null event name
        // would throw here.
        if (event.equals("ev_Login")) {
            LoginDef.LoginParam loginParam = (LoginDef.LoginParam) data;
            // A null payload is dropped, so onLoginCompleted never gets a null parameter.
            if (loginParam != null) {
                onLoginCompleted(loginParam.resultCode, loginParam);
            }

        }
    }

    /**
     * 登录结果回调
     *
     * @param result     结果码
     * @param loginParam 登录参数
     */
    public abstract void onLoginCompleted(LoginDef.ResultCode result,
                                          LoginDef.LoginParam loginParam);
}
