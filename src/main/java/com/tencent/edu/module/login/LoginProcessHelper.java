/*
 * Links a login request to a result callback held by a non-null holder. Construction stores the
 * holder and, when the current activity is a BaseActivity or EduFlutterActivity, cancels the
 * dialog wrapper when that activity is destroyed. setLoginProcessCallBack must run before a login
 * event arrives: it registers the "ev_Login" observer, and the observer calls callBack without a
 * null check. login() only opens the login page through the wrapper.
 */
package com.tencent.edu.module.login;

import android.app.Activity;

import com.tencent.edu.common.applife.ILifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;

/**
 * 登录辅助类
 */
public class LoginProcessHelper {

    public interface LoginProcessCallBack {
        /**
         * 登录完成回调
         * @param ret ResultCode
         * @param param 登录参数
         */
        void onLoginComplete(LoginDef.ResultCode ret, LoginDef.LoginParam param);
    }

    public Object holder = null;

    private LoginProcessCallBack callBack = null;

    /**
     * Static, so every helper instance's observer shares this one host.
     */
    private static EventObserverHost observerHost = new EventObserverHost();

    /**
     * A separate instance created with new, not the getInstance singleton.
     */
    private LoginDialogWrapper dialogWrapper = new LoginDialogWrapper();

    public LoginProcessHelper(Object holder) {
        setHolder(holder);

        // The lifecycle listener is tied to whichever activity is current at construction, not to
        // the holder.
        Activity curActivity = AppRunTime.getInstance().getCurrentActivity();
        // 兼容 flutter
        if (curActivity instanceof BaseActivity || curActivity instanceof EduFlutterActivity) {
            ((ILifeCycleListener) AppRunTime.getInstance().getCurrentActivity())
                    .addLifeCycleListener(new LifeCycleListener(null) {
                        @Override
                        public void onDestroy(Activity activity) {
                            super.onDestroy(activity);
                            dialogWrapper.cancel();
                        }
                    });
        }
    }

    private void setHolder(Object holder) {
        if (holder == null) {
            throw new IllegalArgumentException("illegal holder~");
        }
        this.holder = holder;
    }

    private void clearHolder() {
        holder = null;
    }

    /**
     * 拉起登录
     */
    public void login() {
        dialogWrapper.show(AppRunTime.getInstance().getCurrentActivity());
    }

    /* 登录结果监听*/
    private LoginObserver loginObserver = new LoginObserver(observerHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode ret, LoginDef.LoginParam loginParam) {
            // On success the observer removes itself before calling back, so one helper delivers
            // at most one success.
            if (ret == LoginDef.ResultCode.SUCCESS) {
                EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
                callBack.onLoginComplete(ret, loginParam);
                dialogWrapper.cancel();
                clearHolder();
            } else {
                // 如果登录失败且弹窗没有显示,重置状态
                if (!dialogWrapper.isShowing()) {
                    EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
                    dialogWrapper.cancel();
                    clearHolder();
                }
                callBack.onLoginComplete(ret, loginParam);
            }
        }
    };

    /**
     * 设置回调
     */
    public void setLoginProcessCallBack(LoginProcessCallBack callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("call back is null");
        }
        this.callBack = callBack;
        // Removing before adding prevents double registration, and a second callback replaces the
        // first rather than adding to it.
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
    }

}
