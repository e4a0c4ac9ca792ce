/*
 * Runs the in-app upgrade flow in three steps that share state through fields. requestUpdateInfo
 * asks the server for the package URL, release notes, MD5 and update type, stores them, and raises
 * an event. download then fetches the package on the long-task thread into a fixed temp file, and
 * DownloadHandler passes progress, success and failure back as UI-thread events. install checks
 * the file's MD5 against the stored value, obtains the install-package permission on Android O and
 * later, opens the system installer and finishes every activity.
 */
package com.tencent.edu.kernel.mgr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tencent.edu.R;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.UpdateMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.digest.Md5Util;
import com.tencent.pbcheckupdate.pbCheckUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;

/**
 * 升级模块的管理类
 */
public class AppUpdateMgr extends AppMgrBase {
    // 检查更新相关的数据
    private String apkUrl;
    private String updateMsg;
    private String md5;
    private File apkFile;
    private final String logTag = "AppUpdateMgr";
    private DownloadHandler downloadHandler;
    /**
     * Starts as Res_Need_Requset_Info. Only a successful reply with type 0, 1 or 2 changes it, and
     * a failed MD5 check or start() puts it back.
     */
    private UpdateResult updateResult = UpdateResult.Res_Need_Requset_Info;
    /**
     * Lets only one download run at a time: set on the calling thread, cleared on the worker
     * thread once downloadFile returns.
     */
    private boolean downloading = false;
    /**
     * Reset to false when each download starts; both result handlers drop the outcome while it is
     * true.
     */
    private boolean downloadStopped = false;
    /**
     * Created on the first install on Android O or later, so the grant observer is registered only
     * once.
     */
    private PermissionManager permissionManager;

