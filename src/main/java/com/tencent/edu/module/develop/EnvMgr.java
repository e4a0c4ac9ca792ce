/*
 * Switches the app between back-end environments and reads the stored choice back. setEnv runs
 * three steps in order: the MOA setting, then TinyEnvMgr's per-environment config, which persists
 * the selection, then the live app-id flag. The getters and init later read those persisted values
 * from the debug preferences.
 */
package com.tencent.edu.module.develop;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.module.audiovideo.TXCloud;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class EnvMgr {
    private static final String logTag = "EDU-ENVIRONMENT";

    /**
     * A selection of 0 or 1, including the default 0 when nothing is stored, gives the id assigned
     * in the branch; any other value keeps the initial id.
     */
    public static int getIMSdkId() {
        int sdkId = 1400189309;
        int env = SharedPrefsUtil.getInt("debug", "debug_select_result", 0);
        if (env == 0 || env == 1) {
            sdkId = 1400187554;
        }
        return sdkId;
    }

    public static int getSrvAppId() {
        int onlineAppId = TXCloud.SrvType.KeTangOnLine.intType;
        int env = SharedPrefsUtil.getInt("debug", "debug_select_result", 0);
        return (env == 0 || env == 1) ? onlineAppId : TXCloud.SrvType.KeTangTest.intType;
    }

    /**
     * Restores DebugConfig.e from the flag that setLiveEnv persists, so the choice survives a
     * restart.
     */
    public static void init() {
        int i;
        if (SharedPrefsUtil.getBoolean("debug", "debug_test_appid", false)) {
            i = 1;
        } else {
            i = 0;
        }
        KernelConfig.DebugConfig.e = i;
    }

    public static void setEnv(int i) {
        LogUtils.d(logTag, "setEnv : " + i);
        // Any environment other than 0 maps to MOA value 1, and passing false keeps setMoaEnv from
        // opening a web page.
        setMoaEnv(i == 0 ? 0 : 1, false);
        TinyEnvMgr.setEnvConfig(i);
        setLiveEnv(i);
    }

    public static void setLiveEnv(int i) {
        boolean isTestEnv;
        // Only environment 2 turns the test flag on; 0, 1 and any other value turn it off.
        if (i == 2) {
            isTestEnv = true;
        } else {
            isTestEnv = false;
        }
        if (isTestEnv) {
            KernelConfig.DebugConfig.e = 1;
            SharedPrefsUtil.putBoolean("debug", "debug_test_appid", true);
            return;
        }
        KernelConfig.DebugConfig.e = 0;
        SharedPrefsUtil.putBoolean("debug", "debug_test_appid", false);
    }

    public static void setMoaEnv(int i, boolean openWebPage) {
        KernelConfig.DebugConfig.u = i;
        SharedPrefsUtil.putInt("debug", "debug_moa", i);
        ToastUtil.showToast(EduFramework.getApplicationContext().getString(R.string.moa_set_success_tip));
        // The page opens only when requested and the stored value equals DebugConfig.y; the toast
        // above is shown either way.
        if (openWebPage && KernelConfig.DebugConfig.u == KernelConfig.DebugConfig.y.intValue()) {
            WebOpenUrlActivity.start(AppRunTime.getInstance().getCurrentActivity(), "https://classroom.example");
        }
    }
}
