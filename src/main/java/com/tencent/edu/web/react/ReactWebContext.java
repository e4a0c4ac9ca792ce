package com.tencent.edu.web.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.web.bridge.WebContext;

/**
 * The web context of modules that React Native pages call.
 */
public class ReactWebContext implements WebContext {
    private final ReactApplicationContext reactContext;

    public ReactWebContext(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    @Override
    public Context getContext() {
        return reactContext;
    }

    @Override
    public Activity getCurrentActivity() {
        return AppRunTime.getInstance().getCurrentActivity();
    }
}
