package com.tencent.upgrade.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.kernel.mgr.AppUpdateMgr;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.DiffPkgInfo;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.callback.Installer;
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.monitor.ActivityLifeCycleMonitor;
import com.tencent.upgrade.request.UpgradeRequest;
import com.tencent.upgrade.storage.PreferencesManager;
import com.tencent.upgrade.thread.ThreadManager;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.NetworkTypeUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the entry of the maker's upgrade SDK (not served). Entry of the upgrade SDK: asks
 * the strategy server (the config's serverUrl) whether a newer apk is offered, keeps the strategy
 * it answered and downloads and installs it on request.
 */
public class UpgradeManager {

    private static final String TAG = "UpgradeManager";

    /** Error codes given to UpgradeStrategyRequestCallback.onFail. */
    public static final int ERR_NOT_INIT = -1;
    public static final int ERR_NO_SERVER = -2;
    public static final int ERR_NETWORK = -3;
    public static final int ERR_BAD_RESPONSE = -4;

    private static final int TIMEOUT_MS = 10000;

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private volatile Context context;
    private volatile UpgradeConfig config = new UpgradeConfig();
    private volatile boolean initialed;
    private volatile String userId = "";
    private volatile UpgradeStrategy lastStrategy;
    private final IDownloader defaultDownloader = new DefaultDownLoader();
    private final Installer defaultInstaller = (apkPath, apkMd5, callback) ->
            AppUpdateMgr.getInstance().install(new File(apkPath), apkMd5);

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, UpgradeConfig config) {
        this.context = context.getApplicationContext();
        this.config = config != null ? config : new UpgradeConfig();
        PreferencesManager.getInstance().init(this.context);
        LogUtil.setLogger(this.config.getCustomLogger());
        if (this.context instanceof Application) {
            ActivityLifeCycleMonitor.getInstance().init((Application) this.context);
        }
        initialed = true;
    }

    public boolean hasInitialedOrNot() {
        return initialed;
    }

    public Context getContext() {
        return context;
    }

    public void setUserId(String userId) {
        this.userId = userId != null ? userId : "";
    }

    public boolean isAllowDownloadOverMobile() {
        return config.getAllowDownloadOverMobile();
    }

    public IDownloader getDownloader() {
        IDownloader custom = config.getCustomDownloader();
        return custom != null ? custom : defaultDownloader;
    }

    public AbsApkInfoHandler getDiffPkgHandler() {
        return config.getDiffPkgHandler();
    }

    /**
     * The app's installer; when it set none, the default one, which hands the apk to the app's own
     * install step (AppUpdateMgr: MD5 check, install permission, the system installer). The
     * system installer tells no result, so the default one reports none.
     */
    public Installer getApkInstaller() {
        Installer custom = config.getCustomInstaller();
        return custom != null ? custom : defaultInstaller;
    }

    public UpgradeStrategy getLastStrategy() {
        return lastStrategy;
    }

    /**
     * Asks the server for a strategy; the callback is told on the SDK's network thread.
     *
     * @param forced       ask even when a strategy is known
     * @param extraHeaders sent with the request; may be null
     */
    public void checkUpgrade(boolean forced, Map<String, String> extraHeaders,
            UpgradeStrategyRequestCallback callback) {
        final UpgradeRequest request = new UpgradeRequest(forced, forced, extraHeaders, callback);
        if (!initialed) {
            fail(request, ERR_NOT_INIT, "sdk not initialised");
            return;
        }
        if (!forced && lastStrategy != null) {
            deliver(request, lastStrategy);
            return;
        }
        final String url = config.getServerUrl();
        if (TextUtils.isEmpty(url)) {
            fail(request, ERR_NO_SERVER, "no strategy server set");
            return;
        }
        ThreadManager.getInstance().executeNetworkTask(new Runnable() {
            @Override
            public void run() {
                query(url, request);
            }
        });
    }

    private void query(String url, UpgradeRequest request) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("appId", config.getAppId());
            body.put("userId", userId);
            body.put("packageName", context.getPackageName());
            body.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            body.put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<String, String> header : request.getExtraHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail(request, ERR_NETWORK, "http " + conn.getResponseCode());
                return;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            is.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            if (json.optInt("code", -1) != 0) {
                fail(request, ERR_BAD_RESPONSE, json.optString("msg", ""));
                return;
            }
            JSONObject strategyJson = json.optJSONObject("strategy");
            UpgradeStrategy strategy = strategyJson != null ? parseStrategy(strategyJson) : null;
            lastStrategy = strategy;
            deliver(request, strategy);
        } catch (Exception e) {
            fail(request, ERR_NETWORK, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads {"tacticsId", "remindType", "popTimes", "title", "description", "extra":{...},
     * "apk":{"url","md5","size","versionName","versionCode","diff":{"url","md5","size"}}}.
     */
    static UpgradeStrategy parseStrategy(JSONObject json) {
        UpgradeStrategy strategy = new UpgradeStrategy();
        strategy.setTacticsId(json.optString("tacticsId", ""));
        strategy.setRemindType(json.optInt("remindType", 0));
        strategy.setPopTimes(json.optInt("popTimes", 0));
        strategy.getClientInfo().setTitle(json.optString("title", ""));
        strategy.getClientInfo().setDescription(json.optString("description", ""));
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                strategy.getExtra().put(key, extra.optString(key, ""));
            }
        }
        JSONObject apk = json.optJSONObject("apk");
        if (apk != null) {
            ApkBasicInfo info = strategy.getApkBasicInfo();
            info.setDownloadUrl(apk.optString("url", ""));
            info.setApkMd5(apk.optString("md5", ""));
            info.setApkSize(apk.optLong("size", 0L));
            info.setVersionName(apk.optString("versionName", ""));
            info.setVersionCode(apk.optInt("versionCode", 0));
            JSONObject diff = apk.optJSONObject("diff");
            if (diff != null) {
                DiffPkgInfo diffInfo = new DiffPkgInfo();
                diffInfo.setDownloadUrl(diff.optString("url", ""));
                diffInfo.setMd5(diff.optString("md5", ""));
                diffInfo.setSize(diff.optLong("size", 0L));
                info.setDiffPkg(diffInfo);
            }
        }
        return strategy;
    }

    private static void deliver(UpgradeRequest request, UpgradeStrategy strategy) {
        UpgradeStrategyRequestCallback callback = request.getUpgradeStrategyRequestCallback();
        if (callback == null) {
            return;
        }
        if (strategy != null) {
            callback.onReceiveStrategy(strategy);
        } else {
            callback.onReceivedNoStrategy();
        }
    }

    private static void fail(UpgradeRequest request, int code, String msg) {
        LogUtil.d(TAG, "checkUpgrade failed " + code + " " + msg);
        UpgradeStrategyRequestCallback callback = request.getUpgradeStrategyRequestCallback();
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    /**
     * Downloads (diff package first, when offered) and installs the apk of the last strategy.
     * Off Wi-Fi this needs the config to allow mobile downloads.
     */
    public void startDownload() {
        UpgradeStrategy strategy = lastStrategy;
        if (strategy == null) {
            LogUtil.d(TAG, "startDownload without a strategy");
            return;
        }
        if (!NetworkTypeUtil.isConnectWifi() && !isAllowDownloadOverMobile()) {
            LogUtil.d(TAG, "startDownload denied off wifi");
            return;
        }
        new UpgradeDialogPresenter().startDownload(strategy.getApkBasicInfo(), false);
    }
}
