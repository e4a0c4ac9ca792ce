/*
 * Shows a tappable campaign image with a line of text over a short video. requestEvent asks
 * ShortVideoEventInfoRequester for event data. On success, loadImage takes the image from a disk
 * cache keyed by the MD5 hex of its URL, or downloads it with okdownload through
 * DownloadTaskListener. loadImageFile then checks the file's real MIME type against the requested
 * image type before showing it as a static image, GIF or APNG. Showing makes the root view
 * visible, wires the click to a route jump and reports an exposure, at most once per
 * setNeedReport(true).
 */
package com.tencent.edu.module.shortvideo.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.liulishuo.okdownload.DownloadTask;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.RouteUtil;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.campaign.event.ShortVideoEventInfoRequester;
import com.tencent.edu.module.shortvideo.report.ShortVideoReport;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;

public class ShortVideoEventFloatView {
    private static final String TAG = "ShortVideoEventFloatView";
    /**
     * Subdirectory under the chosen cache root that holds the downloaded images.
     */
    private static final String GIF_CACHE_DIR = "campaign/gif";

    private Context context;
    private View rootView;
    /**
     * One view serves all three display paths: ImageLoaderProxy for PNG or JPEG, initGif for GIF,
     * and an APNGDrawable for APNG.
     */
    private GifImageViewExt gifImageView;
    private TextView floatText;

    private ShortVideoEventInfoRequester eventInfoRequester;
    // Number of delayed retries while the same download task is busy
    int retryCount;
    /**
     * Set by the show methods and cleared by dismissFloatView; reportExposureEvent reports only
     * while this is true.
     */
    private boolean isShowing;
    /**
     * One-shot exposure flag: set from outside through setNeedReport and cleared after one
     * exposure report.
     */
    private boolean needReport;

