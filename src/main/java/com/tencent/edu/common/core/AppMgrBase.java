/*
 * Base for managers that AppCore creates and terminates; getAppCore returns that shared registry.
 */
package com.tencent.edu.common.core;

import com.tencent.edu.kernel.AppRunTime;

public abstract class AppMgrBase {

    protected AppMgrBase() {
    }

    protected abstract void onTerminate();

    public static AppCore getAppCore(){
        return AppRunTime.getInstance().getApplicationProxy().getAppCore();
    }
}
