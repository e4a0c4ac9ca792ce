/*
 * Shows a floating campaign image on a page and reports what the user does with it. requestEvent
 * asks EventInfoRequester for the resource for the page, agency and course. It drops empty results
 * and content closed earlier today, stores the ids and the clamped size, then calls downloadImage.
 * downloadImage serves a cached file named from the URL's MD5, or enqueues a download whose
 * GifDownloadListener loads the file on completion and retries busy tasks. loadDownloadedFile
 * shows an image, GIF or APNG only when the declared type matches the decoded MIME type. Click,
 * close and exposure each send an ack and an auto report that share the hook, material and
 * impression ids.
 */
package com.tencent.edu.module.campaign.event;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.tencent.edu.R;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.RouteUtil;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.DelegateListener;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.report.AutoReportMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CourseEventDelegate {

    /**
     * Module name passed to every ack call and set on every auto report.
     */
    private static final String ACT_ICON_MODULE = "act_icon";

    /**
     * Key for the content id in the close report only; the click and exposure reports use
     * "contentid" instead.
     */
    private static final String CONTENT_ID_KEY = "ver3";

    private static final String TAG = "CourseEventDelegate";

    /**
     * Cap on SAME_TASK_BUSY retries: retryCount starts at 0, so a busy task is re-run at most 3
     * times, each one second later.
     */
    private static final int STATUS_REPEATED_REQ = 3;

    /**
     * Subdirectory of the cache dir that holds every downloaded image, whatever its format.
     */
    private static final String GIF_CACHE_DIR = "campaign/gif";

    /**
     * Event name prefix; the page is appended so each page has its own channel, e.g.
     * "report_exposureindex".
     */
    private static final String EVENT_REPORT_EXPOSURE = "report_exposure";

    /**
     * Preference key prefix; the content id is appended, e.g. 42 gives
     * "LAST_TIME_DISPLAY_FLOAT_VIEW_42", holding the time the user closed that content.
     */
    private static final String LAST_DISPLAY_TIME_KEY_PREFIX = "LAST_TIME_DISPLAY_FLOAT_VIEW_";

    /**
     * Numeric codes compared with CommonImageBean.getJumpType(); only COMPONENT is checked,
     * together with ComponentType.ROBOT, to open the robot dialog instead of following the jump
     * URL.
     */
    public enum JumpType {
        URL(1),
        COMPONENT(2),
        NOT_JUMP(3);
        private int value;

        private JumpType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes compared with CommonImageBean.getComponentType(); only ROBOT changes click handling.
     */
    public enum ComponentType {
        ROBOT(1),
        SYS_COMPONENT(2);
        private int value;

        private ComponentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Raw codes copied from the response in onSuccess and read by handleFloatClick.
     */
    private int componentType;
    private DelegateListener listener;
    private int jumpType;
    /**
     * Kept as strings; requestEvent parses them with Integer.parseInt when non-empty, so a
     * non-numeric value throws there.
     */
    private String agencyId;
    private String courseId;
    /**
     * Must be non-empty for a request to be sent; it also names the exposure event channel and is
     * the report page when reportPage is null.
     */
    private String page;
    private Context context;
    /**
     * Overrides page in the click and exposure reports; the close report sets no page.
     */
    private String reportPage;
    private CommonImageBean imageBean;

    private FloatableWrapper floatableWrapper;
    private String contentType;
    private OperationEventFloatView floatView; // 悬浮图片
    /**
     * Last enqueued download, kept so onDestroy can cancel it.
     */
    private DownloadTask downloadTask;
    /**
     * Passed unchanged to the requester; stays null until setCategoryIds is called.
     */
    private List<Integer> categoryIds;
    private EventInfoRequester requester;

    public CourseEventDelegate(Context context, FloatableWrapper
            floatableWrapper, String page) {
        this.context = context;
        this.floatableWrapper = floatableWrapper;
        this.page = page;
        // A new random id per delegate, so every report and click URL from this instance carries
        // the same impression id.
        impressionId = UUID.randomUUID().toString();

    }

    // 图片的ack流程
    private int contentId; // 活动的标识
    /**
     * contentId, hookId and materialId are filled from the response in onSuccess; contentId and
     * hookId both receive the same reportId.
     */
    private int hookId;
    private int materialId;
    /**
     * Set to 1036 in onSuccess, the same code passed to the ack calls, and sent inside each
     * report's json field.
     */
    private int cdPosition; // 事件ack的cd_position字段

    /**
     * Never reset here, so the cap of 3 retries counts across every download this delegate makes.
     */
    int retryCount; // 下载尝试的重试次数

    private final String impressionId;

    /**
     * Clamped to 48..96 in onSuccess and applied to the float view each time an image is shown.
     */
    public int imageWidth;
    public int imageHeight;

    /**
     * 从资源位请求，下载 gif 动画
     */
    final void downloadImage(String imgUrl, final int imageType, String jumpUrl) {
        // Each early exit still calls notifyRequestEnd, so the listener's start/end pair closes
        // even when nothing is shown.
        if (TextUtils.isEmpty(imgUrl)) {
            LogUtils.i(TAG, "download picUrl is empty");
            notifyRequestEnd();
            return;
        }

        if (context == null) {
            LogUtils.i(TAG, "downloadImage : mContext is null");
            notifyRequestEnd();
            return;
        }

         // Returns the cache subdirectory, created only when missing; a failed mkdirs ends the
         // request.
         File file = getGifCacheFile(context, GIF_CACHE_DIR);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                LogUtils.i(TAG, "cache dir mkdirs false");
                notifyRequestEnd();
                return;
            }
        }

        // The hex MD5 of the URL, so the same URL reuses its cached file; an empty name means
        // hashing failed.
        String fileName = buildFileName(imgUrl);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i(TAG, "download fileName is empty");
            notifyRequestEnd();
            return;
        }
        File target = new File(file, fileName);
        // A cache hit loads at once and ends the request without touching the network.
        if (target.exists()) { // 存在就直接加载
            LogUtils.i(TAG, "pic file exist, load");
            loadDownloadedFile(target, imageType, jumpUrl);
            notifyRequestEnd();
            return;
        }

        GifDownloadListener downloadListener = new GifDownloadListener(target, imageType, jumpUrl);
        LogUtils.i(TAG, "begin download url=" + imgUrl + " file=" + target.getAbsolutePath());

        // Downloads into the cache dir under the hashed name over one connection.
        // setPassIfAlreadyCompleted(false) makes okdownload fetch again rather than report
        // completion from its own records.
        downloadTask = new DownloadTask.Builder(imgUrl, Uri.fromFile(file))
                .setFilename(target.getName())
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build();
        // Asynchronous: the result arrives in GifDownloadListener.taskEnd, which loads the file
        // and ends the request.
        downloadTask.enqueue(downloadListener);
    }

    /**
     * 加载下载好的文件：检测文件，加载图片或gif
     */
    final void loadDownloadedFile(final File file, int imageType, final String jumpUrl) {
        try {
            // Reads only the file header, so the MIME type is known without decoding pixels. A
            // view is shown only when the declared type and the real MIME type agree; e.g. type
            // Gif with a PNG file shows nothing, yet exposure is still reported below. APNG is
            // accepted as image/png because it decodes as PNG.
            BitmapFactory.Options options = decodeBounds(file);
            String mimeType = options.outMimeType;
            if (imageType == EventInfoRequester.ImageType.Image.ordinal()
                    && ("image/png".equals(mimeType) || "image/jpeg".equals(mimeType))) {
                showImage(file, jumpUrl, options);
            } else if(imageType == EventInfoRequester.ImageType.Gif.ordinal()
                    && ("image/gif".equals(mimeType))) {
                showGif(file, jumpUrl, options);
            } else if (imageType == EventInfoRequester.ImageType.APNG.ordinal() && "image/png".equals(mimeType)) {
                showApng(file, jumpUrl, options);
            }
            // On these four pages exposure is not reported here: an event is posted on the page's
            // channel and reaches observers registered for it, such as mExposureObserver added by
            // reportExposureEventIfNeed. Other pages report at once.
            if (page.equals("personalcenter") || page.equals("index") || page.equals("training") | page.equals("web_center")) {
                EventMgr.getInstance().notify(EVENT_REPORT_EXPOSURE + page, null);
            } else {
                reportExposure();
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "loadImageFile error=" + e.toString()
                    + (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
        }
    }

    /**
     * With inJustDecodeBounds, decodeFile fills outWidth, outHeight and outMimeType without
     * allocating a bitmap; for an unreadable file outMimeType stays null and no display branch
     * matches.
     */
    private BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    /**
     * Returns 0 when the content was never closed, which isShownToday does not treat as today.
     */
    private long getLastDisplayTime(int contentId) {
        return AppSharedPreferences.get().getLongValue(LAST_DISPLAY_TIME_KEY_PREFIX + contentId, 0);
    }


    /**
     * Runs once: later calls return early, and the wrapper is attached to the window before the
     * view is added to it.
     */
    private void initFloatView() {
        if (floatView != null) {
            return;
        }
        LogUtils.i(TAG, "initFloatView");
        floatableWrapper.attachToWindow();
        floatView = new OperationEventFloatView(context);
        floatableWrapper.addFloatView(2, floatView);
    }

    final void notifyRequestEnd() {
        if (listener != null) {
            listener.onRequestEnd();
        }
    }

    private void notifyRequestStart() {
        if (listener != null) {
            listener.onRequestStart();
        }
    }

    /**
     * An empty jumpUrl ignores the click, and offline shows a toast without reporting. Otherwise
     * the click is reported before either the robot dialog or the URL jump.
     */
    private void handleFloatClick(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        // 检测网络
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            return;
        }

        this.reportClick();

        if (jumpType == JumpType.COMPONENT.getValue() && componentType == ComponentType.ROBOT.getValue()) {
            showRobotDialog();
            return;
        }

        // 拼接URL参数
        String url = RouteUtil.appendZygPassThroughParams(jumpUrl, hookId, materialId, impressionId);
        LogUtils.i(TAG, "click url= " + url);
        LocalUri.jumpToEduUri(url);
    }

    /**
     * The ack is sent first, so it goes out even when no ReportExtraInfo exists for the context.
     */
    private void reportClick() {
        ResourceRequester.ackClick(String.valueOf(1036), String.valueOf(hookId), String.valueOf(materialId), ACT_ICON_MODULE);

        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");

        if (reportPage != null) {
            reportExtraInfo.setPage(reportPage);
        } else {
            reportExtraInfo.setPage(page);
        }
        reportExtraInfo.setModule(ACT_ICON_MODULE);
        Map<String, String> map = new HashMap<>();
        map.put("courseid", courseId);
        map.put("contentid", String.valueOf(contentId));
        map.put("hookid", String.valueOf(hookId));
        map.put("materialid", String.valueOf(materialId));
        map.put("platform", "3");
        map.put("impressionid", impressionId);
        Map<String, String> extraValue = new HashMap<>();
        extraValue.put("cd_position", String.valueOf(cdPosition));
        // After onSuccess this holds {"cd_position":"1036"}.
        map.put("json", new JSONObject(extraValue).toString());

        if (!TextUtils.isEmpty(contentType)) {
            map.put("contenttype", contentType);
        }
        reportExtraInfo.setCustomDatas(map);
        Report.autoReportData(reportExtraInfo);
        // 重新再置为空
        reportExtraInfo.setCustomDatas(new HashMap<String, String>());
    }

    /**
     * Same fields as the click report with event code "close", except that no page is set and the
     * content id goes under CONTENT_ID_KEY.
     */
    private void reportClose() {
        ResourceRequester.ackClose(String.valueOf(1036), String.valueOf(hookId), String.valueOf(materialId), ACT_ICON_MODULE);

        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("close");
        reportExtraInfo.setModule(ACT_ICON_MODULE);
        Map<String, String> map = new HashMap<>();
        map.put("courseid", courseId);
        map.put(CONTENT_ID_KEY, String.valueOf(contentId));
        map.put("hookid", String.valueOf(hookId));
        map.put("materialid", String.valueOf(materialId));
        map.put("platform", "3");
        map.put("impressionid", impressionId);
        Map<String, String> extraValue = new HashMap<>();
        extraValue.put("cd_position", String.valueOf(cdPosition));
        map.put("json", new JSONObject(extraValue).toString());
        if (!TextUtils.isEmpty(contentType)) {
            map.put("contenttype", contentType);
        }
        reportExtraInfo.setCustomDatas(map);
        Report.autoReportData(reportExtraInfo);
        // 重新再置为空
        reportExtraInfo.setCustomDatas(new HashMap<String, String>());
    }

    /**
     * Same fields as the click report with event code "exposure"; it also clears the module after
     * sending.
     */
    private void reportExposure() {
        ResourceRequester.ackShow(String.valueOf(1036), String.valueOf(hookId), String.valueOf(materialId), ACT_ICON_MODULE);

        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("exposure");
        if (reportPage != null) {
            reportExtraInfo.setPage(reportPage);
        } else {
            reportExtraInfo.setPage(page);
        }
        reportExtraInfo.setModule(ACT_ICON_MODULE);
        Map<String, String> map = new HashMap<>();
        map.put("courseid", courseId);
        map.put("contentid", String.valueOf(contentId));
        map.put("hookid", String.valueOf(hookId));
        map.put("materialid", String.valueOf(materialId));
        map.put("platform", "3");
        map.put("impressionid", impressionId);
        Map<String, String> extraValue = new HashMap<>();
        extraValue.put("cd_position", String.valueOf(cdPosition));
        map.put("json", new JSONObject(extraValue).toString());
        if (!TextUtils.isEmpty(contentType)) {
            map.put("contenttype", contentType);
        }
        reportExtraInfo.setCustomDatas(map);
        Report.autoReportData(reportExtraInfo);
        reportExtraInfo.setModule("");
        // 重新再置为空
        reportExtraInfo.setCustomDatas(new HashMap<String, String>());
    }

    /**
     * Stores wall-clock milliseconds; isShownToday compares this value with today's date.
     */
    private void saveLastDisplayTime(int contentId, long time) {
        AppSharedPreferences.get().setLongValue(LAST_DISPLAY_TIME_KEY_PREFIX + contentId, time);
    }

    /**
     * Sends the course, agency and page to the Flutter side over FEBroadcastChannel; the other
     * keys carry fixed values.
     */
    private void showRobotDialog() {
        Map<String, Object> data = new HashMap<>();
        data.put("cid", courseId);
        data.put("tid", 0);
        data.put("aid", agencyId);
        data.put("isPkg", 0);
        data.put("type", 0);
        data.put("isRemind", 1);
        data.put("page", page);
        data.put("scene", "134");
        FEBroadcastChannel.broadcastEventWithInfo("showRobotDialog", data);
    }

    private void applyImageSize() {
        floatView.setImageViewSize(imageWidth, imageHeight);
    }

    /**
     * Parses with 0 as the fallback, then clamps to 48..96: "120" gives 96, "abc" gives 0 and then
     * 48, "60" stays 60.
     */
    private int clampSize(String string) {
        int size = StringUtil.parseInt(string, 0);
        if (size < 48) {
            size = 48;
        }
        if (size > 96) {
            size = 96;
        }

        return size;
    }

    /**
     * Creates the view on first use and otherwise clears the old content. Click and close
     * listeners are rebound each time so they use the current jumpUrl.
     */
    private void showImage(File file, final String jumpUrl, BitmapFactory.Options options) {
        if (floatView == null) {
            initFloatView();
        } else {
            floatView.clear();
        }
        floatView.setVisibility(View.VISIBLE);

        floatView.loadImage(file);
        applyImageSize();
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFloatClick(jumpUrl);
            }
        });
        floatView.setOnCloseListener(this::handleCloseClick);
    }

    /**
     * Same steps as showImage, loading the file as a GIF.
     */
    private void showGif(File file, final String jumpUrl, BitmapFactory.Options options) {
        if (floatView == null) {
            initFloatView();
        } else {
            floatView.clear();
        }
        floatView.setVisibility(View.VISIBLE);

        floatView.loadGif(file);
        applyImageSize();
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFloatClick(jumpUrl);
            }
        });
        floatView.setOnCloseListener(this::handleCloseClick);
    }

    /**
     * Same steps as showImage, decoding the file into an APNGDrawable.
     */
    private void showApng(final  File file, final String jumpUrl, BitmapFactory.Options options) {
        if (floatView == null) {
            initFloatView();
        } else {
            floatView.clear();
        }
        floatView.setVisibility(View.VISIBLE);

        APNGDrawable drawable = APNGDrawable.fromFile(file.getAbsolutePath());

        floatView.setImageDrawable(drawable);
        applyImageSize();
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFloatClick(jumpUrl);
            }
        });
        floatView.setOnCloseListener(this::handleCloseClick);
    }

    /**
     * True when this content was closed earlier on the same calendar day; always false when
     * KernelConfig.DebugConfig.s equals 1.
     */
    private boolean isShownToday(int contentId) {
        return (KernelConfig.DebugConfig.s != 1)
                && DateUtil.isSameDayWithToday(getLastDisplayTime(contentId));
    }

    /**
     * Prefers the external cache when the SD card is available or external storage is removable,
     * and falls back to the internal cache when the external one is null.
     */
    private File getGifCacheFile(Context context, String cacheSuffix) {
        File cacheDir = null;
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir,cacheSuffix);
    }

    /**
     * Hides the view but keeps it, so the next show reuses it.
     */
    public void dismissFloatView() {
        if (floatView == null) {
            return;
        }
        floatView.setVisibility(View.GONE);
    }

    /**
     * Recording the close time makes isShownToday drop this content id for the rest of the day.
     */
    public void handleCloseClick() {
        dismissFloatView();
        saveLastDisplayTime(contentId, System.currentTimeMillis());
        reportClose();
    }

    /**
     * Cancelling makes taskEnd get CANCELED, which deletes the partial file. Clearing the context
     * makes any later downloadImage call end at once.
     */
    public void onDestroy() {
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
        if (floatView != null) {
            floatView.destroy();
        }
        EventMgr.getInstance().delEventObserver(EVENT_REPORT_EXPOSURE + page, mExposureObserver);
        context = null;
    }

    /**
     * With no view yet, registers the observer so exposure is reported when loadDownloadedFile
     * posts the page event; a visible view is reported now, and a hidden one not at all.
     */
    public void reportExposureEventIfNeed() {
        if (floatView == null) {
            EventMgr.getInstance().addEventObserver(EVENT_REPORT_EXPOSURE + page, mExposureObserver);
        } else if (floatView.getVisibility() == View.VISIBLE) {
           this.reportExposure();
        }
    }

    /**
     * Ignores the key and value and just sends an exposure report.
     */
    private final EventObserver<String> mExposureObserver = new EventObserver<String>(null) {
        @Override
        public void onEvent(String key, String value) {
            CourseEventDelegate.this.reportExposure();
        }
    };

    public void requestEvent() {
        requestEvent(null);
    }

    /**
     * Stores an empty list in place of null.
     */
    public void setCategoryIds(List<Integer> categoryIds) {
        if (categoryIds == null) {
            this.categoryIds = new ArrayList<>();
        } else {
            this.categoryIds = categoryIds;
        }
    }

    /**
     * Bound to one download's target file, image type and jump URL; only the task start and end
     * callbacks are handled.
     */
    private class GifDownloadListener extends DownloadListener2 {

        final int imageType;
        final String jumpUrl;
        final File file;

        public GifDownloadListener(final File file, final int imageType, final String jumpUrl) {
            this.file = file;
            this.imageType = imageType;
            this.jumpUrl = jumpUrl;
        }

        @Override
        public void taskStart(@NonNull DownloadTask task) {
            LogUtils.i(TAG, "download taskStart url=" + task.getUrl());
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception exception) {
            if (cause == EndCause.COMPLETED) {
                LogUtils.i(TAG, "taskEnd COMPLETED url=" + task.getUrl());
                loadDownloadedFile(file, imageType, jumpUrl);
                notifyRequestEnd();
                return;
            }
            // Cancelled and failed downloads delete the partial file, so a later request doesn't
            // treat it as cached.
            if (cause == EndCause.CANCELED) {
                LogUtils.i(TAG, "taskEnd CANCELED url=" + task.getUrl());
                file.delete();
                notifyRequestEnd();
            } else if (cause == EndCause.ERROR) {
                LogUtils.d(TAG, "taskEnd ERROR url=" + task.getUrl()
                        + " code=" + cause.ordinal()
                        + " msg=" + ((exception == null) ? "" : exception.toString()));
                file.delete();
                notifyRequestEnd();
            } else if (cause == EndCause.SAME_TASK_BUSY) {
                LogUtils.i(TAG, "taskEnd SAME_TASK_BUSY, delay to wait, url=" + task.getUrl());
                // 重试3次
                if (retryCount >= STATUS_REPEATED_REQ) {
                    LogUtils.i(TAG, "taskEnd SAME_TASK_BUSY, delay too much, url=" + task.getUrl());
                    notifyRequestEnd();
                    return;
                }
                retryCount++;
                ThreadMgr.postToUIThread(new RetryDownloadRunnable(task), 1000);
            } else {
                LogUtils.d(TAG, "taskEnd unknown url=" + task.getUrl()
                        + " result=" + cause
                        + " code=" + cause.ordinal()
                        + " msg=" + ((exception == null) ? "" : exception.toString()));
                notifyRequestEnd();
            }
        }

        /**
         * Replays the download with the task's URL and this listener's type and jump URL, so every
         * check in downloadImage runs again.
         */
        private class RetryDownloadRunnable implements Runnable {
            final DownloadTask task;

            RetryDownloadRunnable(DownloadTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                downloadImage(task.getUrl(), imageType, jumpUrl);
            }
        }
    }

    /**
     * Hashes the URL bytes in the default charset; null from the hash gives "", which
     * downloadImage treats as a failure.
     */
    private String buildFileName(String imgUrl) {
        // 将 URL 进行 MD5 编码生成文件名
        byte[] encryptBytes = StringUtil.getMD5(imgUrl.getBytes());
        String fileName = null;
        if (encryptBytes != null) {
            fileName = StringUtil.toHexString(encryptBytes);
        } else {
            fileName = "";
        }
        return fileName;
    }

    /**
     * The requester is created once and reused. Failing the login or page checks returns without
     * calling onRequestStart or onRequestEnd.
     */
    public void requestEvent(Object userTag) {
        if (requester == null) {
            requester = new EventInfoRequester();
        }

        // Continues only when isLoginWithGuest returns true and the asset account id is non-empty.
        if (!LoginMgr.getInstance().isLoginWithGuest() || TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            return;
        }
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // Empty ids become 0.
        int agencyIdInt = 0;
        if (!TextUtils.isEmpty(agencyId)) {
            agencyIdInt = Integer.parseInt(agencyId);
        }
        int courseIdInt = 0;
        if (!TextUtils.isEmpty(courseId)) {
            courseIdInt = Integer.parseInt(courseId);
        }
        LogUtils.i(TAG, "requestEvent page=" + page + " agencyId=" + agencyIdInt + " courseId=" + courseIdInt);
        notifyRequestStart();
        requester.request(page, agencyIdInt, courseIdInt, categoryIds, new EventInfoRequester.OnResponseListener() {

            @Override
            public void onError(int value, String errorMsg) {
                LogUtils.i(TAG, "onError code=" + value + " massage=" + errorMsg);

                // Hides any image left from an earlier request.
                dismissFloatView();
                notifyRequestEnd();
            }

            @Override
            public void onSuccess(CommonImageBean commonImageBean, int reportId, int materialId) {
                String picUrl = commonImageBean.getImgUrl();
                int imageType = commonImageBean.getImgType();
                String jumpUrl = commonImageBean.getJumpUrl().getApp();

                LogUtils.i(TAG, "onSuccess imgType=" + commonImageBean.getImgType() + " imgUrl=" + commonImageBean.getImgUrl()
                        + " jumpUrl=" + commonImageBean.getJumpUrl().getApp() + " reportId=" + reportId);
                if (TextUtils.isEmpty(commonImageBean.getImgUrl())
                        || TextUtils.isEmpty(commonImageBean.getJumpUrl().getApp())) {
                    LogUtils.i(TAG, "onSuccess no event info");
                    dismissFloatView();
                    notifyRequestEnd();
                    return;
                }
                if (isShownToday(reportId)) {
                    LogUtils.i(TAG, "onSuccess closed today, contentId=" + reportId);
                    dismissFloatView();
                    notifyRequestEnd();
                    return;
                }
                imageBean = commonImageBean;
                // 赋值为 reportId
                contentId = reportId;
                // The content id keys the closed-today check, while the hook id goes to the acks
                // and the click URL.
                hookId = reportId;
                CourseEventDelegate.this.materialId = materialId;
                cdPosition = 1036;

                jumpType = commonImageBean.getJumpType();
                componentType = commonImageBean.getComponentType();

                imageWidth = clampSize(commonImageBean.getImgWidth());
                imageHeight = clampSize(commonImageBean.getImgHeight());

                downloadImage(picUrl, imageType, jumpUrl);
            }
        }, userTag);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Must be set before requestEvent, which parses both values.
     */
    public void setCourseId(String agencyId, String courseId) {
        this.agencyId = agencyId;
        this.courseId = courseId;
    }

    public void setDelegateListener(DelegateListener listener) {
        this.listener = listener;
    }

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

}
