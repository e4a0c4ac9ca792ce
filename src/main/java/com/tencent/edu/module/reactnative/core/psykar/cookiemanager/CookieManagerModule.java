package com.tencent.edu.module.reactnative.core.psykar.cookiemanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The cookie manager module the React instance is given (its JavaScript side is not here).
 */
public class CookieManagerModule extends ReactContextBaseJavaModule {

    public CookieManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNCookieManagerAndroid";
    }
}
