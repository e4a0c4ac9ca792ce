package com.tencent.edu.module.webapi.JSBridge;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public interface IReactAndWebPluginBase {

    public interface CallBack {
        void onResult(String str);
    }

    boolean callNativeMethord(Activity activity, String str, String str2, CallBack callBack, WebView webView);
}
