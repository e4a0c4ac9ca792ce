/*
 * Hosts a web page that picks a video, builds or crops a cover and uploads the video, and reports
 * each step back to the page as "uploadNotification" JS events. The public methods are the entry
 * points; their results come back through onActivityResult, background AsyncTasks and the upload
 * listener, and each path ends in a callJs* helper that sends a JSON object with a "type" and a
 * stringified "ext". mediaUri is the shared state: it is read from the launch intent, replaced by
 * a picked video, and read by cover generation, preview and upload. An upload copies the content
 * to a temp file, fetches a signature, then publishes. onDestroy cancels the upload and queued
 * tasks and deletes the temp copies.
 */
package com.tencent.edu.module.ridewind;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.arm.player.ARMVideoFramePreview;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SystemProgramUtil;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.module.ridewind.editCover.picchoice.PhotoChoicerActivity;
import com.tencent.edu.module.ridewind.editCover.piccut.CutCoverActivity;
import com.tencent.edu.module.ugcupload.videoupload.TXUGCPublishTypeDef;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatorUploaderWebActivity extends WebOpenUrlActivity {

    /**
     * Default page for the launcher; onCreate appends an "?id=" query when the intent carries no
     * "url" extra.
     */
    private static final String PUBLISH_URL = "https://m.course.example/m-core/knowledge/publish.html";
    /**
     * The same key is used to read the launch URI and to pass it on to PhotoChoicerActivity.
     */
    private static final String MEDIA_URI_KEY = "mediaUri";
    private final String TAG = "CreatorUploaderWebActivity";

    /**
     * Values of mediaType, which tells startMediaPicker which picker to open; the field starts at
     * 0, which is TYPE_NONE and only logs.
     */
    private final int TYPE_VIDEO = 1;
    private final int TYPE_COVER = 2;
    private final int TYPE_NONE = 0;

    /**
     * Created lazily on the first cover request, so its grant observer is registered once per
     * activity.
     */
    private PermissionManager permissionManager;
    private Uri mediaUri;
    private int mediaType;
    private String mediaPath;
    /**
     * Video size is filled by getCover from the first frame, and cover size by setCoverSize; all
     * four are 0 until then and go to PhotoChoicerActivity as extras.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int coverWidth = 0;
    private int coverHeight = 0;
    /**
     * Last percentage sent to the page; starting at -1 lets the first even value, including 0,
     * through.
     */
    private int lastUploadProgress = -1;

    /**
     * Each AsyncTask is added here before it runs and removes itself in onPostExecute; onDestroy
     * cancels whatever is left.
     */
    private Queue<AsyncTask> pendingTasks = new LinkedBlockingQueue<>();

    /**
     * Temp copies made by prepareUploadVideo. onDestroy deletes every entry.
     */
    private Queue<File> tempVideoFiles = new LinkedBlockingQueue<>();

    /**
     * The page gets an empty "ext" object; onDestroy also sends this event.
     */
    private void callJsCancelSelectVideo() {
        LogUtils.e(TAG, "callJsCancelSelectVideo:" + webView);
        if (webView == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "cancelSelectVideo");
            JSONObject ext = new JSONObject();
            data.put("ext", ext.toString());
            webView.dispatchJsEvent("uploadNotification", data, new JSONObject());
        } catch (JSONException e) {
            LogUtils.e(TAG, "cancelSelectVideo", e);
        }
    }

    /**
     * org.json drops a key put with a null value, so a null cover from a failed getCover arrives
     * as an empty "ext".
     */
    private void callJsChangeCover(String coverBase64) {
        if (webView == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "changeCover");
            JSONObject ext = new JSONObject();
            ext.put("image", coverBase64);
            data.put("ext", ext.toString());
            webView.dispatchJsEvent("uploadNotification", data, new JSONObject());
        } catch (JSONException e) {
            LogUtils.e(TAG, "callJsChangeCover", e);
        }
    }

    /**
     * Sent after a picked video replaces mediaUri; the page gets no path, only the event.
     */
    private void callJsChangeVideo() {
        LogUtils.e(TAG, "callJsChangeVideo:" + webView);
        if (webView == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "changeVideo");
            JSONObject ext = new JSONObject();
            data.put("ext", ext.toString());
            webView.dispatchJsEvent("uploadNotification", data, new JSONObject());
        } catch (JSONException e) {
            LogUtils.e(TAG, "callJsChangeVideo", e);
        }
    }

    private void callJsUploadProgress(long uploadBytes, long totalBytes) {
        if (webView == null) {
            return;
        }
        // Percentage is truncated. Example: 3,000,000 of 10,000,000 bytes gives 30 and is sent,
        // while 3,100,000 gives 31 and is skipped as odd.
        int progress = (int) (uploadBytes * 1.0f / totalBytes * 100);
        if (progress % 2 != 0 || lastUploadProgress == progress) { // 每2%通知一次，同一进度不重复通知
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "uploadProgress");
            JSONObject ext = new JSONObject();
            ext.put("uploadBytes", uploadBytes);
            ext.put("totalBytes", totalBytes);
            data.put("ext", ext.toString());
            webView.dispatchJsEvent("uploadNotification", data, new JSONObject());
        } catch (JSONException e) {
            LogUtils.e(TAG, "callJsUploadProgress", e);
        }
        // Recorded even when building the JSON failed, so the same percentage is not tried again.
        lastUploadProgress = progress;
    }

    /**
     * retCode is sent as a string; this also carries the signature errors built in
     * prepareUploadVideo.
     */
    private void callJsUploadResult(TXUGCPublishTypeDef.TXPublishResult result) {
        if (webView == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "uploadResult");
            JSONObject ext = new JSONObject();
            ext.put("retCode", String.valueOf(result.retCode));
            ext.put("descMsg", result.descMsg);
            ext.put("videoId", result.videoId);
            ext.put("videoURL", result.videoURL);
            ext.put("coverURL", result.coverURL);
            data.put("ext", ext.toString());
            LogUtils.i(TAG, "callJsUploadResult, %s", data.toString());
            webView.dispatchJsEvent("uploadNotification", data, new JSONObject());
        } catch (JSONException e) {
            LogUtils.e(TAG, "callJsUploadResult", e);
        }
    }

    private void requestCoverPermission() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
            // The observer opens the picker for the current mediaType only when a grant arrives
            // for request code 0.
            permissionManager.registerGrantObserver((requestCode, permissions, grantResult) -> {
                if (requestCode == 0) {
                    if (PermissionsDispatcher.isGrant(grantResult)) {
                        startMediaPicker();
                    }
                }
            });
        }
        permissionManager.checkReadPicturePermission(CreatorUploaderWebActivity.this,
                getString(R.string.permission_detail_storage_cover),
                2005, null);
    }

    /**
     * When IntentUtil rejects the bundle, mediaUri stays null, so getCover, playVideo and the
     * upload log and return.
     */
    private void initData() {
        Intent intent = getIntent();
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }
        mediaUri = intent.getParcelableExtra(MEDIA_URI_KEY);
        if (mediaUri == null) {
            LogUtils.e(TAG, "initData mediaUri:%s", mediaUri);
        }
        LogUtils.e(TAG, "initData mediaUri:%s", mediaUri);
    }

    private void startMediaPicker() {
        switch (mediaType) {
            case TYPE_VIDEO:
                // onActivityResult handles a picked video under request code 4.
                SystemProgramUtil.directPickVideo(CreatorUploaderWebActivity.this);
                break;
            case TYPE_COVER:
                LogUtils.i(TAG, "准备进入编辑封面:" + mediaUri);
                // The cover chooser comes back under request code 0, and its crop is read from
                // CutCoverActivity's static bitmaps.
                Intent intent = new Intent(CreatorUploaderWebActivity.this, PhotoChoicerActivity.class);
                intent.putExtra(MEDIA_URI_KEY, mediaUri);
                intent.putExtra("videoWidth", videoWidth);
                intent.putExtra("videoHeight", videoHeight);
                intent.putExtra("coverWidth", coverWidth);
                intent.putExtra("coverHeight", coverHeight);
                startActivityForResult(intent, 0);
                break;
            default:
                LogUtils.e(TAG, "permission get, mediaType:%s", mediaType);
                break;
        }
    }

    private void publishVideo(String filePath, String sign) {
        // Progress and the final result both go straight to the page.
        EduUgcUploadMgr.getInstance().uploadVideo(filePath, sign, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                callJsUploadProgress(uploadBytes, totalBytes);
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                callJsUploadResult(result);
            }
        });
    }

    private void prepareUploadVideo() {
        if (mediaUri == null) {
            LogUtils.e(TAG, "ugcUploadVideo but uri is null");
            return;
        }

        // The content is copied into a temp file named with the extension that MimeTypeMap maps
        // from the resolver's MIME type, so the uploader gets a real file path.
        try {
            ContentResolver resolver = getContentResolver();
            String type = resolver.getType(mediaUri);
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            final String ext = mime.getExtensionFromMimeType(type);
            try (InputStream in = getContentResolver().openInputStream(mediaUri)) {
                File f2 = stream2file(in, ext);
                // Registered before use so onDestroy deletes it even if the upload never finishes.
                tempVideoFiles.add(f2);
                mediaPath = f2.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any failure in the copy falls back to resolving a path straight from the URI.
            mediaPath = FileUtils.getFilePathByUri(CreatorUploaderWebActivity.this, mediaUri);
            Log.e("ugcUploadVideo", "ugcUploadVideo field");
        }

        // With no path the method ends here, and the page gets no event.
        if (TextUtils.isEmpty(mediaPath)) {
            LogUtils.e(TAG, "ugcUploadVideo but mediaPath is null, return");
            return;
        }
        LogUtils.i(TAG, "start uploadVideo, path:%s", mediaPath);
        // A signature error is wrapped in a TXPublishResult, so the page gets an "uploadResult" on
        // either outcome.
        UgcUploadSignRequester.requestUgcUploadSign(new UgcUploadSignRequester.ISignRequestCallback() {

            @Override
            public void onError(int errCode, String errorMsg) {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = errCode;
                result.descMsg = errorMsg;
                callJsUploadResult(result);
            }

            @Override
            public void onSuccess(String sign) {
                publishVideo(mediaPath, sign);
            }
        });
    }

    /**
     * The URI and page URL go in as extras, so onCreate keeps this url and initData finds the URI.
     */
    public static void startCreatorUploaderWebActivity(Context context, Uri fileUri) {
        System.gc();
        Intent intent = new Intent(context, CreatorUploaderWebActivity.class);
        intent.putExtra(MEDIA_URI_KEY, fileUri);
        intent.putExtra("url", PUBLISH_URL);
        context.startActivity(intent);
    }

    /**
     * Only the output stream is closed here, and the input stays with the caller. The temp file is
     * deleted when the VM exits, unless the caller deletes it sooner.
     */
    public static File stream2file(InputStream in, String ext) throws IOException {
        // The "data4" prefix meets createTempFile's three-character minimum; the file lands in the
        // default temp directory.
        File tempFile = File.createTempFile("data4", "." + ext);
        tempFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            IOUtils.copy(in, out);
        }
        return tempFile;
    }

    @Override
    protected void recordPageShareState(IExportedView tvExportedView, String url) {
        // Only logs, with no super call, so the base class records no share state for this page.
        LogUtils.e(TAG, "onWebPageFinished");
    }

    /**
     * 从视频首帧生成封面并通知js
     */
    public void getCover() {
        // The bitmap work below runs off the UI thread; only the result is sent on the main
        // thread.
        if (mediaUri == null) {
            LogUtils.e(TAG, "getCover but uri is null");
            return;
        }

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            // Set from onCancelled; checked once at the start of doInBackground.
            private boolean cancelled = false;

            @Override
            protected String doInBackground(Void... voids) {
                if (cancelled) {
                    return null;
                }
                String filePath;
                // Prefers the temp copy made by prepareUploadVideo, and falls back to resolving
                // the URI.
                if (TextUtils.isEmpty(mediaPath)) {
                    filePath = FileUtils.getFilePathByUri(CreatorUploaderWebActivity.this, mediaUri);
                } else {
                    filePath = mediaPath;
                }
                if (TextUtils.isEmpty(filePath)) {
                    LogUtils.e(TAG, "getCover, mediaUri:%s, path is empty", mediaUri);
                    return null;
                }
                // Takes the frame at timestamp 0 as the cover source.
                Bitmap bitmap = ARMVideoFramePreview.getFrameByTimestamp(filePath, 0);
                if (bitmap == null) {
                    LogUtils.e(TAG, "getCover, mediaUri:%s, path:%s, bitmap is null", mediaUri, filePath);
                    return null;
                }
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                // 封面宽度取视频宽度，高度按16:9计算
                int scaledWidth = videoWidth;
                // Integer math: width 1080 gives 1080*9/16 = 607.
                int scaledHeight = videoWidth * 9 / 16;
                float baseLength;
                int referenceLength;
                // Chooses a scale that fills the 16:9 canvas. For 2560x1080, 23040 > 17280, so
                // scale = 1440/1080 = 1.333; the frame becomes 3413 wide and its sides are cut
                // off.
                if (videoWidth * 9 > videoHeight * 16) {
                    baseLength = scaledHeight;
                    referenceLength = videoHeight;
                } else if (videoWidth < videoHeight) {
                    baseLength = scaledWidth;
                    referenceLength = videoWidth;
                } else if (scaledWidth > scaledHeight) {
                    baseLength = scaledWidth;
                    referenceLength = videoWidth;
                } else {
                    baseLength = scaledHeight;
                    referenceLength = videoHeight;
                }
                float scale = baseLength / referenceLength;
                Bitmap scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaledBitmap);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // Offsets centre the scaled frame, and negative values crop equally on both sides.
                matrix.postTranslate((scaledWidth - (videoWidth * scale)) / 2.0f, (scaledHeight - (videoHeight * scale)) / 2.0f); // 使居中
                canvas.drawBitmap(bitmap, matrix, null);
                // Source frame is freed once drawn; only scaledBitmap is used after this.
                bitmap.recycle();

                // JPEG quality 70 keeps the Base64 string sent to the page small.
                String coverBase64 = BitmapUtil.bitmapToBase64(scaledBitmap, Bitmap.CompressFormat.JPEG, 70);
                if (TextUtils.isEmpty(coverBase64)) {
                    LogUtils.e(TAG, "getCover, mediaUri:%s, path:%s, bitmapToBase64 is empty", mediaUri, filePath);
                    return null;
                }
                return coverBase64;
            }

            @Override
            protected void onPostExecute(String b64) {
                // Runs even when doInBackground returned null, so the page always hears back from
                // a task that was not cancelled.
                callJsChangeCover(b64);
                pendingTasks.remove(this);
            }

            @Override
            protected void onCancelled() {
                cancelled = true;
                super.onCancelled();
            }
        };

        pendingTasks.add(task);
        // Serial executor makes repeated cover requests run one at a time, in call order.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the system video picker.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            LogUtils.e(TAG, "onActivityResult:data:" + data);
            if (data != null) {
                Uri pickUri = data.getData();
                if (pickUri == null) {
                    LogUtils.e(TAG, "onActivityResult:fileUri is null");
                    return;
                }
                // Replaces the launch URI, so later covers, previews and uploads use the picked
                // video.
                mediaUri = pickUri;

                // 模拟加载
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    private boolean cancelled = false;

                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (cancelled) {
                            return null;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (cancelled) {
                            pendingTasks.remove(this);
                            return;
                        }
                        if (mediaUri == null) {
                            callJsCancelSelectVideo();
                        } else {
                            callJsChangeVideo();
                        }
                        pendingTasks.remove(this);
                    }

                    @Override
                    protected void onCancelled() {
                        cancelled = true;
                        super.onCancelled();
                    }
                };

                pendingTasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The upload starts at once, alongside the delayed notification.
                uploadVideo(0L);
            } else {
                LogUtils.e(TAG, "onActivityResult:pickVideo data is null");
            }
        } else if (requestCode == 0) {
            if (CutCoverActivity.croppedBitmap != null) {
                // The crop is copied, then both static bitmaps are recycled and cleared so the
                // next crop starts empty.
                Bitmap bitmap = Bitmap.createBitmap(CutCoverActivity.croppedBitmap);
                CutCoverActivity.croppedBitmap.recycle();
                CutCoverActivity.croppedBitmap = null;
                if (CutCoverActivity.sourceBitmap != null) {
                    CutCoverActivity.sourceBitmap.recycle();
                    CutCoverActivity.sourceBitmap = null;
                }
                String coverBase64 = BitmapUtil.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 70);
                if (TextUtils.isEmpty(coverBase64)) {
                    LogUtils.e(TAG, "getCover, mediaUri:%s, bitmapToBase64 is empty", mediaUri);
                    return;
                }

                // 模拟加载
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    private boolean cancelled = false;

                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (cancelled) {
                            return null;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (cancelled) {
                            pendingTasks.remove(this);
                            return;
                        }
                        callJsChangeCover(coverBase64);
                        pendingTasks.remove(this);
                    }

                    @Override
                    protected void onCancelled() {
                        cancelled = true;
                        super.onCancelled();
                    }
                };

                pendingTasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The url extra is set before super.onCreate, so it is already present when the base setup
        // runs.
        Intent intent = getIntent();
        if (intent == null) {
            intent.putExtra("url", PUBLISH_URL);
        } else if (intent.getStringExtra("url") == null) {
            // String concatenation turns a missing "id" extra into the text "null".
            intent.putExtra("url", PUBLISH_URL + "?id=" + intent.getStringExtra("id"));
        }
        super.onCreate(savedInstanceState);
        initData();
        // The upload of the launch video starts as soon as the activity is created.
        uploadVideo(1000);
    }

    @Override
    protected void onDestroy() {
        // The upload is cancelled first so no further progress reaches the page, then queued tasks
        // are cancelled and temp copies deleted.
        EduUgcUploadMgr.getInstance().cancelUpload();
        callJsCancelSelectVideo();
        while (!pendingTasks.isEmpty()) {
            // Tasks that already finished removed themselves, so only running or waiting ones are
            // cancelled here.
            pendingTasks.poll().cancel(true);
        }
        while (!tempVideoFiles.isEmpty()) {
            tempVideoFiles.poll().delete();
        }

        webView.clearCache(true);

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (webView != null) {
            // Web cache is cleared, then a GC is requested before the system callback.
            webView.clearCache(true);
        }
        System.gc();
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags this screen in the user path report on every resume.
        UserActionPathReport.pushPath("video_editor");
    }

    /**
     * 预览视频
     */
    public void playVideo() {
        if (mediaUri == null) {
            LogUtils.e(TAG, "playVideo but uri is null");
            return;
        }

        // Previews whichever video mediaUri points at now, the launch one or a picked one.
        SystemProgramUtil.playVideo(this, mediaUri);
    }

    /**
     * 选择封面
     */
    public void selectCover() {
        // Set before the permission check, because the grant observer reads mediaType to choose
        // the picker.
        mediaType = TYPE_COVER;

        // 检查权限
        requestCoverPermission();
    }

    /**
     * 选择视频源
     */
    public void selectVideo() {
        // The video picker opens directly, with no permission request.
        mediaType = TYPE_VIDEO;

        startMediaPicker();
    }

    /**
     * 记录coverWidth和coverHeight，用于本地图片裁剪
     */
    public void setCoverSize(int coverWidth, int coverHeight) {
        // Needs to be called before selectCover for the chooser to get the crop size; both stay 0
        // otherwise.
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
    }

    /**
     * 开始上传
     */
    public void uploadVideo(long delayMillis) {
        // Runs the whole prepare step now on the calling thread, including the file copy.
        prepareUploadVideo();
    }

}
