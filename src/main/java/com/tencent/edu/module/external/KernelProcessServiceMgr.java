/*
 * App manager whose start attaches the Edu framework to the application held by AppRunTime, under
 * the name "tencentedu" with false as the last argument, and then initializes CSCMgr, in that
 * order; getInstance fetches it from the app core by class.
 */
package com.tencent.edu.module.external;

import android.content.Context;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.CSCMgr;

/**
 * 外部工程功能配置管理
 */
public class KernelProcessServiceMgr extends AppMgrBase {

    public static KernelProcessServiceMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(KernelProcessServiceMgr.class);
    }

    /**
     * 启动内核外部配置初始化
     */
    public void start(Context context) {
        EduFramework.attachApplication(AppRunTime.getInstance().getApplication(), "tencentedu", false);
        CSCMgr.getInstance().initCSC();
    }

    @Override
    protected void onTerminate() {
    }
}
