/*
 * Shows a floating campaign badge from a JSON campaign config and tracks its use. load() checks
 * the first entry's show flag and time window, then on the UI thread either shows a remote image
 * (type 0) or, for type 1, gets a gif through a disk cache keyed by the URL's MD5. The float view
 * is created lazily, only once, the first time something is shown, and exposure is reported then.
 * Taps on the view jump to the action URL and report a click. onDestroy() cancels any pending
 * download and releases the view.
 */
package com.tencent.edu.module.campaign.event;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveEventDelegate {
    private static final String TAG = "LiveEventDelegate";
    private static final String GIF_CACHE_DIR = "campaign/gif";
    private static final String REPORT_MODULE = "fastlive_mainentry_icon";

    private Context context;
    private FloatableWrapper floatableWrapper;
    private CourseEventFloatView floatView;
    /**
     * Kept so onDestroy can cancel an in-flight download; it is replaced each time a new download
     * starts.
     */
    private DownloadTask downloadTask;

    public LiveEventDelegate(Context context, FloatableWrapper view) {
        this.context = context;
        floatableWrapper = view;
    }

    // Loads the gif from the local cache, or downloads it there first
    private void downloadGif(String picUrl, final String jumUrl) {
        // Every early return here leaves the badge unshown, and nothing is retried.
        if (TextUtils.isEmpty(picUrl)) {
            LogUtils.i(TAG, "downloadGif picUrl is empty");
            return;
        }

        final File gifCacheDir = getCacheDir(context, GIF_CACHE_DIR);
        if (!gifCacheDir.exists()) {
            boolean ret = gifCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i(TAG, "cache dir mkdirs false");
                return;
            }
        }

        // The name is the hex MD5 of the URL plus ".gif", so the same URL always maps to the same
        // cache file and is downloaded only once.
        String fileName = getGifFileName(picUrl);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i(TAG, "downloadGif fileName is empty");
            return;
        }

        final File gifFile = new File(gifCacheDir, fileName);
        // A file is present only after a completed download, because the cancel and error branches
        // below delete it. An existing file can therefore be shown directly.
        if (gifFile.exists()) {
            LogUtils.i(TAG, "gif file exist, load");
            showGif(gifFile, jumUrl);
            return;
        }

        DownloadListener2 downloadListener = new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                LogUtils.i(TAG, "download taskStart url=" + task.getUrl());
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                if (cause == EndCause.COMPLETED) {
                    LogUtils.i(TAG, "taskEnd COMPLETED url=" + task.getUrl());
                    // The listener captured gifFile and jumUrl, so completion shows exactly the
                    // file this call asked for.
                    showGif(gifFile, jumUrl);
                } else if (cause == EndCause.CANCELED) {
                    LogUtils.i(TAG, "taskEnd CANCELED url=" + task.getUrl());
                    // Deleting the partial file keeps the exists() check above from treating an
                    // incomplete download as cached.
                    gifFile.delete();
                } else if (cause == EndCause.ERROR) {
                    LogUtils.d(TAG, "taskEnd ERROR url=" + task.getUrl() + " code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                    gifFile.delete();
                } else {
                    LogUtils.d(TAG, "taskEnd unknown url=" + task.getUrl() + " result=" + cause + " code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                }
            }
        };

        LogUtils.i(TAG, "begin download url=" + picUrl + " file=" + gifFile.getAbsolutePath());
        // The destination is the cache directory plus an explicit file name, so the download lands
        // at the same path the cache check looks at. setPassIfAlreadyCompleted(false) forces a
        // real download instead of reusing an earlier task record.
        downloadTask = new DownloadTask.Builder(picUrl, Uri.fromFile(gifFile.getParentFile()))
                .setFilename(gifFile.getName())
                .setMinIntervalMillisCallbackProcess(500) // 减少回调的频率
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1) // 只设置1个线程下载
                .build();
        downloadTask.enqueue(downloadListener);
    }

    private File getCacheDir(Context context, String dir) {
        File appCacheDir = null;
        // External cache is tried first. If it is unavailable (null), the internal cache is used,
        // so a directory is always returned.
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            appCacheDir = context.getExternalCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return new File(appCacheDir, dir);
    }

    private String getGifFileName(String url) {
        // Stays empty if MD5 yields null, and downloadGif then aborts on the empty name.
        String result = "";
        byte[] data = StringUtil.getMD5(url.getBytes());
        if (data != null) {
            result = StringUtil.toHexString(data) + ".gif";
        }
        LogUtils.i(TAG, "url=" + url + " result=" + result);
        return result;
    }


    private void initFloatView() {
        // Makes repeated calls harmless: the wrapper attach, view insertion, exposure report and
        // dialog-close notice happen once per delegate.
        if (floatView != null) {
            return;
        }
        LogUtils.i(TAG, "initFloatView");
        // The wrapper is attached to the window before the view is added at slot 5.
        floatableWrapper.attachToWindow();

        floatView = new CourseEventFloatView(context);
        floatableWrapper.addFloatView(5, floatView);

        reportExposure();

        // Broadcasts to other listeners so they can close their dialogs while the badge is shown.
        EventMgr.getInstance().notify("ev_live_close_other_dialog", false);
    }

    private void showGif(File file, String jumUrl) {
        if (floatView == null) {
            initFloatView();
        }
        floatView.loadGif(file);
        // Each call replaces the previous listener, so the most recent jump URL wins.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EduLog.d(TAG, "click hotspot");
                LocalUri.jumpToEduUri(jumUrl);
                reportClick();
            }
        });
    }

    private void showImage(String imgUrl, final String jumUrl) {
        if (floatView == null) {
            initFloatView();
        }
        floatView.loadImage(imgUrl);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUri.jumpToEduUri(jumUrl);
                reportClick();
            }
        });
    }

    private void reportClick() {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        // Without report context from AutoReportMgr, nothing is sent.
        if (info == null) {
            return;
        }
        info.setEventCode("click");
        info.setModule(REPORT_MODULE);
        Report.autoReportData(info);
    }

    private void reportExposure() {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(context);
        if (info == null) {
            return;
        }
        info.setEventCode("exposure");
        info.setModule(REPORT_MODULE);
        Report.autoReportData(info);
    }


    public void load(final String data) {
        // The expected input is a JSON array whose first object carries act_show, act_start_time,
        // act_end_time, act_img_type, act_img_url and act_url. A missing or mistyped key throws
        // and is logged by the catch below.
        if (TextUtils.isEmpty(data)) {
            LogUtils.e(TAG, "load info invalid, data is null");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() <= 0) {
                LogUtils.e(TAG, "load info invalid, jsonArray is null");
                return;
            }

            JSONObject jsonData = jsonArray.getJSONObject(0);
            if (jsonData == null) {
                LogUtils.e(TAG, "load info invalid, jsonData is null");
                return;
            }

            boolean isShow = jsonData.getBoolean("act_show");
            long beginTime = jsonData.getLong("act_start_time");
            long endTime = jsonData.getLong("act_end_time");

            // Times are compared in epoch milliseconds and both ends are inclusive: with start
            // 1000 and end 2000, currentTime 1000 or 2000 still shows, while 2001 is rejected.
            long currentTime = System.currentTimeMillis();
            if (!isShow || currentTime < beginTime || currentTime > endTime) {
                LogUtils.e(TAG, "status invalid, isShow=" + isShow + " beginTime=" + beginTime + " endTime=" + endTime + " currentTime=" + currentTime);
                return;
            }

            final int imgType = jsonData.getInt("act_img_type");
            String imgUrl = jsonData.getString("act_img_url");
            String actionUrl = jsonData.getString("act_url");

            if (imgType < 0 || TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(actionUrl)) {
                LogUtils.e(TAG, "load info invalid, imgType=" + imgType + " imgUrl=" + imgUrl + " jumpUrl=" + actionUrl);
                return;
            }

            if (!imgUrl.startsWith("http")) {
                imgUrl = "http:" + imgUrl;
            }

            if (!actionUrl.startsWith("http")) {
                actionUrl = "https:" + actionUrl;
            }

            final String finalImgUrl = imgUrl;
            final String finalActionUrl = actionUrl;

            // View work is posted to the UI thread because load may be called off it. Types other
            // than 0 and 1 pass validation but show nothing.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (imgType == 0) {
                        showImage(finalImgUrl, finalActionUrl);
                    } else if (imgType == 1) {
                        downloadGif(finalImgUrl, finalActionUrl);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "parse error:" + e.toString() + "  data=" + data);
        }
    }

    public void onDestroy() {
        if (downloadTask != null) {
            // Cancelling ends the task as CANCELED, whose listener branch deletes the partial
            // file.
            downloadTask.cancel();
            downloadTask = null;
        }
        if (floatView != null) {
            floatView.destroy();
        }
    }
}
