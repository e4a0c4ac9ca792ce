/*
 * Contract for a web view hosted by an LAppRuntime: navigation, running script, returning
 * JS-bridge callback results, sending page events, reloading and scroll notification. SysWebView
 * implements it on the system WebView, and ErrorFunction and SuccessFunction report their results
 * through invokeCallback.
 */
package com.tencent.edu.web;

import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppRuntime;

public interface IWebView<T extends LAppRuntime> extends IExportedView<T> {
    /**
     * 返回上一页
     */
    public void goBack();

    /**
     * 是否可以返回上一页
     */
    public boolean canGoBack();

    /**
     * 执行JavaScript
     */
    public void invokeJavascript(String script);

    /**
     * 执行JS回调
     */
    public void invokeCallback(long id, int ret, Object result);


    /**
     * 向页面发送事件
     */
    public void sendEvent(String appId, String eventName, String eventData);

    /**
     * 重新加载视图
     */
    public void reloadView();

    /**
     * 设置滚动监听器
     */
    public void setScrollChangeListener(IScrollChangeListener listener);
}
