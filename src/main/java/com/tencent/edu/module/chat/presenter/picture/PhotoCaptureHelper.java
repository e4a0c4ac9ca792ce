/*
 * Starts the system camera so it writes into a fresh empty JPEG file, returning that file's
 * absolute path, or an empty string when capture cannot begin. The file goes into a takephoto
 * folder on external storage when it is mounted and write permission is held, otherwise into the
 * app cache directory.
 */
package com.tencent.edu.module.chat.presenter.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.Tips;

import java.io.File;
import java.io.IOException;

class PhotoCaptureHelper {
    /**
     * 选取、保存图片
     * 创建保存图片的文件
     */
    private static File createImageFile(Activity activity) throws IOException {
        // The name has one-second resolution, so two captures in the same second share a file
        // name.
        String name = DateUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
        String imageFileName = "JPEG_" + name;
        File storageDir = getPhotoDir(activity, "takephoto");
        File image = new File(storageDir.getPath(), imageFileName + ".jpg");
        if (!image.exists()) {
            try {
                // A failure here is swallowed; the File is returned either way.
                image.createNewFile();
            } catch (Exception e) {
            }
        }
        return image;
    }

    /**
     * 保存图片路径
     */
    private static File getPhotoDir(Context context, String dirName) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context)) {
            dir = new File(Environment.getExternalStorageDirectory(), dirName);
        }

        // && binds tighter than ||, so the cache directory is used when no external folder was
        // chosen, or when it is missing and cannot be created.
        if (dir == null || !dir.exists() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    private static boolean hasStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns "" when camera permission is missing, no app handles ACTION_IMAGE_CAPTURE, storage
     * is not mounted, or creating the file threw.
     */
    static String startCapture(Activity activity, int requestCode) {
        if (!PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.CAMERA_PERMISSIONS)) {
            return "";
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            String externalStorageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                try {
                    photoFile = createImageFile(activity);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                Tips.showShortToast("\u5185\u5b58\u5f02\u5e38");
            }
            if (photoFile == null) {
                return "";
            }
            try {
                // Deleting then creating leaves an empty file at the path, even when a file from
                // the same second already existed.
                if (photoFile.exists()) { // 如果文件已经存在则删除
                    photoFile.delete();
                }
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProviderHelper.getUriForFile("take_photo", photoFile);
            } else {
                uri = Uri.fromFile(photoFile);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(captureIntent, requestCode);
            // Returned right after launching; the photo is in the file only once the camera
            // activity reports RESULT_OK.
            return photoFile.getAbsolutePath();
        } else {
            return "";
        }
    }
}
