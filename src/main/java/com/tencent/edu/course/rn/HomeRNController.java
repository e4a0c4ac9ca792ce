/*
 * Application-wide component that owns the single React Native delegate for the home pages and
 * rebuilds it whenever the offline bundle version changes. init, reached through getReactDelegate,
 * writes a lock file, destroys any old delegate and resolves and verifies the bundle path,
 * preparing or resetting the offline package as needed. It then creates a new delegate with this
 * object as its state and exception handler and registers the native modules the script can call.
 * State callbacks from the delegate remove the lock file, and exceptions go to a BizErrorHandler
 * keyed by the same business id.
 */
package com.tencent.edu.course.rn;

import android.content.Context;
import android.os.Environment;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.course.lapp.modules.AccountComponent;
import com.tencent.edu.course.lapp.modules.DeviceComponent;
import com.tencent.edu.course.lapp.modules.PageStatusComponent;
import com.tencent.edu.course.lapp.modules.ReactUriComponent;
import com.tencent.edu.course.lapp.modules.ReportComponent;
import com.tencent.edu.course.lapp.modules.WindowComponent;
import com.tencent.edu.course.lapp.oldplugin.JSDefaultComponent;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.modules.StorageModule;
import com.tencent.edu.lapp.modules.TestModule;
import com.tencent.edu.lapp.modules.UiModule;
import com.tencent.edu.module.report.CommonMonitor;
import com.tencent.edu.rn.IReactDelegate;
import com.tencent.edu.rn.IReactStateHandler;
import com.tencent.edu.rn.ReactFactory;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;
import com.tencent.edu.webview.offline.OfflineVerify;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HomeRNController extends PersistentAppComponent implements IReactStateHandler {
    private static final String logTag = "HomeRNController";
    public static final String bizId = "3636";

    /**
     * Volatile so that a reference written by init on the UI thread is visible to other threads
     * that read it.
     */
    private volatile IReactDelegate reactDelegate;
    public final BizErrorHandler errorHandler = new BizErrorHandler(bizId);
    /**
     * Stays -1 until the first init; after that it holds the package version the current delegate
     * was built from.
     */
    private int bundleVersion = -1;

    public static HomeRNController get() {
        return EduFramework.getAppComponent(HomeRNController.class);
    }

    private String loadBundlePath(String bizId) {
        String offlineJsDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.tencent.edu/files/tencentedu/biz/html5/" + bizId;
        String filePath = offlineJsDir + "/index.android.bundle";

        // Version 0 means there is no local package, so one is prepared before the file check.
        int localVersion = AkOfflinePkgManager.get().getBundleVersion(bizId);
        EduLog.e(logTag, "loadPackage: bundle version:" + localVersion);

        if (localVersion == 0) {
            // 本地无离线包，先准备离线包
            AkOfflinePkgManager.get().prepareBizPackage(bizId);
        }

        // 校验sdcard上bundle文件的完整性
        OfflineVerify offlineVerify = new OfflineVerify(offlineJsDir);
        boolean verifyResult = offlineVerify.verifyFile(filePath);
        if (!verifyResult) {
            EduLog.e(logTag, "sdcard bundle verify failed");
            AkOfflinePkgManager.get().resetPackage(bizId);// 有问题重置离线包
        }
        // Returned even when verification failed and the package was reset; the delegate is still
        // created from this path.
        return filePath;
    }

    private void deleteLockFile() {
        String pkgDirPath = FileUtils.getStorageDirectory() + "/files/tencentedu/biz/html5/" + HomeRNController.bizId;
        File lockFile = new File(pkgDirPath, HomeRNController.bizId + ".lock");
        if (lockFile.exists()) {
            lockFile.delete();
        }
    }

    private void createLockFile() {
        String pkgDirPath = FileUtils.getStorageDirectory() + "/files/tencentedu/biz/html5/" + HomeRNController.bizId;
        File file = new File(pkgDirPath);
        File lockFile = new File(pkgDirPath, HomeRNController.bizId + ".lock");
        boolean isDirectory = file.exists() && file.isDirectory();
        // Created only when the package directory already exists and no lock is present; IO
        // failures are printed and ignored.
        if (isDirectory && !lockFile.exists()) {
            try {
                lockFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getBundleVersion() {
        return bundleVersion;
    }

    /**
     * Runs init first, so callers receive a rebuilt delegate whenever the package version changed
     * since the previous call; the delegate handed out earlier has then been destroyed.
     */
    public IReactDelegate getReactDelegate() {
        init();
        return reactDelegate;
    }

    @Override
    public void handleException(Exception e) {
        errorHandler.handleException(e);
    }

    public void init() {
        // Must run on the UI thread, which also serialises rebuilds.
        AssertUtils.assertOnUiThread();
        int newVersion = AkOfflinePkgManager.get().getBundleVersion(bizId);
        if (reactDelegate == null || bundleVersion != newVersion) {
            createLockFile();
            if (reactDelegate != null) {
                reactDelegate.destroy();
            }

            String bundlePath = loadBundlePath(bizId);
            // Read again rather than reusing newVersion, because preparing or resetting the
            // package in loadBundlePath can change it.
            bundleVersion = AkOfflinePkgManager.get().getBundleVersion(bizId);
            reactDelegate = ReactFactory.newDelegate(AppRunTime.getInstance().getApplication(), bizId, bundlePath, this);
            reactDelegate.registerModule(new ReactUriComponent());
            reactDelegate.registerModule(new WindowComponent());
            reactDelegate.registerModule(new AccountComponent());
            reactDelegate.registerModule(new DeviceComponent());
            reactDelegate.registerModule(new ReportComponent());
            reactDelegate.registerModule(new PageStatusComponent());
            reactDelegate.registerModule(new JSDefaultComponent());
            reactDelegate.registerModule(new NativeEventModule());
            reactDelegate.registerModule(EduFramework.getAppComponent(StorageModule.class));

            // The test and UI modules are exposed to the script only in debug builds.
            if (EduFramework.isBuildDebug()) {
                reactDelegate.registerModule(new TestModule());
                reactDelegate.registerModule(EduFramework.getAppComponent(UiModule.class));
            }

            // 监控数据
            CommonMonitor.report(CommonMonitor.Module.AK_RN_VERSION, bundleVersion, "", "");
        }
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);

        RNUpdateTask.get();
    }

    /**
     * The lock file is deleted whatever the status code or message.
     */
    @Override
    public void onState(int statusCode, String message) {
        // 删除锁文件
        deleteLockFile();
    }

    /**
     * Sends a custom report named after the tab, with attributes module react_native, action
     * exposure and the tab id as ext1.
     */
    private void reportExposure(int tabId, String tabName) {
        Map<String, String> attr = new HashMap<>();
        attr.put("module", "react_native");
        attr.put("action", "exposure");
        attr.put("ext1", String.valueOf(tabId));
        Report.reportCustomData(tabName, true, 0L, attr, false);
    }
}
