/*
 * Applies one back-end environment choice. It persists the choice, sets kernel debug fields,
 * configures the video-on-demand SDK's app id, proxy and download settings, records the WNS test
 * flag and shows a toast. It then sends the choice to the Dart side through the Flutter channel.
 */
package com.tencent.edu.module.develop;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.csc.config.QCloudVodAppIdMgr;
import com.tencent.edu.module.setting.SettingEnvActivity;

import java.util.HashMap;

public class TinyEnvMgr {
    private static final String logTag = "TinyEnvMgr";

    /**
     * The selection is written first, so EnvMgr's getters see it even if a later step throws.
     */
    public static void setEnvConfig(int i) {
        LogUtils.d(logTag, "setEnvConfig position: " + i);
        SharedPrefsUtil.putInt("debug", "debug_select_result", i);
        // Selections 0 and 1 use the real VOD app id and the multi-download setting from
        // QCloudVodAppIdMgr. Selection 1 also sets the pre-release proxy host and header while
        // leaving the proxy switched off.
        if (i == 0) {
            KernelConfig.DebugConfig.d = 0;
            KernelConfig.DebugConfig.v = 0;
            QCloudVodAuthInfo.setQCloudAppId(QCloudVodAppIdMgr.getInstance().getRealCloudVodAppId());
            EduVodConfig.setEnableProxy(false);
            EduVodConfig.setEnableMultiDownload(QCloudVodAppIdMgr.getInstance().getEnableMultiDownload());
            SharedPrefsUtil.putBoolean("debug", "wns_test", false);
            Tips.showShortToast("切换到正式布环境");
        } else if (i == 1) {
            KernelConfig.DebugConfig.d = 0;
            KernelConfig.DebugConfig.v = 2;
            QCloudVodAuthInfo.setQCloudAppId(QCloudVodAppIdMgr.getInstance().getRealCloudVodAppId());
            EduVodConfig.setProxy(SettingEnvActivity.defaultHost);
            EduVodConfig.setProxyExtraHeader(SettingEnvActivity.preReleaseHeader);
            EduVodConfig.setEnableProxy(false);
            EduVodConfig.setEnableMultiDownload(QCloudVodAppIdMgr.getInstance().getEnableMultiDownload());
            SharedPrefsUtil.putBoolean("debug", "wns_test", false);
            Tips.showShortToast("切换到预发布环境");
        } else {
            KernelConfig.DebugConfig.d = 1;
            KernelConfig.DebugConfig.v = 1;
            QCloudVodAuthInfo.setQCloudAppId(1251502357);
            EduVodConfig.setEnableProxy(false);
            EduVodConfig.setEnableMultiDownload(true);
            EduVodConfig.setProxy(SettingEnvActivity.defaultHost);
            EduVodConfig.setProxyExtraHeader(SettingEnvActivity.grayReleaseHeader);
            EduVodConfig.setEnableIPOverHttpDNS(false);
            SharedPrefsUtil.putBoolean("debug", "wns_test", true);
            Tips.showShortToast("已打开测试环境");
        }
        // Passes the same id as env_id to the Dart Wns module, so the Dart code receives the same
        // selection.
        HashMap hashMap = new HashMap();
        hashMap.put("env_id", Integer.valueOf(i));
        EduFlutterChannel.callDartWithModule("Wns", "setWnsEnvironment", hashMap);
    }
}
