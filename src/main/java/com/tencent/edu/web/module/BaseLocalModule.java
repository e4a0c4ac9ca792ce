package com.tencent.edu.web.module;

import android.app.Activity;
import android.content.Context;

import com.tencent.edu.web.bridge.LocalMethodFactory;
import com.tencent.edu.web.bridge.LocalModule;
import com.tencent.edu.web.bridge.WebContext;

import java.util.HashMap;

/**
 * A local module bound to the web context it was made for; its @ForWebMethod methods are found
 * once, on first use.
 */
public abstract class BaseLocalModule implements LocalModule {
    protected final WebContext ictx;
    private HashMap<String, LocalMethod> localMethods;

    public BaseLocalModule(WebContext ictx) {
        this.ictx = ictx;
    }

    @Override
    public abstract String getName();

    @Override
    public HashMap<String, LocalMethod> getLocalMethods() {
        if (localMethods == null) {
            localMethods = LocalMethodFactory.getLocalMethods(this);
        }
        return localMethods;
    }

    public WebContext getWebContext() {
        return ictx;
    }

    public Context getContext() {
        return ictx == null ? null : ictx.getContext();
    }

    public Activity getCurrentActivity() {
        return ictx == null ? null : ictx.getCurrentActivity();
    }
}
