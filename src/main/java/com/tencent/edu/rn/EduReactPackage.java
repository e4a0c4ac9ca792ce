/*
 * Base for React Native packages that need the mini-app context. Subclasses supply native modules,
 * and this class contributes no view managers.
 */
package com.tencent.edu.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.edu.lapp.runtime.ILappContext;

import java.util.Collections;
import java.util.List;

public abstract  class EduReactPackage  implements ReactPackage {
    /**
     * Stays null until setLappContext is called.
     */
    protected ILappContext lappContext;
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public void setLappContext(ILappContext lappContext) {
        this.lappContext = lappContext;
    }
}
