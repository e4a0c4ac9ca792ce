/*
 * Manages offline HTML packages on external storage as an app component. onCreate fixes the html5
 * and tmp directories and builds the PkgUpdate that reads package configs and installs packages. A
 * package whose recorded version is not above zero first gets its bundled zip from assets. checkUp
 * then applies two throttles, asks HtmlCheckUpdate on a worker thread whether the server has a
 * newer version, and on an update hands the result to PkgUpdate for download. Callers follow
 * progress through IOfflineUpdateCallback: onState with STATE_CHECKING and then STATE_UPDATING,
 * and onFinish with a result code.
 */
package com.tencent.edu.webview.offline;

import android.content.Context;
import android.os.Environment;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页离线包模块
 */
public class AkOfflinePkgManager extends PersistentAppComponent {

    private static final String TAG = "[ak]OfflinePkgManager";

    private String tmpDir;
    private String htmlDir;

    private PkgUpdate pkgUpdate;
    /**
     * Values passed to onState; the code here emits only CHECKING and UPDATING.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_UPDATING = 2;

    /**
     * Epoch ms of the last network check started for each package id. It is static and in memory,
     * so it is shared across instances and resets with the process.
     */
    private static final Map<String,Long> lastCheckTimes = new HashMap<>();
    public static final String OFFLINE_APP_ID = "3636";
    public static final String OFFLINE_APP_ID_ALT = "167";

    public interface IOfflineUpdateCallback {

        void onFinish(int code, String msg);

        void onState(int state);
    }

    public static AkOfflinePkgManager get() {
        return EduFramework.getAppComponent(AkOfflinePkgManager.class);
    }

    public OfflinePkgInfo getConfig(String updateId) {
        return pkgUpdate.getConfig(updateId);
    }

    public OfflineVerify getVerify(String updateId) {
        return pkgUpdate.getVerifier(updateId);
    }

    public String getOfflineDir() {
        return htmlDir;
    }

