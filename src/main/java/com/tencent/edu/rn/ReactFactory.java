/*
 * Creates the delegate for a mini-app. If building the real React delegate throws anything, it
 * shows an unsupported-device toast and returns a no-op delegate that carries the message.
 */
package com.tencent.edu.rn;

import android.app.Application;

import com.tencent.edu.framework.utils.ToastUtil;

public class ReactFactory {
    public static IReactDelegate newDelegate(Application application, final String appId, String jsBundlePath, IReactStateHandler stateHandler) {
        try {
            return new ReactDelegateImpl(application, appId, jsBundlePath, stateHandler);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String msg = "暂不支持此机型:" + throwable.getMessage();
            ToastUtil.showToast(msg);
            return new ReactDelegateEmpty(appId, msg);
        }
    }
}
