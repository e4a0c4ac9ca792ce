/*
 * Declares the contract that native handlers implement so that one web or React Native call is
 * either handled or passed on.
 */
package com.tencent.edu.module.webapi.JSBridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public interface IReactAndWebPluginBase {

    public interface CallBack {
        void onResult(String result);
    }

    boolean callNativeMethord(Activity activity, String method, String json, CallBack callBack, WebView webView);
}