    /**
     * Must run before the other methods: until then htmlDir, tmpDir and pkgUpdate are null. A
     * failed mkdirs is only logged, not thrown.
     */
    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);

        String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String rootDir = extPath + "/Android/data/com.tencent.edu/files/tencentedu/biz/";
        EduLog.i(TAG, "HtmlCheckUpdate -> initEnv(" + rootDir + ")");

        htmlDir = rootDir + "html5/";
        tmpDir = rootDir + "tmp/";
        pkgUpdate = new PkgUpdate(context, tmpDir, htmlDir);

        EduLog.i(TAG, "update dir:" + htmlDir);
        EduLog.i(TAG, "update temp:" + tmpDir);

        File rootFile = new File(htmlDir);
        if (!rootFile.exists() && !rootFile.mkdirs()) {
            EduLog.e(TAG, "rootDir not exists and mkdirs fail: " + htmlDir);
        }
        File tempFile = new File(tmpDir);
        if (!tempFile.exists() && !tempFile.mkdirs()) {
            EduLog.e(TAG, "tempDir not exists and mkdirs fail: " + tmpDir);
        }
    }

    /**
     * 检查资源包版本
     * 如果版本较低，拷贝基础包
     */
    public synchronized void prepareBizPackage(String updateId) {
        // A positive recorded version means the package is already present, so the bundled asset
        // is not copied again.
        if (getBundleVersion(updateId) > 0) {
            return;
        }

        EduLog.d(TAG, "prepareBizPackage start:" + updateId);
        long startTime = System.currentTimeMillis();

        Context context = EduFramework.getApplicationContext();
        boolean copyPkg = false;

        File tempFile = new File(tmpDir);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        // Copies the zip named after the id from the assets folder into tmpDir. The unzip runs
        // only when that copy reports success; the logged timings are wall-clock ms.
        copyPkg = FileUtil.copyAssets(context, "weblocalizedata/biz/tmp", updateId + ".zip", tmpDir);
        long copyTime = System.currentTimeMillis();
        if (copyPkg) {
            pkgUpdate.unzipPkg(updateId, false);
        }
        long unzipTime = System.currentTimeMillis();

        EduLog.d(TAG, "prepareBizPackage end:" + updateId
                + " time:" + (unzipTime - startTime)
                + " copy time:" + (copyTime - startTime)
                + " unzip time:" + (unzipTime - copyTime));
    }

    /**
     * Version from PkgUpdate's config for the id; checkUp treats 0 as never prepared.
     */
    public int getBundleVersion(String updateId) {
        OfflinePkgInfo info = pkgUpdate.getConfig(updateId);
        return info.version;
    }

    /**
     * After deletion, prepareBizPackage restores the bundled asset if the version no longer reads
     * above zero.
     */
    public void resetPackage(String updateId) {
        EduLog.w(TAG, "resetPackage:" + updateId);
        pkgUpdate.deleteOfflinePackage(updateId);
        prepareBizPackage(updateId);
    }

    public void checkUp(final String updateId, boolean ignoreLastTime, final IOfflineUpdateCallback updateCallback) {
        // htmlDir is null before onCreate, so an early call returns without invoking the callback.
        if (null == htmlDir) {
            return ;
        }
        Long lastTime = lastCheckTimes.get(updateId);
        if (lastTime == null) {
            lastTime = 0L;
        }
        //首次检查包版本
        if (getBundleVersion(updateId) == 0) {
            prepareBizPackage(updateId);
        }
        // Read again after the possible preparation, so the throttles and the request see the
        // installed version.
        OfflinePkgInfo info = pkgUpdate.getConfig(updateId);
        long currentTime = System.currentTimeMillis();
        if (!ignoreLastTime) {
            // First throttle: a check for the same id within 300 000 ms (5 min) of the last
            // started one ends with -2. Example: last check at t and now t+120 000; 120 000 < 300
            // 000, so it returns. A first call sees lastTime 0 and passes.
            if (currentTime - lastTime < 300 * 1000) {
                if (null != updateCallback) {
                    updateCallback.onFinish(-2,"last check time less than 5 min");
                }
                return ;
            }
        }

        // Second throttle, in whole minutes since the package's last update, compared with
        // checkFreq. Example: 5 400 000 ms ago gives dt 90, and with checkFreq 120 the call ends
        // with -1. Integer division floors, so 119.9 minutes counts as 119.
        long dt =  (System.currentTimeMillis() - info.lastUpdateTime)/ 60000;
        if (!ignoreLastTime) {
            if (dt < info.checkFreq) {
                EduLog.e(TAG, "freq return##" + info.checkFreq + " time:" + dt);
                if (null != updateCallback) {
                    updateCallback.onFinish(-1, "last update time:" + info.lastUpdateTime + " freq:" + info.checkFreq);
                }
                return;
            }
        }

        // Recorded only after both throttles pass but before the request, so a check that later
        // errors still blocks repeats for 5 minutes.
        lastCheckTimes.put(updateId, currentTime);

        EduLog.e(TAG, "check " + updateId + " bundle check update start");
        Context context = EduFramework.getApplicationContext();
        if (null != updateCallback) {
            updateCallback.onState(STATE_CHECKING);
        }
        // The request runs on a worker thread, so onError and onHasUpdate arrive off the calling
        // thread; a server reply with no update reaches onFinish through onError.
        HtmlCheckUpdate.check(context, EduFramework.getAccountManager().getUin(), info, new HtmlCheckUpdate.ICheckUpCallback() {

            @Override
            public void onError(int code, String msg) {
                EduLog.e(TAG, "check onError:" + updateId + " code: " + code + " message:" + msg);
                if (null != updateCallback) {
                    updateCallback.onFinish(code, msg);
                }
            }

            @Override
            public void onHasUpdate(HtmlCheckUpdate.CheckUpInfo checkUpInfo) {
                EduLog.e(TAG, "check onHasUpdate:" + updateId + " info.url: " + checkUpInfo.url);
                updatePkg(checkUpInfo, updateCallback);
            }
        });
    }

    /**
     * Reports STATE_UPDATING, then lets PkgUpdate download and install; its completion result and
     * message go straight to onFinish.
     */
    private void updatePkg(final HtmlCheckUpdate.CheckUpInfo info, final IOfflineUpdateCallback updateCallback) {
        EduLog.e(TAG, "updatePkg:" + info.bid);
        if (null != updateCallback) {
            updateCallback.onState(STATE_UPDATING);
        }
        pkgUpdate.downUpdatePkg(info, new PkgUpdate.CompleteCallback() {
            @Override
            public void onComplete(int result, String msg) {
                EduLog.d(TAG, "updatePkg " + info.bid + " bundle update result: " + result);
                if (null != updateCallback) {
                    updateCallback.onFinish(result,msg);
                }
            }
        });
    }
}
