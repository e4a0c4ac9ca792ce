/*
 * Downloads a courseware file to local storage, uses a Flutter page to show download status and
 * progress, and then hands the file to a native preview screen. On first display it asks Dart
 * whether the file type is supported. If a non-empty copy already exists locally, it goes straight
 * to the ready broadcast. Otherwise it checks the network and downloads, fetching a URL from
 * CoursewareRequester when none was passed in. Downloads go to a temp file that is renamed on
 * completion. The ready status is then broadcast and, when the file is previewable, a zip or
 * general preview activity starts and this one finishes. EventMgr events let the Flutter side
 * start, cancel, open externally or share.
 */
package com.tencent.edu.module.course.task.courseware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.RarUtil;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.webview.offline.FileDownloader;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class FilePreviewFlutterActivity extends EduFlutterActivity {
    private static final String TAG = "FilePreviewFlutterActivity";
    private static final String ROUTE_KEY = "route";
    private static final String ARGS_KEY = "args";

    public static final String KEY_ID = "id";
    public static final String KEY_URL = "url";
    public static final String KEY_NAME = "name";
    public static final String KEY_SIZE = "size";
    public static final String KEY_TYPE = "type";
    public static final String KEY_FILE_TYPE = "filetype";
    public static final String KEY_PATH = "path";

    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_BYTES = "bytes";

    /**
     * Status codes sent to Flutter in EduFilePreviewStatusChanged; changing a number changes the
     * value the Dart page receives.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_READY = 3;
    private static final int STATUS_COMPLETED = 4;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. When the share check's flag is set, files at or above
     * this size cannot be shared.
     */
    public static final long MAX_SHARE_SIZE = 10 *1024*1024;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes. Only TYPE_ZIP files larger than this are kept from
     * automatic download and preview; see isOversized.
     */
    public static final long MAX_AUTO_DOWNLOAD_SIZE = 100 *1024*1024;
    private static final int STATUS_FAILED = 2;
    private String fileName;
    private String fileCategory;
    private String fileId;
    private int fileSize;
    private String tempFilePath;
    private File tempFile;
    private String fileUrl;
    /**
     * Running byte count used for progress. It is a double so the progress division below is not
     * an integer division, and every broadcastStatus call zeroes it.
     */
    private double downloadedBytes;
    private DownloadTask downloadTask;
    private int fileType;

    private FilePreviewActionBar actionBar;

    /**
     * Makes the support check and load run once, on the first Flutter UI display only.
     */
    private boolean isFirstDisplay = true;
    private String filePath;
    private File localFile;

    private FileShareUtil shareUtil;

    private CoursewareRequester requester;

    /**
     * Maps the four EventMgr keys added in registerEventObservers to actions; onDestroy removes
     * the same four keys.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            switch (key){
                case "ev_file_preview_start_download":
                    checkNetWorkAndDownload();
                    break;
                case "ev_file_preview_cancel_download":
                    cancelDownload();
                    break;
                case "ev_file_preview_display_third_party":
                    openLocalFile();
                    break;
                case "ev_file_preview_share":
                    actionBar.showMoreMenu();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (argsMap == null) {
            finish();
        }
        // The action bar is set up before arguments are read because its click lambdas read
        // fileName, localFile and fileType at tap time, not now.
        setupActionBar();
        readArguments();
        registerEventObservers();
        initShareUtil();
    }

    private void setupActionBar() {
        actionBar = new FilePreviewActionBar(this);
        actionBar.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar is overlaid on the Flutter content below the status bar, using a top margin
        // equal to the status bar height.
        params.setMargins(0, StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(this),0,0);
        ViewGroup contentView = findViewById(android.R.id.content);
        contentView.addView(actionBar, params);
        actionBar.setOnShareClickListener(view -> {
            shareUtil.share(fileName, localFile, FilePreviewUtils.isImg(fileType));
        });
        actionBar.setOnOpenThirdPartyClickListener(v -> {
            openLocalFile();
        });
    }

    private void readArguments() {
        requester = new CoursewareRequester();
        getLifecycle().addObserver(requester);
        if (argsMap != null) {
            fileName = (String) argsMap.get(KEY_NAME);
            // Size and file type default to 0 when absent. With fileSize 0, the progress division
            // uses 1 as its divisor.
            fileSize = argsMap.get(KEY_SIZE) == null ? 0 : (int) argsMap.get(KEY_SIZE);
            fileCategory = (String) argsMap.get(KEY_TYPE);
            fileUrl = (String) argsMap.get(KEY_URL);
            fileId = (String) argsMap.get(KEY_ID);
            fileType = argsMap.get(KEY_FILE_TYPE) == null ? 0 : (int) argsMap.get(KEY_FILE_TYPE);
        }
    }

    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_file_preview_start_download", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_file_preview_cancel_download", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_file_preview_display_third_party", eventObserver);
        EventMgr.getInstance().addEventObserver("ev_file_preview_share", eventObserver);
    }

    private void initShareUtil() {
        shareUtil = new FileShareUtil(this, fileId -> {
            // Sharing goes ahead when the boolean argument is false or the file is under
            // 10,485,760 bytes. For example, a 12 MB file (12,582,912 bytes) with the flag set
            // shows a toast and returns false.
            if (!fileId || fileSize < MAX_SHARE_SIZE) {
                return true;
            }
            ToastUtil.showToast("超10M文件暂不支持分享微信");
            return  false;
        });
    }

    @Override
    public void onFlutterUiDisplayed() {
        if (isFirstDisplay) {
            isFirstDisplay = false;
            checkSupportAndLoad();
        }
    }

    private void checkSupportAndLoad() {
        isSupport(new EduFlutterChannel.ResultCallback() {
            @Override
            public void success(@Nullable Object result) {
                super.success(result);
                // A non-empty final file means an earlier download finished, so no download
                // starts. Otherwise a download starts only when Dart reports the type as supported
                // and the file is not oversized.
                if (prepareLocalFile()) {
                    checkSupportAndBroadcast();
                } else if ((boolean)result && !isOversized()) {
                    checkNetWorkAndDownload();
                }
            }
        });
    }

    private boolean prepareLocalFile() {
        tempFilePath = FilePreviewUtils.getFilePath(fileId, "/temp_" + fileName);
        tempFile = new File(tempFilePath);
        filePath = FilePreviewUtils.getFilePath(fileId, fileName);
        localFile = new File(filePath);
        // File.length() returns 0 for a missing file, so missing and empty files both count as not
        // downloaded.
        return localFile.length() > 0;
    }

    public void isSupport(MethodChannel.Result result) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", fileCategory);
        // Asks the Dart FileNativePreview module whether fileCategory is supported. The answer
        // arrives later as the callback's result, which the callers cast to boolean.
        EduFlutterChannel.callDartWithModule("FileNativePreview", "isSupportType", map, result);
    }

    private boolean isPreviewable() {
        // Only rar archives need the extra RarUtil check on the local file; every other category
        // counts as previewable.
        if (!fileCategory.equals("rar")) {
            return true;
        }
        return RarUtil.isEnable(localFile);
    }

    private boolean isSizeLimitedType(){
        return fileType== FilePreviewUtils.TYPE_ZIP;
    }

    private boolean isOversized() {
        // Only files whose fileType is TYPE_ZIP are size-limited. For example, a 150 MB zip is
        // oversized, while a 150 MB document is not.
        return isSizeLimitedType()&&fileSize > MAX_AUTO_DOWNLOAD_SIZE;
    }


    private void checkSupportAndBroadcast() {
        isSupport(new EduFlutterChannel.ResultCallback() {
            @Override
            public void success(@Nullable Object result) {
                super.success(result);
                // Ready is broadcast before the support result is used, so Flutter learns the file
                // is local even when no preview opens.
                broadcastReadyStatus();
                if ((boolean)result && !isOversized() && isPreviewable()) {
                    openPreview();
                }
            }
        });
    }

    private void openLocalFile(){
        // There is nothing to open until the final file has content.
        if (localFile.length() == 0) {
            return;
        }
        MiscUtils.openLocalFile(localFile);
    }

    private void openPreview() {
        LogUtils.i(TAG, "display file:" + localFile + " url:" + fileUrl);
        SimpleBeaconReportUtil.reportExposureEvent(this, "app_fileview", "app_fileview");
        if (FilePreviewUtils.isZip(fileType)) {
            ZipPreviewFlutterActivity.startWithId(this, fileCategory, fileName, fileId, fileSize);
        } else {
            FilePreviewActivity.start(this, filePath,fileType, fileName, fileSize,fileCategory);
        }
        // Finishes after launching the preview, so going back from the preview skips this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the download task, if one has started, when the screen closes.
        unregisterEventObservers();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        super.onDestroy();
    }

    private void requestDownloadUrl() {
        requester.fetchDownloadUrl(fileId, new CoursewareRequester.IUrlListener() {
            @Override
            public void onSuccess(String downloadUrl) {
                // The fetched URL is kept, so a later retry downloads directly instead of fetching
                // a URL again.
                fileUrl = downloadUrl;
                startDownload();
            }

            @Override
            public void onError() {
                broadcastStatus(STATUS_FAILED);
            }
        });
    }

    private boolean renameTempFile(){
        // Moving the finished temp file into place is what makes prepareLocalFile treat the file
        // as downloaded; an interrupted download leaves only the temp file.
        boolean b = tempFile.renameTo(localFile);
        LogUtils.i(TAG, "changeName " + b + ":" + tempFile.getName() + " ====>> " + localFile.getName());
        return b;
    }

    private void broadcastStatus(int status) {
        // Every status change resets the byte count, so the next taskStart works out the resumed
        // bytes again from breakpoint info.
        downloadedBytes = 0;
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        FEBroadcastChannel.broadcastEventWithInfo("EduFilePreviewStatusChanged", params);
    }

    private void broadcastReadyStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", STATUS_READY);
        // Sent as 1 or 0; for non-rar categories it is always 1.
        params.put("isRarEnable", isPreviewable() ? 1 : 0);
        FEBroadcastChannel.broadcastEventWithInfo("EduFilePreviewStatusChanged", params);
    }

    private void unregisterEventObservers() {
        EventMgr.getInstance().delEventObserver("ev_file_preview_start_download", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_file_preview_cancel_download", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_file_preview_display_third_party", eventObserver);
        EventMgr.getInstance().delEventObserver("ev_file_preview_share", eventObserver);
    }

    public static void start(Context context, String type, String name, String url, long fileSize,int filetype) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_NAME, name);
            jsonObject.put(KEY_URL, url);
            jsonObject.put(KEY_SIZE, fileSize);
            jsonObject.put(KEY_FILE_TYPE, filetype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, FilePreviewFlutterActivity.class);
        intent.putExtra(ROUTE_KEY, "filepreview");
        // Type, name, url, size and file type travel as one JSON string under the args extra, with
        // route filepreview.
        intent.putExtra(ARGS_KEY, jsonObject.toString());
        context.startActivity(intent);
    }

    public void cancelDownload() {
        LogUtils.i(TAG, "download file cancel:" + tempFilePath + " url:" + fileUrl);
        // Flutter is told idle first. Then the task is cancelled and the whole directory holding
        // localFile is deleted.
        broadcastStatus(STATUS_IDLE);
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        downloadedBytes = 0;
        FileUtils.deleteDirectory(localFile.getParent());
    }

    public void checkNetWorkAndDownload() {
        UtilPrompt.checkFilePreviewNetWork(this, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onConfirm() {
                // Both the user's confirmation and the automatic confirmation lead to the same
                // download path.
                startDownloadOrFetchUrl();
            }

            @Override
            public void onAutoConfirm() {
                startDownloadOrFetchUrl();
            }
        });
    }

    private void startDownloadOrFetchUrl() {
        if (TextUtils.isEmpty(fileUrl)) {
            requestDownloadUrl();
        } else {
            startDownload();
        }
    }

    public void startDownload() {
        // Cuts the URL at the signature-time parameter; for example a?b=1&q-sign-time=x becomes
        // a?b=1. A match at index 0 is left alone.
        int index = fileUrl.indexOf("&q-sign-time=");
        if (index > 0) {
            fileUrl = fileUrl.substring(0, index);
        }

        FileDownloader.startDownload(fileUrl, tempFilePath,new FileDownloader.DownloadCallback(){
            @Override
            public void taskStart(DownloadTask task) {
                LogUtils.i(TAG, "download file start:" + tempFilePath + " url:" + fileUrl);
                broadcastStatus(STATUS_DOWNLOADING);
                // broadcastStatus above has just zeroed downloadedBytes, so this block runs on
                // each start. After a 50 ms pause it adds up each block's current offset from the
                // breakpoint info; blocks at 300 and 200 bytes give 500, so progress resumes from
                // the bytes already on disk.
                if(downloadedBytes == 0 ) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BreakpointInfo info = task.getInfo();

                    if (info != null && info.getBlockCount() != 0) {
                        for (int i = 0; i < info.getBlockCount(); i++) {
                            BlockInfo blockInfo = info.getBlock(i);
                            downloadedBytes += blockInfo.getCurrentOffset();
                        }
                    }
                    if(downloadedBytes != 0) {
                        LogUtils.i(TAG, "download continue from:" + StringUtil.getFileSizeStr((long) downloadedBytes) + "-" + downloadedBytes);
                    }
                }
                // Kept so that cancelDownload and onDestroy can cancel it.
                downloadTask = task;
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                downloadedBytes = downloadedBytes + increaseBytes;
                // Clamped so progress never passes 1. With fileSize 2000, a count of 2100 reports
                // 2000 bytes and progress 1.0, while a count of 500 reports 0.25.
                if (downloadedBytes > fileSize) {
                    downloadedBytes = fileSize;
                }
                Map<String, Object> params = new HashMap<>();
                params.put(KEY_BYTES, downloadedBytes);
                params.put(KEY_PROGRESS, downloadedBytes / (fileSize == 0 ? 1 : fileSize));
                FEBroadcastChannel.broadcastEventWithInfo("EduFilePreviewProgress", params);
            }

            @Override
            public void taskEnd(@NotNull DownloadTask task, @NotNull EndCause cause, Exception realCause) {
                if(cause==EndCause.COMPLETED){
                    LogUtils.i(TAG, "download file success:" + tempFilePath + " url:" + fileUrl);
                    // A failed rename is reported as a failed download, because the preview reads
                    // only the final path.
                    if (!renameTempFile()) {
                        broadcastStatus(STATUS_FAILED);
                        return;
                    }
                    // Checks support again before broadcasting ready and opening the preview.
                    checkSupportAndBroadcast();
                } else if (cause == EndCause.ERROR) {
                    LogUtils.e(TAG, "download file error:" + tempFilePath + " url:" + fileUrl + " realCause:" + realCause);
                    broadcastStatus(STATUS_FAILED);
                }
            }
        });
    }
}