    public ShortVideoEventFloatView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        bindViews();
    }

    /**
     * Package-private so DownloadTaskListener and RetryDownloadRunnable can call it again. It
     * returns with only a log line when the URL is empty, the cache directory cannot be created or
     * no file name can be derived.
     */
    final void loadImage(String imgUrl, int imageType, final String wording, final String jumpUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            LogUtils.i(TAG, "download picUrl is empty");
            return;
        }
        File cacheDir = getCacheFile(context, GIF_CACHE_DIR);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                LogUtils.i(TAG, "cache dir mkdirs false");
                return;
            }
        }
        // The name is the hex MD5 of the URL bytes, so one URL always maps to one cache file and a
        // repeat call skips the network.
        String fileName = getFileNameByUrl(imgUrl);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i(TAG, "download fileName is empty");
            return;
        }
        File picFile = new File(cacheDir, fileName);
        // An existing file is shown at once without checking that it is complete; loadImageFile
        // still rejects it if its content does not match imageType.
        if (picFile.exists()) {
            LogUtils.i(TAG, "pic file exist, load");
            loadImageFile(picFile, imageType, wording, jumpUrl);
            return;
        }
        DownloadTaskListener downloadListener = new DownloadTaskListener(this, picFile, imageType, wording, jumpUrl);
        LogUtils.i(TAG, "begin download url=" + imgUrl + " file=" + picFile.getAbsolutePath());

        // The task writes into the cache directory under the derived name over a single
        // connection. setPassIfAlreadyCompleted(false) makes okdownload fetch again instead of
        // reporting completion for a task it already has on record.
        DownloadTask task = new DownloadTask.Builder(imgUrl, Uri.fromFile(picFile.getParentFile()))
                .setFilename(picFile.getName())
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build();
        // enqueue returns at once; the outcome arrives later in DownloadTaskListener.taskEnd.
        task.enqueue(downloadListener);
    }

    private File getCacheFile(Context context, String uniqueName) {
        File cacheFile = null;
        // External cache is tried when the SD card is reported available or external storage is
        // removable; a null external cache dir falls back to the internal cache.
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            cacheFile = context.getExternalCacheDir();
        }

        if (cacheFile == null) {
            cacheFile = context.getCacheDir();
        }
        return new File(cacheFile, uniqueName);
    }

    private String getFileNameByUrl(String url) {
        String result = "";
        // A null digest leaves the result empty, which loadImage treats as failure.
        byte[] digests = StringUtil.getMD5(url.getBytes());
        if (digests != null) {
            result = StringUtil.toHexString(digests);
        }
        return result;
    }

    private BitmapFactory.Options decodeImageBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no bitmap is allocated; if the file cannot be decoded,
        // outMimeType stays null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    private void bindViews() {
        gifImageView = rootView.findViewById(R.id.img_camp_float_view);
        floatText = rootView.findViewById(R.id.txt_camp_float_view);
    }

    private void showApngFile(File file, String wording, String jumpUrl, BitmapFactory.Options options) {
        // The APNG library's drawable decodes and animates the frames itself.
        APNGDrawable apngDrawable = APNGDrawable.fromFile(file.getAbsolutePath());
        gifImageView.setImageDrawable(apngDrawable);
        floatText.setText(wording);
        rootView.setVisibility(View.VISIBLE);
        // Each show replaces the click listener, so the most recent jump URL is the one used.
        rootView.setOnClickListener(v -> {
            onFloatViewClick(jumpUrl);
        });
        // isShowing has to be set before reportExposureEvent, which does nothing unless the view
        // is showing.
        isShowing = true;
        reportExposureEvent();
    }

    private void showGifFile(File file, String wording, String jumpUrl, BitmapFactory.Options options) {
        gifImageView.initGif(file);
        floatText.setText(wording);
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(v -> {
            onFloatViewClick(jumpUrl);
        });
        isShowing = true;
        reportExposureEvent();
    }

    private void showImageFile(File file, String wording, String jumpUrl, BitmapFactory.Options options) {
        String imageUrl = "file://" + file.getAbsolutePath();
        ImageLoaderProxy.displayImage(imageUrl, gifImageView);
        floatText.setText(wording);
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(v -> {
            onFloatViewClick(jumpUrl);
        });
        isShowing = true;
        reportExposureEvent();
    }

    /**
     * Entry point for both cache hits and finished downloads. The requested imageType must agree
     * with the detected MIME type: Image accepts PNG or JPEG, Gif needs GIF, APNG needs PNG. Any
     * other pairing, or an unreadable file, shows nothing and leaves the view as it was.
     */
    final void loadImageFile(File file, int imageType, String wording, String jumpUrl) {
        try {
            BitmapFactory.Options options = decodeImageBounds(file);
            String mimeType = options.outMimeType;
            if (imageType == ShortVideoEventInfoRequester.ImageType.Image.ordinal()
                    && ("image/png".equals(mimeType) || "image/jpeg".equals(mimeType))) {
                showImageFile(file, wording, jumpUrl, options);
            } else if (imageType == ShortVideoEventInfoRequester.ImageType.Gif.ordinal()
                    && "image/gif".equals(mimeType)) {
                showGifFile(file, wording, jumpUrl, options);
            } else if (imageType == ShortVideoEventInfoRequester.ImageType.APNG.ordinal()
                    && "image/png".equals(mimeType)) {
                showApngFile(file, wording, jumpUrl, options);
            }
        } catch (Exception e) {
            // Decoding or view errors are only logged, not rethrown, so a bad file does not
            // propagate out of the download callback.
            String errorInfo = "loadImageFile error=" + e.toString() +
                    (e.getCause() != null ? " cause=" + e.getCause().toString() : "");
            LogUtils.i(TAG, errorInfo);
        }
    }

    private void onFloatViewClick(String jumpUrl) {
        // An empty jump URL makes the view inert; without a network a toast is shown and neither
        // the click report nor the jump happens.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
        // Pass-through parameters are added to the route, and the click is reported before
        // navigating.
        String url = RouteUtil.appendPassThroughParams(jumpUrl, "svedio", "contentactivity", 0, "");
        LogUtils.i(TAG, "click url= " + url);
        reportClickEvent();
        LocalUri.jumpToEduUri(url);
    }

    private void reportClickEvent() {
        ShortVideoReport.reportFloatViewClick(context);
    }

    public void dismissFloatView() {
        // The view is hidden but keeps its image and click listener; needReport is untouched, so a
        // later show can still report.
        isShowing = false;
        rootView.setVisibility(View.GONE);
    }

    public void reportExposureEvent() {
        // For example, setNeedReport(true) followed by a show reports once; a second show with no
        // new setNeedReport(true) reports nothing.
        if (isShowing && needReport) {
            ShortVideoReport.reportFloatViewExposure(context);
            needReport = false;
        }
    }

    public void requestEvent(String fileId) {
        // The requester is created on the first call and reused. Nothing is requested unless a
        // user is logged in with a non-empty asset account id.
        if (eventInfoRequester == null) {
            eventInfoRequester = new ShortVideoEventInfoRequester();
        }
        if (LoginMgr.getInstance().isLogin() && !TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            LogUtils.i(TAG, "requestEvent fileId=" + fileId);
            eventInfoRequester.request(fileId,
                    new ShortVideoEventInfoRequester.OnResponseListener() {
                        @Override
                        public void onSuccess(String wording, int imgType,
                                              String imgUrl, String jumpUrl, int reportId) {
                            LogUtils.i(TAG, "onSuccess wording= " + wording +
                                    " imgType=" + imgType + " imgUrl=" + imgUrl +
                                    " jumpUrl=" + jumpUrl + " reportId=" + reportId);
                            // Both image URL and jump URL are required; a response lacking either
                            // hides any float view currently showing.
                            if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(jumpUrl)) {
                                LogUtils.i(TAG, "onSuccess no event info");
                                dismissFloatView();
                                return;
                            }
                            loadImage(imgUrl, imgType, wording, jumpUrl);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // Errors are only logged, so a float view already on screen stays as
                            // it was.
                            LogUtils.i(TAG, "onError code=" + errCode + " massage=" + errMsg);
                        }
                    });
        }
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }
}
