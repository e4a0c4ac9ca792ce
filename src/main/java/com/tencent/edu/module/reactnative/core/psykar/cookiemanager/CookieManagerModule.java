package com.tencent.edu.module.reactnative.core.psykar.cookiemanager;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Lets JavaScript read and clear the cookies of the app's web cookie store.
 */
public class CookieManagerModule extends ReactContextBaseJavaModule {

    public CookieManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNCookieManagerAndroid";
    }

    /** Resolves the Cookie header value stored for url, or null. */
    @ReactMethod
    public void get(String url, Promise promise) {
        try {
            promise.resolve(CookieManager.getInstance().getCookie(url));
        } catch (Exception e) {
            promise.reject("get", e);
        }
    }

    @ReactMethod
    public void clearAll(final Promise promise) {
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                promise.resolve(value);
            }
        });
    }
}
