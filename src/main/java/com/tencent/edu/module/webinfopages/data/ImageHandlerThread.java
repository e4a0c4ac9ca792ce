/*
 * Runs image decoding and saving off the UI thread and hands each result back on the UI thread
 * through one of two callback interfaces. File work is posted to the file thread handler from
 * ThreadMgr, and plain base64-to-bitmap decoding goes to a general sub thread. In both cases the
 * result is held in final locals, then posted to the UI thread so listeners can touch views
 * directly. Saving a bitmap first asks for storage permission through a PermissionManager bound to
 * the current activity, and the write runs only from inside its grant callback. notifyGallery is a
 * separate synchronous step that adds an already saved file to the media store.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 对图片的操作需要统一起来
 */

public class ImageHandlerThread {

    /**
     * Receives, on the UI thread, whatever ImageUtils.decodeBase64 returned, passed on unchanged.
     */
    public interface OnTransformListener {
        void onFinish(Bitmap bitmap);
    }

    /**
     * Receives whether the write succeeded and the absolute path that was written; the
     * early-failure branches of saveBitmapImageWithPermission pass an empty string as the path.
     */
    public interface OnStorageListener {
        void onFinish(boolean success, String savePath);
    }

    /***************************解码，存储图片****************************/
    /**
     * 解码保存图片，由主线程->子线程->主线程
     */
    public static void saveBase64Image(final String base64, final String filePath, final String fileName,
                                       final OnStorageListener listener) {
        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The file is built on the worker thread, and its absolute path is used both for
                // the write and for the callback, so the caller gets back exactly the path that
                // was written.
                final File file = new File(filePath, fileName);
                final boolean result = ImageUtils.decodeAndSaveBase64(base64, file.getAbsolutePath());
                // With a null listener the image is still saved; only the hop back to the UI
                // thread is skipped.
                if (listener == null) {
                    return;
                }

                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(result, file.getAbsolutePath());
                    }
                });
            }
        });
    }

    /**
     * 保存图片
     */
    public static void saveBitmapImageWithPermission(final Bitmap bitmap, final OnStorageListener listener) {
        // These early failures call the listener synchronously on the caller's thread, unlike the
        // success path, which reaches the listener through the UI thread.
        if (bitmap == null) {
            listener.onFinish(false, "");
            return;
        }

        // A permission prompt needs an activity in front; with none, the save is reported as
        // failed without asking.
        Activity curActivity = AppRunTime.getInstance().getCurrentActivity();
        if (curActivity == null) {
            listener.onFinish(false, "");
            return;
        }

        PermissionManager permissionManager = new PermissionManager();
        // The observer is registered before the permission check below, so the grant result is
        // already observed when that check runs.
        permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
            @Override
            public void onGrant(int requestCode, String[] permission, int[] grantResults) {
                if (requestCode == 0) {
                    if (!PermissionsDispatcher.isGrant(grantResults)) {
                        listener.onFinish(false, "");
                        return;
                    }
                    ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A name built from the millisecond clock gives two saves made at
                            // least a millisecond apart distinct files in the temp directory.
                            String saveName = System.currentTimeMillis() + ".png";
                            final String path = new File(FileUtils.getAppCanUseTempPath(), saveName).getAbsolutePath();
                            final boolean result = ImageUtils.saveBitmap(bitmap, path);
                            if (listener == null) {
                                return;
                            }

                            ThreadMgr.postToUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFinish(result, path);
                                }
                            });
                        }
                    });
                }
            }
        });

        // The explanation string comes from the current activity's resources and is shown with the
        // storage permission request.
        String explain = curActivity.getString(R.string.permission_detail_storage_save_image);
        permissionManager.checkStoragePermission(curActivity, explain, 2001);
    }

    /**
     * 更新图库
     */
    public static void notifyGallery(String path) {
        try {
            File file = new File(path);
            // A missing file returns quietly; otherwise insertImage adds it to the media store,
            // with its file name as the title.
            if (!file.exists()) {
                return;
            }
            MediaStore.Images.Media.insertImage(AppRunTime.getApplicationContext().getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /***************************解码图片信息****************************/
    /**
     * base64 解码图片 由主线程->子线程->主线程
     */
    public static void transformBase64ToBitmap(final String base64, final OnTransformListener listener) {
        // With no listener there is nothing to report, so the decode is skipped entirely.
        if (listener == null) {
            return;
        }
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtils.decodeBase64(base64);
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(bitmap);
                    }
                });
            }
        });
    }
}
