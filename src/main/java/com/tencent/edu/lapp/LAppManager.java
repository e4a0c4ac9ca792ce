/*
 * Contract for driving one light app: background init, starting it in a host activity's LAppView,
 * relaying host lifecycle and results, back handling, reload, events, and page and window
 * listeners. SCHEME is the URI scheme that LAppManagerService maps to one manager per bid.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public interface LAppManager {
    String SCHEME = "lapp";

    void initInBackground(Application application);

    /**
     * 当前是否处理onBackPressed事件
     *
     * @return true表示已处理，false表示未处理
     */
    boolean onBackPressed();

    void onHostDestroy(Activity activity);

    void onHostPause(Activity activity);

    void onHostResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onHostResume(Activity activity);

    void reload();

    /**
     * 发送消息给LAppRuntime
     *
     * @param event  事件
     * @param object 数据
     */
    void sendEvent(String event, Object object);

    /**
     * 设置页面状态监听
     */
    void setPageStatusListener(LAppView lAppView, IPageStatusListener listener);

    void setWindowController(IWindowController controller);

    void showDevOptions();

    void startApplication(Activity activity, LAppView lAppView, Uri uri);
}
