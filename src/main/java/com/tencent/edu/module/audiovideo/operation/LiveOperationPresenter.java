/*
 * Drives the live-room operation widget. It reads the widget entry from OperationPresenter,
 * downloads the entry's image into a disk cache under a name hashed from the URL, and shows it in
 * a LiveOperationFloatView whose clicks open the entry's link. When the "ev_live_operation_show"
 * event carries true and no lottery is showing, it opens a web dialog for the entry's popup link,
 * and "ev_live_close_other_dialog" closes both the dialog and the overlay. The constructor
 * registers both observers and starts the first load, and unInint unregisters them. Landscape
 * hides the overlay and portrait reloads it, reusing the cached file when one exists.
 */
package com.tencent.edu.module.audiovideo.operation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.dialog.EduWebCommonDialog;
import com.tencent.edu.module.audiovideo.livelottery.LiveLotteryPresenter;
import com.tencent.edu.module.homepage.newhome.mine.operation.OperationPresenter;
import com.tencent.edu.module.homepage.newhome.mine.operation.WidgetEntry;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.io.File;

public class LiveOperationPresenter {
    private static final String TAG      = "LiveOperationPresenter";

    private static final String CACHE_DIR_NAME = "operation";

    private Context          context;
    private LiveOperationFloatView floatView;
    private EduWebCommonDialog lotteryDialog;
    private WidgetEntry      widgetEntry;
    /**
     * Incremented on each SAME_TASK_BUSY retry and not reset in this class, so at most three such
     * retries occur over all downloads made by one presenter.
     */
    private int retryCount;

