/*
 * Contract for a runtime that runs one package: it creates exported views, hosts them in
 * activities through startApplication and the host lifecycle calls, dispatches requests to
 * registered components and reports page status to a listener.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.pm.LAppPackageInfo;

/**
 * 页面以及模块的通信的创建
 */
public interface LAppRuntime<T extends IExportedView> extends ILappContext  {
    LAppPackageInfo getPackageInfo();

    /**
     * @param protocol 请求调用的方法
     * @param params 请求参数
     * @param returnValue 返回值
     */
    void dispatchRequest(String protocol, String params, IExportedArray returnValue);

    /**
     * @param ctx 容器上下文
     * @param data 页面对应的数据源
     */
    T createExportedView(Context ctx, Uri data);

    void initInBackground();

    /**
     * 开始显示
     */
    void startApplication(Activity ctx, T exportedView, Uri doc);

    void onHostResult(Activity act, int requestCode, int resultCode, Intent data);
    void onHostResume(Activity act);
    void onHostPause(Activity act);
    void onHostDestroy(Activity act);
    void registerComponent(IExportedComponent component);
    void unregisterComponent(IExportedComponent component);

    /**
     * 设置页面状态监听器
     * @param listener
     */
    void setPageStatusListener(LAppStatusListener listener);

    Uri getUri();

    void plantCookie();

    void reload();

    void showDevOptions();

    /**
     * 发送广播的方法
     */
    void fireBroadcast(String action, Object data);
    /**
     * Returns true when the runtime handled the back press; the base implementation returns false.
     */
    boolean onBackPressed();
    /**
     * In the base runtime this is true from a start or resume until the next pause or destroy.
     */
    boolean isVisible();
}
