/*
 * Starts the QAPM performance-monitoring SDK in one of two ways: unconditionally with leak and
 * looper inspection, or only when the remote CSC configuration turns it on. Both paths end in
 * setupQapmProperties, which sets the SDK properties and begins the "SCENE_ALL" scene with a
 * bitmask of monitoring modes. Each path then sets the static initialized flag, after which later
 * start calls do nothing. The CSC path reads an on/off switch, the mode bitmask and a target
 * version from the "fluency_monitor" config.
 */
package com.tencent.edu.kernel.magnifier;

import android.text.TextUtils;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.qapmsdk.QAPM;

public class MagnifierHelper {

    public static final String TAG = "MagnifierSDK";
    private static boolean initialized = false;
    private static final String APP_ID = "YOUR_QAPM_APP_KEY";

    public static final int SDK_APP_TYPE = 91;

    public static final int MODE_NONE = 0x00000000;
    public static final int MODE_FLAG_1    = 0x00000001;
    public static final int MODE_FLAG_2    = 0x00000002;
    public static final int MODE_FLAG_4    = 0x00000004;
    public static final int MODE_FLAG_8    = 0x00000008;
    public static final int MODE_FLAG_16   = 0x00000010;

    /**
     * Mode bitmask read from CSC inside isEnabledByCsc and passed to initOnce; it holds a
     * meaningful value only after that method has got past the switch check.
     */
    private static int fluencyFunc;

    private static void setupQapmProperties(int moudleFunction) {

        String appVersion = VersionUtils.getVersionName();
        String accountID = KernelUtil.getAssetAccountId();

        QAPM.setProperty(109, AppRunTime.getInstance().getApplication());
        QAPM.setProperty(101, APP_ID);

        QAPM.setProperty(103, appVersion);
        // An empty or null account id leaves that property unset instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(accountID)) {
            QAPM.setProperty(102, accountID);
        }


        QAPM.setProperty(104, "null");

        QAPM.setProperty(105, BuildDef.debugMode);

        // Scene begins only after every property above has been set; the mode bitmask passed in
        // selects which monitors run.
        QAPM.beginScene("SCENE_ALL", moudleFunction);



    }

    /**
     * Returns true only when the SDK is not started yet, the CSC switch is exactly 1, and the CSC
     * version equals the app version code. For example, switch 1 with CSC version 120 on an app
     * whose code is 121 gives false. Stores the mode bitmask in fluencyFunc as a side effect.
     */
    private static boolean isEnabledByCsc() {

        if (initialized) {
            return false;
        }
        boolean fluencyEnable = false;
        int enable = CSCMgr.getInstance().queryInt("fluency_monitor", "enable"); //开关
        fluencyEnable = (enable == 1) ? true : false;
        if (!fluencyEnable) {
            LogUtils.w(TAG, "fluency enable = false ");
            return false;
        }
        fluencyFunc = CSCMgr.getInstance().queryInt("fluency_monitor", "func");  //函数参数由csc下发
        int version = CSCMgr.getInstance().queryInt("fluency_monitor", "version");  //csc版本号

        LogUtils.w(TAG, "fluency version:" + version);

        int versionCode = VersionUtils.getVersionCode();//appVersionCode


        if (version != versionCode) {
            return false;
        }
        return true;
    }

    private static void initOnce(int moudleFunction) {
        if (initialized) {
            LogUtils.d(TAG, "has init ");
            return;
        }
        setupQapmProperties(moudleFunction);
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }




    public static void startMagnifierInspect() {
        if (initialized) {
            LogUtils.d(TAG, "has init ");
            return;
        }
        // Combines the SDK's leak-inspector and looper mode flags with bitwise OR, ignoring any
        // CSC settings.
        int moudleFunction = QAPM.ModeLeakInspector | QAPM.ModeLooper;
        setupQapmProperties(moudleFunction);
        initialized = true;
    }

    public static void startMagnifierInspectByCSC() {
        // csc配置开关展开
        if (isEnabledByCsc()) {

            // fluencyFunc is filled by the isEnabledByCsc call in the condition, so that call must
            // run first; initOnce then repeats the initialized check.
            initOnce(fluencyFunc);
        }

    }



}
