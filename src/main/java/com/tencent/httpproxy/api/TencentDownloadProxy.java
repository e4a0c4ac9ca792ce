/*
 * Static entry point for the download proxy, with all state held in static fields. init checks the
 * context and the P2P proxy, stores the uin, user data and first context, initializes the CKey
 * facade only while not yet initialized, and passes non-empty user data to the download manager.
 * deinit tears the manager down and clears the flag, so the next init sets up the CKey facade
 * again; requireUpdateP2PModule compares the loaded module version with the local one.
 */
package com.tencent.httpproxy.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.ProxyConfig;
import com.tencent.httpproxy.log.DebugLog;
import com.tencent.httpproxy.ProxyOptions;
import com.tencent.moduleupdate.SystemLoadFactory;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.httpproxy.CKeyFacade;

import java.util.Map;

public class TencentDownloadProxy {
    private static final String TAG = "DownloadProxy";
    private static boolean isInitSucess = false;
    private static String mUin = "";
    private static Context mApplicationContext = null;
    private static Map<String, Object> userDataMap;
    private static final String FILE_NAME = "TencentDownloadProxy.java";

    /**
     * 初始化TencentDownloadProxy
     *
     * @param context 上下文
     * @param uin    用户uin
     * @param iutils 工具接口
     * @param dataMap 用户数据参数(qq, app_version_code, app_version_name, device_id等)
     * @return 成功返回1，失败返回-1
     */
    public static int init(Context context, String uin, IUtils iutils, Map<String, Object> dataMap) {
        // Both failure checks return -1 before any field changes, so a failed init leaves earlier
        // state intact.
        if (context == null) {
            DebugLog.log(FILE_NAME, 0, 6, TAG, "init downloadProxy error, context is null");
            return -1;
        }
        if (!ProxyConfig.isP2PProxyExist()) {
            DebugLog.log(FILE_NAME, 0, 6, TAG, "p2pproxy is not exist");
            return -1;
        }
        // User data and uin are replaced on every call that passes the checks, even with null, but
        // only the first context is kept.
        userDataMap = dataMap;
        DebugLog.setUtils(iutils);
        DebugLog.log(FILE_NAME, 0, 6, TAG, "init downloadProxy start");

        mUin = uin;

        if (null == mApplicationContext) {
            mApplicationContext = context;
        }
        if (!isInitSucess) {
            CKeyFacade.instance().init(context, ProxyOptions.getInstance().getCKeyParam());
        }
        isInitSucess = true;

        if (!ProxyConfig.isUserDataDisabled() && userDataMap != null && !userDataMap.isEmpty()) {
            //设置下一些参数，如device_id等
            FactoryManager.getDownloadManager().setUserData(userDataMap);
        }
        ProxyConfig.onInitFinished();
        return 1;
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * This acts only while no context is stored: the first non-null context is kept and also
     * starts the update library, and once init or an earlier call has stored one, later calls
     * change nothing.
     */
    public static void setApplicationContext(Context ctx) {
        if (mApplicationContext == null) {
            mApplicationContext = ctx;
            if (null != mApplicationContext) {
                UpdateLibHelper.initUpdateLib(ctx);
            }
        }
    }

    public static void initServiceDownload() {
        if (ProxyOptions.getInstance().isServiceDownloadEnabled()) {
            FactoryManager.ensurePlayManagerService();
        }
    }

    public static void deinit() {
        FactoryManager.getDownloadManager().deinit();
        ProxyConfig.onDeinit();
        isInitSucess = false;
    }

    public static boolean isInit() {
        return isInitSucess;
    }

    public static String getUin() {
        return mUin;
    }

    public static Map<String, Object> getUserData() {
        return userDataMap;
    }

    public static boolean requireUpdateP2PModule() {
        SystemLoadFactory.getSystemLoad().reLoadConfig();
        String soVersion = FactoryManager.getDownloadManager().getCurrentVersion();
        String currentVersion = UpdateLibHelper.getInstance().GetLocalModuleVersion("p2p");
        // The config is reloaded first; the result is true only when both versions are non-empty
        // and differ, for example "1.2" against "1.3", while an empty version on either side gives
        // false.
        return (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(soVersion)) && !currentVersion.equals(soVersion);
    }

}
