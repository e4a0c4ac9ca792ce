/*
 * Base class for components that are never destroyed: persistence is fixed to true and release2
 * does nothing.
 */
package com.tencent.edu.framework.component;

public abstract class PersistentAppComponent extends AppComponent {
    @Override
    protected final boolean isPersistent() {
        return true;
    }

    // 常驻组件不释放
    @Override
    protected void release2() {

    }
}
