/*
 * Base class for application-wide components that ComponentManager creates, drives through
 * foreground and background events, and destroys; every hook does nothing by default.
 */
package com.tencent.edu.framework.component;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;

public abstract class AppComponent {
    protected void onCreate(Context context) {
    }

    protected void onDestroy() {
    }

    protected void onForeground() {
    }

    protected void onBackground() {
    }


    /**
     * 是否常驻，常驻组件不会被销毁
     */
    protected boolean isPersistent() {
        return false;
    }

    /**
     * Asks the manager to destroy this component; the manager refuses persistent components, which
     * stay registered.
     */
    protected void release2() {
        EduFramework.getComponentManager().destroyComponent(this);
    }
}