    public static AppUpdateMgr getInstance() {
        // Looks up the instance registered with the app core by class; the cast relies on that
        // registration being an AppUpdateMgr.
        return (AppUpdateMgr) AppMgrBase.getAppCore().getAppMgr(AppUpdateMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * 取消下载最新版本
     */
    public void cancelDownload() {
        // The cancelled flag stops the copy loop after its current chunk and makes the handler
        // ignore later callbacks. Nulling the field makes the next download build a fresh handler
        // instead of reusing one that would stop at once.
        if (null != downloadHandler) {
            downloadHandler.cancel();
            downloadHandler = null;
        }
        // 下载取消
        UpdateMonitor.reportUpdateEvent("download", "download_cancel", null, null);

        System.gc();
    }

    public UpdateResult checkVersion() {
        // Returns the last stored classification without contacting the server.
        return updateResult;
    }

    /**
     * 下载最新版本
     */
    public void download() {

        if (downloading) {
            return;
        }

        // Nothing to fetch until requestUpdateInfo has stored a URL.
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }

        String apkFullPath = FileUtils.getAppCanUseTempPath() + "/" + "course.apk";
        apkFile = null;
        apkFile = new File(apkFullPath);
        // The old file must go, because downloadFile returns without writing when the target
        // already exists, which would end as a failure.
        apkFile.delete();
        // A handler that was not cancelled is reused; its target is the same fixed path each time.
        if (downloadHandler == null) {
            downloadHandler = new DownloadHandler(apkFile);
        }
        downloadStopped = false;
        downloading = true;
        // The worker keeps this reference, so a later cancelDownload that nulls the field still
        // reaches this handler's flag.
        final DownloadHandler handler = downloadHandler;

        Runnable run = new Runnable() {

            @Override
            public void run() {
                downloadFile(apkUrl, handler, apkFile);
                // Cleared whatever the outcome, including cancel or error, so download can be
                // called again.
                downloading = false;
            }
        };

        ThreadMgr.getInstance().getLongTaskThreadHandler().post(run);

    }

    public String getMD5() {
        return md5;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    /**
     * 安装最新下载的版本
     */
    public void install() {
        if (apkFile == null) {
            // Neither a download nor install(File, String) has supplied a file yet.
            return;
        }

        if (!isApkValid()) {
            LogUtils.e(logTag, "verify fail");
            ToastUtil.showLongToast(MiscUtils.getString(R.string.apk_damage_toast));

            UpdateMonitor.reportUpdateEvent("install", "verify_fail", null, null);

            // Resetting makes callers of checkVersion see that fresh update info is needed before
            // retrying.
            updateResult = UpdateResult.Res_Need_Requset_Info;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtils.i(logTag, "install request permission");
                if (permissionManager == null) {
                    permissionManager = new PermissionManager();
                    permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                        @Override
                        public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                            // Only a grant carrying request code 6 starts installation; other
                            // codes are ignored.
                            if (requestCode == 6) {
                                LogUtils.i(logTag, "request permission success");
                                installApk();
                            }
                        }
                    });
                }
                Activity activity = AppRunTime.getInstance().getCurrentActivity();
                if (activity != null) {
                    // The second argument is true only when the stored result is a forced update.
                    // With no current activity, nothing happens.
                    permissionManager.checkPackageInstallPermission(activity, updateResult == UpdateResult
                            .Res_Force_Udpate);
                }
            } else {
                installApk();
            }
        }

    }

    /**
     * 安装升级SDK下载好的安装包：与自己下载的一样，校验MD5后走同一安装流程
     */
    public void install(File apk, String apkMd5) {
        // Overwrites the server values, so later checks also use this file and this MD5.
        apkFile = apk;
        md5 = apkMd5;
        install();
    }

    public void requestUpdateInfo() {
        pbCheckUpdate.CheckUpdateReq req = new pbCheckUpdate.CheckUpdateReq();
        req.model.set(DevicePrivacyInfo.getInstance().getModel());
        // arm_type is sent as 1 for a 64-bit ARM CPU, otherwise 0.
        int arm64 = DeviceInfo.isCpuARM64() ? 1 : 0;
        req.arm_type.set(arm64);
        WnsRequest request = new WnsRequest<>(AuthType.EitherAuth, "CheckUpdate", req,
                pbCheckUpdate.CheckUpdateRsp.class);

        UpdateMonitor.reportUpdateEvent("request", "request_get", null, null);

        // Callbacks are posted to the UI handler, so the field writes below happen on the UI
        // thread.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbCheckUpdate.CheckUpdateRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                UpdateMonitor.reportUpdateEvent("request", "request_fail",
                        "request_failCode", String.valueOf(errorCode));
            }

            @Override
            public void onReceived(int errCode, String errMsg, pbCheckUpdate.CheckUpdateRsp checkUpdateRsp) {
                // A non-zero code leaves all earlier stored values untouched.
                if (errCode != 0) {
                    UpdateMonitor.reportUpdateEvent("request", "request_fail",
                            "request_failCode", String.valueOf(errCode));
                    return;
                }

                apkUrl = checkUpdateRsp.string_android_url.get();
                updateMsg = checkUpdateRsp.string_what_is_new.get();
                md5 = checkUpdateRsp.string_md5.get();
                int updateTpe = checkUpdateRsp.uint32_type.get();

                // For example, type 2 gives Res_Force_Udpate. An unknown type such as 3 keeps the
                // previous result, yet success is still reported and the event still fires.
                if (updateTpe == 2) {
                    updateResult = UpdateResult.Res_Force_Udpate;
                } else if (updateTpe == 1) {
                    updateResult = UpdateResult.Res_Can_Update_later;
                } else if (updateTpe == 0) {
                    updateResult = UpdateResult.Res_Been_Newest;
                }

                // The ordinal follows declaration order, so a forced update reports "2" and an
                // optional one reports "3".
                UpdateMonitor.reportUpdateEvent("request", "request_succ",
                        "request_succCode", String.valueOf(updateResult.ordinal()));

                LogUtils.i(logTag, "CheckUpdate ret:" + updateTpe + " md5: " + md5 + " apkUrl: " + apkUrl);
                // Listeners read the new values through getUpdateMsg, getMD5 and checkVersion.
                EventMgr.getInstance().notify("ev_update_get_info", null);
            }
        }, EduFramework.getUiHandler());
    }

    public void start() {
        // Forces callers to request update info again before trusting checkVersion.
        updateResult = UpdateResult.Res_Need_Requset_Info;
    }

    /**
     * 下载成功通知UI
     */
    private void handleDownloadSuccess(final File destFile) {
        // Runs on the UI thread, reached through the runnable posted by downloadFile.
        if (downloadStopped) {
            return;
        }

        // Records the finished file so a later install() verifies and installs this one.
        apkFile = destFile;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                EventMgr.getInstance().notify("ev_update_download_suc", null);

                // 下载成功
                UpdateMonitor.reportUpdateEvent("download", "download_succ", null, null);

            }
        };

        ThreadMgr.getInstance().getUIThreadHandler().post(r);
    }

    /**
     * 下载失败通知UI
     */
    private void handleDownloadFailure() {
        if (downloadStopped) {
            return;
        }

        Runnable r = new Runnable() {

            @Override
            public void run() {
                EventMgr.getInstance().notify("ev_update_fail", null);

                // 下载失败
                UpdateMonitor.reportUpdateEvent("download", "download_fail", null, null);
            }
        };

        ThreadMgr.getInstance().getUIThreadHandler().post(r);
    }

    private boolean isApkValid() {
        boolean retValue;

        // An empty expected MD5 or a missing file fails at once, without hashing.
        if ((TextUtils.isEmpty(md5) || !apkFile.exists())) {

            LogUtils.i(logTag, "md5 verify fail");
            retValue = false;
        } else {
            String fileMd5 = Md5Util.getFileMD5(apkFile);
            // The comparison ignores case, so upper- and lower-case hex digests both match.
            retValue = md5.equalsIgnoreCase(fileMd5);
        }
        return retValue;

    }

    /**
     * 执行下载
     */
    private void downloadFile(final String path, final DownloadHandler l, final File file) {
        URL url;
        int count = 0;
        // -1 means the length is unknown. It stays -1 if anything fails before the header is read,
        // which the success test below counts as failure.
        int allCount = -1;
        boolean completed = false;
        OutputStream output = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            LogUtils.i(logTag, "download url:" + path);

            // download the file

            UpdateMonitor.reportUpdateEvent("download", "download_start", null,
                    null);

            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // Only the read timeout is set, 20 seconds per blocking read.
            conn.setReadTimeout(20 * 1000);
            input = conn.getInputStream();
            // The connection is already open here. Returning still runs the finally block, which
            // reports failure because completed is false.
            if (file.exists()) {
                LogUtils.i(logTag, "destFile.exists()");
                return;
            } else {
                file.createNewFile();
                output = new FileOutputStream(file);
            }

            // Yields -1 when the server sends no length, which switches the success test below.
            allCount = conn.getContentLength();
            l.onProgress(0, allCount);
            byte data[] = new byte[4096];
            int readcount = 0;
            while ((readcount = input.read(data)) != -1) {
                output.write(data, 0, readcount);

                count += readcount;
                // Progress goes out after every chunk of up to 4096 bytes.
                l.onProgress(count, allCount);

                // Cancellation is checked only after a chunk is written. Breaking out still sets
                // completed, but the handler drops any result once cancelled.
                if (l.isCancel()) {

                    conn.disconnect();
                    input.close();
                    LogUtils.i(logTag, "l.isCancel() break");
                    break;
                }
            }
            output.flush();
            completed = true;
        } catch (MalformedURLException e) {
            LogUtils.i(logTag, "MalformedURLException");
        } catch (IOException e) {
            LogUtils.i(logTag, "IOException:" + e.getMessage());
        } finally {

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtils.i(logTag, "input.close");
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (output != null) {
                    output.close();
                }

                // With a length of 1000, success needs exactly 1000 bytes read, so 600 read before
                // a cancel counts as failure. With an unknown length, any loop that ended without
                // an exception counts as success.
                final boolean isSuccess = allCount < 0 ? completed : count == allCount;
                LogUtils.i(logTag, "bytesRead:%d, total:%d", count, allCount);
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        if (isSuccess) {
                            l.onSuccess(200, null, file);
                        } else {
                            l.onFailure(-1, null, null,
                                    file);
                        }
                    }
                };

                // Posting moves the handler callbacks onto the UI thread, so the handler's flags
                // and the manager's fields are read there.
                ThreadMgr.getInstance().getUIThreadHandler().post(r);
            } catch (IOException e) {
                // A failure to close the output file is reported as a download failure, whatever
                // was read.
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        l.onFailure(-1, null, null, file);
                    }
                };

                ThreadMgr.getInstance().getUIThreadHandler().post(r);
                LogUtils.i(logTag, "output.close");
            }
        }
    }

    private void installApk() {
        LogUtils.i(logTag, "doInstall");
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProviderHelper.getUriForFile("upgrade_install", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        // A null URI stops the install before any activity is started or finished.
        if (apkUri == null) {
            LogUtils.i(logTag, "doInstall apkUri is null");
            return;
        }
        i.setDataAndType(apkUri,
                "application/vnd.android.package-archive");

        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(i);
        }

        // Every activity is finished even when no current activity was found to launch the
        // installer.
        AppRunTime.getInstance().getAppLife().finishAll();
    }

    /**
     * Reports send ordinals, so reordering these constants changes the reported codes.
     */
    public enum UpdateResult {
        Res_Need_Requset_Info,
        Res_Been_Newest,
        Res_Force_Udpate,
        Res_Can_Update_later,
    }

    /**
     * Inherits the library handler's callback signatures, but here downloadFile calls them
     * directly, so they follow that thread's order.
     */
    class DownloadHandler extends FileAsyncHttpResponseHandler {
        private boolean cancelled = false;

        public DownloadHandler(File targetDest) {
            super(targetDest);
        }

        public void cancel() {
            this.cancelled = true;
        }

        public boolean isCancel() {
            return cancelled;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            // A cancelled download ends silently, with no failure event sent to the UI.
            if (cancelled) {
                LogUtils.d("Update", "update cancel in fail");
                return;
            }

            handleDownloadFailure();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onProgress(final int written, final int total) {
            if (cancelled) {
                LogUtils.d("Update", "update cancel in process");
                return;
            }
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("written", written);
                    bundle.putInt("total", total);
                    EventMgr.getInstance().notify("ev_update_donwload_progress", bundle);
                }
            };
            ThreadMgr.getInstance().executeOnUiThread(r);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            if (cancelled) {
                LogUtils.d("Update", "update cancel in suc");
                return;
            }

            // downloadFile always passes 200, so the other branch applies only if some other
            // caller supplies a different status.
            if (statusCode == 200) {
                handleDownloadSuccess(file);
            } else {
                handleDownloadFailure();
            }

        }

    }

}
