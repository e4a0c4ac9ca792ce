/*
 * Web-callable module "NativeWindow" for status bar calls. Each method posts a task to the UI
 * thread and returns at once, handing the bridge callback to that task.
 */
package com.tencent.edu.module.webapi.plugin;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.web.bridge.Callback;
import com.tencent.edu.web.bridge.ForWebMethod;
import com.tencent.edu.web.bridge.WebContext;
import com.tencent.edu.web.module.BaseLocalModule;

public class WindowModule extends BaseLocalModule {
    public WindowModule(WebContext fromCtx) {
        super(fromCtx);
    }

    @Override // com.tencent.edu.web.module.BaseLocalModule
    public String getName() {
        return "NativeWindow";
    }

    @ForWebMethod
    public void setStatusBarDarkMode(boolean isDarkMode, Callback fromBridge) {
        // The dark-mode flag and the callback are captured in the task, since the method returns
        // before the task runs.
        ThreadMgr.postToUIThread(new SetStatusBarDarkModeTask(this, isDarkMode, fromBridge));
    }

    @ForWebMethod
    public void setStatusBarTranslucent(Callback fromBridge) {
        ThreadMgr.postToUIThread(new SetStatusBarTranslucentTask(this, fromBridge));
    }

    @ForWebMethod
    public void isStatusBarTranslucent(Callback fromBridge) {
        ThreadMgr.postToUIThread(new IsStatusBarTranslucentTask(this, fromBridge));
    }

    @ForWebMethod
    public void getStatusBarHeight(Callback fromBridge) {
        ThreadMgr.postToUIThread(new GetStatusBarHeightTask(this, fromBridge));
    }
}
