/*
 * An app manager that owns the single ReactInstanceManager and picks its JS bundle by comparing
 * the version recorded for a bundle unpacked to storage with a fixed asset version.
 * getReactInstanceManager builds the manager lazily under a lock and starts background context
 * creation. prepareResources unzips the asset bundle into storage when the stored version is
 * older. updateReactNativeOfflinePackage asks HtmlCheckUpdate for newer versions. Because the
 * stored version comes from HtmlCheckUpdate's config, the storage bundle is used only if that
 * config already holds a version at least equal to the asset one when the manager is first built.
 */
package com.tencent.edu.module.reactnative;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.shell.MainReactPackage;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.reactnative.core.psykar.cookiemanager.CookieManagerPackage;
import com.tencent.edu.webview.offline.HtmlCheckUpdate;
import com.tencent.edu.webview.util.MiscUtil;
import com.tencent.edu.webview.util.ZipUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeMgr extends AppMgrBase {
    private static final String TAG = "tedu_ReactNativeMgr";
    /**
     * Computed on first use from the storage directory, with the bundle id as last path segment,
     * and then kept for the life of the process.
     */
    private static String cachedBundleRoot;

    /**
     * Looked up in the app core's manager registry rather than created here.
     */
    public static ReactNativeMgr getInstance() {
        return getAppCore().getAppMgr(ReactNativeMgr.class);
    }

    /**
     * volatile so the unlocked first check in getReactInstanceManager sees a fully published
     * instance.
     */
    private volatile ReactInstanceManager reactInstanceManager;

    public String getBundleRoot() {
        if (cachedBundleRoot == null) {
            cachedBundleRoot = FileUtils.getStorageDirectory() + "/files/tencentedu/biz/html5/" + getBundleId();
        }
        return cachedBundleRoot;
    }

    /**
     * Double-checked locking: the field is set only after createReactContextInBackground was
     * called, so no thread sees an instance whose context creation has not started; on any
     * Throwable a toast is shown, the field stays null and the next call tries again.
     */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            synchronized (this) {
                if (reactInstanceManager == null) {
                    try {
                        ReactInstanceManager instance = createReactInstance();
                        instance.createReactContextInBackground();
                        reactInstanceManager = instance;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        MiscUtils.showShortToast("首页不支持此机型:" + throwable.getMessage());
                    }
                }
            }
        }
        return reactInstanceManager;
    }

    @Override
    public void onTerminate() {
    }

    private ReactInstanceManager createReactInstance() {
        LogUtils.d(TAG, "createReactInstance----");
        String fileName = getBundleFileName();
        String bundleFile = getBundleRoot() + "/" + fileName;
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder();
        // The source is chosen by version: a stored version lower than the asset version loads the
        // bundle from assets, equal or higher loads the file under getBundleRoot(); e.g. no config
        // gives 0 < 44677, so assets are used.
        if (getSdcardBundleVersion() < getAssetBundleVersion()) {
            LogUtils.w(TAG, "bundle file not exist， use asset bundle");
            // The toast is shown only when BuildDef.debugMode is set.
            if (BuildDef.debugMode) {
                MiscUtils.showToast("ReactNative正在使用Asset://" + fileName + "资源");
            }
            builder.setBundleAssetName(fileName);
        } else {
            LogUtils.d(TAG, "use bundle:" + bundleFile);
            if(BuildDef.debugMode){
                MiscUtils.showToast("ReactNative正在使用"+bundleFile+"资源");
            }
            builder.setJSBundleFile(bundleFile);
        }
        // The caller holds the lock and stores the returned instance in the field.
        ReactInstanceManager instance =  builder
                .setApplication(AppRunTime.getInstance().getApplication())
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new WebReactPackage())
                .addPackage(new CookieManagerPackage())
                .setUseDeveloperSupport(BuildDef.debugMode)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .build();
        return instance;
    }

    public static void preLoadReactNative() {
        final ReactNativeMgr reactNativeMgr = getInstance();
        // Builds the manager on the calling thread and, only if that succeeded, runs the update
        // check on a new thread.
        if (reactNativeMgr.getReactInstanceManager() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reactNativeMgr.updateReactNativeOfflinePackage();
                }
            }).start();
        }
    }

    /**
     * 检查如何更新Offline Bundle
     */
    public void updateReactNativeOfflinePackage() {
        int sdcardBundleVersion = getSdcardBundleVersion();
        // When the stored bundle is older than the asset copy the check is skipped; otherwise
        // HtmlCheckUpdate is asked about this bundle id for the current account, and each finish
        // that needs a reload starts another check until one reports no reload.
        if (sdcardBundleVersion < getAssetBundleVersion()) {
            LogUtils.e(TAG, "sdcard bundle version(%s) less than assets bundle version(%s), ignore update bundle",
                    sdcardBundleVersion, getAssetBundleVersion());
        } else {
            HtmlCheckUpdate.checkUpByBusinessId(AppRunTime.getInstance().getApplication(),
                    getBundleId(), AccountMgr.getInstance().getCurrentAccountData().getAccountId(),
                    new HtmlCheckUpdate.DownloadStateCallback() {
                        @Override
                        public void onFinished(boolean needReload) {
                            if (needReload) {
                                updateReactNativeOfflinePackage();
                            }
                        }
                    }, true);
        }
    }

    //sdcard版本低于Assets版本时，将Assets中的bundle解压到sdcard
    final void prepareResources() {
        int sdcardBundleVersion = getSdcardBundleVersion();
        int assetBundleVersion = getAssetBundleVersion();
        LogUtils.d(TAG, "prepareRNResource, sdcardBundleVersion(%s) assetBundleVersion(%s)", sdcardBundleVersion, assetBundleVersion);
        // Only when the stored bundle is older: the zip is copied from assets into the bundle root
        // and unzipped there; if unzipping fails the whole root is deleted, then the config for
        // the bundle id is reloaded and the zip removed.
        if (getSdcardBundleVersion() < getAssetBundleVersion()) {
            String bundleRoot = getBundleRoot();
            File folder = new File(bundleRoot);
            // mkdirs can fail; the exists check below then skips the copy.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                FileUtils.copyAssets(AppRunTime.getInstance().getApplication(),
                        "weblocalizedata/biz/tmp", getBundleId() + ".zip",
                        bundleRoot);
                String zipPath = bundleRoot + "/" + getBundleId() + ".zip";
                if (!ZipUtils.unZipFolder(zipPath, bundleRoot)) {
                    LogUtils.e(TAG, "unzip assets bundle to sdcard failed");
                    MiscUtil.deleteDirectory(bundleRoot);
                } else {
                    LogUtils.d(TAG, "unzip assets bundle to sdcard success");
                }
                HtmlCheckUpdate.reloadConfig(getBundleId());
                MiscUtil.deleteFile(zipPath);
            }
        }
    }

    private static String getBundleFileName() {
        return "index.android.bundle";
    }

    static String getBundleId() {
        return "2168";
    }

    private static int getSdcardBundleVersion() {
        // Stays 0 when there is no config, no "version" key or no int value, which makes every
        // comparison with the asset version pick the asset bundle.
        int version = 0;
        JSONObject config = HtmlCheckUpdate.getConfig(getBundleId());
        if (config != null && config.has("version")) {
            try {
                version = config.getInt("version");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private static int getAssetBundleVersion() {
        // Compared with the stored version in createReactInstance, updateReactNativeOfflinePackage
        // and prepareResources.
        return 44677;
    }
}
