/*
 * Shows one remote picture in a full-screen dialog, makes it zoomable once loaded, and can save it
 * to shared storage. show() sizes the window and starts the load. The load callback stores the
 * bitmap, reveals the save button, attaches zoom handling and makes a tap on the picture dismiss
 * the dialog. Saving may first ask for storage permission. It then writes a PNG on a worker
 * thread, inserts it into MediaStore, and on the UI thread sends a media-scan broadcast and shows
 * a toast.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览组件，传入图片地址，加载失败时展示占位图，加载完成后可缩放浏览
 * 支持点击保存按钮保存图片
 */
public class BrowserPicDialog extends Dialog {

    /**
     * Created only when a load completes; it gives picView pinch zoom and the tap-to-close
     * listener.
     */
    private PhotoViewAttacher photoAttacher;
    private String picUrl;
    /**
     * Set by the load callback and null until the picture arrives; the save click ignores taps
     * while it is null.
     */
    private Bitmap bitmap;
    /**
     * Drawable resource shown when picUrl is empty or the load fails.
     */
    private int placeholderRes;
    private ImageView picView;
    private ProgressBar progressBar;
    private View saveButton;
    /**
     * Created on the first save click that finds a current activity, and unregistered in
     * dismiss().
     */
    private PermissionManager permissionManager;

    public BrowserPicDialog(@NonNull Context context, int defaultPlaceHolder, String picUrl) {
        super(context, R.style.Dialog_PicBrowser);
        this.picUrl = picUrl;
        this.placeholderRes = defaultPlaceHolder;
    }

    /**
     * Runs on a worker thread through ThreadMgr. The file name is the current time to the second,
     * so a second save within the same second deletes and replaces the earlier file. Gallery
     * insertion and the scan broadcast follow only when compress returns true and the stream is
     * flushed and closed. Any exception ends in a failure toast, and the finally block closes the
     * stream again through IoUtils.
     */
    private void saveImage() {
        ThreadMgr.postToSubThread((new Runnable() {
            @Override
            public void run() {
                String time = DateUtil.formatTime(KernelUtil.currentTimeMillis(), "yyyyMMdd_HHmmss");

                String path = FileUtils.getImagePath() + "/Tencent/Edu_pic";
                // Creates the folder and any missing parents; the result is not checked, so a
                // failure shows up when the stream opens below.
                new File(path).mkdirs();
                String fileName = path + "/" + time + ".png";
                File output = new File(fileName);
                if (output.exists()) {
                    output.delete();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(output);
                    // PNG is lossless, so the platform ignores the quality value 90.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                        out.flush();
                        out.close();
                        insertToGallery(output);
                        broadcastMediaScan(output);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tips.showToast("图片保存失败");
                } finally {
                    IoUtils.close(out);
                }
            }
        }));

    }

    /**
     * The placeholder covers both empty and failed URIs. The picture is cached on disk but not in
     * memory and fades in over 300 ms. ImageScaleType.NONE_SAFE keeps the decoded size unless it
     * is too large to draw.
     */
    private DisplayImageOptions buildDisplayOptions(int defaultPlaceHolder) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultPlaceHolder)
                .showImageOnFail(defaultPlaceHolder)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)    // We don't need exif params
                .delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .build();
    }

    /**
     * Called from saveImage's worker thread. A FileNotFoundException is only logged, and
     * broadcastMediaScan and its success toast still run afterwards.
     */
    private void insertToGallery(File output) {
        // 插入到系统相册
        try {
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                    output.getAbsolutePath(), output.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because it sends a broadcast and shows a toast. From Android N on,
     * the URI comes from FileProviderHelper under the "Browser_save" key, since plain file URIs
     * handed to other apps raise FileUriExposedException there.
     */
    private void broadcastMediaScan(final File file) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProviderHelper.getUriForFile("Browser_save", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                Tips.showShortToast("图片已成功保存至" + file.getPath());
            }
        });
    }

    /**
     * Builds the dialog and shows it, which also starts the picture load.
     */
    public static void showPic(Context context, int placeholder, String picUrl) {
        BrowserPicDialog dialog = new BrowserPicDialog(context, placeholder, picUrl);
        dialog.show();
    }

    /**
     * Unregisters the grant observer before closing, so a later permission result no longer
     * reaches this dialog.
     */
    @Override
    public void dismiss() {
        if (permissionManager != null) {
            permissionManager.unregisterGrantObserver();
        }
        super.dismiss();
    }

    /**
     * Inflates the layout, makes the status bar transparent on Lollipop and later, and wires the
     * save button. The progress bar shown here is hidden only by the load-complete callback in
     * show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_pic);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != window) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        picView = (ImageView) findViewById(R.id.pic_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_pic_loading);
        // The decor view, or null when there is no window, is passed to checkStoragePermission
        // together with the explanation text.
        final View decorView = null == window ? null : window.getDecorView();

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be saved until onLoadingComplete has stored the bitmap.
                if (bitmap == null) {
                    return;
                }

                // With a current activity, storage permission is requested first and saving runs
                // from the grant callback. Without one, the image is saved straight away with no
                // request.
                Activity activity = AppRunTime.getInstance().getCurrentActivity();
                if (activity != null) { // 主动申请权限
                    // The observer is registered once per dialog; later clicks reuse it and only
                    // repeat the permission check.
                    if (permissionManager == null) {
                        permissionManager = new PermissionManager();
                        permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                            @Override
                            public void onGrant(int responseCode, String[] permissions, int[] grantResults) {
                                // Only response code 0 leads to saving. Denied results show the
                                // save-failed toast, and any other code is ignored.
                                if (responseCode == 0) {
                                    if (!PermissionsDispatcher.isGrant(grantResults)) {
                                        Tips.showShortToast(R.string.share_save_failed);
                                        return;
                                    }

                                    saveImage();
                                }
                            }
                        });
                    }
                    permissionManager.checkStoragePermission(activity,
                            activity.getString(R.string.permission_detail_storage_save_image),
                            2001, decorView);
                } else {
                    saveImage();
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the window fill the screen, centred, with outside taps cancelling, before
     * super.show(). The load starts after super.show() because Dialog.show() runs onCreate() on
     * first show, and onCreate() looks up picView, progressBar and saveButton.
     */
    @Override
    public void show() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        super.show();

        ImageLoaderProxy.displayImage(picUrl, picView, buildDisplayOptions(placeholderRes), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 收起进度条
                progressBar.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                // Zoom is attached only once a bitmap is in the view, and update() makes the
                // attacher re-read the drawable; each completed load creates a new attacher.
                photoAttacher = new PhotoViewAttacher(picView);
                photoAttacher.update();
                photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        dismiss();
                    }
                });

                // Stored last: the save button is already visible by now, but its click checks for
                // null.
                bitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
    }
}
