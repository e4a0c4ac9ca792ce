package com.tencent.edu.kernel;

import android.content.Context;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.SharedPrefsUtil;

/**
 * Kernel-wide switches. environment 1002 marks the developer (test) environment, which the about
 * page turns on; DebugConfig holds the developer settings that the debug pages edit, 1 meaning on.
 */
public class KernelConfig {
    public static final int ENV_RELEASE = 1001;
    public static final int ENV_DEVELOP = 1002;

    public static int environment = ENV_RELEASE;
    /**
     * Whether logs are also written to files (1) in debug mode.
     */
    public static int logFileEnabled = 1;

    /**
     * Developer settings. Each int is a switch (1 on, 0 off) or a choice index, as the debug pages
     * set them; only checkDebugStatus loads the persisted ones.
     */
    public static class DebugConfig {
        public static int debugMode = 0;
        public static int debugSwitch = 0;
        public static int wnsTestEnv = 0;
        public static String wnsDebugIp = "";
        public static int serverEnv = 0;
        public static int serverType = 0;
        public static int envType = 0;
        public static int sdkDisabled = 0;
        public static int pay = 0;
        public static int payDebug = 0;
        public static int paySandboxSwitch = 0;
        public static int sandboxMode = 0;
        public static int traceView = 0;
        public static int traceViewSwitch = 0;
        public static int methodTracing = 0;
        public static int viewServerMode = 0;
        public static int hierarchyViewer = 0;
        public static int hierarchyViewerSwitch = 0;
        public static int lifecycleMonitor = 0;
        public static int lifecycleMonitorSwitch = 0;
        public static int loopMonitor = 0;
        public static int looperMonitor = 0;
        public static int looperMonitorSwitch = 0;
        public static int logTest = 0;
        public static int logcat = 0;
        public static int logcatSwitch = 0;
        public static int fullLinkLogSwitch = 0;
        public static int dcLogDebug = 0;
        public static int liveUseTxSdk = 0;
        public static int useTxSdkSwitch = 0;
        public static int liveTestAppId = 0;
        public static int forbidOfflinePackage = 0;
        public static int addCapturePort = 0;
        public static int addHelper = 0;
        public static int addHelperSwitch = 0;
        public static int eduKit = 0;
        public static int eduKitSwitch = 0;
        public static int cgiNoHost = 0;
        public static int flutterNoHost = 0;
        public static int adBanLimit = 0;
        public static int floatViewCloseLimit = 0;
        public static int shareTrialMiniProgram = 0;
        public static int miniProgramPreview = 0;
        public static int miniProgramPreviewSwitch = 0;
        public static int miniProgramEnv = 0;
        public static int miniProgramType = 0;
        public static int miniProgramShareMode = 0;
        /**
         * -1: launch type not chosen.
         */
        public static int miniProgramLaunchType = -1;
        public static int moaMode = 0;
        public static Integer moaOpenSetupMode = 1;
        public static int moaSetting = 0;
        public static int moaProxyEnv = 0;
        public static int tinyConnectMode = 0;
        public static int tinyDnsServerMode = 1;
        public static String tinyDnsServer = "";
        /**
         * Short switches of the debug pages: d pull server (0 release), e, s, v, and u compared
         * with the choice y.
         */
        public static int d = 0;
        public static int e = 0;
        public static int s = 0;
        public static int u = 0;
        public static int v = 0;
        public static Integer y = 1;
    }

    /**
     * In a debug build, or once the developer environment is on, turns debug mode on and loads the
     * persisted developer settings.
     */
    public static void checkDebugStatus(Context context) {
        if (!BuildDef.debugMode && environment != ENV_DEVELOP) {
            return;
        }
        DebugConfig.debugMode = 1;
        DebugConfig.debugSwitch = 1;
        DebugConfig.moaProxyEnv = SharedPrefsUtil.getInt("debug", "debug_moa", DebugConfig.moaProxyEnv);
        DebugConfig.eduKit = SharedPrefsUtil.getInt("debug", "debug_edu_kit", DebugConfig.eduKit);
        DebugConfig.flutterNoHost = SharedPrefsUtil.getInt("debug", "debug_flutter_nohost", DebugConfig.flutterNoHost);
    }
}