    private EventObserver showObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            // The dialog opens only when the parameter is Boolean true and LiveLotteryPresenter
            // reports no lottery showing. Any other payload is ignored.
            if ("ev_live_operation_show".equals(key) && param instanceof Boolean
                    && (Boolean) param && !LiveLotteryPresenter.isShowingLottery()) {
                showDialog();
            }
        }
    };

    private EventObserver closeObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            if (!"ev_live_close_other_dialog".equals(key)) {
                return;
            }
            closeDialog();
            closeFloatView();
        }
    };

    public LiveOperationPresenter(Context context) {
        this.context = context;

        // Both observers stay registered until unInint removes them.
        EventMgr.getInstance().addEventObserver("ev_live_operation_show", showObserver);
        EventMgr.getInstance().addEventObserver("ev_live_close_other_dialog", closeObserver);
        loadWidget();
    }

    private void closeFloatView() {
        if (floatView != null) {
            floatView.close();
        }
    }

    private void closeDialog() {
        if (lotteryDialog != null) {
            lotteryDialog.close();
        }
    }

    private void downloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.i(TAG, "download url null");
            return;
        }

        // The download goes ahead only if the "operation" cache directory already exists or can be
        // created.
        File cacheDir = FileUtils.getDiskCacheDir(context, CACHE_DIR_NAME);
        if (cacheDir.exists() || cacheDir.mkdirs()) {

            // The same URL always hashes to the same name, so a later load finds the finished file
            // and shows it without downloading again.
            String fileName = getMd5FileName(url);
            if (TextUtils.isEmpty(fileName)) {
                LogUtils.i(TAG, "downloadGif fileName is empty");
                return;
            }

            File picFile = new File(cacheDir, fileName);
            // The download writes to a ".tmp" sibling, so a partly written file never passes the
            // exists check on picFile.
            final File tmpFile = new File(cacheDir, fileName + ".tmp");
            if (picFile.exists()) {
                LogUtils.i(TAG, "pic file exist, load");
                showImageFile(picFile);
                return;
            }

            DownloadListener2 listener = new DownloadListener2() {
                @Override
                public void taskStart(@NonNull DownloadTask task) {
                    LogUtils.i(TAG, "download taskStart url=" + task.getUrl());
                }

                @Override
                public void taskEnd(@NonNull final DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                    // SAME_TASK_BUSY means a task for the same target is already running. The
                    // method waits 1000 ms and runs downloadImage again on the UI thread, and by
                    // then it may find the finished file and show it.
                    if (cause == EndCause.SAME_TASK_BUSY) {
                        LogUtils.i(TAG, "taskEnd SAME_TASK_BUSY, delay to wait, url=" + task.getUrl());
                        // Trace: the first three busy results raise the count to 1, 2 and 3 and
                        // each retry; the fourth sees 3 and gives up.
                        if (retryCount >= 3) {
                            LogUtils.i(TAG, "taskEnd SAME_TASK_BUSY, delay too much, url=" + task.getUrl());
                            return;
                        }
                        retryCount++;
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadImage(task.getUrl());
                            }
                        }, 1000);
                    } else if (cause == EndCause.COMPLETED) {
                        LogUtils.i(TAG, "taskEnd COMPLETED url=" + task.getUrl());
                        // If the rename fails, nothing is shown and the temporary file stays
                        // behind.
                        if (tmpFile.renameTo(picFile)) {
                            showImageFile(picFile);
                        }
                    }
                }
            };

            LogUtils.i(TAG, "begin download url=" + url + " file=" + picFile.getAbsolutePath());

            // Parent directory plus file name make the task write to tmpFile, which is renamed
            // to picFile once the download completes.
            // setPassIfAlreadyCompleted(false) downloads again instead of skipping a completed
            // task.
            new DownloadTask.Builder(url, Uri.fromFile(picFile.getParentFile()))
                    .setFilename(tmpFile.getName())
                    .setMinIntervalMillisCallbackProcess(500)
                    .setPassIfAlreadyCompleted(false)
                    .setConnectionCount(1)
                    .build()
                    .enqueue(listener);

        } else {
            LogUtils.i(TAG, "cache dir mkdirs false");
        }
    }

    private String getMd5FileName(String url) {
        // 对 url 做摘要，作为文件名
        byte[] md5 = StringUtil.getMD5(url.getBytes());
        // If the digest comes back null, the empty name makes downloadImage stop before
        // downloading.
        if (md5 != null) {
            return StringUtil.toHexString(md5);
        }
        return "";
    }

    private void ensureFloatView() {
        // The overlay is created and attached to the window only once. Later calls reuse it, so it
        // is never added to the content view twice.
        if (floatView != null) {
            return;
        }
        floatView = new LiveOperationFloatView(context, new LiveOperationFloatView.ICallback() {
            @Override
            public void click() {
                // A click does nothing unless an entry with a non-empty linkApp has been loaded.
                if(widgetEntry == null || TextUtils.isEmpty(widgetEntry.linkApp)){
                    LogUtils.i(TAG, "click float view ,but url null");
                    return;
                }

                WebOpenUrlActivity.start(context, widgetEntry.linkApp);

            }
        });
        floatView.attachToWindow();
    }

    private void showImageFile(File file) {
        try {

            // The format is taken from the decoded MIME type and not from the name, because the
            // cached file has a hash name with no extension.
            BitmapFactory.Options option = BitmapUtil.getImageOptions(file);
            final String mimeType = option.outMimeType;

            ensureFloatView();

            // GIF goes to showGif and JPEG to showJPEG. Anything else, including PNG or a null
            // MIME type, goes to showPNG.
            if ("image/gif".equals(mimeType)) {
                floatView.showGif(file);
            } else if ("image/jpeg".equals(mimeType)) {
                floatView.showJPEG(file);
            } else {
                floatView.showPNG(file);
            }

        } catch (Exception e) {
            // Any failure while probing or showing the image is only logged, and the overlay keeps
            // its previous state.
            String ex = "loadImageFile error=" + e.toString() + (e.getCause() != null ? " cause=" + e.getCause().toString() : "");
            LogUtils.i(TAG, ex);
        }
    }

    private void showDialog() {

        // Nothing opens while OperationPresenter says operations cannot show.
        if (!OperationPresenter.isCanShow()) {
            return;
        }

        // The entry cached by loadWidget is reused, and OperationPresenter is asked only when none
        // has been loaded yet.
        if (widgetEntry == null) {
            widgetEntry = OperationPresenter.getWidgetEntry();
        }

        if (widgetEntry == null || !widgetEntry.isNeedShow()) {
            LogUtils.i(TAG, "widget need not show");
            return;
        }

        if (TextUtils.isEmpty(widgetEntry.linkAppPop)) {
            LogUtils.i(TAG, "link app pop null");
            return;
        }

        // A new dialog is built on each event. The field keeps only the latest one, which
        // closeDialog and the orientation switch act on.
        lotteryDialog = new EduWebCommonDialog(context);
        lotteryDialog.setListener(new EduWebCommonDialog.IListener() {
            @Override
            public void onClose() {
                lotteryDialog.close();
            }
        });
        lotteryDialog.show(widgetEntry.linkAppPop);
    }

    private void loadWidget() {
        // The field is refreshed before the checks run, so the click handler and dialog see the
        // latest entry even when nothing is shown.
        widgetEntry = OperationPresenter.getWidgetEntry();

        if (!OperationPresenter.isCanShow() || widgetEntry == null || !widgetEntry.isNeedShow()) {
            LogUtils.i(TAG, "widget need not show");
            return;
        }

        if (TextUtils.isEmpty(widgetEntry.imageUrl)) {
            LogUtils.i(TAG, "widget image null");
            return;
        }

        // Each reload goes through downloadImage, which shows the cached file directly when it
        // already exists.
        downloadImage(widgetEntry.imageUrl);
    }

    public void showFloatView(boolean show) {
        // False closes the dialog and the overlay, and true runs the full load path again.
        if (!show) {
            closeDialog();
            if (floatView != null) {
                floatView.close();
            }
        } else {
            loadWidget();
        }
    }

    public void switchScreenOrientation(boolean isLand) {
        if (lotteryDialog != null) {
            // The dialog takes a portrait flag, so the landscape value is inverted.
            lotteryDialog.switchOrientation(!isLand);
        }

        if (isLand) {
            // Landscape hides the overlay through close, which clears its showing flag. Portrait
            // reloads and shows it again.
            closeFloatView();
        } else {
            loadWidget();
        }
    }

    /**
     * Only the observers are removed; the dialog and the overlay are left as they are.
     */
    public void unInint() {
        EventMgr.getInstance().delEventObserver("ev_live_operation_show", showObserver);
        EventMgr.getInstance().delEventObserver("ev_live_close_other_dialog", closeObserver);
    }

    public void updateBottomMarginPortrait(int bottomMargin){
        // Does nothing before the overlay has been created.
        if (floatView != null) {
            floatView.updateBottomMarginPortrait(bottomMargin);
        }
    }
}
