/*
 * Loads extra dex code into the app at startup and fetches replacement patches from the server.
 * Each load path copies a dex file, from the APK assets or from the downloaded patch folder, into
 * its own subfolder of the private files directory. It then hands that copy to DexLoaderUtil, with
 * the cache directory as the optimization directory. The update path sends a HotFixCheckUpdate
 * request, and handleHotFixItem decides from the reply whether to download. The package-visible
 * helpers for MD5 checking, naming, writing and recording a patch share one patch folder and the
 * single preferences key that names the current local patch.
 */
package com.tencent.edu.common.patch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.tencent.edu.common.misc.Crash;
import com.tencent.edu.common.misc.DexLoaderUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.pbhotfixcheckupdate.PbHotFixCheckUpdate.HotFixCheckUpdateReq;
import com.tencent.pbhotfixcheckupdate.PbHotFixCheckUpdate.HotFixItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HotPatch {
    /**
     * Preferences file and key that hold the name of the last saved patch file; getLocalPatchKey
     * returns an empty string until one is saved.
     */
    private static final String PREFS_NAME = "hot_patch_flag";
    private static final String PREF_KEY = "hot_patch_key";
    private static final String TAG = "HotPatch";
    private static final String DEFAULT_DEX_NAME = "hack_dex.dex";  // apk内置dex
    private Context mContext;
    private Crash mCrash;
    /**
     * Guards writes of the patch key in saveLocalPatchKey; reads in getLocalPatchKey do not take
     * it.
     */
    private Object mLock = new Object();

    public HotPatch(Context context) {
        mContext = context;
        mCrash = new Crash(mContext);
    }

    public void loadDefaultDex() {
        loadDexFromAssets(DEFAULT_DEX_NAME, "dex1.dex", "dex1");
    }

    // 模拟测试用
    public void loadTestPatchDex() {
        loadDexFromAssets("patch_dex.dex", "dex3.dex", "dex3");
    }

    public void loadLocalPatchDex() {
        if (shouldLoadLocalPatch()) {
            String key = getLocalPatchKey(); // 本地记载补丁文件
            if (TextUtils.isEmpty(key)) {
                Log.e(TAG, "local has no patch");
            } else {
                // The stored key is a file name inside getPatchDir, so dex2 is rebuilt from
                // whichever patch was last recorded.
                loadDexFromTemp(key, "dex2.dex", "dex2");
            }
        }
    }

    /**
     * Each caller passes its own folder and file name (dex1, dex3), so the built-in and test dexes
     * never overwrite each other's extracted copies.
     */
    private void loadDexFromAssets(String assets, String name, String dir) {
        File dexoptDir = new File(mContext.getFilesDir(), dir);
        dexoptDir.mkdir();
        File extractedFile = new File(dexoptDir, name);
        File internalTmpDir = mContext.getCacheDir();
        try {
            InputStream dexInput = mContext.getAssets().open(assets);

            // Copies again only when the extracted file's length differs from the bytes the asset
            // stream reports available; a missing file has length 0, so the first run copies
            // unless the asset is empty.
            if (extractedFile.length() != dexInput.available()) {
                FileOutputStream dexWriter = new FileOutputStream(extractedFile);
                byte[] buf = new byte[4 * 1024];
                int len;
                while ((len = dexInput.read(buf)) != -1) {
                    dexWriter.write(buf, 0, len);
                }
                dexWriter.close();
            }
            dexInput.close();
        } catch (Exception e) {
            Log.e(TAG, "load exception by assets");
            e.printStackTrace();
            // On any copy failure nothing is injected in this call.
            return;
        }
        DexLoaderUtil.injectAboveEqualApiLevel14(extractedFile.getAbsolutePath(),
                internalTmpDir.getAbsolutePath(), null, null);
    }

    private void loadDexFromTemp(String key, String name, String dir) {
        File dexoptDir = new File(mContext.getFilesDir(), dir);
        dexoptDir.mkdir();
        File extractedFile = new File(dexoptDir, name);
        File internalTmpDir = mContext.getCacheDir();
        try {
            File f = new File(getPatchDir() + key);
            if (!f.exists()) {
                Log.e(TAG, "src file not exist!");
                return;
            }
            InputStream dexInput = new FileInputStream(getPatchDir() + key);

            // Unlike the asset path, a patch file newer than the extracted copy also forces a
            // fresh copy, even when both have the same size.
            if (extractedFile.length() != dexInput.available()
                    || extractedFile.lastModified() < f.lastModified()) {
                FileOutputStream dexWriter = new FileOutputStream(extractedFile);
                byte[] buf = new byte[4 * 1024];
                int len;
                while ((len = dexInput.read(buf)) != -1) {
                    dexWriter.write(buf, 0, len);
                }
                dexWriter.close();
            }
            dexInput.close();
        } catch (Exception e) {
            Log.e(TAG, "load exception by temp");
            e.printStackTrace();
            return;
        }
        DexLoaderUtil.injectAboveEqualApiLevel14(extractedFile.getAbsolutePath(),
                internalTmpDir.getAbsolutePath(), null, null);
    }

    /**
     * Sent without authentication; the reply is handled asynchronously by CheckUpdateListener,
     * which is given this instance.
     */
    public void checkHotFixUpdate() {
        HotFixCheckUpdateReq req = new HotFixCheckUpdateReq();
        PBMsgHelper msg
                = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithoutAuth,
                "HotFixCheckUpdate", req);
        msg.setOnReceivedListener(new CheckUpdateListener(this)); // 设置接收返回消息的回调
        msg.send(); // 发送拉取补丁动态配置消息
    }

    final void handleHotFixItem(HotFixItem item) {
        String version = item.string_hotfix_version.get(); // 版本
        // The version becomes a name like patch_<versionCode>_<version>; if that equals the stored
        // key, the patch was already saved for the installed app build and no download starts.
        if (TextUtils.isEmpty(version) || isPatchApplied(buildPatchName(version))) { // 已打补丁
            LogUtils.e(TAG, "has no fix patch");
        } else {
            downloadPatch(item.string_hotfix_url.get(), version, item.string_md5.get()); // 下载补丁
        }
    }

    private void downloadPatch(String url, String version, String md5) {
        if (!TextUtils.isEmpty(url)) {
            AsyncHttpClient client = new AsyncHttpClient();
            // The expected MD5 and the version travel with the download handler.
            client.get(AppRunTime.getInstance().getApplication(), url, null, null,
                    new PatchDownloadHandler(this, md5, version));
        }
    }

    /**
     * Empty keys are ignored, so an existing record is never cleared here; commit writes
     * synchronously.
     */
    final void saveLocalPatchKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                mContext.getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE)
                        .edit()
                        .putString(PREF_KEY, key)
                        .commit();
            }
        }
    }

    private String getLocalPatchKey() {
        return mContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(PREF_KEY, "");
    }

    private boolean isPatchApplied(String key) {
        // With nothing stored the stored value is the empty string, so any built name, which
        // always starts with patch_, reports not applied.
        return key.equals(getLocalPatchKey());
    }

    /**
     * Creates the folder if needed and returns its path with a trailing slash, so callers append a
     * bare file name.
     */
    private String getPatchDir() {
        String dir = FileUtils.getAppCanUseTempPath();
        File patchDir = new File(dir + "/patch");
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        return dir + "/patch/";
    }

    /**
     * Returns false both on a mismatch and when the computed MD5 is empty, so a digest failure
     * never passes; the comparison is case-sensitive against the server's string.
     */
    final boolean checkMd5(String md5, byte[] bytes) {
        boolean check = false;
        String localMd5 = MiscUtils.getFormattedMD5(bytes);
        if (!TextUtils.isEmpty(localMd5)) {
            if (!localMd5.equals(md5)) {
                LogUtils.e(TAG, "patch md5 check failed");
            } else {
                check = true;
            }
        }
        return check;
    }

    /**
     * Example: versionCode 120 and version "1.3" give patch_120_1.3; if the package lookup fails
     * the code stays 0, giving patch_0_1.3. Because the name includes versionCode, a patch saved
     * under one app build does not match after the versionCode changes.
     */
    final String buildPatchName(String version) {
        StringBuffer sb = new StringBuffer("patch_");
        int versionCode = 0; // get versionCode
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append(versionCode)
                .append("_")
                .append(version);
        return sb.toString();
    }

    final boolean writePatchFile(String fileName, byte[] data) {
        boolean result = true;
        String path = getPatchDir() + fileName;
        try {
            File newPatch = new File(path);
            if (!newPatch.exists()) {
                newPatch.createNewFile();
            } else {
                newPatch.delete();
                newPatch.createNewFile();
            }
            FileOutputStream writer = new FileOutputStream(newPatch);
            writer.write(data);
            writer.close();
        } catch (Exception e) {
            // Any I/O failure returns false instead of throwing.
            result = false;
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    private boolean shouldLoadLocalPatch() {
        // 短时间重复crash说明补丁有问题，跳过本地补丁的加载
        long lastCrash = 0;
        String time = mCrash.getCrashTime();
        if (TextUtils.isEmpty(time)) {
            return true;
        }
        try {
            // The crash time is parsed as epoch milliseconds; an unparsable value falls through to
            // true, so a corrupt record does not block patch loading.
            lastCrash = Long.valueOf(time);
            // Example: a crash recorded at 1,000,000 ms and a launch at 1,012,000 ms differ by
            // 12,000 ms, inside the 15,000 ms window, so the local patch is skipped.
            if (System.currentTimeMillis() - lastCrash <= 15 * 1000) {
                Log.e(TAG, "in 15s crash 2 times");
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

}
