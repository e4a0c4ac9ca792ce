/*
 * App manager that owns one PushModule instance; getInstance fetches the manager registered with
 * the app core for this class, and start runs the push module's init.
 */
package com.tencent.edu.module.external;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.module.push.PushModule;

/**
 * 内核外部工程功能配置管理
 */
public class KernelExtMgr extends AppMgrBase {
    PushModule pushModule = new PushModule();

    public static KernelExtMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(KernelExtMgr.class);
    }

    /**
     * 启动内核外部配置初始化
     */
    public void start() {
        pushModule.init();
    }

    @Override
    protected void onTerminate() {
    }
}
