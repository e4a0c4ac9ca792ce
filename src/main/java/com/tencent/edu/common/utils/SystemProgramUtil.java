package com.tencent.edu.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the system apps for pictures and videos. Results come back to the activity with request
 * code 1 (photo taken), 2 (picture picked) or 4 (video picked).
 */
public class SystemProgramUtil {
    public static final int REQUEST_TAKE_PICTURE = 1;
    public static final int REQUEST_PICK_PICTURE = 2;
    public static final int REQUEST_PICK_VIDEO = 4;
    private static final String TAG = "SystemProgramUtil";

    public static void dispatchTakePictureIntent(Activity activity, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriFromFile(activity, output));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(activity, intent, REQUEST_TAKE_PICTURE);
    }

    public static void pickPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, REQUEST_PICK_PICTURE);
    }

    public static void directPickVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        start(activity, intent, REQUEST_PICK_VIDEO);
    }

    public static void playVideo(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no video player");
        }
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app for " + intent.getAction());
            Tips.showShortToast("没有可用的应用");
        }
    }
}
